/*
 * Shows a bottom list dialog of the customers in a map area, loaded page by page from the
 * scatter-customer endpoint, and lets the user pick one. loadData sends the filter bean with the
 * dialog's own page request attached; the load-more listener advances that page and calls loadData
 * again, and resetPage returns it to 1 for a fresh query. Choosing a row turns its shop info into
 * a search-list item for the select listener and closes the dialog. onBindView must run before
 * loadData, since loadData writes to the count text view and its callbacks use the adapter.
 */
package com.zenvovel.bd.ui.dialog.customer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.ApiService;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.team.TeamListAdapter;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.request.CustomerStaticBean;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.bean.response.ScatterCustomerBean;
import com.zenvovel.bd.view.MaxHeightRecyclerView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * 客户管理-在详细地图上可以查看所有客户弹框
 * */
public class CustomerCustomerScatterListDialog extends HsBaseDialog {
    public ImageView closeButton;
    public MaxHeightRecyclerView recyclerView;
    public TeamListAdapter adapter;
    public TextView countText;
    /**
     * Shared paging state: every request carries this same object, so changing page here changes
     * what the next loadData asks for.
     */
    public PageRequestBean pageRequest = new PageRequestBean();
    public CustomerStaticBean staticBean = new CustomerStaticBean();
    /**
     * Count shown in the header once a page loads; it is passed in by the caller, not taken from
     * the response.
     */
    public int areaCount;
    public interface CustomerSelectListener {
        void onSelect(CustomerSearchListBean item);
    }

    public CustomerSelectListener selectListener;
    public CustomerCustomerScatterListDialog(Context context) {
        super(context, 3);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_team_customer_scatter;
    }

    public void loadData(CustomerStaticBean staticBean, int areaCount) {
        this.areaCount = areaCount;
        this.staticBean = staticBean;
        // Attaching the dialog's page request replaces whatever page the caller's bean held, so
        // the page number is controlled here.
        this.staticBean.pageRequest = pageRequest;
        AKRequestModel<CustomerStaticBean> requestModel = new AKRequestModel<>(this.staticBean);
        countText.setText("数据加载中...");
        RetrofitManager.getInstance().create(ApiService.class)
                .listScatterCustomers(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<ScatterCustomerBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<ScatterCustomerBean> response, Throwable args) {
                        countText.setText("数据加载失败...");
                        // Only a failed later page is rolled back: if page 3 fails, page drops to
                        // 2 so the next load-more asks for 3 again; a failed first page leaves the
                        // list as it was.
                        if (pageRequest.page > 1) {
                            pageRequest.page = pageRequest.page - 1;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccees(AKResponseModel<ScatterCustomerBean> body) {
                        countText.setText("当前区域共" + areaCount + "个用户");
                        // Page 1 replaces the list, so resetPage followed by loadData clears rows
                        // from an earlier area; later pages are appended.
                        if (pageRequest.page == 1) {
                            adapter.getData().clear();
                            adapter.setList(body.body.list);
                        } else {
                            adapter.addData(body.body.list);
                        }
                        adapter.notifyDataSetChanged();
                        // hasNextPage decides whether the load-more footer is ready for another
                        // page or marks the end of the list.
                        if (body.body.hasNextPage) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                });
    }

    public final void initListeners() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageRequest.page = pageRequest.page + 1;
                loadData(staticBean, areaCount);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, load-more does not start when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Rows are read back as ShopBaseInfoBean, and only coordinates, phone, id, address
                // and shop name are copied to the item passed on.
                ShopBaseInfoBean information = (ShopBaseInfoBean) adapter.getData().get(position);
                CustomerSearchListBean item = new CustomerSearchListBean();
                item.longitude = information.longitude;
                item.latitude = information.latitude;
                item.customerPhone = information.customerPhone;
                item.id = information.id;
                item.address = information.address;
                item.shopName = information.shopName;
                if (selectListener != null) {
                    selectListener.onSelect(item);
                }
                dismiss();
            }
        });
    }

    public void resetPage() {
        pageRequest.page = 1;
    }

    public void setSelectListener(CustomerSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onBindView(View view) {
        closeButton = findViewById(R.id.close_button);
        recyclerView = findViewById(R.id.recycle_view);
        countText = findViewById(R.id.title_text);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TeamListAdapter(R.layout.layout_team_item);
        recyclerView.setAdapter(adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initListeners();
    }
}
