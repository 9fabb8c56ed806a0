/*
 * A RelativeLayout that inflates layout_water_view into itself, keeps references to its child
 * views and fills them with text. Each constructor runs initViews, which calls refreshDateTime
 * once. That writes the user's real name, the current date and weekday, and the current HH:mm
 * time. The shown time and date stay fixed until refreshDateTime is called again. setInfo and
 * setBackgroundIcon write the other children.
 */
package com.zenvovel.bd.view.waterView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovel.bd.R;

import user.UserStore;

import app.util.DateUtils;

public class WaterMaskView extends RelativeLayout {

    public ImageView iconView;
    public TextView timeView;

    public View contentView;
    public TextView infoView;
    public TextView dateView;

    public WaterMaskView(Context context) {
        super(context);
        initViews();
    }

    public WaterMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WaterMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Needs initViews to have found dateView and timeView first. The weekday is derived from the
     * same date string, so date and weekday always agree.
     */
    public final void refreshDateTime() {

        String nowDate = DateUtils.getCurrentTime("yyyy-MM-dd");
        String week = DateUtils.getChineseWeekDay(nowDate);
        dateView.setText(UserStore.getUserInfo().realName + " " + nowDate + " " + week);
        timeView.setText(DateUtils.getCurrentTime("HH:mm"));

    }


    public final void initViews() {
        // Inflated without a parent, so the layout's root parameters are ignored and addView
        // applies RelativeLayout defaults. The lookups below search the tree just added.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_water_view, null));
        iconView = findViewById(R.id.iv_icon);
        timeView = findViewById(R.id.tv_item_time);
        contentView = findViewById(R.id.water_mask_content);
        infoView = findViewById(R.id.tv_shop_address);
        dateView = findViewById(R.id.tv_water_mask_date);

        refreshDateTime();
    }

    /**
     * Shows name first, then info, joined by a middle dot.
     */
    public void setInfo(String info, String name) {
        infoView.setText(name + "·" + info);
    }

    public void setBackgroundIcon(int iconId) {
        iconView.setImageResource(iconId);
    }

}
