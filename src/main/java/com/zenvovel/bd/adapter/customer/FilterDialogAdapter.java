/*
 * Drives a grid of filter chips that supports single or multiple choice. Selection is kept twice:
 * as selectedBeans (item objects) and as selectedKeys (their key strings). Keys can be seeded
 * before items exist through addSelectedKeys, and convert then adds the matching beans as rows
 * bind. Clicking a chip calls toggleSelection to update both lists, reports the item's position to
 * the OnItemChooseListener, and then rebinds every row to restyle it.
 */
package com.zenvovel.bd.adapter.customer;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.customer.CustomerFilterBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import customer.StarLevels;

import java.util.ArrayList;
import java.util.List;

public class FilterDialogAdapter extends BaseQuickAdapter<CustomerFilterBean, BaseViewHolder> {

    /**
     * The getters return these same lists, so changes made through them show on the next bind.
     */
    public List<CustomerFilterBean> selectedBeans = new ArrayList<>();
    public List<String> selectedKeys = new ArrayList<>();
    public OnItemChooseListener itemChooseListener;
    //是否多选,默认单选
    public boolean multiSelect = false;

    public FilterDialogAdapter() {
        super(R.layout.layout_customer_filter);
    }

    public FilterDialogAdapter(int layoutResId, @Nullable List<CustomerFilterBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final CustomerFilterBean item) {
        TextView typeTv = helper.getView(R.id.typeTv);
        // For star filters the label is rebuilt from the key on every bind, so the key must parse
        // as an int or Integer.valueOf throws NumberFormatException.
        if (item.showStar){
            item.value = StarLevels.getOutlineStars(Integer.valueOf(item.key));
        }
        //初始化时默认选中key
        if (!TextUtils.isEmpty(item.key)){
            if (selectedKeys.contains(item.key)){
                if (!selectedBeans.contains(item)){
                    selectedBeans.add(item);
                }
            }
        }
        typeTv.setText(item.value);
        // Style is set first by bean membership, then overridden by key membership for items with
        // a non-empty key, so for keyed items selectedKeys decides.
        if (selectedBeans.contains(item)) {
            applyItemStyle(typeTv,true);
        }else {
            applyItemStyle(typeTv,false);
        }
        if (!TextUtils.isEmpty(item.key)){
            if (selectedKeys.contains(item.key)) {
                applyItemStyle(typeTv,true);
            }else {
                applyItemStyle(typeTv,false);
            }
        }

        typeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(item);
                if (itemChooseListener != null){
                    itemChooseListener.onItemChoose(getItemPosition(item));
                }
                notifyDataSetChanged();
            }
        });
    }

    public final void toggleSelection(CustomerFilterBean item){
        //设置多选
        if (multiSelect){
            if (selectedBeans.contains(item)) {
                selectedBeans.remove(item);
            } else {
                selectedBeans.add(item);
            }
        }else {
            if (selectedBeans.contains(item)) {
                //清空所有，反选
                selectedBeans.clear();
            } else {
                //添加之前先清空，保证单选
                selectedBeans.clear();
                selectedBeans.add(item);
            }
        }

        // Keys mirror the bean changes only for items with a non-empty key; keyless items are
        // tracked by bean alone.
        if (!TextUtils.isEmpty(item.key)){
            if (multiSelect){
                if (selectedKeys.contains(item.key)) {
                    selectedKeys.remove(item.key);
                }else {
                    selectedKeys.add(item.key);
                }
            }else {
                if (selectedKeys.contains(item.key)) {
                    selectedKeys.clear();
                }else {
                    selectedKeys.clear();
                    selectedKeys.add(item.key);
                }
            }

        }
    }

    public List<CustomerFilterBean> getSelectedBeans() {
        return selectedBeans;
    }

    public List<String> getSelectedKeys() {
        return selectedKeys;
    }

    /**
     * Clearing beans alone does not reset keyed items, because convert re-adds any bean whose key
     * is still in selectedKeys; clear the keys too for a full reset.
     */
    public void clearSelectedBeans(){
        selectedBeans.clear();
        notifyDataSetChanged();
    }

    public void clearSelectedKeys(){
        selectedKeys.clear();
        notifyDataSetChanged();
    }

    public interface OnItemChooseListener {
        void onItemChoose(int position);
    }
    public void setOnItemChooseClickListener(OnItemChooseListener listener) {
        this.itemChooseListener = listener;
    }

    /**
     * Keys are stored as strings (3 becomes "3") to match the beans' keys. Duplicates are not
     * filtered, and List.remove in toggleSelection drops only one copy.
     */
    public void addSelectedKeys(List<Integer> keys){
        for (int i = 0; i < keys.size(); i++) {
            selectedKeys.add(keys.get(i) + "");
        }
        notifyDataSetChanged();
    }

    /**
     * Changes only how later taps behave; existing selections stay and no refresh happens.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Selected chips get color_0080FF text on shape_blue_raius_6, and unselected chips get
     * color_1A1A1A text on shape_rect_radius_6.
     */
    public final void applyItemStyle(TextView textTv, boolean choose){
        if (choose) {
            textTv.setTextColor(getContext().getColor(R.color.color_0080FF));
            textTv.setBackgroundResource(R.drawable.shape_blue_raius_6);
        }else {
            textTv.setBackgroundResource(R.drawable.shape_rect_radius_6);
            textTv.setTextColor(getContext().getColor(R.color.color_1A1A1A));
        }
    }
}
