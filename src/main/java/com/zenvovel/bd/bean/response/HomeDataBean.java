/*
 * Home screen data split into sections: visit progress, entry list, reminders, income,
 * inspiration, quick entries and work line. Most sections pair a showNumPerRow count with a list
 * of items.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.KeyValueContentBean;
import com.zenvovel.bd.bean.other.TextContentBean;

import java.util.List;

/**
 * 首页数据
 */
public class HomeDataBean {
    public CustomerVisit customerVisit;
    public DiamondBean diamond;
    public ImportantReminder importantReminder;
    public IncomeData incomeData;
    public InspireContents inspireContents;
    public QuickEntry quickEntry;
    public WorkLine workLine;

    //入口列表
    public class DiamondBean {
       public List<DiamondVoListBean> diamondVoList;
    }

    /** 重要提醒 */
    public static class ImportantReminder{
        public int showNumPerRow;
        public List<KeyValueContentBean> keyValueContentList;
    }

    /** 激励内容 */
    public static class InspireContents{
        public int showNumPerRow;
        public List<TextContentBean> textContentList;
    }

    /** 收入数据 */
    public static class IncomeData{
        public String title;
        public String subTitle;
        public String moreText;
        public String url;
        public int urlType;
        public String monthIncomeText;
        public String monthIncomeFinishRateText;
        /**
         * The finish rate comes twice, as monthIncomeFinishRateText and as monthIncomeFinishRate,
         * both strings.
         */
        public String monthIncomeFinishRate;
        public MonthStatisticData monthStatisticData;

        public static class MonthStatisticData{
            public int showNumPerRow;
            public List<KeyValueContentBean> keyValueContentList;
        }
    }

    /** 拜访 */
    public static class CustomerVisit{
        public int showNumPerRow;
        public String visitProgress;
        /**
         * The visitProgress text is kept beside an int visitProgressValue.
         */
        public int visitProgressValue;
        public List<TextContentBean> textContentList;
    }

    /** 工作提醒*/
    public static class WorkLine{
        public int showNumPerRow;
        public List<TextContentBean> textContentList;
    }

    /** 快捷入口*/
    public static class QuickEntry{
        public int showNumPerRow;
        public List<TextContentBean> textContentList;
    }
}
