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

import y4.g_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Each path starts with "/", so Retrofit resolves it against the host root and drops any path
 * segment in the base URL.
 */
public interface ApiService {
    @POST("/api/visit/searchRecord")
    g_2<AKResponseModel<VisitSearchBean>> searchVisitRecord(@Body RequestBody body);

    @POST("/api/teamDistribution/singleGroupStructData")
    g_2<AKResponseModel<ResponseTeamFilterBean>> getSingleGroupStruct(@Body RequestBody body);

    @POST("/api/visit/recordList")
    g_2<AKResponseModel<VisitBeans>> listVisitRecords(@Body RequestBody body);

    @POST("/api/teamDistribution/queryUserTrackStatus")
    g_2<AKResponseModel<List<TrackQueryStatusBean>>> queryUserTrackStatus(@Body RequestBody body);

    @POST("/api/visit/crossCheck")
    g_2<AKResponseModel<String>> checkCrossVisit(@Body RequestBody body);

    @POST("/api/visit/customerVisitList")
    g_2<AKResponseModel<VisitCustomerListBean>> listCustomerVisits(@Body RequestBody body);

    @POST("/api/customer/searchCustomer")
    g_2<AKResponseModel<ResponseSearchCustomerBean>> searchCustomer(@Body RequestBody body);

    @POST("/api/visit/personalVisitList")
    g_2<AKResponseModel<VisitCustomerListBean>> listPersonalVisits(@Body RequestBody body);

    @POST("/api/customer/customerEditNew")
    g_2<AKResponseModel<String>> editCustomerNew(@Body RequestBody body);

    /**
     * Unlike every other call, this returns y4.l rather than g_2, so callers have to subscribe to
     * it differently.
     */
    @Multipart
    @POST("/api/common/file/upload")
    y4.l<AKResponseModel<String>> uploadFile(@Part MultipartBody.Part file);

    /**
     * This shares its path with searchAssociatedCustomer. The same response is parsed as
     * ResponseSearchCustomerBean here and as CustomerBean there, so a change to the response shape
     * affects both calls.
     */
    @POST("/api/customer/associateStore")
    g_2<AKResponseModel<ResponseSearchCustomerBean>> searchAssociatedStore(@Body RequestBody body);

    @POST("/api/customerDataStatis/distribution")
    g_2<AKResponseModel<CountyDistribuBean>> getCountyDistribution(@Body RequestBody body);

    @POST("/api/visit/visitEditNew")
    g_2<AKResponseModel<String>> editVisit(@Body RequestBody body);

    @POST("/api/my/info")
    g_2<AKResponseModel<UserInfoBean>> getUserInfo();

    @GET("/api/visit/weekConfigList")
    g_2<AKResponseModel<List<WeekConfigBean>>> listWeekConfigs();

    @POST("/api/teamDistribution/list")
    g_2<AKResponseModel<TeamScatterBean>> listTeamScatter(@Body RequestBody body);

    @POST("/api/point/track/getPointInfo")
    g_2<AKResponseModel<TrackRuleBean>> getPointTrackInfo(@Body RequestBody body);

    @POST("/api/visit/outOfRangeAdjust")
    g_2<AKResponseModel<CalibrationRespnseBean>> adjustOutOfRange(@Body RequestBody body);

    @POST("/api/customer/customerDel")
    g_2<AKResponseModel<String>> deleteCustomer(@Body RequestBody body);

    @POST("/api/teamDistribution/trackHistory")
    g_2<AKResponseModel<List<ResponseHistoryRouteBean>>> getTrackHistory(@Body RequestBody body);

    @POST("/api/bdUser/code")
    g_2<AKResponseModel<String>> getBdUserCode(@Body RequestBody body);

    @POST("/api/teamDistribution/queryUserTrackGroup")
    g_2<AKResponseModel<HistoryRouteDetailBean>> getUserTrackGroup(@Body RequestBody body);

    /**
     * Retrofit leaves out a null storeId, so the request goes out with no query parameter at all.
     */
    @GET("/api/customer/chainStoreList")
    g_2<AKResponseModel<List<CustomerListBean>>> listChainStores(@Query("storeId") String storeId);

    @POST("/api/customerDataStatis/searchCustomer")
    g_2<AKResponseModel<CustomerScatterBean>> searchScatterCustomers(@Body RequestBody body);

    @POST("/api/my/editimg")
    g_2<AKResponseModel<String>> editMyImage(@Body RequestBody body);

    @POST("/api/kaoqin/result")
    g_2<AKResponseModel<ClockResultInfo>> getClockResult();

    @POST("/api/customer/nearCustomerList")
    g_2<AKResponseModel<NearbyCustomerBean>> getNearbyCustomers(@Body RequestBody body);

    @POST("/api/visit/crossVisitInsert")
    g_2<AKResponseModel<String>> insertCrossVisit(@Body RequestBody body);

    /**
     * AppDataHolder.loadUserInfo calls this and stores the returned UserInfoBean as the current
     * user info.
     */
    @POST("/api/bdUser/delayToken")
    g_2<AKResponseModel<UserInfoBean>> delayToken(@Body RequestBody body);

    @POST("/api/kaoqin/clockSubmitNew")
    g_2<AKResponseModel<ClockResultInfo>> submitClock(@Body RequestBody body);

    @POST("/api/common/startPage")
    g_2<AKResponseModel<PosterBean>> getStartPoster();

    @POST("/api/visit/getLatestDraftRecord")
    g_2<AKResponseModel<VisitListBean>> getLatestDraftRecord(@Body RequestBody body);

