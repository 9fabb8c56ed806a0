/*
 * Builds the info-window content for a customer shop marker, showing the shop's name and address
 * with close, detail and navigate actions. The three-argument constructor stores marker and
 * shopInfo before calling initView, because initView ends in bindData, which reads shopInfo at
 * once. Close hides the marker's info window. Detail routes to /customer/detailInfo with the shop
 * id as int extra id. Navigate opens NavigationMapDialog at the shop's coordinates when
 * MapNavigator finds a map app, and otherwise shows a toast.
 */
package com.zenvovel.bd.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.ui.dialog.NavigationMapDialog;
import com.amap.api.maps.model.Marker;

import common.MapNavigator;

import toast.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

public class MapCustomerBubble extends LinearLayout {
    public TextView nameView, addressView, detailView, navigateView;
    public ImageView closeButton;
    public Marker marker;
    public ShopBaseInfoBean shopInfo;

    public MapCustomerBubble(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MapCustomerBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MapCustomerBubble(Context context, Marker marker1, ShopBaseInfoBean shopInfo) {
        super(context);
        this.marker = marker1;
        this.shopInfo = shopInfo;
        initView();
    }

    public final void initView() {
        View bubbleLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_map_customer_bubble, null);
        addView(bubbleLayout);
        closeButton = bubbleLayout.findViewById(R.id.close);
        nameView = bubbleLayout.findViewById(R.id.company_name);
        addressView = bubbleLayout.findViewById(R.id.location);
        detailView = bubbleLayout.findViewById(R.id.check);
        navigateView = bubbleLayout.findViewById(R.id.navigation);
        bindData();
    }

    /**
     * The listeners read the fields when tapped, so reassigning marker or shopInfo later changes
     * what the buttons act on. Calling bindData again after such a change refreshes the name and
     * address text and rebinds the listeners.
     */
    public void bindData() {
        nameView.setText(shopInfo.shopName);
        addressView.setText(shopInfo.address);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.hideInfoWindow();
            }
        });
        detailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/customer/detailInfo").withInt("id", shopInfo.id).navigation();
            }
        });
        navigateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapNavigator.hasAnyMapApp(getContext())) {
                    new NavigationMapDialog(getContext(), shopInfo.latitude, shopInfo.longitude, shopInfo.address).show();
                } else {
                    ToastUtil.show("没有可用地图软件");
                }
            }
        });
    }

}
