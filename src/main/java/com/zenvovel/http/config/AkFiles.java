/*
 * String constants naming a download directory and the data and key-value store files.
 */
package com.zenvovel.http.config;

public class AkFiles {

    public final static String DATA_FILE_APK_NAME = "";
    public final static String DATA_FILE_DIR_NAME = "/upgrade_dw/";

    /**
     * 用户
     */
    public final static String SP_FILE_USER = "";
    /**
     * page缓存
     */
    public final static String SP_FILE_PAGE_CACHE = "sp_ak_bd_page_cache";

}
