/*
 * Shows the important-reminder card as a grid of key-value entries. initView inflates the layout
 * once and keeps its list. setData then sets the column count and attaches a new ImportantAdapter
 * built from a HomeDataBean.ImportantReminder, so it must follow construction.
 */
package com.zenvovel.bd.ui.fragment.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.home.ImportantAdapter;
import com.zenvovel.bd.bean.response.HomeDataBean;

/**
 * 重要提示
 */
public class ImportantTipsCardView extends LinearLayout {
    public RecyclerView tipsList;

    public ImportantTipsCardView(Context context) {
        super(context);
        initView();
    }

    public ImportantTipsCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImportantTipsCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_important_tips, null);
        addView(view);
        tipsList = view.findViewById(R.id.list);
    }

    public void setData(HomeDataBean.ImportantReminder importantTips){
        // showNumPerRow sets both the grid span and the adapter's interval, keeping the two in
        // step. A span below 1 makes GridLayoutManager throw. Each call replaces the adapter.
        tipsList.setLayoutManager(new GridLayoutManager(getContext(), importantTips.showNumPerRow));
        ImportantAdapter adapter=new ImportantAdapter(R.layout.layout_imporant_item, importantTips.keyValueContentList);
        adapter.setInterval(importantTips.showNumPerRow);
        tipsList.setAdapter(adapter);
    }
}
