/*
 * Customer detail response split into sections: base shop info, bottom button links, member,
 * order, position and visit record, each held in a nested class.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.other.TextContentBean;

/**
 * 客户详情
 */
public class CustomerInfoBean {
    /** 门店信息 */
    public ShopBaseInfoBean baseInfo;
    public BottomButtonObj bottomButtonObj;
    /** 会员信息 */
    public MemberManageInfoBean memberManageInfo;
    /** 报货信息 */
    public OrderInfoBean orderInfo;
    public PositionInfoBean positionInfo;
    /** 访问记录 */
    public VisitRecordBean visitRecord;

    public static class BottomButtonObj {
        /** 报货账号 */
        public String accountUrl;
        /** 优惠 */
        public String discountUrl;
        /** 身份证照片 */
        public String idcardUrl;
    }

    /**
     * The remaining and goal amounts are longs, and their unit is not stated here.
     */
    public static class MemberManageInfoBean {
        public TextContentBean buttonInfo;
        public String contractSignDate;
        public long dealerId;
        public long extraRewardRemain;
        public long nutritionMarketRemain;
        public long yearGoalAmount;
    }

    /**
     * The total order amount and the last order time are strings, so comparing or summing them
     * needs parsing.
     */
    public static class OrderInfoBean {
        public TextContentBean buttonInfo;
        public String hisOrderBrands;
        public String imgUrl;
        public String lastOrderTime;
        public String orderBrandName;
        public String title;
        public String totalOrderAmount;
    }

    /**
     * urlType is an int here but a String in PosterBean, so code that handles both must convert
     * between them.
     */
    public static class PositionInfoBean {
        public String imgUrl;
        public String title;
        public String url;
        public int urlType;
    }

    /**
     * Chain-level and single-store visit totals come as two separate text items.
     */
    public static class VisitRecordBean {
        public TextContentBean chainVisitTotalInfo;
        public int followUserId;
        public String followUserName;
        public String imgUrl;
        public String lastVisitTime;
        public String title;
        public TextContentBean visitTotalInfo;
    }
}
