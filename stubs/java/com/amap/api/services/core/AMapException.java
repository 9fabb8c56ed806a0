// Stand-in for AMap search SDK (com.amap.api:search) AMapException and its result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** 查询成功 */
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
