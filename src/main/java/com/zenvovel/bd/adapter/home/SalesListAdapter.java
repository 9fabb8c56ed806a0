/*
 * Lists sales policies by name and publish time and opens each one's detail page in the web route
 * on tap. Implementing LoadMoreModule turns on the library's paged load-more support for this
 * list.
 */
package com.zenvovel.bd.adapter.home;

import android.view.View;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.SalesPolicyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import api.UrlConfig;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.alibaba.android.arouter.launcher.ARouter;

public class SalesListAdapter extends BaseQuickAdapter<SalesPolicyBean.SalesPageBean, BaseViewHolder> implements LoadMoreModule {
    public SalesListAdapter() {
        super(R.layout.layout_sales_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SalesPolicyBean.SalesPageBean item) {
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_time, item.publishTime);
        helper.getView(R.id.sales_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail address is policyDetailUrl with the item id appended directly, so the
                // base URL must already end exactly where the id belongs.
                ARouter.getInstance().build("/web/web").withString("url", UrlConfig.policyDetailUrl + item.id)
                        .navigation();
            }
        });
    }
}
