package com.privodor.launchers10;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home screen's pages. In overview mode (while a panel edits the pages) its dark backdrop
 * shows and gestures don't act.
 */
public class Workspace extends PagedView implements LauncherTransitionable {
    private static final int BACKGROUND_ALPHA = 0x80;

    private final ColorDrawable mBackground = new ColorDrawable(Color.BLACK);
    private boolean mOverviewMode;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBackground.setAlpha(0);
        setBackground(mBackground);
    }

    @Override
    public View getContent() {
        return this;
    }

    public boolean isInOverviewMode() {
        return mOverviewMode;
    }

    public void enterOverviewMode() {
        mOverviewMode = true;
    }

    public void exitOverviewMode(boolean animated) {
        mOverviewMode = false;
        if (animated) {
            animate().scaleX(1f).scaleY(1f).translationY(0f).start();
        } else {
            setScaleX(1f);
            setScaleY(1f);
            setTranslationY(0f);
        }
        mBackground.setAlpha(0);
    }

    /**
     * Fades the dark backdrop in (show) or out.
     */
    public ObjectAnimator getBackgroundAnimator(LauncherActivity launcher, boolean show) {
        return ObjectAnimator.ofInt(mBackground, "alpha", mBackground.getAlpha(), show ? BACKGROUND_ALPHA : 0);
    }

    @Override
    public void onLauncherTransitionPrepare(LauncherActivity l, boolean animated, boolean toWorkspace) {
        setLayerType(animated ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    public void onLauncherTransitionStart(LauncherActivity l, boolean animated, boolean toWorkspace) {
        if (animated) {
            buildLayer();
        }
    }

    @Override
    public void onLauncherTransitionEnd(LauncherActivity l, boolean animated, boolean toWorkspace) {
        setLayerType(LAYER_TYPE_NONE, null);
    }

    /**
     * Hides a view that an animation faded out and shows it again once it fades in.
     */
    public static class AlphaUpdateListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        private static final float ALPHA_CUTOFF_THRESHOLD = 0.01f;
        private final View mView;

        public AlphaUpdateListener(View v) {
            mView = v;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            updateVisibility(mView);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            updateVisibility(mView);
        }

        public static void updateVisibility(View view) {
            if (view.getAlpha() < ALPHA_CUTOFF_THRESHOLD && view.getVisibility() != INVISIBLE) {
                view.setVisibility(INVISIBLE);
            } else if (view.getAlpha() > ALPHA_CUTOFF_THRESHOLD && view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
            }
        }
    }
}
