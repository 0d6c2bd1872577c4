package com.privodor.launchers10;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

public class LauncherAnimUtils {
    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    public static ObjectAnimator ofFloat(View target, String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }

    /**
     * Starts the animation once the view has drawn its next frame, so that frame shows the
     * starting values; starts it at once when the view is not attached.
     */
    public static void startAnimationAfterNextDraw(final Animator animator, final View view) {
        if (!view.isAttachedToWindow()) {
            animator.start();
            return;
        }
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            private boolean mStarted = false;

            @Override
            public void onDraw() {
                if (mStarted) {
                    return;
                }
                mStarted = true;
                // Started on the next loop: a draw listener may not change the tree it is in.
                final ViewTreeObserver.OnDrawListener listener = this;
                view.post(new Runnable() {
                    public void run() {
                        animator.start();
                        view.getViewTreeObserver().removeOnDrawListener(listener);
                    }
                });
            }
        });
        view.invalidate();
    }
}
