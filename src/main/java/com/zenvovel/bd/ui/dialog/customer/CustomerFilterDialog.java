/*
 * Builds a bottom-anchored dialog that collects customer filter criteria and hands them to a
 * FilterListener. The criteria are date ranges, visit and order count ranges, store size, tag,
 * order amount and member choice. onBindView runs initViews, which looks up the views, configures
 * the range inputs and grids through initAdapters, then wires cross-field callbacks in
 * bindListeners; the callbacks reference the adapters, so that order matters. Date ranges flow
 * into filterBean as soon as they change, while counts, amounts and grid choices are copied only
 * when confirm passes validation.
 */
package com.zenvovel.bd.ui.dialog.customer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.FilterDialogAdapter;
import com.zenvovel.bd.bean.request.RequestCustomerFilterBean;
import com.zenvovel.bd.ui.fragment.customer.view.ChooseTimeSectionView;
import com.zenvovel.bd.view.RegionView;
import com.hs.suite.ui.widget.button.HsRoundButton;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import customer.CustomerFilters;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;
import app.util.JsonUtils;

public class CustomerFilterDialog extends HsBaseDialog implements View.OnClickListener{

    /**
     * Accumulates the chosen criteria: the time-section listeners write the date fields live, and
     * confirm writes the rest. This class never replaces the instance, so the same object is
     * passed to the listener on every confirm.
     */
    public RequestCustomerFilterBean filterBean = new RequestCustomerFilterBean();
    public List<Integer> selectedIds = new ArrayList<>();
    public TextView resetButton;
    public ImageView closeButton;
    public ChooseTimeSectionView placeDateView;
    public ChooseTimeSectionView lastVisitView;
    public RegionView visitNumRegion;
    public RegionView orderNumRegion;
    public RecyclerView storeRecycler;
    public FilterDialogAdapter storeAdapter;
    public RecyclerView tagRecycler;
    public FilterDialogAdapter tagAdapter;
    public RecyclerView amountRecycler;
    public FilterDialogAdapter amountAdapter;
    public RegionView amountRegion;
    public HsRoundButton confirmButton;
    public RecyclerView memberRecycler;
    public FilterDialogAdapter memberAdapter;

    public CustomerFilterDialog(Context context) {
        super(context, 3);
        setGravity(Gravity.BOTTOM);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_customer_filter;
    }

    /**
     * Needs initViews to have assigned the views first. The two count ranges share one input type
     * and the amount range uses another. Each of the four option lists comes from one
     * CustomerFilters instance, gets its own adapter and is laid out in a three-column grid.
     */
    public final void initAdapters() {
        // 区间输入框默认文案 / 输入类型
        visitNumRegion.setEdtStartDesc("最少拜访次数");
        visitNumRegion.setEdtEndDesc("最大拜访次数");
        visitNumRegion.setInputType(1);

        orderNumRegion.setEdtEndDesc("最大订单数");
        orderNumRegion.setEdtStartDesc("最少订单数");
        orderNumRegion.setInputType(1);

        amountRegion.setEdtStartDesc("最低金额");
        amountRegion.setEdtEndDesc("最高金额");
        amountRegion.setInputType(2);

        final CustomerFilters filters = new CustomerFilters();

        // 门店规模
        storeAdapter = new FilterDialogAdapter(R.layout.item_filter_dialog, filters.getStoreFilters());
        storeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        storeRecycler.setAdapter(storeAdapter);

        // 客户标签
        tagAdapter = new FilterDialogAdapter(R.layout.item_filter_dialog, filters.getNoOrderFilters());
        tagRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        tagRecycler.setAdapter(tagAdapter);

        // 订单金额
        amountAdapter = new FilterDialogAdapter(R.layout.item_filter_dialog, filters.getAmountFilters());
        amountRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        amountRecycler.setAdapter(amountAdapter);

        // 会员
        memberAdapter = new FilterDialogAdapter(R.layout.item_filter_dialog, filters.getMemberFilters());
        memberRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        memberRecycler.setAdapter(memberAdapter);
    }

