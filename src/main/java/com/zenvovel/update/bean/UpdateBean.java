package com.zenvovel.update.bean;

/**
 * 检查更新接口的响应
 */
public class UpdateBean {
    /** 200 成功 */
    public int responseCode;
    public ResponseUpgrade body;
}
