package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenvovel.datepicker.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部日期选择框：年、月、日三个滚轮（wv_date_of_year / month / day）。
 * 默认选择年月日，结果为 yyyy-MM-dd；initPicker() 后只选年月（不显示日），结果为 yyyy-MM。
 * 点确定（btn_sure）回调 OnTimePickedListener 并关闭，点关闭（iv_close）直接关闭。
 */
public class TimePickerDialog extends Dialog {

    /**
     * 可选的年份：今年及之前的这么多年
     */
    public static final int YEAR_SPAN = 20;

    public NumberPicker yearPicker;
    public NumberPicker monthPicker;
    public NumberPicker dayPicker;
    public TextView titleView;
    public String titleText;
    public boolean showDay = true;
    public OnTimePickedListener onTimePickedListener;

    public TimePickerDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        yearPicker = findViewById(R.id.wv_date_of_year);
        monthPicker = findViewById(R.id.wv_date_of_month);
        dayPicker = findViewById(R.id.wv_date_of_day);
        titleView = findViewById(R.id.tv_title);

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        yearPicker.setMinValue(year - YEAR_SPAN);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        updateDayRange();
        dayPicker.setValue(now.get(Calendar.DAY_OF_MONTH));

        NumberPicker.OnValueChangeListener dayRangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(dayRangeUpdater);
        monthPicker.setOnValueChangedListener(dayRangeUpdater);

        if (titleText != null && titleView != null) {
            titleView.setText(titleText);
        }
        dayPicker.setVisibility(showDay ? View.VISIBLE : View.GONE);

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimePickedListener != null) {
                    onTimePickedListener.onTimePicked(getPickedDate());
                }
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 改为只选年月（不显示日），结果格式 yyyy-MM
     */
    public void initPicker() {
        showDay = false;
        if (dayPicker != null) {
            dayPicker.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String title) {
        this.titleText = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setOnTimePickedListener(OnTimePickedListener listener) {
        this.onTimePickedListener = listener;
    }

    /**
     * 日滚轮的最大值跟随所选年月的天数
     */
    public final void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public final String getPickedDate() {
        if (showDay) {
            return String.format(Locale.CHINA, "%04d-%02d-%02d",
                    yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        }
        return String.format(Locale.CHINA, "%04d-%02d", yearPicker.getValue(), monthPicker.getValue());
    }

    public interface OnTimePickedListener {
        void onTimePicked(String date);
    }
}
