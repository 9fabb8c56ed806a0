/*
 * Builds fixed option lists of CustomerFilterBean from four nested enums: amount range, member
 * type, no-order period and store type. Each getter makes a new ArrayList on every call and adds
 * one bean per enum constant. Each bean gets the constant's id and value text, and amount-range
 * beans also get min and max. List order is the order of the add calls, which follows each enum's
 * declaration order. The getters read no instance state, so every instance returns equal lists.
 */
package customer;

import com.zenvovel.bd.bean.other.customer.CustomerFilterBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerFilters {

    /**
     * The constructor takes its arguments as id, value, min, max, while the fields are declared
     * max before min. THREE passes an empty max, where ONE and TWO pass numeric text.
     */
    public enum AmountRange {
        ONE(1, "1000~5000", "1000", "5000"),
        TWO(2, "5000~10000", "5000", "10000"),
        THREE(3, "10000及以上", "10000", "");
        
        public String max;
        public String min;
        public int id;
        public String value;

        AmountRange(int id, String value, String min, String max) {
            this.id = id;
            this.value = value;
            this.min = min;
            this.max = max;
        }
    }

    public enum CustomerType {
        ALL("-1", "全部"),
        MEMBER("1", "会员店"),
        NO_MEMBER("0", "非会员店");

        /**
         * This field is private, yet getMemberFilters reads it directly; Java allows that because
         * the enum is nested inside CustomerFilters.
         */
        private String id;
        public String value;

        CustomerType(String id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    /**
     * Ids do not follow declaration order: NEVER_NO_ORDER has 2 while the period constants use 3
     * to 6, so an id cannot serve as a list position.
     */
    public enum NoOrderPeriod {
        NO_ACCOUNT(0, "未开户"),
        ONE_MONTH_NO_ORDER(3, "近一月未下单"),
        TWO_MONTH_NO_ORDER(4, "近两月未下单"),
        THREE_MONTH_NO_ORDER(5, "近三个月未下单"),
        HALF_YEAR_NO_ORDER(6, "近半年未下单"),
        NEVER_NO_ORDER(2, "从未下单");
        
        public String value;
        public int id;

        NoOrderPeriod(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    public enum StoreType {
        SINGLE_STORE(1, "单店"),
        CHAIN_STORE(2, "连锁店");
        
        public String value;
        public int id;

        StoreType(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    public List<CustomerFilterBean> getAmountFilters() {
        List<CustomerFilterBean> list = new ArrayList<>();
        list.add(new CustomerFilterBean(AmountRange.ONE.id, AmountRange.ONE.value, AmountRange.ONE.min, AmountRange.ONE.max));
        list.add(new CustomerFilterBean(AmountRange.TWO.id, AmountRange.TWO.value, AmountRange.TWO.min, AmountRange.TWO.max));
        list.add(new CustomerFilterBean(AmountRange.THREE.id, AmountRange.THREE.value, AmountRange.THREE.min, AmountRange.THREE.max));
        return list;
    }

    public List<CustomerFilterBean> getMemberFilters() {
        List<CustomerFilterBean> list = new ArrayList<>();
        // Unlike the other getters, this one passes a String id, such as "-1" for ALL.
        list.add(new CustomerFilterBean(CustomerType.ALL.id, CustomerType.ALL.value));
        list.add(new CustomerFilterBean(CustomerType.MEMBER.id, CustomerType.MEMBER.value));
        list.add(new CustomerFilterBean(CustomerType.NO_MEMBER.id, CustomerType.NO_MEMBER.value));
        return list;
    }

    public List<CustomerFilterBean> getNoOrderFilters() {
        List<CustomerFilterBean> list = new ArrayList<>();
        // Beans are added in declaration order, so the ids in the returned list read 0, 3, 4, 5,
        // 6, 2.
        list.add(new CustomerFilterBean(NoOrderPeriod.NO_ACCOUNT.id, NoOrderPeriod.NO_ACCOUNT.value));
        list.add(new CustomerFilterBean(NoOrderPeriod.ONE_MONTH_NO_ORDER.id, NoOrderPeriod.ONE_MONTH_NO_ORDER.value));
        list.add(new CustomerFilterBean(NoOrderPeriod.TWO_MONTH_NO_ORDER.id, NoOrderPeriod.TWO_MONTH_NO_ORDER.value));
        list.add(new CustomerFilterBean(NoOrderPeriod.THREE_MONTH_NO_ORDER.id, NoOrderPeriod.THREE_MONTH_NO_ORDER.value));
        list.add(new CustomerFilterBean(NoOrderPeriod.HALF_YEAR_NO_ORDER.id, NoOrderPeriod.HALF_YEAR_NO_ORDER.value));
        list.add(new CustomerFilterBean(NoOrderPeriod.NEVER_NO_ORDER.id, NoOrderPeriod.NEVER_NO_ORDER.value));
        return list;
    }

    public List<CustomerFilterBean> getStoreFilters() {
        List<CustomerFilterBean> list = new ArrayList<>();
        list.add(new CustomerFilterBean(StoreType.SINGLE_STORE.id, StoreType.SINGLE_STORE.value));
        list.add(new CustomerFilterBean(StoreType.CHAIN_STORE.id, StoreType.CHAIN_STORE.value));
        return list;
    }
}
