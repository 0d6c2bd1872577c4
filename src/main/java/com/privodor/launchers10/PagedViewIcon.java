package com.privodor.launchers10;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.privodor.launchers10.pref.AppPref;

/**
 * An app icon with its label below, sized by the icon size setting.
 */
public class PagedViewIcon extends TextView {
    private Drawable mIcon;
    private final int mBaseSize;

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseSize = (int) (48 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setMaxLines(1);
    }

    public void applyDirect(String label, int drawableRes) {
        applyDirect(label, getResources().getDrawable(drawableRes));
    }

    public void applyDirect(String label, Drawable icon) {
        setText(label);
        mIcon = icon;
        onUpdatePreview(Math.round(AppPref.get().getIconSizeModifier() * 100));
    }

    /**
     * Shows the icon at percent of the default icon size.
     */
    public void onUpdatePreview(int percent) {
        if (mIcon == null) {
            return;
        }
        int size = mBaseSize * percent / 100;
        mIcon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, mIcon, null, null);
    }
}
