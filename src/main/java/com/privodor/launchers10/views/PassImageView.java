/*
 * An ImageView that dims itself to 40 percent opacity while it is pressed and enabled, as press
 * feedback.
 */
package com.privodor.launchers10.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PassImageView extends ImageView {

    public static final float PRESS_ALPHA = 0.4f;

    public PassImageView(Context context) {
        super(context);
    }

    public PassImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {

        super.drawableStateChanged();
        // drawableStateChanged runs on every change of pressed or enabled state, so alpha returns
        // to 1 as soon as either is lost. A disabled view stays fully opaque even when pressed.
        if (isPressed() && isEnabled()) {
            setAlpha(PRESS_ALPHA);
        } else {
            setAlpha(1.0f);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {

        }
    }
}
