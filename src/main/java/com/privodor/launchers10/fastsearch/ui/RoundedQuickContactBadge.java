/*
 * QuickContactBadge drawn inside a circle. The platform overlay drawable is cleared by reflection
 * during construction, and the clip circle is rebuilt on each size change. onDraw clips the canvas
 * to that circle before the badge draws.
 */
package com.privodor.launchers10.fastsearch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

import java.lang.reflect.Field;

public class RoundedQuickContactBadge extends QuickContactBadge {

    private Path clipPath;

    public RoundedQuickContactBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RoundedQuickContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedQuickContactBadge(Context context) {
        super(context);
        init();
    }


    private void init(){

        // Remove the badge's default overlay drawable
        try {
            // Writes a private platform field by reflection; if that fails, the exception is
            // ignored and the default overlay stays.
            Field mOverlayField = QuickContactBadge.class.getDeclaredField("mOverlay");
            mOverlayField.setAccessible(true);
            mOverlayField.set(this, null);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        clipPath = new Path();
        // The circle is centred in the view with a radius of half the shorter side, using integer
        // division: a 100x80 view gives centre (50,40) and radius 40.
        clipPath.addCircle(w / 2, h / 2, (w < h) ? w / 2 : h / 2, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            // An UnsupportedOperationException from clipping is swallowed, so the badge still
            // draws, only without the circular clip.
            canvas.clipPath(clipPath);
        }catch (UnsupportedOperationException e) {
        }

        super.onDraw(canvas);
    }

}
