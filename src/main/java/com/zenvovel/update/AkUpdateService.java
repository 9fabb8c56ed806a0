package com.zenvovel.update;

import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.update.bean.ResponseUpgrade;

import y4.Call;

import z6.Field;
import z6.FormUrlEncoded;
import z6.POST;

/**
 * 更新
 */
public interface AkUpdateService {


    @POST("/update")
    @FormUrlEncoded
    Call<AKResponseModel<ResponseUpgrade>> checkAppUpgrade(@Field("endata") String data);
}
