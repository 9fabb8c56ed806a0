/*
 * Shows the work-route card as a grid of entries that route through UrlRouter when tapped. It
 * mirrors the must-visit card, using the same VisitOrWorkLineAdapter, item layout and text color,
 * but takes its data from a HomeDataBean.WorkLine. initView must have set routeList before setData
 * runs.
 */
package com.zenvovel.bd.ui.fragment.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.home.VisitOrWorkLineAdapter;
import com.zenvovel.bd.bean.other.TextContentBean;
import com.zenvovel.bd.bean.response.HomeDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import common.UrlRouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 工作路线
 */
public class WorkRouteCardView extends LinearLayout {
    public RecyclerView routeList;

    public WorkRouteCardView(Context context) {
        super(context);
        initView();
    }

    public WorkRouteCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WorkRouteCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_work_route_card, null);
        addView(view);
        // The list is looked up on the inflated view itself, which is this container's child.
        routeList = view.findViewById(R.id.list);
    }

    public void setData(HomeDataBean.WorkLine workLine){
        // Each call replaces the grid and adapter. With showNumPerRow 2 and 5 entries, the rows
        // hold 2, 2 and 1.
        routeList.setLayoutManager(new GridLayoutManager(getContext(), workLine.showNumPerRow));
        VisitOrWorkLineAdapter itemAdapter=new VisitOrWorkLineAdapter(R.layout.layout_work_or_visit, workLine.textContentList);
        itemAdapter.setTextColor(0xFF0080FF);
        routeList.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The tapped entry is read back from the adapter by position and passed unchanged
                // to UrlRouter. Unlike the quick-entry card, there is no empty-url check here.
                UrlRouter.navigateToUrl((TextContentBean) baseQuickAdapter.getData().get(position));
            }
        });
    }
}
