/*
 * Shows the quick-entry card as a grid of shortcuts. Construction inflates the layout and finds
 * the list. setData then builds the grid from a HomeDataBean.QuickEntry with a TopCardAdapter and
 * attaches a ClickHandler. A tapped entry with a url is routed by UrlRouter, and one without a url
 * only shows a toast.
 */
package com.zenvovel.bd.ui.fragment.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.home.TopCardAdapter;
import com.zenvovel.bd.bean.other.TextContentBean;
import com.zenvovel.bd.bean.response.HomeDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.UrlRouter;

import toast.ToastUtil;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 快捷入口
 */
public class TopCardView extends LinearLayout {

    public RecyclerView entryList;

    public TopCardView(Context context) {
        super(context);
        initView();
    }

    public TopCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_top, null);
        addView(view);
        findViews();
    }

    public final void findViews() {
        entryList = findViewById(R.id.list);
    }

    public void setData(HomeDataBean.QuickEntry quickEntry){
        // Every call creates a new layout manager, adapter and ClickHandler, so only the entries
        // from the latest call are shown. With showNumPerRow 4 and 10 entries, the rows hold 4, 4
        // and 2.
        entryList.setLayoutManager(new GridLayoutManager(getContext(), quickEntry.showNumPerRow));
        BaseQuickAdapter<TextContentBean, BaseViewHolder> topCardAdapter = new TopCardAdapter(R.layout.item_top_card, quickEntry.textContentList);
        entryList.setAdapter(topCardAdapter);
        topCardAdapter.setOnItemClickListener(new ClickHandler());
    }

    /**
     * As an inner class, each ClickHandler belongs to the TopCardView that created it. It reads
     * the tapped entry from whichever adapter reports the click.
     */
    public class ClickHandler implements OnItemClickListener{

        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position){
            TextContentBean textContentBean = (TextContentBean) baseQuickAdapter.getData().get(position);
            // TextUtils.isEmpty treats both a null and an empty url as missing, so such entries
            // show the "暂未开放" toast and never reach UrlRouter.
            if(TextUtils.isEmpty(textContentBean.url)){
                ToastUtil.show("暂未开放");
                return;
            }
            UrlRouter.navigateToUrl(textContentBean);
        }
    }
}
