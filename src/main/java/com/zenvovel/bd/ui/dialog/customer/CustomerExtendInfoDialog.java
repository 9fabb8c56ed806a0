/*
 * Edits a customer's profile options in a bottom dialog: customer type, store size, service items,
 * store attribute and customer level, plus whether the store is a chain head store or a sub store
 * and which head store it belongs to. The expected order is onBindView to find views, bindOptions
 * to build the five option adapters, then setSelectedFilters and setShopInfo to preselect values
 * and decide which sections show. The fields chainStore, headStoreId, storeSizeId and member are
 * shared by the visibility methods, the radio group and the confirm handler. Confirm checks the
 * selections, builds an UpdateUserInfoBean and hands it to the listener before closing.
 */
package com.zenvovel.bd.ui.dialog.customer;

import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.FilterDialogAdapter;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.other.customer.CommonListBean;
import com.zenvovel.bd.bean.other.customer.CustomerFilterBean;
import com.zenvovel.bd.bean.request.UpdateUserInfoBean;
import com.zenvovel.bd.bean.response.CustomerOptionsBean;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.hs.suite.ui.widget.button.HsRoundButton;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

/**
 * 客户管理-编辑客户时选择客户基本信息弹框
 * */
public class CustomerExtendInfoDialog extends HsBaseDialog implements View.OnClickListener {
    public RecyclerView customerTypeList, storeSizeList, serviceItemList, storeAttrList, customerLevelList;
    public ImageView closeButton;
    public TextView titleText, resetButton, storeTypeHint;
    public HsRoundButton confirmButton;
    public FilterDialogAdapter customerTypeAdapter, storeSizeAdapter, serviceItemAdapter, storeAttrAdapter, customerLevelAdapter;
    public boolean optionsLoaded;
    public interface ExtendConfirmListener {
        void onConfirm(UpdateUserInfoBean item);
    }
    public CustomerExtendInfoDialog(Context context, Activity activity) {
        super(context, 3);
        setGravity(Gravity.BOTTOM);
        this.activity = activity;
    }
    public ExtendConfirmListener listener;
    public RadioButton subStoreRadio, mainStoreRadio;
    public RadioGroup storeTypeGroup;
    public Switch associationSwitch;
    public TextView mainStoreName, storeTypeLabel;
    public LinearLayout mainStoreLayout, filterLayout, associationRow, associationLayout, chainStoreLayout;
    /**
     * chainStore can also be 0, set when the store size callback reports 0; member equal to 1
     * shows a fixed store-type label instead of the size list and lets confirm pass without a size
     * selection.
     */
    public int chainStore, headStoreId, storeSizeId, member;
    public TextView storeLabel;
    public Activity activity;
    public String headStoreName;
    /**
     * Must follow bindOptions, which creates the adapters. The single-choice sections get their
     * one id wrapped in a list, while service items pass their list as is.
     */
    public void setSelectedFilters(int type, int size, List<Integer> items, int attr, int level) {
        List<Integer> typeIds = new ArrayList<>();
        typeIds.add(type);
        customerTypeAdapter.addSelectedKeys(typeIds);

        List<Integer> sizeIds = new ArrayList<>();
        sizeIds.add(size);
        storeSizeAdapter.addSelectedKeys(sizeIds);

        serviceItemAdapter.addSelectedKeys(items);

        List<Integer> attrIds = new ArrayList<>();
        attrIds.add(attr);
        storeAttrAdapter.addSelectedKeys(attrIds);

        List<Integer> levelIds = new ArrayList<>();
        levelIds.add(level);
        customerLevelAdapter.addSelectedKeys(levelIds);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_customer_extend_info;
    }

    /**
     * Stores the chosen head store's name and id; confirm reads the name to check that a head
     * store was picked and sends the id when the association switch is on.
     */
    public void setMainStore(CustomerSearchListBean item) {
        mainStoreName.setText(item.shopName);
        headStoreId = item.id;
    }

