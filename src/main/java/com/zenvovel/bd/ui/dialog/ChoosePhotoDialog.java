/*
 * A bottom sheet letting the user take a photo or pick one from the gallery, optionally with
 * cropping. onBindView runs initView, which looks up the buttons, creates the PhotoPicker and
 * installs a dismiss listener. onClick launches the chosen source and then dismisses. The chosen
 * flag is set before dismiss, which lets the dismiss listener tell a picked source apart from
 * cancel, back or outside taps.
 */
package com.zenvovel.bd.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import common.PhotoPicker;

public class ChoosePhotoDialog extends HsBaseDialog implements View.OnClickListener {

    public TextView cameraButton;
    public TextView albumButton;
    public TextView cancelButton;
    public Activity activity;
    /**
     * Set by the camera and album taps and reset on every dismiss, so it only describes the
     * current showing.
     */
    public boolean chosen = false;
    /**
     * Created during binding, so getPicker returns null until the dialog has been bound.
     */
    public PhotoPicker picker;
    public boolean crop = false;
    public DismissListener dismissListener;

    public ChoosePhotoDialog(Activity activity) {
        super(activity, 3);
        setGravity(Gravity.BOTTOM);
        this.activity = activity;
    }

    public ChoosePhotoDialog(Activity activity, boolean crop) {
        super(activity, 3);
        setGravity(Gravity.BOTTOM);
        this.activity = activity;
        this.crop = crop;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_choose_photo;
    }

    public final void initView() {
        cameraButton = findViewById(R.id.cameraButton);
        albumButton = findViewById(R.id.albumButton);
        cancelButton = findViewById(R.id.cancelButton);

        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        picker = new PhotoPicker(activity);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only notify when the dialog is closed without picking a source
                if (!chosen && dismissListener != null) {
                    dismissListener.onDismissed();
                }
                // Resetting here lets the same dialog be shown again and still report a plain
                // dismissal correctly.
                chosen = false;
            }
        });
    }

    @Override
    public void onBindView(View view) {
        initView();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.cameraButton:
                chosen = true;

                // crop chooses between the cropping and the plain launchers, and the album branch
                // below makes the same choice.
                if (crop) {
                    picker.openCameraCrop();
                } else {
                    picker.launchCamera();
                }
                break;
            case R.id.albumButton:
                chosen = true;
                if (crop) {
                    picker.openGalleryCrop();
                } else {
                    picker.launchGallery();
                }
                break;
            // Cancel leaves chosen false, so the dismiss that follows reaches dismissListener.
            case R.id.cancelButton:
                break;
            default:
                // Clicks from any other view return without dismissing.
                return;
        }

        dismiss();
    }

    public PhotoPicker getPicker() {
        return picker;
    }

    public void setOnDimissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
