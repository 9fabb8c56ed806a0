/*
 * Keeps the user id, the token and a first-open flag in the store from SpHelper.getSp; reads
 * default to empty text and to true, and setFirstOpenApp writes only false, so nothing here sets
 * the flag back.
 */
package com.zenvovel.http;

import prefs.SpHelper;

public class AkUserManager {

    private static final String WORK_UID = "WORK_UID";
    private static final String WORK_TOKEN = "WORK_TOKEN";

    public static String getUid() {
        return SpHelper.getSp("").getString(WORK_UID, "");
    }

    public static void setUid(String uid) {
        SpHelper.getSp("").putString(WORK_UID, uid).apply();
    }

    public static String getToken() {
        return SpHelper.getSp("").getString(WORK_TOKEN, "");
    }

    public static void setToken(String token) {
        SpHelper.getSp("").putString(WORK_TOKEN, token).apply();
    }

    public static boolean getIsFirstOpenApp() {
        return SpHelper.getSp("").getBoolean("isFirstOpenApp", true);
    }

    public static void setFirstOpenApp() {
        SpHelper.getSp("").putBoolean("isFirstOpenApp", false).apply();
    }
}
