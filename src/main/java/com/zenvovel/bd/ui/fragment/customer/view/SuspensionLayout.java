/*
 * Search-and-filter bar that the customer list uses in two copies. Tapping the filter text
 * forwards onEditClick("") to the registered listener, while taps on the search view come back to
 * this class's own onEditClick and open the search route. When no listener is set, filter taps do
 * nothing.
 */
package com.zenvovel.bd.ui.fragment.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.view.CustomSearchView;

import listener.OnEditClickListener;
import com.alibaba.android.arouter.launcher.ARouter;

public class SuspensionLayout extends LinearLayout implements View.OnClickListener, OnEditClickListener {
    public CustomSearchView searchView;
    public TextView searchTextView;
    /**
     * Receives filter taps. The customer fragment registers itself here for both copies of the
     * bar.
     */
    public OnEditClickListener editClickListener;


    public SuspensionLayout(Context context) {
        super(context);
        initView();
    }

    public SuspensionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SuspensionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public final void initView() {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.layout_suspension, null);
        addView(root);

        searchView = this.findViewById(R.id.search_view);
        searchTextView = this.findViewById(R.id.tv_filter);

        searchTextView.setOnClickListener(this);
        searchView.setClickChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter:
                if (editClickListener != null) {
                    editClickListener.onEditClick("");
                }
                break;
        }
    }

    /**
     * Invoked by the search view through setClickChangeListener; the string argument is not used.
     */
    @Override
    public void onEditClick(String string) {
        ARouter.getInstance().build("/customer/search").navigation();
    }

    public void setEditClickChangeListener(OnEditClickListener editClickChangeListener) {
        this.editClickListener = editClickChangeListener;
    }
}
