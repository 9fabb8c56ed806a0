/*
 * RecyclerView that can cap its own height at a maxHeight read from XML. It rewrites the height
 * spec before the normal measuring runs; without a positive value it measures as usual.
 */
package com.zenvovel.bd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;

public class MaxHeightRecyclerView extends RecyclerView {

    public int maxHeight;

    /**
     * This constructor reads no attributes, so maxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent or wrap_content, whose negative values fail
        // the check in onMeasure and leave the list uncapped.
        maxHeight = typedArray.getLayoutDimension(0, maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int childHeightSpec = heightSpec;
        if (maxHeight > 0) {
            // maxHeight only lowers the parent's height limit. For example, maxHeight 600 under a
            // parent offering 400 lets the list measure up to 400.
            int limit = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                    ? maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightSpec));
            // Within the cap the mode becomes AT_MOST, so even an exact parent size turns into an
            // upper bound; with no parent limit, a maxHeight of 600 gives AT_MOST 600.
            childHeightSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, childHeightSpec);
    }
}