    /**
     * Must run after initAdapters, because it registers callbacks on amountAdapter and
     * memberAdapter. The date views write straight into filterBean, and their reset stores empty
     * strings rather than null.
     */
    public final void bindListeners() {
        placeDateView.setGetChooseValueListener(new ChooseTimeSectionView.GetChooseValueListener() {
            @Override
            public void onTimeChanged(String start, String end) {
                filterBean.placeDateStart = start;
                filterBean.placeDateEnd = end;
            }

            @Override
            public void onReset() {
                filterBean.placeDateStart = "";
                filterBean.placeDateEnd = "";
            }
        });

        lastVisitView.setGetChooseValueListener(new ChooseTimeSectionView.GetChooseValueListener() {
            @Override
            public void onTimeChanged(String start, String end) {
                filterBean.lastVisitDateStart = start;
                filterBean.lastVisitDateEnd = end;
            }

            @Override
            public void onReset() {
                filterBean.lastVisitDateStart = "";
                filterBean.lastVisitDateEnd = "";
            }
        });

        // The typed amount range and the amount grid are kept mutually exclusive: touching either
        // end of the range clears grid choices, and choosing a grid item clears the typed text.
        amountRegion.setOnEdtTouchListener(new RegionView.OnEdtTouchListener() {
            @Override
            public void onStartTouch() {
                amountAdapter.clearSelectedBeans();
            }

            @Override
            public void onEndTouch() {
                amountAdapter.clearSelectedBeans();
            }
        });

        amountAdapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(int position) {
                amountRegion.clearText();
            }
        });

        memberAdapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(int position) {
                // Choosing a member item clears the adapter's selected beans; the member value
                // sent on confirm is read from its selected keys instead.
                memberAdapter.clearSelectedBeans();
            }
        });
    }


    /**
     * Looks up the child views and makes this dialog the click handler for close, reset and
     * confirm. It then runs initAdapters before bindListeners, since the listeners need the
     * adapters to exist.
     */
    public final void initViews(View view) {
        closeButton = view.findViewById(R.id.image_close);
        lastVisitView = findViewById(R.id.dialog_last_visit);
        visitNumRegion = findViewById(R.id.dialog_visit_num);
        placeDateView = findViewById(R.id.dialog_order_date);
        orderNumRegion = findViewById(R.id.dialog_order_nums);
        storeRecycler = findViewById(R.id.dialog_store_size_recycler);
        tagRecycler = findViewById(R.id.dialog_customer_tags_recycler);
        amountRecycler = findViewById(R.id.dialog_customer_amount_recycler);
        amountRegion = findViewById(R.id.customer_order_amount_region);
        resetButton = findViewById(R.id.customer_filter_reset);
        confirmButton = findViewById(R.id.customer_filter_confirm);
        memberRecycler = findViewById(R.id.dialog_customer_level_recycler);

        closeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        initAdapters();
        bindListeners();
    }

    /**
     * Receives filterBean after a successful confirm; when it is null, confirm still validates and
     * fills filterBean but leaves the dialog open.
     */
    public FilterListener filterListener;

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void onBindView(View view) {
        initViews(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                dismiss();
                break;
            // Reset only clears the widgets, and the member adapter drops both its keys and its
            // beans. The count, amount and grid fields of filterBean keep their old values until
            // the next successful confirm overwrites them.
            case R.id.customer_filter_reset:
                lastVisitView.reset();
                visitNumRegion.clearText();
                placeDateView.reset();
                orderNumRegion.clearText();
                storeAdapter.clearSelectedBeans();
                tagAdapter.clearSelectedBeans();
                amountAdapter.clearSelectedBeans();
                amountRegion.clearText();
                memberAdapter.clearSelectedKeys();
                memberAdapter.clearSelectedBeans();
                break;

            case R.id.customer_filter_confirm:
                // Validation runs in a fixed order and stops at the first failing group:
                // last-visit dates, visit counts, order dates, order counts, then amounts. Nothing
                // outside the date fields is copied into filterBean until every group passes.
                if (!lastVisitView.isValidTimeRange()) {
                    return;
                }

                String visitNumStart = visitNumRegion.getStartString();
                String visitNumEnd = visitNumRegion.getEndString();
                // A count range needs both ends or neither; for example, a start of 3 with an
                // empty end stops here with a prompt for the maximum.
                if (!TextUtils.isEmpty(visitNumStart) && TextUtils.isEmpty(visitNumEnd)) {
                    ToastUtil.show("请输入最大拜访次数");
                    return;
                } else if (TextUtils.isEmpty(visitNumStart) && !TextUtils.isEmpty(visitNumEnd)) {
                    ToastUtil.show("请输入最小拜访次数");
                    return;
                }
                // each failed check below shows its own message
                boolean flag = true;
                if (!TextUtils.isEmpty(visitNumStart) && !TextUtils.isEmpty(visitNumEnd)
                        && Integer.valueOf(visitNumEnd) < Integer.valueOf(visitNumStart)) {
                    ToastUtil.show("最大拜访次数不能小于最小拜访次数");
                    flag = false;
                }
                if (!TextUtils.isEmpty(visitNumEnd) && Integer.valueOf(visitNumEnd) == 0) {
                    ToastUtil.show("拜访最大次数不能为0");
                    flag = false;
                }

                if (!TextUtils.isEmpty(visitNumStart) && Integer.valueOf(visitNumStart) == 0) {
                    ToastUtil.show("拜访最小次数不能为0");
                    flag = false;
                }

                if (!flag) {
                    return;
                }

                if(!placeDateView.isValidTimeRange()){
                    return;
                }

                String orderNumStart = orderNumRegion.getStartString();
                String orderNumEnd = orderNumRegion.getEndString();
                String message = "";
                flag = true;
                // Order counts use an else-if chain, so only the first failing rule is shown:
                // missing end, missing start, zero start, zero end, then reversed range. For
                // example, a start of 4 and an end of 1 passes the zero checks and fails on 1 < 4.
                if (!TextUtils.isEmpty(orderNumStart) && TextUtils.isEmpty(orderNumEnd)) {
                    message = "请输入最大订单数";
                    flag = false;
                } else if (TextUtils.isEmpty(orderNumStart) && !TextUtils.isEmpty(orderNumEnd)) {
                    message = "请输入最少订单数";
                    flag = false;
                } else if (!TextUtils.isEmpty(orderNumStart) && Integer.valueOf(orderNumStart) == 0) {
                    message = "最小订单数不能为0";
                    flag = false;
                } else if (!TextUtils.isEmpty(orderNumStart) && Integer.valueOf(orderNumEnd) == 0) {
                    message = "最大订单数不能为0";
                    flag = false;
                } else if (!TextUtils.isEmpty(orderNumStart) && !TextUtils.isEmpty(orderNumEnd)) {
                    if (Integer.valueOf(orderNumEnd) < Integer.valueOf(orderNumStart)) {
                        message = "最大订单数不能小于最小订单数";
                        flag = false;
                    }
                }

                if (!flag) {
                    ToastUtil.show(message);
                    return;
                }

                String minOrderAmount = amountRegion.getStartString();
                String maxOrderAmount = amountRegion.getEndString();
                message = "";
                flag = true;
                // Amounts are parsed as doubles, so decimals are accepted, and unlike the counts,
                // zero is not rejected. For example, a minimum of 100 and a maximum of 50.5 fails
                // here.
                if (!TextUtils.isEmpty(minOrderAmount) && TextUtils.isEmpty(maxOrderAmount)) {
                    message = "请输入最高金额";
                    flag = false;
                } else if (TextUtils.isEmpty(minOrderAmount) && !TextUtils.isEmpty(maxOrderAmount)) {
                    message = "请输入最低金额";
                    flag = false;
                } else if (!TextUtils.isEmpty(minOrderAmount) && !TextUtils.isEmpty(maxOrderAmount)) {
                    if (Double.valueOf(maxOrderAmount) < Double.valueOf(minOrderAmount)) {
                        message = "最大金额不能小于最低金额";
                        flag = false;
                    }
                }

                if (!flag) {
                    ToastUtil.show(message);
                    return;
                }

                // Count ranges are stored as the raw strings, which are empty when the user left
                // both ends blank.
                filterBean.totalVisitNumStart = visitNumRegion.getStartString();
                filterBean.totalVisitNumEnd = visitNumRegion.getEndString();

                filterBean.totalOrderNumStart = orderNumRegion.getStartString();
                filterBean.totalOrderNumEnd = orderNumRegion.getEndString();

                // The grids are read as single-choice here: only the first selected bean's id is
                // used, and -1 is stored when nothing is selected.
                filterBean.storeSize = storeAdapter.getSelectedBeans().size() == 0 ? -1 : storeAdapter.getSelectedBeans().get(0).id;
                filterBean.customerTag = tagAdapter.getSelectedBeans().size() == 0 ? -1 : tagAdapter.getSelectedBeans().get(0).id;

                // A chosen amount bucket takes priority over typed values, and the bindListeners
                // callbacks normally keep only one of them filled. With no bucket, the typed
                // strings are sent as they are, possibly empty.
                if (amountAdapter.getSelectedBeans().size() == 0) {
                    filterBean.orderAmountStart = amountRegion.getStartString();
                    filterBean.orderAmountEnd = amountRegion.getEndString();
                } else {
                    filterBean.orderAmountStart = amountAdapter.getSelectedBeans().get(0).min;
                    filterBean.orderAmountEnd = amountAdapter.getSelectedBeans().get(0).max;
                }
                // The member value comes from the selected keys: with no key it stays an empty
                // string, and a key of "-1" is sent as null.
                String member = "";
                if (memberAdapter.getSelectedKeys().size() > 0) {
                    member = memberAdapter.getSelectedKeys().get(0);
                }
                filterBean.member = member.equals("-1")?null:member;
                Log.d("stringsssss", JsonUtils.toJson(filterBean));
                if (filterListener == null) {
                    return;
                }
                // The listener receives the shared filterBean itself, and the dialog closes only
                // after onFilter returns.
                filterListener.onFilter(filterBean);
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller through setFilterListener to receive the validated criteria.
     */
    public interface FilterListener {
        void onFilter(RequestCustomerFilterBean bean);
    }
}
