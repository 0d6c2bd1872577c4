/*
 * Drives the show and hide transitions of a bottom overlay panel in the launcher. getAnim builds
 * an AnimatorSet that fades the hotseat, the page indicator and, when enabled, the search bar
 * together. showLayout and hideLayout wrap that set with a vertical slide of the settings pane
 * header and with the launcher's transition prepare, start and end callbacks. Both keep the
 * current set in mStateAnimation, cancel any previous one first, and wait for a layout pass when
 * the workspace reports zero width. noAnimAnim and onHidden give the instant path, setting the
 * same views' alpha directly, and setup must run before any of these because each reads mLauncher.
 */
package com.privodor.launchers10;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.privodor.launchers10.pref.AppPref;

public class BottomOptionLayout extends OverlayLayout {
    FrameLayout mAdParent;

    /**
     * The set for the current show or hide. A new show or hide cancels it, and the deferred start
     * runnable compares against it so that a replaced set is never started.
     */
    private AnimatorSet mStateAnimation;

    private LauncherActivity mLauncher;

    public BottomOptionLayout(final Context context) {
        super(context);
    }

    public BottomOptionLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomOptionLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before any show, hide or animation method, because those paths use mLauncher;
     * clicks on the panel itself are forwarded to the launcher.
     */
    public void setup(LauncherActivity launcher) {
        mLauncher = launcher;
        mAdParent = findViewById(R.id.ad_parent_menu);
        setOnClickListener(mLauncher);
    }

    /**
     * Builds the fade set but does not start it. With show true the chrome fades toward alpha 0
     * (startAlpha 1, alpha 0); with show false it fades back toward 1.
     */
    public AnimatorSet getAnim(boolean show) {
        AnimatorSet statesAnim = LauncherAnimUtils.createAnimatorSet();
        View qsb = mLauncher.getQsbBar();
        View overview = mLauncher.getHotseat();
        PageIndicator pageIndicator = mLauncher.getWorkspace().getPageIndicator();


        float startAlpha = show ? 1f : 0;
        float alpha = show ? 0 : 1f;

        Animator alphaAnim = new LauncherViewPropertyAnimator(overview)
                .alpha(alpha)
                .withLayer();
        alphaAnim.addListener(new Workspace.AlphaUpdateListener(overview));

        Animator qsbAnim = new LauncherViewPropertyAnimator(qsb)
                .alpha(alpha)
                .withLayer();

        // The listener is attached only when the search bar exists and is enabled in AppPref, the
        // same test that decides below whether qsbAnim joins the set.
        if (qsb != null && AppPref.get().getSearchBarEnable())
            qsbAnim.addListener(new Workspace.AlphaUpdateListener(qsb));


        Animator pageIndicatorAnim;
        if (pageIndicator != null) {
            pageIndicatorAnim = new LauncherViewPropertyAnimator(pageIndicator)
                    .alpha(alpha)
                    .withLayer();
            pageIndicatorAnim.addListener(new Workspace.AlphaUpdateListener(pageIndicator));
        } else {
            // A no-op animator from 0 to 0 keeps pageIndicatorAnim non-null, so the interpolator
            // calls and statesAnim.play below need no null check.
            pageIndicatorAnim = ValueAnimator.ofFloat(0f, 0f);
        }

        Animator blackAlpha = LauncherAnimUtils.ofFloat(this, "alpha", new float[]{startAlpha, alpha});
        new LauncherViewPropertyAnimator(this).alpha(startAlpha).withLayer();
        blackAlpha.addListener(new Workspace.AlphaUpdateListener(this));

        // Showing decelerates the hotseat and page indicator fades; hiding clears their
        // interpolators and gives the deceleration to blackAlpha instead.
        if (show) {
            pageIndicatorAnim.setInterpolator(new DecelerateInterpolator(2f));
            alphaAnim.setInterpolator(new DecelerateInterpolator(2f));
            blackAlpha.setInterpolator(null);
        } else {
            pageIndicatorAnim.setInterpolator(null);
            alphaAnim.setInterpolator(null);
            blackAlpha.setInterpolator(new DecelerateInterpolator(2f));
        }

        qsbAnim.setInterpolator(null);

        Workspace.AlphaUpdateListener.updateVisibility(this);

        statesAnim.play(alphaAnim);
        if (qsb != null && AppPref.get().getSearchBarEnable()) {
            statesAnim.play(qsbAnim);
        }
        // The workspace is not part of the set: its alpha jumps to the end value as soon as the
        // set is built, before the set starts.
        mLauncher.getWorkspace().setAlpha(alpha);
        statesAnim.play(pageIndicatorAnim);

        return statesAnim;
    }

