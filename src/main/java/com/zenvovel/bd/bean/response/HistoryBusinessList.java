/*
 * A business event on a history route, with type drawn from the four TYPE constants. itemType
 * picks its adapter layout and defaults to 1.
 */
package com.zenvovel.bd.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HistoryBusinessList implements MultiItemEntity {
    public static final int TYPE_WORK = 1;
    public static final int TYPE_VISIT = 2;
    public static final int TYPE_GO_WORK = 3;
    public static final int TYPE_OFF_WORK = 4;

    public int businessId;
    public String clockAddress;
    public String clockStatus;
    public String customerAddress;
    public int customerId;
    /**
     * deviation is a String here but an int in CalibrationRequestBean.
     */
    public String deviation;
    public String name;
    /**
     * time is an int, unlike the long startTime and endTime in HistoryTrackList; timeStr holds a
     * text form.
     */
    public int time;
    public int type;
    public String visitAddress;
    public String visitCustomerName;
    public String timeStr;
    public int itemType = 1;

    @Override
    public int getItemType() {
        return itemType;
    }
}
