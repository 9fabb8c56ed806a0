/*
 * Supplies a fixed list of follow-up options, with one CustomerFilterBean per FollowUpDays
 * constant, built new on each call in declaration order.
 */
package customer;

import com.zenvovel.bd.bean.other.customer.CustomerFilterBean;

import java.util.ArrayList;
import java.util.List;

public class VisitDayFilters {

    /**
     * Ids 1 to 4 only number the options and are not the day counts.
     */
    public enum FollowUpDays {
        THREE_DAY(1, "3天以后"),
        SEVEN_DAY(2, "7天以后"),
        TEN_DAY(3, "10天以后"),
        ONE_MONTH(4, "一个月以后");
        
        public String value;
        public int id;

        FollowUpDays(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    public static List<CustomerFilterBean> getDayFilters() {
        List<CustomerFilterBean> list = new ArrayList<>();
        // The int id becomes a String through concatenation, so the bean for THREE_DAY receives
        // "1".
        list.add(new CustomerFilterBean(FollowUpDays.THREE_DAY.id + "", FollowUpDays.THREE_DAY.value));
        list.add(new CustomerFilterBean(FollowUpDays.SEVEN_DAY.id + "", FollowUpDays.SEVEN_DAY.value));
        list.add(new CustomerFilterBean(FollowUpDays.TEN_DAY.id + "", FollowUpDays.TEN_DAY.value));
        list.add(new CustomerFilterBean(FollowUpDays.ONE_MONTH.id + "", FollowUpDays.ONE_MONTH.value));
        return list;
    }
}
