/*
 * Binds visit search results into a list with two row layouts, colouring the last match of the
 * search keyword in titles and subtitles. The item's itemType picks both the layout registered in
 * the constructor and the branch in convert. convert calls highlightKeyword, which reads the
 * shared keyword field, so keyword has to be set before rows are bound for the colouring to match
 * the current search.
 */
package com.zenvovel.bd.adapter.visit;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.VisitSearchBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hs.suite.ui.widget.imageview.ImageViewPlus;

/**
 * 搜索拜访
 *
 */
public class VisitSearchAdapter extends BaseMultiItemQuickAdapter<VisitSearchBean.VisitSearchVoListBean, BaseViewHolder> {
    /**
     * Read by highlightKeyword on every bind; callers assign it directly.
     */
    public String keyword = "";


    public VisitSearchAdapter() {
        super();

        addItemType(2, R.layout.layout_visit_customer_item);
        addItemType(3, R.layout.layout_visit_perison_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final VisitSearchBean.VisitSearchVoListBean item) {
        // Type 2 rows get only title and address, while type 3 rows also get a visit count and an
        // avatar.
        switch (item.itemType) {
            case 3:
                // Empty or null text is set unchanged, so highlightKeyword from here only ever
                // receives non-empty strings.
                helper.setText(R.id.tvTitle, TextUtils.isEmpty(item.title) ? item.title : highlightKeyword(item.title));
                // visitNumText is parsed as HTML, so markup in it styles the count.
                helper.setText(R.id.tvTime, Html.fromHtml(item.visitNumText));
                helper.setText(R.id.tvAddress, TextUtils.isEmpty(item.subTitle) ? item.subTitle : highlightKeyword(item.subTitle));

                Glide.with(getContext()).load(item.icon)
                        .placeholder(R.drawable.common_icon_head_default_orange)
                        .into((ImageViewPlus) helper.getView(R.id.ivImg));

                break;

            case 2:
                helper.setText(R.id.tvTitle, TextUtils.isEmpty(item.title) ? item.title : highlightKeyword(item.title));
                helper.setText(R.id.tvAddress, TextUtils.isEmpty(item.subTitle) ? item.subTitle : highlightKeyword(item.subTitle));
                break;
        }

    }

    //关键字高亮显示
    public final SpannableStringBuilder highlightKeyword(String initText) {
        SpannableStringBuilder spanText = new SpannableStringBuilder(TextUtils.isEmpty(initText) ? "" : initText);

        try {
            //查找此关键字在字符串中位于最后的位置
            int i = new StringBuffer(initText).reverse().toString().indexOf(new StringBuffer(keyword).reverse().toString());
            int start1 = initText.lastIndexOf(keyword);

            //如果此字符串中包含此关键字，且从后往前进行搜索也不会返回-1
            if (i != -1 && start1 != -1) {
                // start is the exclusive end of that last match: for "abcab" and "ab", the
                // reversed search finds "ba" at 0, so start is 5 - 0 = 5, lastIndexOf gives 3, and
                // characters 3 to 5 are coloured.
                int start = initText.length() - i;

                ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(getContext().getColor(R.color.common_text_color_orange));
                spanText.setSpan(mForegroundColorSpan, start1, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        } catch (Exception e) {
            // Any exception, such as a null keyword or text reaching the StringBuffer constructor,
            // is only logged, and the text is returned without colour.
            e.printStackTrace();
        }

        return spanText;
    }
}