    public void bindOptions(CustomerOptionsBean options) {
        optionsLoaded = true;
        // Each option list is copied key by key into CustomerFilterBean entries in server order,
        // one adapter per section; calling this again builds new adapters, so earlier selections
        // are dropped.
        List<CustomerFilterBean> customerTypeItems = new ArrayList<>();
        for (int i = 0; i < options.customerTypeOptions.size(); i++) {
            CommonListBean item = options.customerTypeOptions.get(i);
            customerTypeItems.add(new CustomerFilterBean(item.key, item.value));
        }
        customerTypeAdapter = new FilterDialogAdapter(R.layout.team_list_item_layout_7, customerTypeItems);
        customerTypeList.setAdapter(customerTypeAdapter);

        List<CustomerFilterBean> sizeItems = new ArrayList<>();
        for (int i = 0; i < options.storeSizeOptions.size(); i++) {
            CommonListBean item = options.storeSizeOptions.get(i);
            sizeItems.add(new CustomerFilterBean(item.key, item.value));
        }
        storeSizeAdapter = new FilterDialogAdapter(R.layout.team_list_item_layout_7, sizeItems);
        storeSizeList.setAdapter(storeSizeAdapter);
        storeSizeAdapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(int i) {
                // Choosing the first size option clears chainStore to 0 and hides the chain
                // section; any other option shows it and leaves chainStore as it was.
                if (i == 0) {
                    chainStore = 0;
                }
                filterLayout.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            }
        });

        List<CustomerFilterBean> serviceItems = new ArrayList<>();
        for (int i = 0; i < options.serviceItemOptions.size(); i++) {
            CommonListBean item = options.serviceItemOptions.get(i);
            serviceItems.add(new CustomerFilterBean(item.key, item.value));
        }
        serviceItemAdapter = new FilterDialogAdapter(R.layout.team_list_item_layout_7, serviceItems);
        // Service items are the only multi-select section, which is why confirm loops over all
        // their selections.
        serviceItemAdapter.setMultiSelect(true);
        serviceItemList.setAdapter(serviceItemAdapter);

        List<CustomerFilterBean> attrItems = new ArrayList<>();
        for (int i = 0; i < options.storeAttrOptions.size(); i++) {
            CommonListBean item = options.storeAttrOptions.get(i);
            attrItems.add(new CustomerFilterBean(item.key, item.value));
        }
        storeAttrAdapter = new FilterDialogAdapter(R.layout.team_list_item_layout_7, attrItems);
        storeAttrList.setAdapter(storeAttrAdapter);

        List<CustomerFilterBean> levelItems = new ArrayList<>();
        for (int i = 0; i < options.customerLevelOptions.size(); i++) {
            CommonListBean item = options.customerLevelOptions.get(i);
            // Level options whose text contains the star character get the extra true flag in
            // their bean; the rest get false.
            if (item.value.contains("星")) {
                levelItems.add(new CustomerFilterBean(item.key, item.value, true));
            } else {
                levelItems.add(new CustomerFilterBean(item.key, item.value, false));
            }
        }
        customerLevelAdapter = new FilterDialogAdapter(R.layout.team_list_item_layout_7, levelItems);
        customerLevelList.setAdapter(customerLevelAdapter);
    }

    public final void initView() {
        titleText = findViewById(R.id.title_text);
        closeButton = findViewById(R.id.close_button);
        customerTypeList = findViewById(R.id.customer_type_list);
        storeSizeList = findViewById(R.id.store_size_list);
        serviceItemList = findViewById(R.id.service_item_list);
        storeAttrList = findViewById(R.id.store_attr_list);
        customerLevelList = findViewById(R.id.customer_level_list);
        resetButton = findViewById(R.id.reset_button);
        confirmButton = findViewById(R.id.confirm_button);
        subStoreRadio = findViewById(R.id.sub_store_radio);
        mainStoreRadio = findViewById(R.id.main_store_radio);
        storeTypeGroup = findViewById(R.id.store_type_group);
        associationSwitch = findViewById(R.id.association_switch);
        mainStoreName = findViewById(R.id.name_text);
        mainStoreLayout = findViewById(R.id.main_store_layout);
        filterLayout = findViewById(R.id.filter_layout);
        storeTypeHint = findViewById(R.id.store_type_hint);
        associationRow = findViewById(R.id.association_row);
        storeTypeLabel = findViewById(R.id.store_type_label);
        associationLayout = findViewById(R.id.association_layout);
        storeLabel = findViewById(R.id.store_label);
        chainStoreLayout = findViewById(R.id.chain_store_layout);

        resetButton.setOnClickListener(this::onClick);
        confirmButton.setOnClickListener(this::onClick);
        closeButton.setOnClickListener(this::onClick);
        mainStoreLayout.setOnClickListener(this::onClick);
        associationSwitch.setOnClickListener(this::onClick);

        // All five sections lay out their options three per row.
        customerTypeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        storeSizeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        serviceItemList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        storeAttrList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        customerLevelList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // The radio group sets chainStore directly: sub store gives 2 and shows the association
        // row, with the head store row following the switch; head store gives 1 and hides both
        // rows.
        storeTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.sub_store_radio:
                        chainStore = 2;
                        associationRow.setVisibility(View.VISIBLE);
                        mainStoreLayout.setVisibility(associationSwitch.isChecked() ? View.VISIBLE : View.GONE);
                        break;
                    case R.id.main_store_radio:
                        chainStore = 1;
                        mainStoreLayout.setVisibility(View.GONE);
                        associationRow.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Copies the store's saved chain, head store, size and member values, then sets section
     * visibility with updatePost 0, so a store with an unknown size keeps the chain section
     * hidden. Views must already be bound.
     */
    public void setShopInfo(ShopBaseInfoBean informationBean) {
        chainStore = informationBean.chainStore;
        headStoreId = informationBean.headStoreId;
        storeSizeId = informationBean.storeSizeId;
        member = informationBean.member;
        headStoreName = informationBean.headStoreName;
        updateFilterVisibility(0);
    }

    /**
     * storeSizeId: 1 单体店, 2 连锁店
     * chainStore: 1 总店, 2 分店
     * headStoreId / headStoreName: 关联的总店
     * */
    public final void updateStoreView() {
        // Any chainStore other than 2, including 0, is labelled as head store here.
        storeLabel.setText(chainStore == 2 ? "分店" : "总店");

        associationLayout.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.VISIBLE);
        // For a sub store the association row shows in both branches, and a saved head store name
        // turns the switch on and fills the name row; with no name the switch is off and the name
        // row hidden.
        if (chainStore == 2) {
            chainStoreLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(headStoreName)) {
                associationSwitch.setChecked(true);
                mainStoreLayout.setVisibility(View.VISIBLE);
                mainStoreName.setText(headStoreName);
                associationRow.setVisibility(View.VISIBLE);
            } else {
                associationRow.setVisibility(View.VISIBLE);
                associationSwitch.setChecked(false);
                mainStoreLayout.setVisibility(View.GONE);
            }
        } else if (chainStore == 1) {
            chainStoreLayout.setVisibility(View.GONE);
            associationRow.setVisibility(View.GONE);
            mainStoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the layout from storeSizeId and member: chain stores get the editable store view
     * unless member is 1, single stores hide the chain section unless member is 1, and member 1
     * gets the fixed label in both cases. Any other storeSizeId shows the chain section only when
     * updatePost is non-zero; for example storeSizeId 0 with updatePost 0 hides it.
     */
    public final void updateFilterVisibility(int updatePost) {
        if (storeSizeId == 2) {
            if (member != 1) {
                updateStoreView();
            } else {
                updateStoreTypeLabel();
            }
        } else if (storeSizeId == 1) {
            if (member != 1) {
                filterLayout.setVisibility(View.GONE);
            } else {
                updateStoreTypeLabel();
            }
        } else {
            filterLayout.setVisibility(updatePost != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces the size choice with read-only text: storeSizeId 1 shows single store, anything
     * else shows chain store with head or sub taken from chainStore, and both the size list and
     * the chain section are hidden.
     */
    public final void updateStoreTypeLabel() {
        storeTypeHint.setVisibility(View.VISIBLE);
        storeTypeLabel.setVisibility(View.VISIBLE);
        if (storeSizeId == 1) {
            storeTypeLabel.setText("单体店");
        } else {
            storeTypeLabel.setText(chainStore == 2 ? "连锁店（分店）" : "连锁店（总店）");
        }
        storeSizeList.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBindView(View view) {
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reset clears both selected beans and selected keys on every adapter, since confirm
            // reads keys for store size and beans for the rest; chainStore, headStoreId and the
            // switch are left as they were.
            case R.id.reset_button:
                customerLevelAdapter.clearSelectedBeans();
                storeAttrAdapter.clearSelectedBeans();
                storeSizeAdapter.clearSelectedBeans();
                customerTypeAdapter.clearSelectedBeans();
                serviceItemAdapter.clearSelectedBeans();
                customerLevelAdapter.clearSelectedKeys();
                storeAttrAdapter.clearSelectedKeys();
                storeSizeAdapter.clearSelectedKeys();
                customerTypeAdapter.clearSelectedKeys();
                serviceItemAdapter.clearSelectedKeys();
                filterLayout.setVisibility(View.GONE);
                break;
            case R.id.confirm_button:
                // Without a listener, confirm does nothing and the dialog stays open.
                if (listener == null) {
                    return;
                }
                // Checks run in a fixed order and stop at the first empty section with its toast;
                // store size is only required when member is not 1.
                if (customerTypeAdapter.getSelectedBeans().size() == 0) {
                    ToastUtil.show("请选择客户类型");
                    return;
                } else if (storeSizeAdapter.getSelectedBeans().size() == 0 && member != 1) {
                    ToastUtil.show("请选择客户规模");
                    return;
                } else if (serviceItemAdapter.getSelectedBeans().size() == 0) {
                    ToastUtil.show("请选择店内服务项目");
                    return;
                } else if (storeAttrAdapter.getSelectedBeans().size() == 0) {
                    ToastUtil.show("请选择店铺属性");
                    return;
                } else if (customerLevelAdapter.getSelectedBeans().size() == 0) {
                    ToastUtil.show("请选择客户等级");
                    return;
                }

                // A head store is required only for a sub store with the association switch on and
                // no name shown.
                if (associationSwitch.isChecked() && TextUtils.isEmpty(mainStoreName.getText().toString()) && chainStore == 2) {
                    ToastUtil.show("请选择关联总店");
                    return;
                }
                UpdateUserInfoBean item = new UpdateUserInfoBean();
                item.chainStore = chainStore;
                // Head stores, and sub stores with the association switch off, send headStoreId 0.
                item.headStoreId = chainStore == 1 || (chainStore == 2 && !associationSwitch.isChecked()) ? 0 : headStoreId;
                // After the checks above, every section except store size has a selection, so the
                // empty fallbacks of 0 and an empty string matter only for store size when member
                // is 1.
                item.customerType = customerTypeAdapter.getSelectedBeans().size() == 0 ? 0 : Integer.valueOf(((CustomerFilterBean) customerTypeAdapter.getSelectedBeans().get(0)).key);
                item.customerTypeValue = customerTypeAdapter.getSelectedBeans().size() == 0 ? "" : ((CustomerFilterBean) customerTypeAdapter.getSelectedBeans().get(0)).value + "、";
                // Store size is read from the adapter's selected keys as a string and parsed,
                // unlike the other sections, which read the key from the selected bean.
                item.storeSize = storeSizeAdapter.getSelectedKeys().size() == 0 ? 0 : Integer.parseInt((String) storeSizeAdapter.getSelectedKeys().get(0));
                item.storeSizeValue = storeSizeAdapter.getSelectedBeans().size() == 0 ? "" : ((CustomerFilterBean) storeSizeAdapter.getSelectedBeans().get(0)).value + "、";

                // Each display value ends with the separator 、; two services with values A and B
                // give the text A、B、 and their ids in the adapter's selected order.
                List<Integer> serviceItem = new ArrayList<>();
                String value = "";
                for (int i = 0; i < serviceItemAdapter.getSelectedBeans().size(); i++) {
                    serviceItem.add(Integer.valueOf(((CustomerFilterBean) serviceItemAdapter.getSelectedBeans().get(i)).key));
                    value = value + ((CustomerFilterBean) serviceItemAdapter.getSelectedBeans().get(i)).value + "、";
                }
                item.serviceItem = serviceItem;
                item.serviceItemValue = value;

                item.storeAttr = storeAttrAdapter.getSelectedBeans().size() == 0 ? 0 : Integer.valueOf(((CustomerFilterBean) storeAttrAdapter.getSelectedBeans().get(0)).key);
                item.storeAttrValue = storeAttrAdapter.getSelectedBeans().size() == 0 ? "" : ((CustomerFilterBean) storeAttrAdapter.getSelectedBeans().get(0)).value + "、";

                item.customerLevel = customerLevelAdapter.getSelectedBeans().size() == 0 ? 0 : Integer.valueOf(((CustomerFilterBean) customerLevelAdapter.getSelectedBeans().get(0)).key);
                item.customerLevelValue = customerLevelAdapter.getSelectedBeans().size() == 0 ? "" : ((CustomerFilterBean) customerLevelAdapter.getSelectedBeans().get(0)).value + "、";
                listener.onConfirm(item);
                dismiss();
                break;
            case R.id.close_button:
                dismiss();
                break;
            case R.id.main_store_layout:
                // Opens the head store chooser with request code 999 on the given activity, so the
                // result comes back to that activity rather than to this dialog; setMainStore is
                // how the chosen store is written back.
                ARouter.getInstance().build("/customer/chooseAssociationMainStoreList").navigation(activity, 999);
                break;
            case R.id.association_switch:
                // 开关打开就显示关联总店，关闭就隐藏
                mainStoreLayout.setVisibility(associationSwitch.isChecked() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    public void setOnChooseCustomerExtendInfoListener(ExtendConfirmListener listener) {
        this.listener = listener;
    }
}
