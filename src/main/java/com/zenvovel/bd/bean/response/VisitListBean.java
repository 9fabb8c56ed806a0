/*
 * Extends the customer list entry with one visit record: times as text, the visiting user, offset
 * distance, status codes, photo lists by category, and an out-of-range reason.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.LocationInfoBean;
import com.zenvovel.bd.bean.other.TextContentBean;
import com.zenvovel.bd.bean.other.customer.CustomerListBean;
import com.zenvovel.bd.bean.request.EditVisitInfoBean;

import java.util.List;

public class VisitListBean extends CustomerListBean{

    public String visitTime;
    public String createTime;
    /** 1：小BD，2：中间商 */
    public int visitUserId;

    /**
     * Distance is kept twice, as a raw string and as display text; neither is derived from the
     * other here.
     */
    public String offsetDistance;
    public String offsetDistanceText;

    /** 上刊人姓名 */
    public String visitUserName;
    public String lastVisitTime;
    public String nextVisitTime;

    /** 0：不调用接口，1：成功，2：失败 */
    public int visitStatus;
    public int draftStatus;
    public TextContentBean visitButtonInfo;
    /**
     * visitSummary and summary share a type but are separate fields; filling one leaves the other
     * untouched.
     */
    public EditVisitInfoBean.VisitSummaryBean visitSummary;
    public LocationInfoBean positionInfo;

    /** 客户编号*/
    public int customerId;


    public List<String> visitPhotoList;
    public List<String> trainingPhotoList;
    public List<String> activityPhotoList;

    /** 超出范围编辑缘由 */
    public String beyondScopeReason;

    /** 下次上刊时间策划：0：未勾选，1：勾选 */
    public int nextVisitPlan;

    public EditVisitInfoBean.VisitSummaryBean summary;


}
