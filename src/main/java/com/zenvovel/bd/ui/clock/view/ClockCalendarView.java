/*
 * Combines a haibin CalendarView with an on-work card, an off-work card and a leave card.
 * setRecords keeps the day records, marks each record's date on the calendar and refreshes the
 * cards for the current selection. Tapping a date goes through updateDateFrom into
 * updateSelectedDate, which finds the record whose day string matches, fills the cards and informs
 * the SelectDateListener. Month swipes are posted as an EventManager event rather than a listener
 * call.
 */
package com.zenvovel.bd.ui.clock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.DateUtils;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.ClockRecordBean;
import com.amap.api.maps.model.LatLng;
import com.haibin.calendarview.CalendarView;

import event.EventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.haibin.calendarview.Calendar;

public class ClockCalendarView  extends RelativeLayout {

    public  CalendarView calendarView;

    public ClockStatusCardView onWorkCardView;

    public ClockStatusCardView offWorkCardView;

    public LeaveCardView leaveCardView;

    /**
     * The list given to setRecords is stored itself, not copied, and is searched by exact day
     * string.
     */
    public List<ClockRecordBean.KaoqinRecordListBean> records=new ArrayList<>();

    public  SelectDateListener selectDateListener;

    public ClockCalendarView(Context context) {
        super(context);
        initView();
    }

    public ClockCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClockCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //更新打卡记录
    public  void setRecords(List<ClockRecordBean.KaoqinRecordListBean> records) {
        this.records=records;
       //设置标记颜色、构建日期
        Map<String, Calendar> scheme = new HashMap<>();
        calendarView.clearSchemeDate();//清空标记
        for (int i = 0; i <records.size(); i++) {
            ClockRecordBean.KaoqinRecordListBean rbean=records.get(i);
            // Each day must be year-month-day with numeric parts; a non-numeric part makes
            // parseInt throw, and a missing part throws on the index.
            String[] day=  rbean.day.split("[-]");
            int dayY=Integer.parseInt(day[0]);
            int dayM=Integer.parseInt(day[1]);
            int dayD=Integer.parseInt(day[2]);
            // Keyed by the Calendar's string form, so two records on the same date leave one mark,
            // the later one winning; dayStatus 0 picks one colour, and any other value picks the
            // second.
            scheme.put( createScheme(dayY,dayM,dayD,rbean.dayStatus==0?0xFF7EB86B:0xFFFE6719,"假").toString(),
                    createScheme(dayY,dayM,dayD,rbean.dayStatus==0?0xFF7EB86B:0xFFFE6719,"假"));
        }
        // 使用map一次性设置
        calendarView.setSchemeDate(scheme);
        // Rebuilds the cards for the date already selected, since its record may have changed.
        updateSelectedDate(""+getSelectYear(),getSelectMonth(),getSelectDay());

    }
    // 创建标记
    public final Calendar createScheme(int year, int month,int day, int color, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(scheme);
        return calendar;
    }
    public   void  hideCards(){
        leaveCardView.setVisibility(GONE);
        onWorkCardView.setVisibility(GONE);
        offWorkCardView.setVisibility(GONE);
    }

