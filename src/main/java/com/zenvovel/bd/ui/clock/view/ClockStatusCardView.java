/*
 * Shows one clock-in or clock-out result: a status line, two photo thumbnails and the address.
 * ClockCalendarView keeps one instance for on-work and one for off-work and passes the selected
 * day's record to setOnWorkData or setOffWorkData. These fill photoList, which onClick hands to an
 * image-viewer popup when a thumbnail is tapped.
 */
package com.zenvovel.bd.ui.clock.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.viewer.ImageViewerConfig;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.ClockRecordBean;
import com.lxj.xpopup.core.BasePopupView;

import common.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClockStatusCardView extends RelativeLayout  implements View.OnClickListener {

    public TextView statusText;

    public ImageView photoOneView;

    public ImageView photoTwoView;

    public TextView addressText;

    /**
     * Refilled by each set call that gets past the not-clocked check, and left as it was
     * otherwise.
     */
    public List<Object> photoList=new ArrayList<>();


    public ClockStatusCardView(Context context) {
        super(context);
        initView();
    }

    public ClockStatusCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClockStatusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       initView();
    }


    /**
     * Hides both thumbnails and the address together, so a not-clocked card shows only its status
     * line.
     */
    private  void   setShow(boolean isShow){
        photoOneView.setVisibility(isShow?VISIBLE:GONE);
        photoTwoView.setVisibility(isShow?VISIBLE:GONE);
        addressText.setVisibility(isShow?VISIBLE:GONE);
    }

    public final void initView() {
        // Inflated with attachToRoot false and then added, so v is the layout root and the child
        // lookups run on it.
        View  v  = LayoutInflater.from(getContext()).inflate(R.layout.layout_clock_status_card, this, false);
        addView(v);
        this.statusText = v.findViewById(R.id.tv_status);
        this.photoOneView = v.findViewById(R.id.iv_photo_one);
        this.photoTwoView = v.findViewById(R.id.iv_photo_two);
        this.addressText = v.findViewById(R.id.tv_address);

        this.photoOneView.setOnClickListener(this::onClick);
        this.photoTwoView.setOnClickListener(this::onClick);
    }
    @Override
    public void onClick(View v) {
        // Each thumbnail opens the viewer at its own position in photoList, 0 for the first and 1
        // for the second, with Glide loading the images; taps from any other view return before
        // show.
        BasePopupView mPopupView=null;
        int id = v.getId();
        if(id==R.id.iv_photo_one)mPopupView = new ImageViewerConfig.Builder(getContext()).show(photoOneView, 0,photoList,  false, false, -1, -1, -1, false, Color.rgb(32, 36, 46),null,new GlideImageLoader(),null);
        else if(id==R.id.iv_photo_two)mPopupView = new ImageViewerConfig.Builder(getContext()).show(photoTwoView, 1,photoList,  false, false, -1, -1, -1, false, Color.rgb(32, 36, 46),null,new GlideImageLoader(),null);
        else return;
        mPopupView.show();
    }
    public  void setOffWorkData(ClockRecordBean.KaoqinRecordListBean currentBean){
        // An empty status or "未打卡" (not clocked) shows the not-clocked label, hides photos and
        // address, and returns without touching photoList.
        if(TextUtils.isEmpty(currentBean.offWorkClockStatus)||currentBean.offWorkClockStatus.equals("未打卡")){
            statusText.setTextColor(getContext().getColor(R.color.text));
            statusText.setText(Html.fromHtml("<font>下班<font color='#FE6719'>（未打卡）</font></font>"));
            setShow(false);
            return;
        }
        // "早退" (left early) turns the status red with an early-leave suffix; any other status
        // shows just the time in the normal colour.
        if(currentBean.offWorkClockStatus.equals("早退")){
            statusText.setTextColor(getContext().getColor(R.color.red));
            statusText.setText("下班 "+currentBean.offWorkClockTime+"（早退）");
        }else {
            statusText.setTextColor(getContext().getColor(R.color.text));
            statusText.setText("下班 "+currentBean.offWorkClockTime);
        }

        photoList.clear();
        for (int i = 0; i < currentBean.offWorkPhotoList.size(); i++) {
            photoList.add(currentBean.offWorkPhotoList.get(i));
        }
        // Only the first two photos get thumbnails, so the list needs at least two entries or
        // get(1) throws; both are centre-cropped with 20px rounded corners.
        com.bumptech.glide.Glide.with(getContext()).load(currentBean.offWorkPhotoList.get(0)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(photoOneView);
        com.bumptech.glide.Glide.with(getContext()).load(currentBean.offWorkPhotoList.get(1)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(photoTwoView);
        addressText.setText(currentBean.offWorkClockAddress);

        setShow(true);

    }

    public  void setOnWorkData(ClockRecordBean.KaoqinRecordListBean currentBean){
        // Same flow as setOffWorkData with the on-work fields, where "迟到" (late) is the status
        // shown in red.
        if(TextUtils.isEmpty(currentBean.onWorkClockStatus)||currentBean.onWorkClockStatus.equals("未打卡")){
            statusText.setTextColor(getContext().getColor(R.color.text));
            statusText.setText(Html.fromHtml("<font>上班<font color='#FE6719'>（未打卡）</font></font>"));
            setShow(false);
            return;
        }
        if(currentBean.onWorkClockStatus.equals("迟到")){
            statusText.setTextColor(getContext().getColor(R.color.red));
            statusText.setText("上班 "+currentBean.onWorkClockTime+"（迟到）");
        }else {
            statusText.setTextColor(getContext().getColor(R.color.text));
            statusText.setText("上班 "+currentBean.onWorkClockTime);
        }

        photoList.clear();
        for (int i = 0; i < currentBean.onWorkPhotoList.size(); i++) {
            photoList.add(currentBean.onWorkPhotoList.get(i));
        }
        com.bumptech.glide.Glide.with(getContext()).load(currentBean.onWorkPhotoList.get(0)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(photoOneView);
        com.bumptech.glide.Glide.with(getContext()).load(currentBean.onWorkPhotoList.get(1)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(photoTwoView);
        addressText.setText(currentBean.onWorkClockAddress);

        setShow(true);
    }

}
