/*
 * Paged must-visit list: page counters, finished and total counts, and target shops, each with its
 * per-user visit targets.
 */
package com.zenvovel.bd.bean.response;

import java.util.List;

public class MustVisitResponseBean {
    public boolean hasNextPage;
    public boolean hasPreviousPage;
    public int pageNum;
    public int pageSize;
    public int total;
    public int pages;
    public int size;
    public int finishNum;
    public int totalNum;
    public List<VisitTargetVisit> vistiTargetList;

    public static class VisitTargetVisit{
        public int customerId;
        public String doorPhotoOrg;
        public String customerTag;
        public String tagTextColor;
        public String tagBorderColor;
        public String shopName;
        public int chainStore;
        public int member;
        public String address;
        public List<ShopVisitTargetUserVoList> shopVisitTargetUserVoList;
        public int mainCustomerId;
    }

    /**
     * The counts visitedNum and visitTargetNum sit beside the int flags isVisit and
     * isFinishTarget.
     */
    public static class ShopVisitTargetUserVoList{
        public String visitUserName;
        public int isVisit;
        public int visitTargetNum;
        public int visitedNum;
        public int isFinishTarget;
    }
}
