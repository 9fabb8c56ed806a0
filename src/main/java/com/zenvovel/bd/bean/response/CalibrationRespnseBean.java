/*
 * Response holding one adjustment log id; EditVisitInfoBean has a field with the same name.
 */
package com.zenvovel.bd.bean.response;

public class CalibrationRespnseBean {
    public int adjustLogId;
}
