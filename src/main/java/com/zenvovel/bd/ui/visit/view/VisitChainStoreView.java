/*
 * Form section asking whether a shop belongs to a chain. The radio group sets chainType and shows
 * or hides the chain options. The switch shows or hides the shop-name row, and tapping that row
 * asks the listener to pick a shop, whose result is written back through setShopInfo.
 * updateVisibility sets the label and layout visibility from a stored chain state and shop line
 * type.
 */
package com.zenvovel.bd.ui.visit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvovel.bd.R;

/**
 * 连锁门店选择
 */
public class VisitChainStoreView extends RelativeLayout implements View.OnClickListener {
    /**
     * Written only by the radio listener below.
     */
    public int chainType;//1，单家门店；2，连锁
    public TextView shopTypeText;
    public RadioGroup radioGroup;
    public RadioButton yesRadio;
    public RadioButton noRadio;
    public LinearLayout chainStoreLayout;
    public Switch chainSwitch;
    public LinearLayout shopNameLayout;
    public TextView shopNameText;
    /**
     * Hold whatever setShopInfo last received; nothing in this class reads them back.
     */
    public int shopId;
    public String shopName;
    public OnChooseShopNameListener chooseShopNameListener;
    /**
     * Only updateVisibility changes this layout's visibility.
     */
    public LinearLayout detailLayout;

    public VisitChainStoreView(Context context) {
        super(context);
        initView();
    }

    public VisitChainStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VisitChainStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_visit_chain_store, null);
        this.addView(view);
        shopTypeText = findViewById(R.id.shopType);
        yesRadio = findViewById(R.id.yesRadio);
        noRadio = findViewById(R.id.noRadio);
        radioGroup = findViewById(R.id.radioGroup);
        chainSwitch = findViewById(R.id.chainSwitch);
        chainStoreLayout = findViewById(R.id.chainStoreLayout);
        shopNameText = findViewById(R.id.shopName);
        shopNameLayout = findViewById(R.id.shopNameLayout);
        detailLayout = findViewById(R.id.detailLayout);

        // Both clicks go to onClick, which tells them apart by view id.
        shopNameLayout.setOnClickListener(this);
        chainSwitch.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing yes shows the chain options, and the shop-name row then follows the
                // switch state; choosing no hides both, whatever the switch says.
                switch (checkedId) {
                    case R.id.yesRadio:
                        chainType = 2;
                        chainStoreLayout.setVisibility(VISIBLE);
                        shopNameLayout.setVisibility(chainSwitch.isChecked() ? VISIBLE : GONE);
                        break;

                    case R.id.noRadio:
                        chainType = 1;
                        chainStoreLayout.setVisibility(GONE);
                        shopNameLayout.setVisibility(GONE);
                        break;
                }
            }
        });
    }

    /**
     * 设置店铺信息
     *
     * @param shopId
     * @param shopName
     */
    public void setShopInfo(int shopId, String shopName) {
        this.shopName = shopName;
        shopNameText.setText(shopName);
        this.shopId = shopId;
    }

    public void setChainStore(int chainStore) {

    }

    /**
     * 根据状态控制控件显隐
     *
     * @param chainStore
     * @param shopLineType
     */
    public void updateVisibility(int chainStore, int shopLineType) {
        this.chainType = chainType;
        // With chainStore 2 the label reads 是. Shop line type 1 or 2 hides all three sections,
        // while any other type shows detailLayout and leaves the other two as they were. Example:
        // (2, 3) shows the detail layout.
        if (chainStore == 2) {
            shopTypeText.setText("是");
            if (shopLineType == 1 || shopLineType == 2) {
                detailLayout.setVisibility(GONE);
                chainStoreLayout.setVisibility(GONE);
                shopNameLayout.setVisibility(GONE);
            } else {
                detailLayout.setVisibility(VISIBLE);
            }
        } else if (chainStore == 1 || chainStore == 0) {
            shopTypeText.setText("否");
            detailLayout.setVisibility(GONE);
            chainStoreLayout.setVisibility(GONE);
            shopNameLayout.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopNameLayout:
                if (chooseShopNameListener != null)
                    chooseShopNameListener.onChooseShopName();
                break;

            case R.id.chainSwitch:
                // By the time the click is delivered the switch has already toggled, so isChecked
                // reflects the new state.
                shopNameLayout.setVisibility(chainSwitch.isChecked() ? VISIBLE : GONE);
                break;
        }
    }

    public void setOnChooseShopNameListener(OnChooseShopNameListener listener) {
        this.chooseShopNameListener = listener;
    }

    /**
     * Called when the shop-name row is tapped; the implementer is expected to answer through
     * setShopInfo.
     */
    public interface OnChooseShopNameListener {
        void onChooseShopName();
    }

}
