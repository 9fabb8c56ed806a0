/*
 * Offers navigation to a fixed destination in whichever of two map apps is installed. The
 * coordinates and name are stored as given at construction. onBindView hides the button for any
 * app that MapNavigator.hasMapApp reports missing. onClick parses the coordinate strings, passes
 * them to the matching MapNavigator open call and then dismisses.
 */
package com.zenvovel.bd.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import common.MapNavigator;

public class NavigationMapDialog extends HsBaseDialog implements View.OnClickListener {
    public TextView baiduButton;
    public TextView gaodeButton;
    public TextView cancelButton;
    /**
     * These are kept as strings and parsed only on click, so they must be valid decimal numbers or
     * Double.valueOf throws at that point.
     */
    public String latitude;
    public String longitude;
    public String destinationName;

    public NavigationMapDialog(Context context, String latitude, String longitude, String destinationName) {
        super(context);
        this.latitude = latitude;
        this.longitude = longitude;
        this.destinationName = destinationName;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_navigation_map;
    }

    @Override
    public void onBindView(View view) {
        baiduButton =findViewById(R.id.tv_baidu);
        gaodeButton=findViewById(R.id.tv_gaode);
        cancelButton=findViewById(R.id.bt_cancel);
        baiduButton.setOnClickListener(this::onClick);
        gaodeButton.setOnClickListener(this::onClick);
        cancelButton.setOnClickListener(this::onClick);
        // These are the package names of the two map apps; when neither is found only the cancel
        // button stays visible.
        boolean hasBaidu = MapNavigator.hasMapApp(getContext(), "com.baidu.BaiduMap");
        boolean hasGaode = MapNavigator.hasMapApp(getContext(), "com.autonavi.minimap");
        baiduButton.setVisibility(hasBaidu ? View.VISIBLE : View.GONE);
        gaodeButton.setVisibility(hasGaode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_baidu) {
            MapNavigator.openBaiduMap(getContext(),destinationName,Double.valueOf(latitude),Double.valueOf(longitude));
        } else if (id == R.id.tv_gaode) {
            MapNavigator.openAmap(getContext(),destinationName,Double.valueOf(latitude),Double.valueOf(longitude));
        } else if (id != R.id.bt_cancel) {
            return;
        }
        dismiss();
    }
}
