/*
 * Declares the Retrofit interface for the backend's HTTP endpoints; AppDataHolder gets a working
 * implementation through RetrofitManager.getInstance().create(ApiService.class). Most methods POST
 * a caller-built RequestBody, a few use GET with query parameters, and several POST with no
 * parameters at all. Every payload arrives wrapped in AKResponseModel, whose body field holds the
 * typed result, as AppDataHolder reads it. Each call returns a cold RxJava stream, so no request
 * goes out until something subscribes; the callers shown first compose BaseObserver.setThread().
 * The interface keeps no state, so its methods may be called in any order.
 */
package api;

import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.other.customer.CustomerBean;
import com.zenvovel.bd.bean.other.customer.CustomerListBean;
import com.zenvovel.bd.bean.response.CalibrationRespnseBean;
import com.zenvovel.bd.bean.response.ClockRecordBean;
import com.zenvovel.bd.bean.response.ClockReqInfo;
import com.zenvovel.bd.bean.response.ClockResultInfo;
import com.zenvovel.bd.bean.response.CountyDistribuBean;
import com.zenvovel.bd.bean.response.CustomerDataBean;
import com.zenvovel.bd.bean.response.CustomerInfoBean;
import com.zenvovel.bd.bean.response.CustomerOptionsBean;
import com.zenvovel.bd.bean.response.CustomerScatterBean;
import com.zenvovel.bd.bean.response.EditVisitCheckBean;
import com.zenvovel.bd.bean.response.HistoryRouteDetailBean;
import com.zenvovel.bd.bean.response.HistoryTrackList;
import com.zenvovel.bd.bean.response.HomeDataBean;
import com.zenvovel.bd.bean.response.MustVisitResponseBean;
import com.zenvovel.bd.bean.response.NearbyCustomerBean;
import com.zenvovel.bd.bean.response.PosterBean;
import com.zenvovel.bd.bean.response.ResponseHistoryRouteBean;
import com.zenvovel.bd.bean.response.ResponseSearchCustomerBean;
import com.zenvovel.bd.bean.response.ResponseTeamFilterBean;
import com.zenvovel.bd.bean.response.SalesPolicyBean;
import com.zenvovel.bd.bean.response.ScatterCustomerBean;
import com.zenvovel.bd.bean.response.SwitchInfoBean;
import com.zenvovel.bd.bean.response.TeamScatterBean;
import com.zenvovel.bd.bean.response.TeamSearchUserBean;
import com.zenvovel.bd.bean.response.TrackQueryStatusBean;
import com.zenvovel.bd.bean.response.TrackRuleBean;
import com.zenvovel.bd.bean.response.UserInfoBean;
import com.zenvovel.bd.bean.response.VisitBeans;
import com.zenvovel.bd.bean.response.VisitCustomerListBean;
import com.zenvovel.bd.bean.response.VisitDetailBean;
import com.zenvovel.bd.bean.response.VisitListBean;
import com.zenvovel.bd.bean.response.VisitOptionsBean;
import com.zenvovel.bd.bean.response.VisitSearchBean;
import com.zenvovel.bd.bean.response.WeekConfigBean;
import com.zenvovel.http.net.AKResponseModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit turns each annotated method into one HTTP call. Because every path starts with a slash,
 * Retrofit resolves it against the host of the configured base URL and drops any path the base URL
 * carries.
 */
public interface ApiService {
    /**
     * Retrofit sends the RequestBody exactly as given, so its JSON and content type come entirely
     * from the caller. AppDataHolder, for example, wraps a map in AKRequestModel, serializes it
     * with toJsonString and passes the text to JsonRequestBody.
     */
    @POST("/api/visit/searchRecord")
    Observable<AKResponseModel<VisitSearchBean>> searchVisitRecord(@Body RequestBody body);

    @POST("/api/teamDistribution/singleGroupStructData")
    Observable<AKResponseModel<ResponseTeamFilterBean>> getSingleGroupStruct(@Body RequestBody body);

    @POST("/api/visit/recordList")
    Observable<AKResponseModel<VisitBeans>> listVisitRecords(@Body RequestBody body);

    /**
     * The payload is a JSON array, converted into a list of status beans.
     */
    @POST("/api/teamDistribution/queryUserTrackStatus")
    Observable<AKResponseModel<List<TrackQueryStatusBean>>> queryUserTrackStatus(@Body RequestBody body);

    @POST("/api/visit/crossCheck")
    Observable<AKResponseModel<String>> checkCrossVisit(@Body RequestBody body);

    @POST("/api/visit/customerVisitList")
    Observable<AKResponseModel<VisitCustomerListBean>> listCustomerVisits(@Body RequestBody body);

    @POST("/api/customer/searchCustomer")
    Observable<AKResponseModel<ResponseSearchCustomerBean>> searchCustomer(@Body RequestBody body);

    @POST("/api/visit/personalVisitList")
    Observable<AKResponseModel<VisitCustomerListBean>> listPersonalVisits(@Body RequestBody body);

    @POST("/api/customer/customerEditNew")
    Observable<AKResponseModel<String>> editCustomerNew(@Body RequestBody body);

