package com.zenvovel.update.bean;

/**
 * 版本更新信息（检查更新接口返回的 body）
 */
public class ResponseUpgrade {
    /** 版本号，数字字符串 */
    public String versionCode;
    /** 版本名称，如 1.2.1 */
    public String versionName;
    /** 0 不需要更新，1 非强制，2 强制更新 */
    public int updateStatus;
    /** 0 后台静默下载，其它显示更新弹窗 */
    public int downloadType;
    /** 更新内容 */
    public String modifyContent;
    /** 安装包下载地址 */
    public String downloadUrl;
    /** 安装包 MD5 */
    public String apkMd5;
}
