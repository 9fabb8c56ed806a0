/*
 * Request body for adding or submitting a visit, holding the inherited location of the visitor.
 * operType takes one of the three VISIT_TYPE constants.
 */
package com.zenvovel.bd.bean.request;

import java.util.ArrayList;
import java.util.List;

public class EditVisitInfoBean extends UserLocationInfoBean {
    /**
     * 操作类型：1：添加 2：草稿提交 3：保存草稿
     */
    public static final int VISIT_TYPE_ADD = 1;
    public static final int VISIT_TYPE_DRAFT_SUBMIT = 2;
    public static final int VISIT_TYPE_SAVE_DRAFT = 3;

    public String beyondScopeReason;
    public int chainStore;
    public int customerId;
    public int headStoreId;
    public int operType;
    public int id;
    public int adjustLogId;
    public int nextVisitPlan;
    /**
     * The photo lists and visitSummary start non-null, so callers can add to them without a null
     * check.
     */
    public List<String> activityPhotoList=new ArrayList<>();
    public List<String> trainingPhotoList=new ArrayList<>();
    public List<String> visitPhotoList=new ArrayList<>();
    public VisitSummaryBean visitSummary=new VisitSummaryBean();

    /**
     * The free-text fields default to empty strings, but the three id lists default to null, so
     * check them before iterating.
     */
    public static class VisitSummaryBean {
        public String questions = "";
        public List<String> recommendProIdList;
        public String recommendPro = "";
        public List<String> visitGoalIdList;
        public String visitGoal = "";
        public List<String> visitResultIdList;
        public String visitResult = "";
        public String trainDuration = "";
        public String trainPersonNum = "";
        public String trainTheme = "";
    }
}
