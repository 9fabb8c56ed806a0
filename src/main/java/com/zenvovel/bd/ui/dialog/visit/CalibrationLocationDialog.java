/*
 * Shows a customer's recorded address next to the user's current one, with the distance between
 * their coordinates, and builds a calibration request from them. The host passes in a
 * CalibrationLocationBean and a callback. Once the layout is inflated, onBindView wires the views
 * and fillData fills them, then computes the distance through showDistance. Tapping the locate
 * area starts an animation on the map icon and calls onRelocate. Each later showDistance call
 * recomputes the distance, refills the request and stops that animation a second later. Confirm
 * hands the request to onSubmit and dismisses the dialog.
 */
package com.zenvovel.bd.ui.dialog.visit;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovel.akmap.util.MapBasicUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.CalibrationLocationBean;
import com.zenvovel.bd.bean.request.CalibrationRequestBean;
import com.amap.api.maps.model.LatLng;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import common.AnimationHelper;

import java.math.BigDecimal;

import handler.MainThreadHandler;

/**校准定位*/
public class CalibrationLocationDialog extends HsBaseDialog implements View.OnClickListener {

    public TextView customerAddressText, myselfAddressText, titleText, distanceText;
    public ImageView mapIcon;
    public RelativeLayout locateLayout;
    public CalibrationLocationBean locationBean;
    /**
     * customerLatLng is set once in fillData and must exist before showDistance runs; myselfLatLng
     * is replaced on every showDistance call.
     */
    public LatLng customerLatLng, myselfLatLng;
    public TextView noticeText, cancelButton, confirmButton;
    public CalibrationCallback callback;
    /**
     * One request instance lives for the whole dialog; showDistance overwrites its fields, and
     * confirm submits whatever the last call left there.
     */
    public CalibrationRequestBean requestBean;
    public AnimationHelper calibrationHelper;

    public CalibrationLocationDialog(Context context,CalibrationLocationBean calibrationBean,CalibrationCallback callback) {
        super(context);
        requestBean=new CalibrationRequestBean();
        calibrationHelper=new AnimationHelper();
        this.callback=callback;
        locationBean=calibrationBean;
    }

    public final void bindViews(View view) {
        customerAddressText = (TextView) view.findViewById(R.id.customerAddressText);
        myselfAddressText = (TextView) view.findViewById(R.id.myselfAddressText);
        titleText = (TextView) view.findViewById(R.id.titleText);
        distanceText = (TextView) view.findViewById(R.id.distanceText);
        mapIcon = (ImageView) view.findViewById(R.id.mapIcon);
        locateLayout = (RelativeLayout) view.findViewById(R.id.locateLayout);
        noticeText = (TextView) view.findViewById(R.id.noticeText);
        cancelButton = (TextView) view.findViewById(R.id.cancelButton);
        confirmButton = (TextView) view.findViewById(R.id.confirmButton);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        locateLayout.setOnClickListener(this);
    }

    /**
     * The coordinate strings go through Double.valueOf, which throws on null or non-numeric text;
     * only calls made through fillData catch that. customerLatLng must already be set by fillData.
     */
    public void showDistance(CalibrationLocationBean bean) {
        myselfLatLng = new LatLng(Double.valueOf(bean.myselfLat), Double.valueOf(bean.myselfLng));
        float distance = new MapBasicUtil().distance(myselfLatLng, customerLatLng);
        // Example: 1234.56 m becomes "1234.56" / 1000 = 1.23456, which HALF_UP at one decimal
        // rounds to 1.2 and shows as "1.2公里". Below 1000 the raw float is shown, e.g. "850.5米".
        if (distance >= 1000) {
            // Going through Float.toString makes BigDecimal start from the float's short decimal
            // form rather than its binary expansion. Dividing by 1000 always terminates, so divide
            // needs no rounding mode.
            BigDecimal b = new BigDecimal(Float.toString(distance)).divide(new BigDecimal(1000));
            double distances = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            distanceText.setText(distances + "公里");
        } else {
            distanceText.setText(distance + "米");
        }
        // Stops the locate animation one second later on the main thread; this runs whether or not
        // an animation was started.
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                calibrationHelper.stopAnimation();
            }
        }, 1000);
        // Math.round on a float gives an int in whole metres, e.g. 850.5 becomes 851.
        requestBean.deviation= Math.round(distance);
        requestBean.afterAddress=bean.myselfAddress;
        requestBean.customerId=bean.customerId;
        requestBean.latitude=bean.myselfLat;
        requestBean.longitude=bean.myselfLng;
        // The "before" address is read from the text view that fillData filled with the customer's
        // address.
        requestBean.beforeAddress=customerAddressText.getText().toString();
    }

    public void fillData() {
        // Any parsing failure is only printed, which can leave the dialog partly filled and
        // without a distance.
        try {
            customerAddressText.setText(locationBean.customerAddress);
            myselfAddressText.setText(locationBean.myselfAddress);
            customerLatLng = new LatLng(Double.valueOf(locationBean.customerLat), Double.valueOf(locationBean.customerLng));
            showDistance(locationBean);
            requestBean.beforeAddress=customerAddressText.getText().toString();
            noticeText.setText(Html.fromHtml("<font>注意：校准定位需确保店内进行，系统将进行相关审核，如有<font color='#FE6719'>虚假定位将依规进行处罚</font></font>"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_calibration_location;
    }

    @Override
    public void onBindView(View view) {
        bindViews(view);
    }

    @Override
    public void onClick(View v) {
        // Cancel and confirm share one branch. Only confirm submits, and it does so before
        // dismissing.
        switch (v.getId()) {
            case R.id.cancelButton:
            case R.id.confirmButton:
                if(v.getId()==R.id.confirmButton){
                    callback.onSubmit(requestBean);
                }
                dismiss();
                break;
            case R.id.locateLayout:
                // Locating does not close the dialog; the new position is expected to come back
                // through showDistance.
                calibrationHelper.startAnimation(getContext(),mapIcon);
                callback.onRelocate();
                break;
        }
    }
    /**
     * Implemented by the host: onSubmit receives the filled request on confirm, and onRelocate is
     * asked for a fresh position when the locate area is tapped.
     */
    public interface CalibrationCallback {

        void onSubmit(CalibrationRequestBean bean);

        //重新定位
        void onRelocate();
    }
}