    /**
     * Unlike every other call, this returns Single rather than Observable, so callers have to subscribe to
     * it differently.
     */
    @Multipart
    @POST("/api/common/file/upload")
    Single<AKResponseModel<String>> uploadFile(@Part MultipartBody.Part file);

    /**
     * This posts to the same path as searchAssociatedCustomer but maps the payload onto
     * ResponseSearchCustomerBean. The method the caller picks decides which bean the converter
     * fills from the same response.
     */
    @POST("/api/customer/associateStore")
    Observable<AKResponseModel<ResponseSearchCustomerBean>> searchAssociatedStore(@Body RequestBody body);

    @POST("/api/customerDataStatis/distribution")
    Observable<AKResponseModel<CountyDistribuBean>> getCountyDistribution(@Body RequestBody body);

    @POST("/api/visit/visitEditNew")
    Observable<AKResponseModel<String>> editVisit(@Body RequestBody body);

    /**
     * With no parameters on a POST, Retrofit sends the request with an empty body.
     */
    @POST("/api/my/info")
    Observable<AKResponseModel<UserInfoBean>> getUserInfo();

    /**
     * This is a parameterless GET whose payload is a JSON array of week configurations.
     */
    @GET("/api/visit/weekConfigList")
    Observable<AKResponseModel<List<WeekConfigBean>>> listWeekConfigs();

    @POST("/api/teamDistribution/list")
    Observable<AKResponseModel<TeamScatterBean>> listTeamScatter(@Body RequestBody body);

    /**
     * loadTrackRule calls this with a request map holding only id 0. It stores the resulting
     * TrackRuleBean in AppDataHolder.trackRule.
     */
    @POST("/api/point/track/getPointInfo")
    Observable<AKResponseModel<TrackRuleBean>> getPointTrackInfo(@Body RequestBody body);

    @POST("/api/visit/outOfRangeAdjust")
    Observable<AKResponseModel<CalibrationRespnseBean>> adjustOutOfRange(@Body RequestBody body);

    @POST("/api/customer/customerDel")
    Observable<AKResponseModel<String>> deleteCustomer(@Body RequestBody body);

    /**
     * The payload is a list of route beans, one element per array entry in the response.
     */
    @POST("/api/teamDistribution/trackHistory")
    Observable<AKResponseModel<List<ResponseHistoryRouteBean>>> getTrackHistory(@Body RequestBody body);

    @POST("/api/bdUser/code")
    Observable<AKResponseModel<String>> getBdUserCode(@Body RequestBody body);

    @POST("/api/teamDistribution/queryUserTrackGroup")
    Observable<AKResponseModel<HistoryRouteDetailBean>> getUserTrackGroup(@Body RequestBody body);

    /**
     * storeId is appended as a query parameter, and Retrofit leaves the parameter out entirely
     * when the value is null.
     */
    @GET("/api/customer/chainStoreList")
    Observable<AKResponseModel<List<CustomerListBean>>> listChainStores(@Query("storeId") String storeId);

    @POST("/api/customerDataStatis/searchCustomer")
    Observable<AKResponseModel<CustomerScatterBean>> searchScatterCustomers(@Body RequestBody body);

    @POST("/api/my/editimg")
    Observable<AKResponseModel<String>> editMyImage(@Body RequestBody body);

    @POST("/api/kaoqin/result")
    Observable<AKResponseModel<ClockResultInfo>> getClockResult();

    @POST("/api/customer/nearCustomerList")
    Observable<AKResponseModel<NearbyCustomerBean>> getNearbyCustomers(@Body RequestBody body);

    @POST("/api/visit/crossVisitInsert")
    Observable<AKResponseModel<String>> insertCrossVisit(@Body RequestBody body);

    /**
     * loadUserInfo sends this with an empty request map and passes the returned UserInfoBean to
     * UserStore.saveUserInfo.
     */
    @POST("/api/bdUser/delayToken")
    Observable<AKResponseModel<UserInfoBean>> delayToken(@Body RequestBody body);

    @POST("/api/kaoqin/clockSubmitNew")
    Observable<AKResponseModel<ClockResultInfo>> submitClock(@Body RequestBody body);

    /**
     * loadPoster subscribes to this and keeps the result in AppDataHolder.poster.
     */
    @POST("/api/common/startPage")
    Observable<AKResponseModel<PosterBean>> getStartPoster();

    @POST("/api/visit/getLatestDraftRecord")
    Observable<AKResponseModel<VisitListBean>> getLatestDraftRecord(@Body RequestBody body);

    @POST("/api/customer/getOptions")
    Observable<AKResponseModel<CustomerOptionsBean>> getCustomerOptions(@Body RequestBody body);

    @POST("/api/visit/list")
    Observable<AKResponseModel<VisitBeans>> listVisits(@Body RequestBody body);

    @POST("/api/kaoqin/clockRecord")
    Observable<AKResponseModel<ClockRecordBean>> getClockRecord(@Body RequestBody body);

    @POST("/api/visit/visitTargetList")
    Observable<AKResponseModel<MustVisitResponseBean>> getVisitTargets(@Body RequestBody body);

