/*
 * A TextView that loads font/helveticanue.ttf from the app's assets and applies it when
 * constructed. Every constructor reaches init exactly once, either directly or through the
 * three-argument one.
 */
package com.privodor.launchers10.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {
    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Skipped in the layout editor's preview; otherwise a new Typeface is created from the asset
     * each time a view is constructed.
     */
    private void init() {
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "font/helveticanue.ttf");
            setTypeface(typeface);
        }
    }

}
