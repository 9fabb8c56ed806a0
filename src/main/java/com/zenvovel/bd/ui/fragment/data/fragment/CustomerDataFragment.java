/*
 * Shows six customer statistics in a two-column grid, loaded when the view is created and again on
 * each pull-to-refresh. loadData requests the customer data statistics, turns the response body
 * into key/value items and replaces the grid's adapter with one built from them. Two header rows
 * open other screens through ARouter paths.
 */
package com.zenvovel.bd.ui.fragment.data.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import com.alibaba.android.arouter.launcher.ARouter;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.data.CustomerDataAdapter;
import com.zenvovel.bd.bean.other.KeyValueContentBean;
import com.zenvovel.bd.bean.response.CustomerDataBean;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.hs.suite.app.HsFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomerDataFragment extends HsFragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public AkSwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout scatterLayout;
    public LinearLayout visitRecordsLayout;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_customer_data;
    }

    @Override
    public void initViews(View layout, Bundle savedInstanceState) {
        recyclerView = layout.findViewById(R.id.recyclerView);
        scatterLayout = layout.findViewById(R.id.scatter_layout);
        visitRecordsLayout = layout.findViewById(R.id.visit_records_layout);
        swipeRefreshLayout = layout.findViewById(R.id.swipeLayout);
        // Two columns lay the six items out as three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Pull-to-refresh simply runs loadData again, and both response callbacks stop the refresh
        // indicator.
        swipeRefreshLayout.setOnRefreshListener(this::handleRefresh);
        scatterLayout.setOnClickListener(this::onClick);
        visitRecordsLayout.setOnClickListener(this::onClick);
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Clicks on views other than the two registered rows fall through with no action.
        switch (view.getId()) {
            case R.id.scatter_layout:
                ARouter.getInstance().build("/customer/scatter").navigation();
                break;
            case R.id.visit_records_layout:
                ARouter.getInstance().build("/home/visitRecords").navigation();
                break;
        }
    }

    private void handleRefresh() {
        loadData();
    }

    /**
     * Runs the request on BaseObserver's threading and handles the result in its callbacks. Each
     * successful load builds a new adapter rather than updating the old one.
     */
    public final void loadData() {
        RetrofitManager.getInstance().create(ApiService.class).getCustomerDataStatistics().compose(BaseObserver.setThread()).subscribe(new BaseObserver<CustomerDataBean>() {
            @Override
            public void onCodeError(AKResponseModel<CustomerDataBean> responseModel, Throwable e) {
                // On an error the indicator stops and the grid keeps what it already showed.
                swipeRefreshLayout.stopRefreshing();
            }

            @Override
            public void onSuccees(AKResponseModel<CustomerDataBean> responseModel) {
                swipeRefreshLayout.stopRefreshing();
                // Only a response code of 200 updates the grid, and any other code just stops the
                // indicator.
                if (responseModel.responseCode == 200) {
                    List<KeyValueContentBean> itemsList = new ArrayList<>();
                    // Index i picks both the body field and its label string. Items 0 and 1 are
                    // the visit counts with one unit suffix, and items 2 through 5 are the Tixi
                    // counts with another. For example, i = 3 gives totalOpenTixi plus its suffix
                    // under the total-open-Tixi label.
                    for (int i = 0; i < 6; i++) {
                        KeyValueContentBean item = new KeyValueContentBean();
                        if (i == 0) {
                            item.value = responseModel.body.todayNewVisitNum + "家/次";
                            item.key = getString(R.string.customer_data_statistics_today_new_visit_num);
                        } else if (i == 1) {
                            item.value = responseModel.body.totalVisitNum + "家/次";
                            item.key = getString(R.string.customer_data_statistics_total_visit_num);
                        } else if (i == 2) {
                            item.value = responseModel.body.todayNewOpenTixi + "家";
                            item.key = getString(R.string.customer_data_statistics_today_new_open_tixi);
                        } else if (i == 3) {
                            item.value = responseModel.body.totalOpenTixi + "家";
                            item.key = getString(R.string.customer_data_statistics_total_open_tixi);
                        } else if (i == 4) {
                            item.value = responseModel.body.todayNewOrderTixi + "家";
                            item.key = getString(R.string.customer_data_statistics_today_new_order_tixi);
                        } else {
                            item.value = responseModel.body.totalActiveTixi + "家";
                            item.key = getString(R.string.customer_data_statistics_total_active_tixi);
                        }
                        itemsList.add(item);
                    }
                    // Setting a new adapter replaces whatever the previous load displayed.
                    recyclerView.setAdapter(new CustomerDataAdapter(R.layout.layout_customer_data_item, itemsList));
                }
            }
        });
    }
}
