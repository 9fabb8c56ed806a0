/*
 * Caches app-wide server data in static fields and refreshes it through ApiService. refreshAll
 * starts three independent asynchronous requests, and each success callback overwrites its own
 * field, so the fields update in whatever order the responses arrive. Every onCodeError handler is
 * empty, so a failed request leaves the previous value in place. The static initializer makes
 * trackRule and teamDistribution non-null before any load, while poster stays null until
 * loadPoster succeeds.
 */
package api;

import android.text.TextUtils;

import com.zenvovel.bd.bean.other.TeamDistributionBean;
import com.zenvovel.bd.bean.response.PosterBean;
import com.zenvovel.bd.bean.response.TrackRuleBean;
import com.zenvovel.bd.bean.response.UserInfoBean;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;

import user.UserStore;

import java.util.HashMap;
import java.util.Map;

public class AppDataHolder {
    /**
     * This is a single listener slot: setCallback replaces any earlier listener, and only the
     * track-rule load notifies it.
     */
    public static Callback callback;
    public static TeamDistributionBean teamDistribution;
    public static TrackRuleBean trackRule;
    public static PosterBean poster;

    public static Callback getCallback() {
        return callback;
    }

    /**
     * The four lists are emptied in place rather than replaced with a new bean, so code that
     * already holds the teamDistribution reference sees the cleared lists.
     */
    public static void clearTeamDistribution() {
        AppDataHolder.teamDistribution.bigAreaList.clear();
        AppDataHolder.teamDistribution.areaList.clear();
        AppDataHolder.teamDistribution.officeList.clear();
        AppDataHolder.teamDistribution.managerList.clear();
    }

    public static void loadPoster() {
        RetrofitManager.getInstance().create(ApiService.class)
                .getStartPoster()
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<PosterBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<PosterBean> response) {
                        poster = response.body;
                    }

                    @Override
                    public void onCodeError(AKResponseModel<PosterBean> response, Throwable throwable) {
                    }
                });
    }

    public static void loadTrackRule() {
        // Without a work token this returns at once and sends nothing. loadUserInfo has the same
        // guard, but loadPoster does not.
        if (TextUtils.isEmpty(UserStore.getWorkToken())) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", 0);
        AKRequestModel<Map<String, Object>> request = new AKRequestModel<Map<String, Object>>(map);

        RetrofitManager.getInstance().create(ApiService.class)
                .getPointTrackInfo(JsonRequestBody.JsonRequestBody(request.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<TrackRuleBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<TrackRuleBean> response) {
                        trackRule = response.body;
                        // The callback is null-checked each time because nothing guarantees one is
                        // registered when the response arrives.
                        if (getCallback() != null) getCallback().onTrackRuleLoaded();
                    }
                    @Override
                    public void onCodeError(AKResponseModel<TrackRuleBean> response, Throwable throwable) {
                    }
                });
    }

    public static void loadUserInfo() {
        if (TextUtils.isEmpty(UserStore.getWorkToken())) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        AKRequestModel<Map<String, Object>> model = new AKRequestModel<Map<String, Object>>(map);
        RetrofitManager.getInstance().create(ApiService.class).delayToken(JsonRequestBody.JsonRequestBody(model.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<UserInfoBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<UserInfoBean> model1, Throwable throwable) {
                    }

                    @Override
                    public void onSuccees(AKResponseModel<UserInfoBean> akResponseModelse) {
                        UserStore.saveUserInfo(akResponseModelse.body);
                    }
                });
    }

    /**
     * The three requests are started in this order but complete independently, so a listener must
     * not assume that user info is saved before trackRule is set.
     */
    public static void refreshAll() {
        loadUserInfo();
        loadPoster();
        loadTrackRule();
    }

    public static void setCallback(Callback value) {
        callback = value;
    }

    static {
        trackRule = new TrackRuleBean();
        teamDistribution = new TeamDistributionBean();
    }

    public interface Callback {
        void onTrackRuleLoaded();
    }
}
