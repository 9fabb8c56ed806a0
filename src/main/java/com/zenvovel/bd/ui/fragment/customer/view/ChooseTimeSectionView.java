/*
 * Wraps a RegionView with start and end date fields that open one shared TimePickerDialog. Tapping
 * a field records which side was tapped in startSelected, shows the picker and notifies
 * timeSelectedListener. The picked value is written to that side, and both values are then passed
 * to chooseValueListener. isValidTimeRange checks the pair, and reset clears both fields.
 */
package com.zenvovel.bd.ui.fragment.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.view.RegionView;

import app.util.DateUtils;
import dialog.TimePickerDialog;
import toast.ToastUtil;

public class ChooseTimeSectionView extends LinearLayout implements RegionView.OnRegionClickListener, TimePickerDialog.OnTimePickedListener {
    public RegionView regionView;
    public TimePickerDialog timePickerDialog;
    public GetChooseValueListener chooseValueListener;
    public OnTimeSelectedListener timeSelectedListener;
    /**
     * True when the start field opened the picker and false for the end field. onTimePicked uses
     * it to route the result.
     */
    public boolean startSelected;

    public ChooseTimeSectionView(Context context) {
        super(context);
        initView(null);
    }

    public ChooseTimeSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ChooseTimeSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @Override
    public void onStartTextClick(String startString) {
        startSelected = true;
        showTimePicker();
        if (timeSelectedListener != null) {
            timeSelectedListener.onTimeSelected();
        }
    }

    @Override
    public void onTimePicked(String endString) {
        // The parameter holds whichever date was picked, not only an end date. startSelected
        // decides which field receives it.
        if (startSelected) {
            regionView.setEdtStartValue(endString);
        } else {
            regionView.setEdtEndValue(endString);
        }

        if (chooseValueListener == null) return;
        chooseValueListener.onTimeChanged(regionView.getStartString(), regionView.getEndString());
    }

    @Override
    public void onEndTextClick(String endString) {
        startSelected = false;
        showTimePicker();
        if (timeSelectedListener != null) {
            timeSelectedListener.onTimeSelected();
        }
    }


    //验证通过
    public boolean isValidTimeRange() {
        // Two empty fields count as valid. Exactly one filled field fails with a toast naming the
        // missing side. Two filled fields fail when DateUtils.isOnOrAfter returns false for them
        // in yyyy-MM-dd form. The cases are exclusive, so at most one toast appears.
        String startString = regionView.getStartString();
        String endString = regionView.getEndString();
        boolean valid = true;

        if (TextUtils.isEmpty(startString) && !TextUtils.isEmpty(endString)) {
            ToastUtil.show("请选择开始时间");
            valid = false;
        }
        if (!TextUtils.isEmpty(startString) && TextUtils.isEmpty(endString)) {
            ToastUtil.show("请选择结束时间");
            valid = false;
        }

        if (!TextUtils.isEmpty(startString) && !TextUtils.isEmpty(endString)) {
            if (!DateUtils.isOnOrAfter(startString, endString, "yyyy-MM-dd")) {
                ToastUtil.show("结束时间小于开始时间");
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Inflates the date layout, blocks focus on the region view and sets default field
     * descriptions. Those defaults are then overridden by the first two ChooseSectionView
     * attributes when they are non-empty.
     */
    public final void initView(AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.layout_choose_date, null);
        addView(root);

        regionView = this.findViewById(R.id.region_view);
        regionView.setFocusable(false);

        regionView.setEdtEndDesc("结束时间");
        regionView.setEdtStartDesc("开始时间");
        regionView.setOnRegionEdtClickListener(this);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ChooseSectionView,
                0, 0);
        // Index 0 is read as the start description and index 1 as the end description.
        String startDesc = a.getString(0); //获取xml中的内容
        String endDesc = a.getString(1);
        a.recycle();

        if (!TextUtils.isEmpty(startDesc)) {
            regionView.setEdtStartDesc(startDesc);
        }
        if (!TextUtils.isEmpty(endDesc)) {
            regionView.setEdtEndDesc(endDesc);
        }

    }


    /**
     * Only onReset is fired; onTimeChanged is not called for the cleared values.
     */
    public void reset() {
        regionView.clearText();
        if (chooseValueListener != null) {
            chooseValueListener.onReset();
        }
    }

    public void setTimeSelectedListener(OnTimeSelectedListener timeSelectedListener) {
        this.timeSelectedListener = timeSelectedListener;
    }

    public String getEndTime() {
        return regionView.getEndString();
    }

    public String getStartTime() {
        return regionView.getStartString();
    }

    /**
     * Writes both fields directly without notifying chooseValueListener.
     */
    public void setTimeRange(String startString, String endString) {
        regionView.setEdtStartValue(startString);
        regionView.setEdtEndValue(endString);
    }

    /**
     * The dialog is built on first use and kept. Its listener is set again before each show.
     */
    public final void showTimePicker() {
        //选择目标日期
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog(getContext());
        }

        timePickerDialog.setOnTimePickedListener(this::onTimePicked);
        timePickerDialog.show();
    }

    public void setGetChooseValueListener(GetChooseValueListener getChooseValueListener) {
        this.chooseValueListener = getChooseValueListener;
    }

    public interface GetChooseValueListener {
        /**
         * 时间区间改变
         */
        void onTimeChanged(String startTime, String endTime);

        /***
         * 重置
         */
        void onReset();
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected();
    }
}
