/*
 * Shows sales cards with an image, a title and a red marker, and routes a tap to a policy screen.
 * A card whose isRed is 1 is first marked read locally and the whole list is redrawn. Navigation
 * then happens and the click is reported through sendPolicyRead. Cards with any other isRed value
 * only navigate.
 */
package com.zenvovel.bd.adapter.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.DiamondVoListBean;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.alibaba.android.arouter.facade.Postcard;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import api.ApiService;
import com.alibaba.android.arouter.launcher.ARouter;

public class SalesCardAdapter extends BaseQuickAdapter<DiamondVoListBean, BaseViewHolder> {
    public SalesCardAdapter() {
        super(R.layout.layout_sales_card_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DiamondVoListBean item) {
        Glide.with(getContext()).load(item.image).into((ImageView) helper.getView(R.id.iv_card));
        helper.setText(R.id.tv_title, item.name);
        // Any non-zero isRed shows the marker, but only the exact value 1 triggers the read
        // handling on click.
        helper.setVisible(R.id.v_red, item.isRed != 0);
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isRed == 1) {
                    item.isRed = 0;
                    notifyDataSetChanged();

                    // The extras attach only to the policyList postcard. An id of 0 builds the
                    // plain /sales/policy route with no id or title. Any other id builds
                    // /sales/policyList carrying the id and the card name as title.
                    Postcard postcard = item.id == 0 ? ARouter.getInstance().build("/sales/policy") : ARouter.getInstance().build("/sales/policyList")
                            .withInt("id", item.id)
                            .withString("title", item.name);
                    postcard.navigation();

                    sendPolicyRead(item);
                } else {

                    Postcard postcard = item.id == 0 ? ARouter.getInstance().build("/sales/policy") : ARouter.getInstance().build("/sales/policyList")
                            .withInt("id", item.id)
                            .withString("title", item.name);
                    postcard.navigation();
                }
            }
        });
    }

    public final void sendPolicyRead(DiamondVoListBean item) {
        // Reports the click for the card's id through clickDiamond, with threads chosen by
        // BaseObserver.setThread. The local isRed change made in the click handler has already
        // been applied and does not wait on this request.
        RetrofitManager.getInstance().create(ApiService.class).clickDiamond(item.id)
                .compose(BaseObserver.setThread()).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccees(AKResponseModel<String> t) {
            }

            @Override
            public void onCodeError(AKResponseModel<String> t, Throwable e) {
            }
        });
    }
}
