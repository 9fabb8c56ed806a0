/*
 * A bottom-sheet filter for visits by last-visit date range and by minimum and maximum visit
 * counts. Quick picks for today, this week and this month fill the time section, and editing the
 * time manually clears the quick-pick selection. Confirm validates the inputs and passes a
 * RequestCustomerFilterBean to resultListener before dismissing. Reset clears the inputs but keeps
 * the dialog open, and close just dismisses.
 */
package com.zenvovel.bd.ui.dialog.visit;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.FilterDialogAdapter;
import com.zenvovel.bd.bean.other.customer.CustomerFilterBean;
import com.zenvovel.bd.bean.request.RequestCustomerFilterBean;
import com.zenvovel.bd.ui.dialog.customer.CustomerFilterDialog;
import com.zenvovel.bd.ui.fragment.customer.view.ChooseTimeSectionView;
import com.zenvovel.bd.view.RegionView;
import com.hs.suite.ui.widget.button.HsRoundButton;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import app.util.DateUtils;

/**筛选界面*/
public class VisitFilterDialog extends HsBaseDialog implements View.OnClickListener {

    public ImageView closeButton;
    public ChooseTimeSectionView timeSection;
    public RegionView regionView;
    public TextView resetButton;
    public HsRoundButton confirmButton;
    public RecyclerView filterList;
    public FilterDialogAdapter adapter;
    public LinearLayout optionsLayout;
    /**
     * Read only in initView, so it must be set before the view is bound; the second constructor
     * sets it.
     */
    public boolean optionsVisible = true;
    /**
     * May stay null; confirm then skips the callback but still dismisses.
     */
    public CustomerFilterDialog.FilterListener resultListener;

    public VisitFilterDialog(Context context) {
        super(context, 3);
        this.setGravity(Gravity.BOTTOM);
    }

    public VisitFilterDialog(Context context, boolean optionsVisible) {
        super(context, 3);
        this.setGravity(Gravity.BOTTOM);
        this.optionsVisible = optionsVisible;
    }

    public void setResultListener(CustomerFilterDialog.FilterListener listener) {
        this.resultListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_visit_filter;
    }

    public final void initView() {
        closeButton = (ImageView) findViewById(R.id.closeButton);
        timeSection = (ChooseTimeSectionView) findViewById(R.id.timeSection);
        regionView = (RegionView) findViewById(R.id.regionView);
        resetButton = (TextView) findViewById(R.id.resetButton);
        confirmButton = (HsRoundButton) findViewById(R.id.filterConfirmButton);
        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
        filterList = (RecyclerView) findViewById(R.id.filterList);
        closeButton.setOnClickListener(this::onClick);
        resetButton.setOnClickListener(this::onClick);
        confirmButton.setOnClickListener(this::onClick);
        optionsLayout.setVisibility(optionsVisible ? View.VISIBLE : View.GONE);
        regionView.setInputType(1);
        // This listener is registered before the adapter is created further down, hence the null
        // check. A time change clears any quick-pick highlight so the two inputs don't disagree.
        timeSection.setGetChooseValueListener(new ChooseTimeSectionView.GetChooseValueListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onTimeChanged(String startTime, String endTime) {
                if (adapter != null) {
                    adapter.clearSelectedKeys();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The order here fixes the positions handled by onItemChoose: 0 today, 1 this week, 2 this
        // month.
        List<CustomerFilterBean> list = new ArrayList<>();
        list.add(new CustomerFilterBean("today", "今天"));
        list.add(new CustomerFilterBean("week", "本周"));
        list.add(new CustomerFilterBean("month", "本月"));
        adapter = new FilterDialogAdapter(R.layout.item_filter_orange, list);
        filterList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        filterList.setAdapter(adapter);
        adapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(int pos) {
                switch (pos) {
                    case 0:
                        // Today's date in yyyy-MM-dd is used as both the start and the end of the
                        // range.
                        timeSection.setTimeRange(DateUtils.formatCurrentTime("yyyy-MM-dd"), DateUtils.formatCurrentTime("yyyy-MM-dd"));
                        break;
                    case 1:
                        timeSection.setTimeRange(DateUtils.getWeekStartDate(), DateUtils.getWeekEndDate());
                        break;
                    case 2:
                        timeSection.setTimeRange(DateUtils.getMonthStartDate(), DateUtils.getMonthEndDate());
                        break;
                }
            }
        });
    }

    @Override
    public void onBindView(View view) {
        initView();
    }

    @Override
    public void onClick(View v) {
        // Reset returns early and stays open. Confirm reaches dismiss only when every check
        // passes. Close falls straight through to dismiss, and any other id returns.
        int id = v.getId();
        if (id == R.id.resetButton) {
            timeSection.reset();
            regionView.clearText();
            return;
        } else if (id == R.id.filterConfirmButton) {
            // An invalid time range stops the confirm without closing the dialog.
            if (!timeSection.isValidTimeRange()) {
                return;
            }
            String start = regionView.getStartString();
            String end = regionView.getEndString();
            // The visit counts must be given both or neither; a lone minimum or lone maximum is
            // rejected with its own toast.
            if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                ToastUtil.show("请选择最大拜访次数");
                return;
            }
            if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                ToastUtil.show("请选择最小拜访次数");
                return;
            }
            // The remaining checks all run before returning, so each failing one shows its toast.
            // Example: min "3" with max "0" fails both the order check and the zero-maximum check.
            boolean isFieldValidated = true;

            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                // Integer.valueOf throws on text that is not a plain integer.
                if (Integer.valueOf(end) < Integer.valueOf(start)) {
                    isFieldValidated = false;
                    ToastUtil.show("最大拜访次数不能小于最小拜访次数");
                }
            }

            // Zero is rejected for either bound, but an empty bound is allowed.
            if (!TextUtils.isEmpty(end) && Integer.valueOf(end) == 0) {
                isFieldValidated = false;
                ToastUtil.show("拜访最大次数不能为0");
            }
            if (!TextUtils.isEmpty(start) && Integer.valueOf(start) == 0) {
                isFieldValidated = false;
                ToastUtil.show("拜访最小次数不能为0");
            }
            if (!isFieldValidated) {
                return;
            }
            // Empty count strings are passed through as-is when no visit-count range was entered.
            RequestCustomerFilterBean bean = new RequestCustomerFilterBean();
            bean.lastVisitDateStart = timeSection.getStartTime();
            bean.lastVisitDateEnd = timeSection.getEndTime();
            bean.totalVisitNumStart = regionView.getStartString();
            bean.totalVisitNumEnd = regionView.getEndString();
            if (resultListener != null) {
                resultListener.onFilter(bean);
            }
        } else if (id != R.id.closeButton) {
            return;
        }
        dismiss();
    }
}
