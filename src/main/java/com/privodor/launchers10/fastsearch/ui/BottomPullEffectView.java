/*
 * Paints a translucent white oval centred on the bottom edge whose visible top rises with the
 * pull. setPull() sets the pull directly and cancels a running release. release() animates the
 * pull from at most 1 down to 0 over 200 ms and redraws on each frame.
 */
package com.privodor.launchers10.fastsearch.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a glow rising from the bottom edge that grows with the pull given by setPull(); a pull of
 * 1 or more is drawn full.
 */
public class BottomPullEffectView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mPull = 0f;
    private ValueAnimator mReleaseAnimator;

    public BottomPullEffectView(Context context) {
        super(context);
    }

    public BottomPullEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomPullEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPull(float pull) {
        if (mReleaseAnimator != null) {
            mReleaseAnimator.cancel();
        }
        // Negative pulls become 0, so nothing is drawn. Values above 1 are stored as they are and
        // capped only when drawing.
        mPull = Math.max(0f, pull);
        invalidate();
    }

    /**
     * Lets the glow shrink back to nothing.
     */
    public void release() {
        if (mPull <= 0f) {
            return;
        }
        // Starting from the capped value makes a pull of, say, 3 begin shrinking at once, instead
        // of staying full until it drops below 1.
        mReleaseAnimator = ValueAnimator.ofFloat(Math.min(mPull, 1f), 0f);
        mReleaseAnimator.setDuration(200);
        mReleaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPull = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mReleaseAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pull = Math.min(mPull, 1f);
        if (pull <= 0f) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float glowHeight = height * pull;
        // Alpha scales with the pull: at a pull of 0.5 it is (int)(0x70 * 0.5) = 0x38, and at full
        // pull it is 0x70.
        mPaint.setColor(Color.argb((int) (0x70 * pull), 0xFF, 0xFF, 0xFF));
        // The oval is 1.5 widths wide and its centre lies on the bottom edge, so only its upper
        // half shows. With a height of 200 and a pull of 0.5 it runs from y 100 to 300.
        mOval.set(-width * 0.25f, height - glowHeight, width * 1.25f, height + glowHeight);
        canvas.drawOval(mOval, mPaint);
    }
}
