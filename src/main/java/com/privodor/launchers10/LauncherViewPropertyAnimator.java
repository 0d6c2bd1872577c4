package com.privodor.launchers10;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * An animator of a view's alpha, built like a ViewPropertyAnimator, that joins AnimatorSets: the
 * alpha moves from the view's value when the animation starts to the one given.
 */
public class LauncherViewPropertyAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final View mTarget;
    private float mFromAlpha;
    private float mToAlpha = Float.NaN;

    public LauncherViewPropertyAnimator(View target) {
        mTarget = target;
        setFloatValues(0f, 1f);
        addUpdateListener(this);
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFromAlpha = mTarget.getAlpha();
            }
        });
    }

    public LauncherViewPropertyAnimator alpha(float value) {
        mToAlpha = value;
        return this;
    }

    /**
     * Draws the view in a hardware layer while the animation runs.
     */
    public LauncherViewPropertyAnimator withLayer() {
        addListener(new AnimatorListenerAdapter() {
            private int mLayerType;

            @Override
            public void onAnimationStart(Animator animation) {
                mLayerType = mTarget.getLayerType();
                mTarget.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTarget.setLayerType(mLayerType, null);
            }
        });
        return this;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!Float.isNaN(mToAlpha)) {
            mTarget.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * animation.getAnimatedFraction());
        }
    }
}
