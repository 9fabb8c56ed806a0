/*
 * Clock-in request that inherits the location fields and adds a clock type and a photo list, which
 * starts empty so photos can be added directly.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.request.UserLocationInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ClockInfoSubmitBean extends UserLocationInfoBean {
    /** 打卡类型 */
    public int clockType;
    public List<String> photoList=new ArrayList<>();
}
