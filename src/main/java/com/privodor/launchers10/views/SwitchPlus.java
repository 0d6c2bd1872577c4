/*
 * A Switch that recolors its thumb and track whenever setChecked runs. When on, it tints both with
 * one color; when off, it shows a light gray thumb on a black track.
 */
package com.privodor.launchers10.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchPlus extends Switch {
    public SwitchPlus(Context context) {
        super(context);
    }

    public SwitchPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        changeColor(checked);
    }

    private void changeColor(boolean checked) {
        // getThumbDrawable and getTrackDrawable exist only from API level 16, so older releases
        // keep the default colors.
        if (Build.VERSION.SDK_INT >= 16) {

            int onTintColor = 0xff4caf50;
            int offTintColor = Color.BLACK;

            int offThumbTintColor = Color.argb(255, 236, 236, 236);

            if (checked) {
                offTintColor = offThumbTintColor = onTintColor;
            }

            try {
                // MULTIPLY scales the drawable's own colors by the tint, so white areas take the
                // tint color and dark areas stay dark.
                getThumbDrawable().setColorFilter(offThumbTintColor, PorterDuff.Mode.MULTIPLY);
                getTrackDrawable().setColorFilter(offTintColor, PorterDuff.Mode.MULTIPLY);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }
}
