package com.zenvovel.bd.bean.other;

/**
 * 点击定位按钮，刷新定位接口返回的数据
 *
 */
public class CalibrationLocationBean {
    /**
     * deviation : 5m
     * latitude : 12345
     * longitude : 12345
     * myselfLat : 12345
     * myselfLng : 12345
     * customerLat : null
     * customerLng : null
     * customerId : 32546546354
     * customerAddress : null
     */

    public String myselfAddress;//自己地址

    /**
     * Text with its unit, as in "5m", not a number.
     */
    public String deviation;

    public String latitude;
    public String longitude;
    public String myselfLat;
    public String myselfLng;
    /**
     * The customer fields may be null, as in the sample above.
     */
    public String customerLat;
    public String customerLng;
    public int customerId;
    public String customerAddress;

}
