/*
 * Login request carrying the mobile number, the verification code and the code type.
 */
package com.zenvovel.bd.bean.request;

public class LoginBean {
    /** 验证码 */
    public String code;
    /** 验证码类型 */
    public int codeType;
    /** 手机号 */
    public String mobile;
}
