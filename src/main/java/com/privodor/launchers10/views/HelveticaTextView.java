/*
 * A TextView that applies the Helvetica font from assets in every constructor, loaded through the
 * shared TypefaceHelper cache.
 */
package com.privodor.launchers10.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privodor.launchers10.utils.TypefaceHelper;

public class HelveticaTextView extends TextView {
    public HelveticaTextView(Context context) {
        super(context);
        this.init();
    }

    public HelveticaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public HelveticaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * The four-argument TextView constructor exists only from API level 21, so this one must not
     * be called on older releases.
     */
    @SuppressLint("NewApi")
    public HelveticaTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    private void init() {
            Typeface tf = TypefaceHelper.get(getContext(), "font/helveticanue.ttf");
            // When the asset cannot be loaded the helper returns null, and the view keeps the
            // typeface from its attributes or the default.
            if (tf != null) {
                setTypeface(tf);
            }
    }
}
