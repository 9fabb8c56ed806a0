/*
 * Builds the home dashboard. initView binds a swipe-refresh container, a header image, a quote
 * marquee and six data views, and loadData fetches the home data and hands each section of the
 * response body to its view. A pull-to-refresh runs loadData again through onRefresh. The views
 * that the callbacks write into are those that initView bound, so initView must run first.
 */
package com.zenvovel.bd.ui.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiService;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.HomeDataBean;
import com.zenvovel.bd.ui.fragment.home.view.CustomerVisitView;
import com.zenvovel.bd.ui.fragment.home.view.ImportantTipsCardView;
import com.zenvovel.bd.ui.fragment.home.view.RevenueCardView;
import com.zenvovel.bd.ui.fragment.home.view.SalesCardView;
import com.zenvovel.bd.ui.fragment.home.view.TopCardView;
import com.zenvovel.bd.ui.fragment.home.view.WorkRouteCardView;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.MarqueeView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.bumptech.glide.Glide;
import com.hs.suite.app.HsFragment;

public class HomeFragment extends HsFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public AkSwipeRefreshLayout swipeRefreshLayout;
    public TopCardView topCardView;
    public MarqueeView marqueeView;
    public ImageView headerImage;
    public CustomerVisitView customerVisitView;
    public RevenueCardView revenueCardView;
    public SalesCardView salesCardView;
    public WorkRouteCardView workRouteCardView;
    public ImportantTipsCardView importantTipsCardView;


    /**
     * These five fixed entries are given to the marquee in initView, and no server data replaces
     * them.
     */
    public String[] quotes = new String[]{"日拱一卒，功不唐捐.", "日拱一卒，功不唐捐", "日拱一卒，功不唐捐", "日拱一卒，功不唐捐", "日拱一卒，功不唐捐"};

    @Override
    public int getLayoutRes() {
        return R.layout.activity_home_fragment;
    }

    @Override
    public void initViews(View layout, Bundle savedInstanceState) {
        initView(layout);
    }

    /**
     * Implements the listener interface but acts on no view id.
     */
    @Override
    public void onClick(View view) {
        // no click actions are handled here
        view.getId();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public void loadData() {
        RetrofitManager.getInstance().create(ApiService.class).getHomeData().compose(BaseObserver.setThread()).subscribe(new BaseObserver<HomeDataBean>() {
            @Override
            public void onCodeError(AKResponseModel<HomeDataBean> responseModel, Throwable e) {
                // Stopping the indicator is wrapped so that an exception thrown here, for example
                // before the view is bound, is caught inside the error callback.
                try {
                    swipeRefreshLayout.stopRefreshing();
                } catch (Exception e1) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccees(AKResponseModel<HomeDataBean> responseModel) {
                // The indicator stops first, and then the views are updated from the body without
                // checking the response code.
                swipeRefreshLayout.stopRefreshing();
                // Only the first inspiration entry's image is loaded, and only when that list has
                // at least one entry. Otherwise the header keeps the image it already had.
                if (responseModel.body.inspireContents != null && responseModel.body.inspireContents.textContentList.size() >= 1) {
                    Glide.with(getContext()).load(responseModel.body.inspireContents.textContentList.get(0).imgUrl).into(headerImage);
                }
                // Each view receives its own section of the body and renders it through its
                // setData.
                topCardView.setData(responseModel.body.quickEntry);
                customerVisitView.setData(responseModel.body.customerVisit);
                revenueCardView.setData(responseModel.body.incomeData);
                workRouteCardView.setData(responseModel.body.workLine);
                importantTipsCardView.setData(responseModel.body.importantReminder);
                // The sales card takes the list nested inside diamond rather than the diamond
                // object itself.
                salesCardView.setData(responseModel.body.diamond.diamondVoList);

            }
        });
    }

    public final void initView(View layout) {
        marqueeView = layout.findViewById(R.id.market_view);
        customerVisitView = layout.findViewById(R.id.customer_visit);
        revenueCardView = layout.findViewById(R.id.revenueCardView);
        workRouteCardView = layout.findViewById(R.id.workRouteCardView);
        importantTipsCardView = layout.findViewById(R.id.importantTipsCardView);
        swipeRefreshLayout = layout.findViewById(R.id.swipe_layout);
        topCardView = layout.findViewById(R.id.topCardView);
        headerImage = layout.findViewById(R.id.header_image);
        salesCardView = layout.findViewById(R.id.salesCardView);
        // The marquee shows only the fixed quotes array.
        marqueeView.setTextArray(quotes);
        // The method reference points back at onRefresh, so a swipe and a direct onRefresh call
        // follow the same path into loadData.
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }
}
