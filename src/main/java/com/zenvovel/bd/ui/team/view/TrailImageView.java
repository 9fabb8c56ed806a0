/*
 * Custom view holding one image whose background drawable shows a track status code.
 */
package com.zenvovel.bd.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvovel.bd.R;

public class TrailImageView extends RelativeLayout {
    public ImageView statusImage;
    public TrailImageView(Context context) {
        super(context);
        initView();
    }

    public TrailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout with a null root, adds it and keeps its image for setTrailStatus; every
     * constructor runs this first.
     */
    public final void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_trail_imge_view,null);
        addView(view);
        statusImage = view.findViewById(R.id.mTrailStatus);
    }

    // 其他状态值不改变图片
    public void setTrailStatus(int status){
        // Codes 0, 1 and 2 pick the trail, normal and unnormal drawables. The status changes the
        // image's background, not its source.
        switch (status){
            case 0:
                statusImage.setBackgroundResource(R.drawable.trail_img);
                break;
            case 1:
                statusImage.setBackgroundResource(R.drawable.normal_img);
                break;
            case 2:
                statusImage.setBackgroundResource(R.drawable.unnormal_img);
                break;
        }
    }
}
