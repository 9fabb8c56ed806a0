/*
 * Shows the product sales card as a five-column grid. Unlike the other cards, the adapter is
 * created and attached once during construction. setData only swaps the adapter's contents, so the
 * same SalesCardAdapter serves every update.
 */
package com.zenvovel.bd.ui.fragment.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.home.SalesCardAdapter;
import com.zenvovel.bd.bean.response.DiamondVoListBean;

import java.util.List;

/**
 * 商品销量
 */
public class SalesCardView extends RelativeLayout {
    public RecyclerView salesList;
    public SalesCardAdapter salesAdapter;

    public SalesCardView(Context context) {
        super(context);
        initView();
    }

    public SalesCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SalesCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_sales_card, null);
        addView(view);
        salesList = findViewById(R.id.list);  //销量列表
        // The span is fixed at 5 rather than taken from the data. Seven items fill one row of 5
        // and a second row of 2.
        int spanCount = 5;
        salesList.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        salesAdapter = new SalesCardAdapter();
        salesList.setAdapter(salesAdapter);
    }

    public void setData(List<DiamondVoListBean> list){
        // Clearing the adapter's list before addData replaces the old items instead of appending
        // to them. notifyDataSetChanged then redraws the whole grid.
        salesAdapter.getData().clear();
        salesAdapter.addData(list);
        salesAdapter.notifyDataSetChanged();
    }
}
