package com.privodor.launchers10;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * An Animator over a view's ViewPropertyAnimator, so property animations can join AnimatorSets.
 */
public class LauncherViewPropertyAnimator extends Animator implements Animator.AnimatorListener {
    private final View mTarget;
    private float mAlpha = Float.NaN;
    private boolean mWithLayer;
    private long mDuration = -1;
    private long mStartDelay;
    private TimeInterpolator mInterpolator;
    private boolean mRunning;

    public LauncherViewPropertyAnimator(View target) {
        mTarget = target;
    }

    public LauncherViewPropertyAnimator alpha(float value) {
        mAlpha = value;
        return this;
    }

    public LauncherViewPropertyAnimator withLayer() {
        mWithLayer = true;
        return this;
    }

    @Override
    public void start() {
        ViewPropertyAnimator animator = mTarget.animate();
        if (!Float.isNaN(mAlpha)) {
            animator.alpha(mAlpha);
        }
        if (mWithLayer) {
            animator.withLayer();
        }
        if (mDuration >= 0) {
            animator.setDuration(mDuration);
        }
        animator.setStartDelay(mStartDelay);
        animator.setInterpolator(mInterpolator);
        animator.setListener(this);
        animator.start();
    }

    @Override
    public void cancel() {
        mTarget.animate().cancel();
    }

    @Override
    public long getStartDelay() {
        return mStartDelay;
    }

    @Override
    public void setStartDelay(long startDelay) {
        mStartDelay = startDelay;
    }

    @Override
    public Animator setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
        mInterpolator = value;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<AnimatorListener> listeners() {
        ArrayList<AnimatorListener> listeners = getListeners();
        return listeners == null ? new ArrayList<AnimatorListener>() : (ArrayList<AnimatorListener>) listeners.clone();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mRunning = true;
        for (AnimatorListener l : listeners()) {
            l.onAnimationStart(this);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mRunning = false;
        for (AnimatorListener l : listeners()) {
            l.onAnimationEnd(this);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        for (AnimatorListener l : listeners()) {
            l.onAnimationCancel(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        for (AnimatorListener l : listeners()) {
            l.onAnimationRepeat(this);
        }
    }
}