    //更新底部
    public final void updateSelectedDate(String y,String m,String d){
        // The month and day must arrive padded to two digits (3 and 7 as "03" and "07") or the
        // joined string matches no record day.
        String date=y+"-"+m+"-"+d;
        // When no record matches, this freshly constructed bean is what the cards receive.
        ClockRecordBean.KaoqinRecordListBean currentBean=new ClockRecordBean.KaoqinRecordListBean();
        for (int i = 0; i < records.size(); i++) {
            if(records.get(i).day.equals(date)){
                currentBean=records.get(i);
                break;
            }
        }
        //更新上下班卡片
        onWorkCardView.setVisibility(VISIBLE);
        offWorkCardView.setVisibility(VISIBLE);
        onWorkCardView.setOnWorkData(currentBean);
        offWorkCardView.setOffWorkData(currentBean);
        if(currentBean.leaveRecord==null){
            leaveCardView.setVisibility(GONE);
        }else {
            leaveCardView.setVisibility(VISIBLE);
            leaveCardView.setLeaveData(currentBean.leaveRecord);
        }
        //日期改变
        if (selectDateListener != null) {
            selectDateListener.onDateSelected(getSelectYear(),getSelectMonth(),getSelectDay());
            // A location is built only when both its latitude and longitude strings are non-empty,
            // otherwise null is passed; Double.valueOf throws on non-numeric text. Nothing is
            // reported when no listener is set.
            LatLng workLatLng=TextUtils.isEmpty(currentBean.onWorkLatitude)||TextUtils.isEmpty(currentBean.onWorkLongitude)?null:new LatLng(Double.valueOf(currentBean.onWorkLatitude),Double.valueOf(currentBean.onWorkLongitude));
            LatLng offWorkLatLng=TextUtils.isEmpty(currentBean.offWorkLatitude)||TextUtils.isEmpty(currentBean.offWorkLongitude)?null:new LatLng(Double.valueOf(currentBean.offWorkLatitude),Double.valueOf(currentBean.offWorkLongitude));
            selectDateListener.onWorkLocationsChanged(workLatLng,offWorkLatLng);
        }
    }

    public final void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_clock_caleandar, null);
        this.calendarView = v.findViewById(R.id.calendarView);
        this.leaveCardView = v.findViewById(R.id.cv_leave);
        this.onWorkCardView = v.findViewById(R.id.cv_on_work);
        this.offWorkCardView = v.findViewById(R.id.cv_off_work);
        addView(v);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
              // Pads month and day to two digits so the joined date can equal the record day
              // strings.
              updateDateFrom(ClockCalendarView.this,""+calendar.getYear(),(calendar.getMonth()>=10?("")+calendar.getMonth():("0")+calendar.getMonth()),calendar.getDay()>=10?(""+ calendar.getDay()):("0"+ calendar.getDay()));

            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
        });
        // 添加切换月份监听，日历新月份数据回调
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                String mm=month>=10?month+"":"0"+month;
                String y =year + "";
                // Posts the year and two-digit month as a String array under this event name.
                EventManager.getInstance().post("CALENDAR_MONTH_CHANGE", new String[]{y,mm});
            }
        });
       //定义初始化日历的范围
        int year = Integer.parseInt(DateUtils.formatCurrentTime("yyyy"));
        int month = Integer.parseInt(DateUtils.formatCurrentTime("MM"));
        int day = DateUtils.getDaysInMonth(year,month);
        // Selection is limited to 1998-01-01 through the last day of the current month.
        calendarView.setRange(1998, 1, 1, year, month, day);
    }
    //上一月
    public  void  jumpToCurrent(){
        // Scrolls the calendar one month back.
        calendarView.scrollToPre();
    }



    public  String getSelectDay(){
        int day = calendarView.getSelectedCalendar().getDay();
        // Two-digit form, e.g. day 7 gives "07"; getSelectMonth pads the same way, while
        // getSelectYear stays an int.
        return  day>=10?(""+ day):("0"+ day);
    }
    public  String getSelectMonth(){
        int month = calendarView.getSelectedCalendar().getMonth();
        return  month>=10?(""+ month):("0"+ month);

    }
    public  int getSelectYear(){
        return calendarView.getSelectedCalendar().getYear();

    }
    /**
     * Called by updateSelectedDate in this order: the date first, then the on-work and off-work
     * locations, either of which may be null.
     */
    public interface SelectDateListener {
        void onDateSelected(int year,String month,String day);
        void onWorkLocationsChanged(LatLng workLatLng,LatLng offWorkLatLng);
    }

    public void setOnSelectDateListener(SelectDateListener listener) {
        this.selectDateListener = listener;
    }
    public static void updateDateFrom(ClockCalendarView calendarView,String y,String m,String d) {
        // 更新选中日期的显示
        calendarView.updateSelectedDate(y,m,d);
    }

    // 下一月
    public void refreshCalendar() {
        // Scrolls the calendar one month forward.
        calendarView.scrollToNext();
    }

}
