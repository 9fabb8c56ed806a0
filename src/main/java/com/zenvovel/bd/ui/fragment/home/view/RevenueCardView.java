/*
 * Shows the monthly revenue card: a title, a subtitle, a more link, a finish-rate ring with its
 * label, an income label and a grid of statistics. Construction inflates the layout and binds
 * every child once. setData then fills them from a HomeDataBean.IncomeData, reading all text
 * fields as HTML. Tapping more posts the "HOME_GO_LIST" event through EventManager, and tapping a
 * statistic routes to its url through UrlRouter.
 */
package com.zenvovel.bd.ui.fragment.home.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.home.IncomeAdapter;
import com.zenvovel.bd.bean.other.KeyValueContentBean;
import com.zenvovel.bd.bean.other.TextContentBean;
import com.zenvovel.bd.bean.response.HomeDataBean;
import com.zenvovel.bd.view.SemicircleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.UrlRouter;

import event.EventManager;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 本月收益
 */
public class RevenueCardView extends RelativeLayout implements View.OnClickListener {
    public TextView titleText;
    public TextView subTitleText;
    public TextView moreText;
    public TextView finishRateText;
    public TextView incomeText;
    public RecyclerView statisticList;
    public SemicircleView progressRing;

    public RevenueCardView(Context context) {
        super(context);
        initView();
    }

    public RevenueCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevenueCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // As a RelativeLayout this card sets no orientation; the inflated layout is simply added
        // as its child, and findViews then searches it by id.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_revenue_card, null);
        addView(view);
        findViews();
    }

    public final void findViews() {
        titleText = findViewById(R.id.tv_title);
        subTitleText = findViewById(R.id.tv_sub_title);
        moreText = findViewById(R.id.tv_more);
        incomeText = findViewById(R.id.tv_in_come);
        finishRateText = findViewById(R.id.tv_finish_rate);
        statisticList = findViewById(R.id.list);
        progressRing = findViewById(R.id.progress_ring);
        // The method reference sends clicks on the more text to this view's own onClick, so the
        // click handling lives in one place.
        moreText.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // Only the more text is dispatched; any other id falls to default and does nothing. The
        // posted event carries an empty string as its payload.
        switch (view.getId()) {
            case R.id.tv_more:
                EventManager.getInstance().post("HOME_GO_LIST","");
                break;
            default:
                break;
        }
    }

    public void setData(HomeDataBean.IncomeData data) {
        titleText.setText(Html.fromHtml(data.title));
        subTitleText.setText(Html.fromHtml(data.subTitle));
        moreText.setText(Html.fromHtml(data.moreText));
        // The ring takes monthIncomeFinishRate converted with Float.valueOf, while the label
        // beside it shows the separate HTML text monthIncomeFinishRateText.
        progressRing.setProgress(Float.valueOf(data.monthIncomeFinishRate));
        finishRateText.setText(Html.fromHtml(data.monthIncomeFinishRateText));
        incomeText.setText(Html.fromHtml(data.monthIncomeText));
        // The grid span comes from monthStatisticData.showNumPerRow, and every call replaces the
        // adapter and its listener. With 4 per row and 6 statistics, the rows hold 4 and 2.
        statisticList.setLayoutManager(new GridLayoutManager(getContext(), data.monthStatisticData.showNumPerRow));
        BaseQuickAdapter<KeyValueContentBean, BaseViewHolder> itemAdapter = new IncomeAdapter(R.layout.layout_income, data.monthStatisticData.keyValueContentList);
        statisticList.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                KeyValueContentBean keyValue = (KeyValueContentBean) baseQuickAdapter.getData().get(position);
                // A null entry in the list is skipped rather than routed.
                if (keyValue == null) {
                    return;
                }
                // UrlRouter takes a TextContentBean, so a new one is filled with only the url and
                // urlType of the tapped KeyValueContentBean, and its other fields keep their
                // defaults.
                TextContentBean textContent = new TextContentBean();
                textContent.url = keyValue.url;
                textContent.urlType = keyValue.urlType;
                UrlRouter.navigateToUrl(textContent);
            }
        });
    }
}
