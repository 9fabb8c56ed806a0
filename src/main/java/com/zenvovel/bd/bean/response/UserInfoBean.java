/*
 * Holds the signed-in user's profile, token and flags, plus integer code tables for manager ranks,
 * order recency and account opening state.
 */
package com.zenvovel.bd.bean.response;

public class UserInfoBean {

    /**
     * Rank codes are not declared in value order: office is 150, between city 100 and province
     * 200.
     */
    public static final int USER_ALL_MANAGER = 400;

    public static final int USER_AREA_MANAGER = 300;

    public static final int USER_OFFICE_MANAGER = 150;

    public static final int USER_PROVINCE_MANAGER = 200;

    public static final int USER_CITY_MANAGER = 100;

    /**
     * Order codes skip 1; longer spells without an order get larger codes, from 4 for one month up
     * to 7 for half a year.
     */
    public static final int USER_ORDER_NO_ACCOUNT = 0;

    public static final int USER_ORDER_VERIFY = 2;

    public static final int USER_ORDER_NEVER_ORDER = 3;

    public static final int USER_ORDER_LAST_HALF_YEAR_NO_ORDER = 7;

    public static final int USER_ORDER_LAST_THREE_MONTH_NO_ORDER = 6;

    public static final int USER_ORDER_LAST_TWO_MONTH_NO_ORDER = 5;

    public static final int USER_ORDER_LAST_MONTH_NO_ORDER = 4;

    public static final int USER_TYPE_NO_OPEN_ACCOUNT = 0;

    /** 审核中 */
    public static final int USER_TYPE_REVIEW = 1;

    /** 开通成功 */
    public static final int USER_TYPE_OPEN_ACCOUNT_SUC = 2;


    /** 冻结 */
    public static final int USER_TYPE_BAN = 3;

    /** 头像 */
    public String avatar;

    /** 手机号 */
    public String mobile;
    /** 真实姓名 */
    public String realName;
    /** 职位 */
    public String position;

    public String token;
    /**
     * uid is text here, unlike the int ids in the team beans, so compare it as a string.
     */
    public String uid;

    /**
     * 用户类型
     */
    public int userType;


    /**是否需要强制检测更新
     * 0:不强制检测，1:强制检测 */
    public int checkUpdateSwitch;

    /** 归属 */
    public String attribution;
}
