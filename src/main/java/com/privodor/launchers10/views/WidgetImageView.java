/*
 * An ImageView whose height is forced to a fixed fraction, 0.2639, of its measured width.
 */
package com.privodor.launchers10.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WidgetImageView extends ImageView {

    public WidgetImageView(Context context) {
        super(context);
    }

    public WidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows width regardless of the height spec: a width of 1000 px gives 263.9,
        // which is truncated to 263 px.
        final int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, (int) (measuredWidth * 0.2639F));
    }
}
