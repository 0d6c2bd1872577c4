/*
 * A TextView that sets a weather icon font from assets in each of its three constructors, via the
 * shared TypefaceHelper cache, so its text is drawn with that font's glyphs.
 */
package com.privodor.launchers10.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privodor.launchers10.utils.TypefaceHelper;

public class WeatherTextView extends TextView {

    public WeatherTextView(Context context) {
        super(context);
        setTypeface(TypefaceHelper.get(context, "font/weathericons-regular-webfont.ttf"));
    }

    public WeatherTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceHelper.get(context, "font/weathericons-regular-webfont.ttf"));
    }

    public WeatherTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(TypefaceHelper.get(context, "font/weathericons-regular-webfont.ttf"));
    }

}
