/*
 * Draws a five-bar loading indicator whose bars shrink and grow vertically in a staggered wave.
 * draw reads the per-bar scale array. The animators from onCreateAnimators write that array and
 * ask for a redraw on every update, so scaleYFloats is the state the two share.
 */
package com.privodor.launchers10.thstore.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class LineScaleIndicator extends Indicator {

    public static final float SCALE = 1.0f;

    float[] scaleYFloats = new float[]{SCALE, SCALE, SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The width is split into 11 units, and each bar is one unit wide. The bars are centred at
        // 1.5, 3.5, 5.5, 7.5 and 9.5 units, so a 110-wide view puts the centres at 15, 35, 55, 75
        // and 95.
        float width = getWidth() / 11;
        float baseY = getHeight() / 2;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            float translateX = width * (2 + i * 2) - width / 2;
            // Translating to the bar's centre first makes the following scale shrink the bar about
            // its vertical middle, not its top.
            canvas.translate(translateX, baseY);
            canvas.scale(1,scaleYFloats[i]);
            // Unscaled, a bar spans 80% of the view height, from -height/2.5 to +height/2.5.
            RectF rectF = new RectF(-width/2,-getHeight()/2.5f,width/2,getHeight()/2.5f);
            canvas.drawRoundRect(rectF,5,5,paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Start delays spaced 100 ms apart offset each bar's cycle from its left neighbour, which
        // gives the wave.
        long[] delays = new long[]{100, 200, 300, 400, 500};

        for (int i = 0; i < 5; i++) {
            final int index = i;
            // Each bar goes from full height down to 40% and back within one 1000 ms cycle.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(SCALE, 0.4f, SCALE);
            scaleAnim.setDuration(1000);
            // Each 1 s shrink-and-grow cycle repeats until the animators are stopped.
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            animators.add(scaleAnim);
        }
        return animators;
    }

}