    @POST("/api/customer/getOptions")
    g_2<AKResponseModel<CustomerOptionsBean>> getCustomerOptions(@Body RequestBody body);

    @POST("/api/visit/list")
    g_2<AKResponseModel<VisitBeans>> listVisits(@Body RequestBody body);

    @POST("/api/kaoqin/clockRecord")
    g_2<AKResponseModel<ClockRecordBean>> getClockRecord(@Body RequestBody body);

    @POST("/api/visit/visitTargetList")
    g_2<AKResponseModel<MustVisitResponseBean>> getVisitTargets(@Body RequestBody body);

    @POST("/api/visit/draftDel")
    g_2<AKResponseModel<String>> deleteDraft(@Body RequestBody body);

    /**
     * This path sits under the distribution path, and the two are separate endpoints.
     */
    @POST("/api/customerDataStatis/distribution/customerList")
    g_2<AKResponseModel<ScatterCustomerBean>> listScatterCustomers(@Body RequestBody body);

    @POST("/api/salePolicy/salePolicySearch")
    g_2<AKResponseModel<SalesPolicyBean.SalePolicyPageResultBean>> searchSalePolicy(@Body RequestBody body);

    @POST("/api/customerDataStatis/list")
    g_2<AKResponseModel<CustomerDataBean>> getCustomerDataStatistics();

    /**
     * This returns the same page type as searchSalePolicy, so both parse with one bean.
     */
    @POST("/api/salePolicy/singleSalePolicyList")
    g_2<AKResponseModel<SalesPolicyBean.SalePolicyPageResultBean>> getSingleSalePolicy(@Body RequestBody body);

    @POST("/api/teamDistribution/trackNearCustomer")
    g_2<AKResponseModel<List<ShopBaseInfoBean>>> listTrackNearCustomers(@Body RequestBody body);

    @POST("/api/common/getSwitchInfo")
    g_2<AKResponseModel<SwitchInfoBean>> getSwitchInfo();

    @POST("/api/visit/detail")
    g_2<AKResponseModel<VisitDetailBean>> getVisitDetail(@Body RequestBody body);

    @POST("/api/visit/visitOptionList")
    g_2<AKResponseModel<List<VisitOptionsBean>>> listVisitOptions();

    @POST("/api/home/list")
    g_2<AKResponseModel<HomeDataBean>> getHomeData();

    /**
     * The path is the same as searchAssociatedStore, and only the parse target differs.
     */
    @POST("/api/customer/associateStore")
    g_2<AKResponseModel<CustomerBean>> searchAssociatedCustomer(@Body RequestBody body);

    @POST("/api/visit/visitEditCheck")
    g_2<AKResponseModel<EditVisitCheckBean>> checkVisitEdit(@Body RequestBody body);

    @POST("/api/teamDistribution/managerLocation")
    g_2<AKResponseModel<HistoryTrackList>> getManagerLocation(@Body RequestBody body);

    /**
     * diamondId is a primitive int, so the parameter is always sent, even when it is 0.
     */
    @GET("/api/salePolicy/diamondClick")
    g_2<AKResponseModel<String>> clickDiamond(@Query("diamondId") int diamondId);

    @GET("/api/teamDistribution/groupStructData")
    g_2<AKResponseModel<ResponseTeamFilterBean>> getGroupStructData();

    @POST("/api/bdUser/register")
    g_2<AKResponseModel<String>> registerBdUser(@Body RequestBody body);

    @POST("/api/customer/changePosition")
    g_2<AKResponseModel<String>> changePosition(@Body RequestBody body);

    @POST("/api/visit/closeDraft")
    g_2<AKResponseModel<String>> closeDraft(@Body RequestBody body);

    @POST("/api/customer/userBan")
    g_2<AKResponseModel<String>> banUser(@Body RequestBody body);

    @POST("/api/bdUser/cancel")
    g_2<AKResponseModel<String>> cancelBdUser(@Body RequestBody body);

    @POST("/api/customer/list")
    g_2<AKResponseModel<CustomerBean>> listCustomers(@Body RequestBody body);

    /**
     * Retrofit URL-encodes searchName and leaves it out when it is null.
     */
    @GET("/api/teamDistribution/searchUser")
    g_2<AKResponseModel<List<TeamSearchUserBean>>> searchTeamUsers(@Query("searchName") String searchName);

    @POST("/api/point/track/upload")
    g_2<AKResponseModel<String>> uploadTrackPoint(@Body RequestBody body);

    @POST("/api/customer/detail")
    g_2<AKResponseModel<CustomerInfoBean>> getCustomerDetail(@Body RequestBody body);

    @POST("/api/kaoqin/clockReq")
    g_2<AKResponseModel<ClockReqInfo>> getClockRequest(@Body RequestBody body);

    @POST("/api/salePolicy/salePolicyDiamond")
    g_2<AKResponseModel<SalesPolicyBean>> getSalePolicyDiamond(@Body RequestBody body);

    @GET("/api/customer/chainStoreVisitList")
    g_2<AKResponseModel<List<CustomerListBean>>> listChainStoreVisits(@Query("storeId") String storeId);

    @POST("/api/bdUser/codeLogin")
    g_2<AKResponseModel<UserInfoBean>> loginByCode(@Body RequestBody body);

    @POST("/api/customer/customerEditCheck")
    g_2<AKResponseModel<EditVisitCheckBean>> checkCustomerEdit(@Body RequestBody body);
}
