/*
 * A bottom-sheet filter for visit records by a preset range from DefaultFilterItems or a custom
 * time range, plus a visitor name. Choosing a preset resets the time section, and picking a time
 * clears the presets, so only one date source is active at a time. Confirm builds a
 * CustomerVisitBean, preferring the first selected preset's min and max over the time section, and
 * passes it to the listener.
 */
package com.zenvovel.bd.ui.dialog.visit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.FilterDialogAdapter;
import com.zenvovel.bd.bean.request.CustomerVisitBean;
import com.zenvovel.bd.ui.fragment.customer.view.ChooseTimeSectionView;
import com.hs.suite.ui.widget.button.HsRoundButton;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import customer.DefaultFilterItems;

/**拜访档案筛选*/
public class VisitRecordDialog extends HsBaseDialog implements View.OnClickListener {

    public ImageView closeButton;
    public RecyclerView filterList;
    public FilterDialogAdapter adapter;
    public ChooseTimeSectionView timeSection;
    public EditText userNameInput;
    public VisitRecordListener listener;
    public TextView resetButton;
    public HsRoundButton confirmButton;

    /**
     * Optional. With no listener set, confirm skips building the bean and the time check but still
     * dismisses.
     */
    public void setListener(VisitRecordListener listener) {
        this.listener = listener;
    }

    public VisitRecordDialog(Context context) {
        super(context, 3);
        this.setGravity(Gravity.BOTTOM);
    }

    /**
     * Uses filterList and timeSection, so it must run after initView, as onBindView does.
     */
    public final void setupList() {
        filterList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new FilterDialogAdapter(R.layout.item_filter_orange, DefaultFilterItems.getItems());
        filterList.setAdapter(adapter);
        // Picking a custom time clears both the preset keys and the selected preset beans.
        timeSection.setTimeSelectedListener(new ChooseTimeSectionView.OnTimeSelectedListener() {

            @Override
            public void onTimeSelected() {
                adapter.clearSelectedKeys();
                adapter.clearSelectedBeans();
            }
        });
        // Choosing a preset resets the time section, so a later confirm takes the preset's range.
        adapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(int pos) {
                timeSection.reset();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_visit_record;
    }

    public final void initView() {
        closeButton = (ImageView) findViewById(R.id.closeButton);
        filterList = (RecyclerView) findViewById(R.id.recordFilterList);
        timeSection = (ChooseTimeSectionView) findViewById(R.id.timeSection);
        userNameInput = (EditText) findViewById(R.id.userNameInput);
        resetButton = (TextView) findViewById(R.id.resetText);
        confirmButton = (HsRoundButton) findViewById(R.id.confirmButton);
        closeButton.setOnClickListener(this::onClick);
        resetButton.setOnClickListener(this::onClick);
        confirmButton.setOnClickListener(this::onClick);
    }

    @Override
    public void onBindView(View view) {
        initView();
        setupList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirmButton) {
            if (listener != null) {
                CustomerVisitBean bean = new CustomerVisitBean();
                // The time range is checked even when a preset is selected; an invalid range keeps
                // the dialog open.
                if(!timeSection.isValidTimeRange()){
                    return;
                }
                // Only the first selected preset is used: its min becomes the start and its max
                // becomes the end.
                if (adapter.getSelectedBeans().size() > 0) {
                    bean.visitDateEnd = adapter.getSelectedBeans().get(0).max;
                    bean.visitDateStart = adapter.getSelectedBeans().get(0).min;
                } else {
                    bean.visitDateStart = timeSection.getStartTime();
                    bean.visitDateEnd = timeSection.getEndTime();
                }
                // The name is sent as typed, and is an empty string when the field is blank.
                bean.visitUserName = userNameInput.getText().toString();
                listener.onRecordConfirm(bean);
            }
        } else if (id == R.id.resetText) {
            // Reset clears presets, name and time but keeps the dialog open.
            adapter.clearSelectedBeans();
            adapter.clearSelectedKeys();
            userNameInput.setText("");
            timeSection.reset();
            return;
        } else if (id != R.id.closeButton) {
            return;
        }
        dismiss();
    }

    public interface VisitRecordListener {

        void onRecordConfirm(CustomerVisitBean bean);
    }
}
