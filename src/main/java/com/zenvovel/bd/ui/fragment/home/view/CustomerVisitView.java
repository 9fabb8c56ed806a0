/*
 * Shows the must-visit customer card: a progress ring, an HTML progress label, a grid of entries
 * and a "more" link. Any constructor inflates the layout and looks up the child views once.
 * setData then fills them from a HomeDataBean.CustomerVisit, so it relies on construction having
 * set the fields. Tapping an entry hands its TextContentBean to UrlRouter, while the more link
 * opens the route "/home/mustVisit" through ARouter.
 */
package com.zenvovel.bd.ui.fragment.home.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.home.VisitOrWorkLineAdapter;
import com.zenvovel.bd.bean.other.TextContentBean;
import com.zenvovel.bd.bean.response.HomeDataBean;
import com.zenvovel.bd.view.SemicircleView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import common.UrlRouter;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 必访客户
 */
public class CustomerVisitView extends LinearLayout implements View.OnClickListener {
    public SemicircleView progressRing;
    public RecyclerView visitList;
    public TextView progressText;
    public TextView moreButton;

    /**
     * Each of the three constructors, whether the view is built in code or from XML, ends in
     * initView, so the children exist before setData is called.
     */
    public CustomerVisitView(Context context) {
        super(context);
        initView();
    }

    public CustomerVisitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerVisitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        // The layout is inflated with no parent and then added as this container's child, so
        // findViews can look its ids up from this view.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_visit_info, null));
        findViews();
    }

    public final void findViews() {
        progressRing = findViewById(R.id.progress_ring);
        visitList = findViewById(R.id.list);
        progressText = findViewById(R.id.tv_progress);
        moreButton = findViewById(R.id.tv_visit_more);
        // The more link's listener is bound here rather than in setData, so it is set once per
        // view however often the data changes.
        moreButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view){
                ARouter.getInstance().build("/home/mustVisit").navigation();
            }
        });
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
        }
    }

    public void setData(HomeDataBean.CustomerVisit data){
        // The ring's progress is visitProgressValue converted with Float.valueOf, while the label
        // below shows the separate HTML text visitProgress.
        progressRing.setProgress(Float.valueOf(data.visitProgressValue));
        progressText.setText(Html.fromHtml(data.visitProgress));

        // Each call builds a new grid and adapter, replacing any earlier list and listener. With
        // showNumPerRow 3 and 7 entries, the rows hold 3, 3 and 1.
        visitList.setLayoutManager(new GridLayoutManager(getContext(), data.showNumPerRow));
        VisitOrWorkLineAdapter itemAdapter=new VisitOrWorkLineAdapter(R.layout.layout_work_or_visit, data.textContentList);
        itemAdapter.setTextColor(0xFF0080FF);
        visitList.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The tapped entry is read back from the adapter by position and passed unchanged
                // to UrlRouter; no empty-url check is made here.
                UrlRouter.navigateToUrl((TextContentBean) baseQuickAdapter.getData().get(position));
            }
        });
    }
}
