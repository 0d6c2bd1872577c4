/*
 * Lays every child out side by side, one view width each, and moves between them by dragging,
 * flinging or snapToPage. snapToPage animates with a Scroller that computeScroll advances each
 * frame. Every scroll change re-applies the transition effect named by mEffectName, which
 * transforms each page by its clamped offset from the screen. switchTo is where mCurrentPage
 * changes; it refreshes the page indicator and tells the page-switch listener. Touch handling
 * takes over a horizontal drag past the touch slop, then on release picks a page by position or
 * fling direction.
 */
package com.privodor.launchers10;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontally scrolling full-size pages. While pages scroll, the transition effect named by
 * getEffectName() transforms them by how far each is from the centre of the screen.
 */
public class PagedView extends ViewGroup {
    public static final String EFFECT_NONE = "none";
    public static final String EFFECT_STANDARD = "standard";
    public static final String EFFECT_ZOOM = "zoom";
    public static final String EFFECT_CUBE = "cube";
    public static final String EFFECT_ROTATE = "rotate";
    public static final String EFFECT_FADE = "fade";

    /**
     * Milliseconds a snap animation takes.
     */
    private static final int SNAP_DURATION = 350;

    protected int mCurrentPage;
    private String mEffectName = EFFECT_STANDARD;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private float mDownX;
    private float mLastX;
    private boolean mIsBeingDragged;
    private PageIndicator mPageIndicator;
    private PageSwitchListener mPageSwitchListener;

    /**
     * Told when another page becomes the current one.
     */
    public interface PageSwitchListener {
        void onPageSwitch(int oldPage, int newPage);
    }

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // The fling threshold is four times the platform minimum, so only a firm flick picks the
        // page by direction rather than by the nearest page.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * Applies the effect by its key; an unknown key gives the standard slide.
     */
    public static void setFromString(PagedView pagedView, String effect) {
        // Null falls back to standard; a key with no case in applyEffect leaves pages
        // untransformed, which reads as the plain slide.
        pagedView.mEffectName = effect != null ? effect : EFFECT_STANDARD;
        // Transforms are reset first so a page left rotated, scaled or faded by the old effect
        // does not keep it.
        pagedView.resetTransforms();
        pagedView.applyEffect();
    }

    public String getEffectName() {
        return mEffectName;
    }

    public void setPageSwitchListener(PageSwitchListener listener) {
        mPageSwitchListener = listener;
    }

    public void setPageIndicator(PageIndicator indicator) {
        mPageIndicator = indicator;
        updateIndicator();
    }

    public PageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public void scrollLeft() {
        snapToPage(mCurrentPage - 1);
    }

    public void scrollRight() {
        snapToPage(mCurrentPage + 1);
    }

    public void setCurrentPage(int page) {
        if (getPageCount() == 0) {
            return;
        }
        // Stops a running snap so it cannot scroll away from the page set here.
        mScroller.forceFinished(true);
        // Clamped to 0..count-1; asking for 7 with 3 pages gives 2.
        switchTo(Math.max(0, Math.min(page, getPageCount() - 1)));
        scrollTo(mCurrentPage * getWidth(), 0);
    }

    /**
     * Scrolls to the page, clamped to the pages there are; "none" jumps without scrolling.
     */
    public void snapToPage(int page) {
        if (getPageCount() == 0) {
            return;
        }
        int whichPage = Math.max(0, Math.min(page, getPageCount() - 1));
        // With no width yet there is nothing to animate, so the position is set directly.
        if (EFFECT_NONE.equals(mEffectName) || getWidth() == 0) {
            setCurrentPage(whichPage);
            return;
        }
        // The current page changes when the animation starts, not when it ends.
        switchTo(whichPage);
        // Distance from the current scroll to the target page's left edge; page 2 at width 1080
        // from scroll 1500 gives 660.
        int delta = whichPage * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
        invalidate();
    }

