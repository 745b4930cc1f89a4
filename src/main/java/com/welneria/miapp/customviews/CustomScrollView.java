/*
 * A ScrollView that can be capped at a maxHeight dimension read from its XML attributes. When the
 * cap is set, measuring passes an AT_MOST spec of that height instead of the parent's spec.
 */
package com.welneria.miapp.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.welneria.miapp.R;

public class CustomScrollView extends ScrollView {
    private static final float NO_MAX_HEIGHT = -1;
    private float maxHeight = NO_MAX_HEIGHT;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cap replaces the parent's height spec entirely: a maxHeight of 300.4px becomes
        // AT_MOST 300, so the view may be up to 300px tall even if the parent offered less.
        super.onMeasure(widthMeasureSpec, maxHeight != NO_MAX_HEIGHT ?
                MeasureSpec.makeMeasureSpec(Math.round(maxHeight), MeasureSpec.AT_MOST) :
                heightMeasureSpec);
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        TypedArray dimensions;

        dimensions = context.obtainStyledAttributes(attrs, R.styleable.CustomScrollView, 0, 0);
        try {
            // The exact -1 default is what the != check in onMeasure relies on.
            maxHeight = dimensions.getDimension(R.styleable.CustomScrollView_maxHeight, NO_MAX_HEIGHT);
        } finally {
            dimensions.recycle();
        }
    }
}
