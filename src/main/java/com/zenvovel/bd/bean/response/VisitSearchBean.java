/*
 * Holds visit search results with a search-type code and a total-count text; each result row acts
 * as a multi-type list item whose type is derived from visitType.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.TextContentBean;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VisitSearchBean {

    public static final int SEARCH_TYPE_ALL = 1;

    /** 门店 */
    public static final int SEARCH_TYPE_CUSTOMER = 2;

    /** 小BD上刊人 */
    public static final int SEARCH_TYPE_VISIT_PERSION = 3;

    public int searchType;

    public TextContentBean totalCountText;
    public List<VisitSearchVoListBean> visitSearchVoList;

    public static class VisitSearchVoListBean implements MultiItemEntity {
        /**
         * 客户id
         */
        public int customerId;
        public int id;

        /** 1:是小bd，0:不是小bd*/
        public int visitType;

        /**实际上刊次数：3/15天*/
        public String visitNumText;

        /**门店lvogo*/
        public String icon;

        /** 主标题，一级标题，门店名字*/
        public String title;
        /**
         * 客户名称
         */
        public String subTitle;

        /** 1:非小bd店铺上刊记录，2:是小bd店铺上刊记录，3：是小bd上刊包含地理位置，*/
        public int itemType;
        @Override
        public int getItemType() {
            // Overwrites itemType on every call: visitType 1 gives 2 and any other value, such as
            // 0, gives 3, so an itemType set earlier is replaced when read.
            itemType = visitType == 1 ? 2 : 3;
            return itemType;
        }

        public int visitUserId;
    }
}
