/*
 * A bottom sheet listing CommonListBean items for a single choice. onBindView finds the title, the
 * close button and the list, and gives the list a vertical layout manager. setItems then builds an
 * adapter holding the items and the current selection. Tapping an item records it as selected,
 * tells the adapter, notifies itemChooseListener and dismisses; the close button only dismisses.
 */
package com.zenvovel.bd.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.CommonListBeanAdapter;
import com.zenvovel.bd.bean.other.customer.CommonListBean;
import com.zenvovel.bd.view.MaxHeightRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class CommonListDialog extends HsBaseDialog {

    public CommonListBeanAdapter adapter;

    public ImageView closeButton;
    public MaxHeightRecyclerView listView;
    public TextView titleView;
    public ItemChooseListener itemChooseListener;
    public CommonListBean selectedBean;

    public CommonListDialog(Context context) {
        super(context, 3);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * listView is assigned in onBindView, so this must run after the dialog has been bound. Each
     * call replaces the adapter and its click listener with new ones.
     */
    public void setItems(List<CommonListBean> datas, CommonListBean selectedBean) {

        adapter = new CommonListBeanAdapter(R.layout.layout_commone_list);
        adapter.addData(datas);
        adapter.setSelectedBean(selectedBean);
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // The callback's adapter parameter shadows the field, hence the qualified
                // CommonListDialog.this references; both refer to the adapter built above.
                CommonListDialog.this.selectedBean = (CommonListBean) adapter.getData().get(position);
                CommonListDialog.this.adapter.setSelectedBean(CommonListDialog.this.selectedBean);
                // The listener is read at tap time, so setOnItemChooseListener may be called
                // before or after setItems.
                if (itemChooseListener != null) {
                    itemChooseListener.onItemChosen(CommonListDialog.this.selectedBean);
                }
                dismiss();
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_common_list;
    }

    @Override
    public void onBindView(View view) {
        titleView = view.findViewById(R.id.listTitle);
        closeButton = view.findViewById(R.id.close);
        listView = view.findViewById(R.id.list);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemChooseListener(ItemChooseListener itemChooseListener) {
        this.itemChooseListener = itemChooseListener;
    }

    /**
     * Both setTitle overrides write to titleView, which stays null until onBindView has run.
     */
    @Override
    public void setTitle(int resId) {
        this.titleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence s) {
        this.titleView.setText(s);
    }

    public interface ItemChooseListener {
        void onItemChosen(CommonListBean bean);
    }
}
