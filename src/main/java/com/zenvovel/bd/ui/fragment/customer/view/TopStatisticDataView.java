/*
 * Shows the statistics block as a grid: initView inflates the layout and finds the list, and
 * setData later fills it from a statistics bean.
 */
package com.zenvovel.bd.ui.fragment.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.TopStatisticDataAdapter;
import com.zenvovel.bd.bean.other.customer.CustomerBean;

public class TopStatisticDataView extends LinearLayout {
    public RecyclerView recyclerView;

    public TopStatisticDataView(Context context) {
        super(context);
        initView();
    }

    public TopStatisticDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopStatisticDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.layout_customer_top_view, null);
        addView(root);

        recyclerView = this.findViewById(R.id.rv_statistic);

    }

    /**
     * Each call builds a new GridLayoutManager with showNumPerRow columns and a new adapter over
     * keyValueContentList, so each load replaces the grid rather than updating it.
     * GridLayoutManager rejects a column count below 1.
     */
    public void setData(CustomerBean.TopStatisticDataBean statisticDataBean) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), statisticDataBean.showNumPerRow));
        TopStatisticDataAdapter adapter = new TopStatisticDataAdapter(R.layout.layout_customer_top_view_item, statisticDataBean.keyValueContentList);
        recyclerView.setAdapter(adapter);
    }
}
