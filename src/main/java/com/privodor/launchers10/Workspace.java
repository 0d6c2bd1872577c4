/*
 * Extends the paged home screen with overview mode, a backdrop whose alpha the launcher animates,
 * and gesture detection. dispatchTouchEvent feeds each touch to a gesture detector, a scale
 * detector and the two-finger tracker before the pages handle it, but only outside overview mode
 * and while the gesture setting is on. Each recognised gesture reads its action from the app
 * preferences and hands it to ShortcutAction along with the launcher activity. The transition
 * callbacks put the view in a hardware layer for animated transitions and drop the layer at the
 * end.
 */
package com.privodor.launchers10;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.ShortcutAction;

/**
 * The home screen's pages. In overview mode (while a panel edits the pages) its dark backdrop
 * shows and gestures don't act. While gestures are on, double tap, swipes up and down with one or
 * two fingers, pinch and unpinch run the action stored for each.
 */
public class Workspace extends PagedView implements LauncherTransitionable {
    /**
     * Backdrop alpha in overview mode: 128 of 255.
     */
    private static final int BACKGROUND_ALPHA = 0x80;
    /**
     * A total pinch scale below 0.8 counts as a pinch and one above 1.25 as an unpinch; between
     * the two, a two-finger gesture may be a swipe.
     */
    private static final float PINCH_SCALE = 0.8f;
    private static final float UNPINCH_SCALE = 1.25f;

    private final ColorDrawable mBackground = new ColorDrawable(Color.BLACK);
    private boolean mOverviewMode;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final int mSwipeDistance;
    private float mScale = 1f;
    /**
     * Set once a two-finger gesture has fired, so only one fires per touch.
     */
    private boolean mScaled;
    /**
     * NaN while no two-finger touch is tracked; one-finger flings are ignored while it holds a
     * value.
     */
    private float mTwoFingerStartY = Float.NaN;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The backdrop starts fully transparent.
        mBackground.setAlpha(0);
        setBackground(mBackground);
        // A two-finger swipe must move the fingers' midpoint 80dp.
        mSwipeDistance = (int) (80 * getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return onGesture(AppPref.get().getGestureDoubleTap());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts only when its vertical speed is at least twice its horizontal
                // speed, so page swipes do not trigger it; two-finger touches are left to the
                // pointer logic.
                if (e1 == null || !Float.isNaN(mTwoFingerStartY) || Math.abs(velocityY) < Math.abs(velocityX) * 2) {
                    return false;
                }
                // Negative vertical velocity means upward.
                return onGesture(velocityY < 0 ? AppPref.get().getGestureSwipeUp() : AppPref.get().getGestureSwipeDown());
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply into the total since the touch began: 0.9 then 0.85 gives
                // 0.765, a pinch.
                mScale *= detector.getScaleFactor();
                return true;
            }
        });
    }

    private boolean onGesture(int action) {
        // Actions need the launcher activity; with any other context the gesture is not consumed.
        return getContext() instanceof LauncherActivity
                && ShortcutAction.onAction(action, (LauncherActivity) getContext());
    }

    /**
     * Watches every touch for the gestures before the pages scroll with it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mOverviewMode && AppPref.get().isGestureFeedback()) {
            mGestureDetector.onTouchEvent(ev);
            mScaleDetector.onTouchEvent(ev);
            detectTwoFingerGestures(ev);
        }
        // The pages still receive every touch, so a gesture can also scroll them.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A two-finger touch ends as a pinch, an unpinch or, when its size kept, a swipe up or down.
     */
    private void detectTwoFingerGestures(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the state left by the last gesture.
                mScale = 1f;
                mScaled = false;
                mTwoFingerStartY = Float.NaN;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    // Midpoint Y of the two fingers when the second one lands.
                    mTwoFingerStartY = (ev.getY(0) + ev.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Decided when one of exactly two fingers lifts; at this point the event still
                // holds both positions.
                if (ev.getPointerCount() != 2 || mScaled || Float.isNaN(mTwoFingerStartY)) {
                    break;
                }
                mScaled = true;
                if (mScale < PINCH_SCALE) {
                    onGesture(AppPref.get().getGesturePinch());
                } else if (mScale > UNPINCH_SCALE) {
                    onGesture(AppPref.get().getGestureUnpinch());
                } else {
                    // The midpoint must move up (negative) or down by more than the swipe
                    // distance; shorter moves fire nothing.
                    float dy = (ev.getY(0) + ev.getY(1)) / 2 - mTwoFingerStartY;
                    if (dy < -mSwipeDistance) {
                        onGesture(AppPref.get().getGestureSwipeUp2());
                    } else if (dy > mSwipeDistance) {
                        onGesture(AppPref.get().getGestureSwipeDown2());
                    }
                }
                break;
        }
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
            // When animated, scale and translation run back to normal while the backdrop clears at
            // once.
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
        // Starts from the current alpha, so a reversed fade continues from where it is.
        return ObjectAnimator.ofInt(mBackground, "alpha", mBackground.getAlpha(), show ? BACKGROUND_ALPHA : 0);
    }

    @Override
    public void onLauncherTransitionPrepare(LauncherActivity l, boolean animated, boolean toWorkspace) {
        // A hardware layer is used only for animated transitions; buildLayer at start renders it
        // before the first frame.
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
        // The layer is dropped once the transition ends, animated or not.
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
            // Near-zero alpha makes the view invisible, so it stops drawing and taking touches; an
            // alpha of exactly the threshold changes nothing.
            if (view.getAlpha() < ALPHA_CUTOFF_THRESHOLD && view.getVisibility() != INVISIBLE) {
                view.setVisibility(INVISIBLE);
            } else if (view.getAlpha() > ALPHA_CUTOFF_THRESHOLD && view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
            }
        }
    }
}
