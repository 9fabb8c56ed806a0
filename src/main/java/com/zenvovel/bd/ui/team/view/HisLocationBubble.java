/*
 * Builds the info-window content for a historical location marker: it inflates a layout, shows the
 * item's location text and wires two buttons. Close hides the marker's info window. Navigate opens
 * NavigationMapDialog at the item's latitude, longitude and location when MapNavigator finds a map
 * app, and otherwise shows the no_map_exist toast.
 */
package com.zenvovel.bd.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.HistoryTrackList;
import com.zenvovel.bd.ui.dialog.NavigationMapDialog;
import com.amap.api.maps.model.Marker;

import common.MapNavigator;

import toast.ToastUtil;

public class HisLocationBubble extends RelativeLayout {
    public TextView locationView;
    public ImageView closeButton;
    public TextView navigateView;

    public HisLocationBubble(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(null, null);
    }

    public HisLocationBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(null, null);
    }

    public HisLocationBubble(Context context, Marker marker, HistoryTrackList item) {
        super(context);
        initView(marker, item);
    }

    /**
     * Reads list.location at once, so it needs a non-null item; the two layout constructors pass
     * null for both arguments. The marker is used only when close is tapped. Through the string
     * concatenation, a null location is shown as the text null.
     */
    public final void initView(final Marker marker, HistoryTrackList list) {

        View bubbleView = LayoutInflater.from(getContext()).inflate(R.layout.layout_his_location_bubble, null);
        addView(bubbleView);
        closeButton = bubbleView.findViewById(R.id.close);
        locationView = bubbleView.findViewById(R.id.location);
        navigateView = bubbleView.findViewById(R.id.navigation);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.hideInfoWindow();
            }
        });
        final HistoryTrackList finalList = list;
        locationView.setText("" + list.location);
        navigateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapNavigator.hasAnyMapApp(getContext())) {
                    new NavigationMapDialog(getContext(), finalList.latitude, finalList.longitude, finalList.location).show();
                } else {
                    ToastUtil.show(getContext().getString(R.string.no_map_exist));
                }
            }
        });
    }
}
