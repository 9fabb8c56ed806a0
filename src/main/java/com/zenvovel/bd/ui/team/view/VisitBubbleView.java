/*
 * Builds the content of a map marker's info bubble from one track point's visits. With exactly one
 * business entry it shows a detail card with the time, customer, addresses, deviation and a link
 * to that customer's visit record. Otherwise it shows a height-limited list through
 * MapVisitBubbleAdapter. In both layouts the close button hides the marker's info window.
 */
package com.zenvovel.bd.ui.team.view;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.team.MapVisitBubbleAdapter;
import com.zenvovel.bd.bean.response.HistoryBusinessList;
import com.zenvovel.bd.bean.response.HistoryTrackList;
import com.zenvovel.bd.view.MaxHeightRecyclerView;
import com.amap.api.maps.model.Marker;

public class VisitBubbleView extends LinearLayout {
    /**
     * marker is hidden on close, and trackList and trackDate feed the content; buildContent reads
     * them, so they must be set before it runs.
     */
    public Marker marker;
    public ImageView closeButton;
    public String trackDate;
    public HistoryTrackList trackList;

    public VisitBubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        buildContent();
    }

    public VisitBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildContent();
    }

    /**
     * This is the only constructor that assigns marker, trackList and trackDate before calling
     * buildContent.
     */
    public VisitBubbleView(Context context, Marker marker, HistoryTrackList list, String date) {
        super(context);
        this.marker = marker;
        this.trackDate = date;
        this.trackList = list;
        buildContent();
    }

    public final void buildContent() {
        View inflate = null;
        // Branches on the business count: exactly one entry gives the single visit card, and zero
        // or several give the list layout.
        if (trackList.businessList.size() == 1) {
            final HistoryBusinessList businessList = trackList.businessList.get(0);
            inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_visit_bubble_view, null);
            TextView time = inflate.findViewById(R.id.mTime);
            TextView title = inflate.findViewById(R.id.mTitle);
            TextView address = inflate.findViewById(R.id.mAddress);
            TextView customerAddress = inflate.findViewById(R.id.mCustomerAddress);
            TextView deviation = inflate.findViewById(R.id.mDeviation);
            closeButton = inflate.findViewById(R.id.mClose);
            TextView visitRecord = inflate.findViewById(R.id.mVisitRecord);
            time.setText(businessList.timeStr+" 客户拜访");
            deviation.setText(businessList.deviation);
            title.setText(businessList.visitCustomerName);
            address.setText(businessList.visitAddress);
            customerAddress.setText(businessList.customerAddress);
            visitRecord.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the customer record screen with the customer id and shop name as
                    // extras, and asks for no result.
                    ARouter.getInstance().build("/visit/customerRecord").withInt("customerId", businessList.customerId)
                            .withString("customerShopName", businessList.visitCustomerName).navigation();
                }
            });
        } else {
            inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_visit_bubble_more_view, null);
            for (int i = 0; i < trackList.businessList.size(); i++) {
                HistoryBusinessList business = trackList.businessList.get(i);
                // Sets each entry's itemType for the adapter: type 3 or 4 gives 1 and any other
                // type gives 2, so types 1, 3 and 5 become 2, 1 and 2.
                trackList.businessList.get(i).itemType = business.type==3
                        ||business.type==4?1:
                        2;
            }
            MaxHeightRecyclerView recyclerView = inflate.findViewById(R.id.mDataList);
            closeButton = inflate.findViewById(R.id.mClose);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter receives the same business list, now with itemType set, along with the
            // track's userId and the date.
            recyclerView.setAdapter(new MapVisitBubbleAdapter(trackList.businessList, trackList.userId, trackDate));
        }
        // Both layouts must contain mClose, because closeButton is used here after either branch.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                marker.hideInfoWindow();
            }
        });
        // The content is added only after its listeners are set, and the null inflate root means
        // its root layout_ attributes are ignored.
        addView(inflate);
    }

    public static Marker getMarkerOf(VisitBubbleView bubbleView) {
        return bubbleView.marker;
    }
}
