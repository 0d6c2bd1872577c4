/*
 * A Helvetica text view whose height is forced to 90 percent of its measured width.
 */
package com.privodor.launchers10.views;

import android.content.Context;
import android.util.AttributeSet;

public class
        SettingSquareView extends HelveticaTextView {

    public
    SettingSquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public
    SettingSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public
    SettingSquareView(Context context) {
        super(context);
    }

    @Override
    protected
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height from the measure spec is discarded: a width of 200 px gives a height of 180,
        // with any fraction truncated.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                getMeasuredWidth(),
                (int) (.90f * getMeasuredWidth()));
    }
}
