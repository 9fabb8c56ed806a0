/*
 * Retrofit declaration for a version check that POSTs one form field, endata, and expects an
 * AKResponseModel wrapping a ResponseUpgrade.
 */
package com.zenvovel.update;

import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.update.bean.ResponseUpgrade;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 更新
 */
public interface AkUpdateService {


    @POST("/update")
    @FormUrlEncoded
    Call<AKResponseModel<ResponseUpgrade>> checkAppUpgrade(@Field("endata") String data);
}
