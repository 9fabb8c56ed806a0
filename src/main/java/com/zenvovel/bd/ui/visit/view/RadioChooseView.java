/*
 * Wraps a two-option RadioGroup from its layout and reports each change of selection to a
 * RadioChooseListener as onFirstChecked or onSecondChecked. All three constructors run init, which
 * inflates the layout, binds the radios and installs the group listener. Changes made before a
 * listener is set are not reported later.
 */
package com.zenvovel.bd.ui.visit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenvovel.bd.R;

public class RadioChooseView extends RelativeLayout {
    public RadioGroup radioGroup;
    public RadioButton firstRadio;
    public RadioButton secondRadio;

    /**
     * Stays null until setOnRadioChooseChangeListener is called.
     */
    public RadioChooseListener changeListener;

    public RadioChooseView(Context context) {
        super(context);
        init();
    }

    public RadioChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_radio_choose, null);
        addView(inflate);

        firstRadio = findViewById(R.id.firstChoice);
        secondRadio = findViewById(R.id.secondChoice);

        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids are forwarded; any other id, and any change while no
                // listener is set, is ignored.
                switch (checkedId) {
                    case R.id.firstChoice:
                        if (changeListener == null) {
                            return;
                        }
                        changeListener.onFirstChecked();
                        break;
                    case R.id.secondChoice:
                        if (changeListener == null) {
                            return;
                        }
                        changeListener.onSecondChecked();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public interface RadioChooseListener {
        void onFirstChecked();
        void onSecondChecked();
    }

    public void setOnRadioChooseChangeListener(RadioChooseListener listener) {
        changeListener = listener;
    }
}
