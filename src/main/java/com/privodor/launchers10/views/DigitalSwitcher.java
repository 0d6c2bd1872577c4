/*
 * A TextSwitcher that builds its own TextViews for one clock digit. The constructor reads size and
 * shadow values from attributes before calling setFactory. This order matters because setFactory
 * calls makeView right away to create the switcher's two children, and they use those values. In
 * widget mode each child takes its color, shadow color and typeface from the theme preferences. If
 * mTypeface is still null after that, the Helvetica asset is used.
 */
package com.privodor.launchers10.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.ThemePref;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.utils.TypefaceHelper;

public class DigitalSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private int mShadowColor = Color.BLACK;
    private boolean isWidget = false;
    private float mShadowDx, mShadowDy, mShadowRadius;
    private int mTextColor = Color.WHITE;
    private float mTextSize;
    /**
     * Public and kept across makeView calls, so outside widget mode a typeface set before a child
     * is made is used as is; in widget mode it is replaced from the theme on each call.
     */
    public Typeface mTypeface = null;
    
    
    public DigitalSwitcher(Context context) {
        this(context, null);
    }

    public DigitalSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DigitalSwitcher);
        isWidget = a.getBoolean(R.styleable.DigitalSwitcher_is_widget, true);
        // The text size defaults to 57 px, shadow values to 0, and isWidget to true.
        mTextSize = a.getDimensionPixelOffset(R.styleable.DigitalSwitcher_digital_size, 57);
        mShadowDx = a.getDimensionPixelOffset(R.styleable.DigitalSwitcher_digital_shadow_dx, 0);
        mShadowDy = a.getDimensionPixelOffset(R.styleable.DigitalSwitcher_digital_shadow_dy, 0);
        mShadowRadius = a.getDimensionPixelOffset(R.styleable.DigitalSwitcher_digital_shadow_radius, 0);
        a.recycle();

        setFactory(this);

    }

    @Override
    public View makeView() {
        TextView myText = new TextView(getContext());

        // In the layout editor the preferences are not read, and each child shows 0 as sample
        // text.
        if (!isInEditMode()) {
            if (isWidget) {
                mTextColor = ThemePref.get(getContext()).getClockTimeColor();
                mShadowColor = ThemePref.get(getContext()).getClockTimeShadowColor();
                mTypeface = ThemeManager.get().getTheme().getWidgetTypeface();
            }
        } else {
            myText.setText("0");
        }

        if (mTypeface == null) {
            mTypeface = TypefaceHelper.get(getContext(), "font/helveticanue.ttf");
        }

        myText.setTypeface(mTypeface);
        // mTextSize already holds pixels from getDimensionPixelOffset, so the unit is pixels
        // rather than the default scaled units.
        myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        myText.setTextColor(mTextColor);
        // A shadow color of 0 is fully transparent, so in that case no shadow layer is set.
        if (mShadowColor != 0)
            myText.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
        return myText;

    }

}
