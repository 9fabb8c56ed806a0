package com.haibin.calendarview;

/**
 * Stands in for haibin CalendarView's Calendar (com.haibin:calendarview, not served by any reachable
 * registry): one day of the grid, with its scheme (mark) text and colour.
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    /** 是否属于当前显示的月份 */
    boolean currentMonth;
    /** 是否是今天 */
    boolean currentDay;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** 同一天（年月日相同） */
    boolean sameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    /** 年月日连写，如 20240305；也是 setSchemeDate 的键 */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" + month : "" + month) + (day < 10 ? "0" + day : "" + day);
    }
}