    @POST("/api/visit/draftDel")
    Observable<AKResponseModel<String>> deleteDraft(@Body RequestBody body);

    @POST("/api/customerDataStatis/distribution/customerList")
    Observable<AKResponseModel<ScatterCustomerBean>> listScatterCustomers(@Body RequestBody body);

    /**
     * The payload type is the nested page-result class of SalesPolicyBean, not SalesPolicyBean
     * itself. getSalePolicyDiamond is the call that returns the outer bean.
     */
    @POST("/api/salePolicy/salePolicySearch")
    Observable<AKResponseModel<SalesPolicyBean.SalePolicyPageResultBean>> searchSalePolicy(@Body RequestBody body);

    @POST("/api/customerDataStatis/list")
    Observable<AKResponseModel<CustomerDataBean>> getCustomerDataStatistics();

    @POST("/api/salePolicy/singleSalePolicyList")
    Observable<AKResponseModel<SalesPolicyBean.SalePolicyPageResultBean>> getSingleSalePolicy(@Body RequestBody body);

    @POST("/api/teamDistribution/trackNearCustomer")
    Observable<AKResponseModel<List<ShopBaseInfoBean>>> listTrackNearCustomers(@Body RequestBody body);

    @POST("/api/common/getSwitchInfo")
    Observable<AKResponseModel<SwitchInfoBean>> getSwitchInfo();

    @POST("/api/visit/detail")
    Observable<AKResponseModel<VisitDetailBean>> getVisitDetail(@Body RequestBody body);

    /**
     * This POST has no body, and its payload is a JSON array of option beans.
     */
    @POST("/api/visit/visitOptionList")
    Observable<AKResponseModel<List<VisitOptionsBean>>> listVisitOptions();

    @POST("/api/home/list")
    Observable<AKResponseModel<HomeDataBean>> getHomeData();

    /**
     * This shares its path with searchAssociatedStore, but here the same response is mapped onto
     * CustomerBean.
     */
    @POST("/api/customer/associateStore")
    Observable<AKResponseModel<CustomerBean>> searchAssociatedCustomer(@Body RequestBody body);

    @POST("/api/visit/visitEditCheck")
    Observable<AKResponseModel<EditVisitCheckBean>> checkVisitEdit(@Body RequestBody body);

    @POST("/api/teamDistribution/managerLocation")
    Observable<AKResponseModel<HistoryTrackList>> getManagerLocation(@Body RequestBody body);

    /**
     * diamondId is a primitive int, so it can never be null and the query parameter is always
     * sent.
     */
    @GET("/api/salePolicy/diamondClick")
    Observable<AKResponseModel<String>> clickDiamond(@Query("diamondId") int diamondId);

    @GET("/api/teamDistribution/groupStructData")
    Observable<AKResponseModel<ResponseTeamFilterBean>> getGroupStructData();

    @POST("/api/bdUser/register")
    Observable<AKResponseModel<String>> registerBdUser(@Body RequestBody body);

    @POST("/api/customer/changePosition")
    Observable<AKResponseModel<String>> changePosition(@Body RequestBody body);

    @POST("/api/visit/closeDraft")
    Observable<AKResponseModel<String>> closeDraft(@Body RequestBody body);

    @POST("/api/customer/userBan")
    Observable<AKResponseModel<String>> banUser(@Body RequestBody body);

    @POST("/api/bdUser/cancel")
    Observable<AKResponseModel<String>> cancelBdUser(@Body RequestBody body);

    @POST("/api/customer/list")
    Observable<AKResponseModel<CustomerBean>> listCustomers(@Body RequestBody body);

    /**
     * Retrofit URL-encodes searchName by default before appending it, so spaces and other reserved
     * characters can be passed as they are.
     */
    @GET("/api/teamDistribution/searchUser")
    Observable<AKResponseModel<List<TeamSearchUserBean>>> searchTeamUsers(@Query("searchName") String searchName);

    @POST("/api/point/track/upload")
    Observable<AKResponseModel<String>> uploadTrackPoint(@Body RequestBody body);

    @POST("/api/customer/detail")
    Observable<AKResponseModel<CustomerInfoBean>> getCustomerDetail(@Body RequestBody body);

    @POST("/api/kaoqin/clockReq")
    Observable<AKResponseModel<ClockReqInfo>> getClockRequest(@Body RequestBody body);

    /**
     * Unlike the two searches above, this returns the outer SalesPolicyBean.
     */
    @POST("/api/salePolicy/salePolicyDiamond")
    Observable<AKResponseModel<SalesPolicyBean>> getSalePolicyDiamond(@Body RequestBody body);

    @GET("/api/customer/chainStoreVisitList")
    Observable<AKResponseModel<List<CustomerListBean>>> listChainStoreVisits(@Query("storeId") String storeId);

    /**
     * This returns the same UserInfoBean type as delayToken and getUserInfo.
     */
    @POST("/api/bdUser/codeLogin")
    Observable<AKResponseModel<UserInfoBean>> loginByCode(@Body RequestBody body);

    @POST("/api/customer/customerEditCheck")
    Observable<AKResponseModel<EditVisitCheckBean>> checkCustomerEdit(@Body RequestBody body);
}
