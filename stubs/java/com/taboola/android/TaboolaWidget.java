// Stand-in for Taboola's TaboolaWidget (sponsored-content service, not served by any registry): a
// plain view that loads nothing. It keeps the settings it is given, draws its progress bar when
// asked, shrinks to nothing on a fetch when it auto-resizes, and, holding no content, is always at
// its top: a drag while its scrolling is on is reported to the scroll-to-top listener at once.
package com.taboola.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taboola.android.listeners.ScrollToTopListener;
import com.taboola.android.listeners.TaboolaEventListener;

import java.util.HashMap;
import java.util.Map;

public class TaboolaWidget extends FrameLayout {

    private TaboolaEventListener mEventListener;
    private ScrollToTopListener mScrollToTopListener;
    private final Map<String, String> mExtraProperties = new HashMap<>();
    private boolean mProgressBarEnabled;
    private float mProgressBarDuration = 1f;
    private final Paint mProgressPaint = new Paint();
    private long mProgressStart;
    private long mProgressEnd;
    private boolean mAutoResizeHeight = true;
    private boolean mInterceptScroll;
    private boolean mScrollEnabled;

    public TaboolaWidget(Context context) {
        this(context, null);
    }

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mProgressPaint.setColor(0xFF000000);
    }

    public void setTaboolaEventListener(TaboolaEventListener listener) {
        mEventListener = listener;
    }

    public void registerScrollToTopListener(ScrollToTopListener listener) {
        mScrollToTopListener = listener;
    }

    public void unregisterScrollToTopListener() {
        mScrollToTopListener = null;
    }

    public void setExtraProperties(Map<String, String> properties) {
        mExtraProperties.clear();
        mExtraProperties.putAll(properties);
    }

    public void setProgressBarEnabled(boolean enabled) {
        mProgressBarEnabled = enabled;
    }

    /**
     * How long the progress bar runs, in seconds.
     */
    public void setProgressBarDuration(float seconds) {
        mProgressBarDuration = seconds;
    }

    public void setProgressBarColor(int color) {
        mProgressPaint.setColor(color);
    }

    public void setAutoResizeHeight(boolean autoResize) {
        mAutoResizeHeight = autoResize;
    }

    public void setInterceptScroll(boolean intercept) {
        mInterceptScroll = intercept;
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    /**
     * There is no content to fetch: the widget stays empty. With auto-resize on it shrinks to its
     * empty content and reports the new height.
     */
    public void fetchContent() {
        mProgressEnd = 0;
        invalidate();
        if (mAutoResizeHeight && getLayoutParams() != null) {
            getLayoutParams().height = 0;
            requestLayout();
            if (mEventListener != null) {
                mEventListener.taboolaViewResizeHandler(this, 0);
            }
        }
    }

    public void refresh() {
        fetchContent();
    }

    /**
     * Runs the progress bar across the top once, over the set duration, when it is enabled.
     */
    public void showProgressBar() {
        if (mProgressBarEnabled) {
            mProgressStart = SystemClock.uptimeMillis();
            mProgressEnd = mProgressStart + (long) (mProgressBarDuration * 1000);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScrollEnabled || !mInterceptScroll) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mScrollToTopListener != null) {
            mScrollToTopListener.onTaboolaWidgetOnTop();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (now < mProgressEnd) {
            float done = (float) (now - mProgressStart) / (mProgressEnd - mProgressStart);
            float height = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, 0, getWidth() * done, height, mProgressPaint);
            postInvalidateOnAnimation();
        }
    }
}
