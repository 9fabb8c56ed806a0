package customer;

import com.zenvovel.bd.bean.other.customer.CustomerFilterBean;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

/**
 * 拜访档案筛选的预设日期区间：今天、本周、本月。min/max 为起止日期（yyyy-MM-dd）。
 */
public class DefaultFilterItems {

    public static List<CustomerFilterBean> getItems() {
        String today = DateUtils.formatCurrentTime("yyyy-MM-dd");
        List<CustomerFilterBean> list = new ArrayList<>();
        list.add(new CustomerFilterBean(1, "今天", today, today));
        list.add(new CustomerFilterBean(2, "本周", DateUtils.getWeekStartDate(), DateUtils.getWeekEndDate()));
        list.add(new CustomerFilterBean(3, "本月", DateUtils.getMonthStartDate(), DateUtils.getMonthEndDate()));
        return list;
    }
}
