/*
 * A TextView whose height is forced to 1.3 times its measured width.
 */
package com.privodor.launchers10.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SettingTopView extends TextView {

    public
    SettingTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public
    SettingTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public
    SettingTopView(Context context) {
        super(context);
    }

    @Override
    protected
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is ignored once super has measured the width; a view 200
        // px wide becomes 260 px tall, with any fraction truncated.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                getMeasuredWidth(),
                (int) (1.3f * getMeasuredWidth()));
    }
}