    private void switchTo(int page) {
        int oldPage = mCurrentPage;
        mCurrentPage = page;
        updateIndicator();
        // The listener is told only when the page actually changes.
        if (oldPage != page && mPageSwitchListener != null) {
            mPageSwitchListener.onPageSwitch(oldPage, page);
        }
    }

    private void updateIndicator() {
        if (mPageIndicator != null) {
            mPageIndicator.setPages(getPageCount(), mCurrentPage);
        }
    }

    /**
     * Adding or removing a page changes the dot count, so the indicator is refreshed.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateIndicator();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateIndicator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every page is forced to exactly this view's size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i spans x from i*width to (i+1)*width, so its left edge is the scroll offset
            // that shows it.
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // After a size change, the scroll is realigned to the current page unless a snap is still
        // animating.
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        // True while the snap animation runs; each frame moves the scroll and schedules the next
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Effects depend on scroll position, so every scroll change re-applies them.
        applyEffect();
    }

    private void resetTransforms() {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.setAlpha(1f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setRotation(0f);
            page.setRotationY(0f);
            page.setPivotX(page.getWidth() / 2f);
            page.setPivotY(page.getHeight() / 2f);
        }
    }

    /**
     * Transforms each page by its scroll progress: 0 centred, -1 one page to the left, 1 one
     * page to the right.
     */
    protected void applyEffect() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Progress is the page's left edge relative to the scroll, in page widths: at width
            // 1000 and scroll 1500, page 1 gives -0.5 and page 2 gives 0.5. The clamp keeps far
            // pages at the full transform.
            float progress = (i * width - getScrollX()) / (float) width;
            progress = Math.max(-1f, Math.min(1f, progress));
            float abs = Math.abs(progress);
            switch (mEffectName) {
                case EFFECT_ZOOM:
                    page.setScaleX(1f - 0.3f * abs);
                    page.setScaleY(1f - 0.3f * abs);
                    break;
                case EFFECT_CUBE:
                    // A page left of centre pivots on its right edge and one to the right pivots
                    // on its left edge, so the two turn about their shared seam.
                    page.setPivotX(progress < 0 ? width : 0);
                    page.setPivotY(page.getHeight() / 2f);
                    page.setRotationY(90f * progress);
                    break;
                case EFFECT_ROTATE:
                    page.setPivotX(width / 2f);
                    // Pages swing about their bottom centre.
                    page.setPivotY(page.getHeight());
                    page.setRotation(25f * progress);
                    break;
                case EFFECT_FADE:
                    page.setAlpha(1f - abs);
                    break;
                // Standard, none and unknown keys set nothing here; the reset in setFromString
                // leaves the pages flat.
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // A touch that lands during a running snap is taken over at once as a drag.
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement past the slop takes the gesture from the children.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true routes the rest of the gesture to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                if (!mIsBeingDragged && Math.abs(x - mDownX) > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    int maxScroll = Math.max(0, (getPageCount() - 1) * getWidth());
                    // The scroll follows the finger (moving left increases scrollX) and is clamped
                    // between the first and last page.
                    int scrollX = (int) Math.max(0, Math.min(maxScroll, getScrollX() + mLastX - x));
                    scrollTo(scrollX, 0);
                }
                mLastX = x;
                break;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                // At least 1, so the divisions below never divide by zero.
                int width = Math.max(1, getWidth());
                // Without a fling, the nearest page is chosen: scroll 1600 at width 1000 gives 2.
                int page = Math.round(getScrollX() / (float) width);
                if (Math.abs(velocity) > mMinFlingVelocity && mIsBeingDragged) {
                    // A fling to the right (positive velocity) goes to the page whose left edge is
                    // left of the scroll, and a fling to the left goes to the next one; scroll
                    // 1200 at width 1000 gives 1 or 2.
                    page = velocity > 0 ? (getScrollX() / width) : (getScrollX() / width) + 1;
                }
                snapToPage(page);
                endDrag();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture returns to the current page.
                snapToPage(mCurrentPage);
                endDrag();
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    private void endDrag() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            // The tracker goes back to the pool; the next touch obtains a fresh one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
