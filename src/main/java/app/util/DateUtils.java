package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。日期以字符串传递，格式由调用方给出（如 yyyy-MM-dd、yyyy-MM）。
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date: " + date + " for " + pattern, e);
        }
    }

    /**
     * 当前时间按 pattern 格式化
     */
    public static String formatCurrentTime(String pattern) {
        return format(new Date(), pattern);
    }

    public static String getCurrentTime(String pattern) {
        return formatCurrentTime(pattern);
    }

    /**
     * yyyy-MM-dd 对应的星期，如 "周一"
     */
    public static String getChineseWeekDay(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(date, DAY_PATTERN));
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 某年某月（month 从 1 开始）的天数
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 本周一（yyyy-MM-dd）
     */
    public static String getWeekStartDate() {
        Calendar calendar = Calendar.getInstance();
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        return format(calendar.getTime(), DAY_PATTERN);
    }

    /**
     * 本周日（yyyy-MM-dd）
     */
    public static String getWeekEndDate() {
        Calendar calendar = Calendar.getInstance();
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, 6 - offset);
        return format(calendar.getTime(), DAY_PATTERN);
    }

    /**
     * 本月第一天（yyyy-MM-dd）
     */
    public static String getMonthStartDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(calendar.getTime(), DAY_PATTERN);
    }

    /**
     * 本月最后一天（yyyy-MM-dd）
     */
    public static String getMonthEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(calendar.getTime(), DAY_PATTERN);
    }

    /**
     * later 是否与 earlier 同一时间或在其之后（两者按 pattern 解析）
     */
    public static boolean isOnOrAfter(String earlier, String later, String pattern) {
        return !parse(later, pattern).before(parse(earlier, pattern));
    }

    public static String getNextDay(String date, String pattern) {
        return shift(date, pattern, Calendar.DAY_OF_MONTH, 1);
    }

    public static String getPreviousDay(String date, String pattern) {
        return shift(date, pattern, Calendar.DAY_OF_MONTH, -1);
    }

    public static String getNextMonth(String month, String pattern) {
        return shift(month, pattern, Calendar.MONTH, 1);
    }

    public static String getPreviousMonth(String month, String pattern) {
        return shift(month, pattern, Calendar.MONTH, -1);
    }

    private static String shift(String date, String pattern, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(date, pattern));
        calendar.add(field, amount);
        return format(calendar.getTime(), pattern);
    }

    /**
     * yyyy-MM → yyyy年MM月，yyyy-MM-dd → yyyy年MM月dd日；其他格式原样返回
     */
    public static String toChineseDate(String date) {
        if (date == null) {
            return "";
        }
        String[] parts = date.split("-");
        if (parts.length == 2) {
            return parts[0] + "年" + parts[1] + "月";
        }
        if (parts.length == 3) {
            return parts[0] + "年" + parts[1] + "月" + parts[2] + "日";
        }
        return date;
    }
}