    /**
     * Sets every chrome view and the workspace to alpha at once. The search bar and the page
     * indicator are skipped when absent, as in getAnim.
     */
    public void noAnimAnim(float alpha) {
        View qsb = mLauncher.getQsbBar();
        View miniTray = mLauncher.getOverviewPanel();
        View hotseat = mLauncher.getHotseat();
        View pageIndicator = mLauncher.getWorkspace().getPageIndicator();

        if (qsb != null)
            qsb.setAlpha(alpha);
        // Unlike the search bar and page indicator, the overview panel and hotseat are not
        // null-checked, so both must exist when this runs.
        miniTray.setAlpha(alpha);
        hotseat.setAlpha(alpha);
        if (pageIndicator != null)
            pageIndicator.setAlpha(alpha);
        mLauncher.getWorkspace().setAlpha(alpha);
    }

    @Override
    protected void hideLayout(final Runnable finishAction,final Runnable hideAction) {

        // Blur is disabled at the start of every hide and re-enabled at the start of every show.
        mLauncher.mBlurLayout.setEnableBlur(false);

        // Cancelling a set that has started runs its onAnimationCancel and then its
        // onAnimationEnd, where mCancelled keeps the callbacks from running a second time.
        if(mStateAnimation != null) {
            mStateAnimation.setDuration(0);
            mStateAnimation.cancel();
            mStateAnimation = null;
        }
        mStateAnimation = getAnim(false);
        // With no finishAction the fade is shortened to 100 ms; otherwise the set keeps the
        // duration it was created with.
        if (finishAction == null) {
            mStateAnimation.setDuration(100);
        }

        // Moves the header from its own place down by its full height (toY 1.0 relative to itself)
        // over 200 ms; fillAfter holds it there, because the panel only goes GONE later, when the
        // fade ends.
        Animation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        slide.setDuration(200);
        slide.setFillAfter(true);

        mStateAnimation.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The activity is going away, so views and callbacks are left alone. A cancelled
                // set has already run the callbacks from onAnimationCancel.
                if (mCancelled || mLauncher.isFinishing() || mLauncher.isDestroyed()) {
                    return;
                }

                // On a normal end the panel goes GONE first, then hideAction runs, then the
                // transition-end dispatch, and finishAction last.
                setVisibility(GONE);

                if (hideAction != null)
                    hideAction.run();

                mLauncher.dispatchOnLauncherTransitionEnd(mLauncher.getWorkspace(), true, false);
                if (finishAction != null)
                    finishAction.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCancelled = true;
                if (mLauncher.isFinishing() || mLauncher.isDestroyed()) {
                    return;
                }
                // On cancel the panel stays visible and no transition-end dispatch is sent; only
                // the two callbacks run.
                if (hideAction != null) {
                    hideAction.run();
                }
                if (finishAction != null) {
                    finishAction.run();
                }
            }
        });

        mLauncher.dispatchOnLauncherTransitionPrepare(mLauncher.getWorkspace(), true, false);

        // Layout is awaited when the workspace or its content has not been measured yet (width 0),
        // so the transition does not start on views without a size.
        final boolean waitForLayout = mLauncher.getWorkspace() instanceof LauncherTransitionable &&
                (mLauncher.getWorkspace().getContent().getMeasuredWidth() == 0 ||
                        mLauncher.getWorkspace().getMeasuredWidth() == 0);
        final Animation animation  =slide;
        // Captured so the runnable can tell whether a later show or hide replaced mStateAnimation
        // before it ran.
        final AnimatorSet stateAnimation = mStateAnimation;
        final Runnable startAnimRunnable = new Runnable() {
            public void run() {
                // Check that mStateAnimation hasn't changed while
                // we waited for a layout/draw pass
                if (mStateAnimation != stateAnimation) {
                    return;
                }
                if (mLauncher.isFinishing() || mLauncher.isDestroyed()) {
                    return;
                }

                // settings_pane_header must be a child of this panel, since the result is used
                // without a null check.
                final View settingsPaneHeader = findViewById(R.id.settings_pane_header);

                // The header slide starts at once, while the fade set starts only after the next
                // draw of this panel, so the two can begin a frame apart.
                settingsPaneHeader.startAnimation(animation);
                mLauncher.dispatchOnLauncherTransitionStart(mLauncher.getWorkspace(),
                        true, false);
                LauncherAnimUtils.startAnimationAfterNextDraw(mStateAnimation,
                        BottomOptionLayout.this);
            }
        };
        if (waitForLayout) {
            final ViewTreeObserver observer = getViewTreeObserver();
            // The listener removes itself after the first layout pass, so the runnable runs only
            // once.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    startAnimRunnable.run();
                    ViewTreeObserver observer = getViewTreeObserver();
                    observer.removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            startAnimRunnable.run();
        }

    }

    @Override
    protected void showLayout(boolean animated, final Runnable onShown) {

        // Unlike hideLayout, the old set is cancelled without its duration being set to 0 first;
        // its own listener runs its callbacks.
        if (mStateAnimation != null)
            mStateAnimation.cancel();

        mLauncher.mBlurLayout.setEnableBlur(true);
        if (animated) {
            mStateAnimation = getAnim(true);

            // Mirrors the hide slide: the header rises from one full height below its place to
            // rest. No fillAfter is set, because the end position is its normal one.
            Animation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            slide.setDuration(200);

            mStateAnimation.addListener(new AnimatorListenerAdapter() {
                private boolean mCancelled;

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Unlike the hide path, the transition-end dispatch runs here even when the
                    // set was cancelled or the activity is finishing.
                    mLauncher.dispatchOnLauncherTransitionEnd(mLauncher.getWorkspace(), true, false);
                    // A cancelled set has already run onShown from onAnimationCancel.
                    if (mCancelled || mLauncher.isFinishing() || mLauncher.isDestroyed()) {
                        return;
                    }
                    onShown.run();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mCancelled = true;
                    if (mLauncher.isFinishing() || mLauncher.isDestroyed()) {
                        return;
                    }
                    onShown.run();
                }
            });

            mLauncher.dispatchOnLauncherTransitionPrepare(mLauncher.getWorkspace(), true, false);

            final boolean waitForLayout = mLauncher.getWorkspace() instanceof LauncherTransitionable &&
                    (mLauncher.getWorkspace().getContent().getMeasuredWidth() == 0 ||
                            mLauncher.getWorkspace().getMeasuredWidth() == 0);
            final Animation animation = slide;
            final AnimatorSet stateAnimation = mStateAnimation;
            final Runnable startAnimRunnable = new Runnable() {
                public void run() {
                    // Check that mStateAnimation hasn't changed while
                    // we waited for a layout/draw pass
                    if (mStateAnimation != stateAnimation) {
                        return;
                    }

                    final View settingsPaneHeader = findViewById(R.id.settings_pane_header);
                    settingsPaneHeader.startAnimation(animation);

                    mLauncher.dispatchOnLauncherTransitionStart(mLauncher.getWorkspace(),
                            true, false);

                    LauncherAnimUtils.startAnimationAfterNextDraw(mStateAnimation,
                            BottomOptionLayout.this);
                }
            };
            if (waitForLayout) {
                final ViewTreeObserver observer = getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        startAnimRunnable.run();
                        ViewTreeObserver observer = getViewTreeObserver();
                        observer.removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                startAnimRunnable.run();
            }


        } else {
            // Without animation the panel appears and the chrome disappears at once.
            setVisibility(VISIBLE);
            noAnimAnim(0f);
            // The visibility and alpha changes happen even when the activity is finishing; only
            // onShown is skipped.
            if (mLauncher.isFinishing() || mLauncher.isDestroyed()) {
                return;
            }
            onShown.run();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

    }

    @Override
    protected void onHidden() {
        // Alpha is reset to 1 so the next show starts from a fully opaque panel, and the chrome
        // that a show without animation set to 0 is shown again.
        setVisibility(View.GONE);
        setAlpha(1f);
        noAnimAnim(1f);
    }
}
