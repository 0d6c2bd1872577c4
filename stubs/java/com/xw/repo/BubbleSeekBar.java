// Stand-in for the BubbleSeekBar library (com.xw.repo, not served by any registry): a horizontal
// seek bar that holds a progress between its min and max, draws its track, thumb and value, takes
// drags as user changes and taps as clicks, and reports each change to its listener.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class BubbleSeekBar extends View {

    private float mMin = 0f;
    private float mMax = 100f;
    private float mProgress = 0f;
    /**
     * The track has one section, so its section labels sit at min and max; a label is drawn on
     * every mSectionTextInterval-th section mark.
     */
    private int mSectionCount = 1;
    private int mSectionTextInterval = 1;
    private OnProgressChangedListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mDragging;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder(this);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    /**
     * Sets the progress, kept within min and max, and reports it as a change not made by the user.
     */
    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    private void updateProgress(float progress, boolean fromUser) {
        mProgress = Math.max(mMin, Math.min(mMax, progress));
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), mProgress, fromUser);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + 12 * mDensity;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * mDensity;
    }

    private float progressToX(float progress) {
        float range = mMax - mMin;
        float fraction = range <= 0 ? 0 : (progress - mMin) / range;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    private float xToProgress(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0 : (x - trackLeft()) / width;
        fraction = Math.max(0f, Math.min(1f, fraction));
        return mMin + fraction * (mMax - mMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (64 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = trackLeft();
        float right = trackRight();
        float thumbX = progressToX(mProgress);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(left, centerY, right, centerY, mPaint);
        mPaint.setStrokeWidth(4 * mDensity);
        mPaint.setColor(0xff2196f3);
        canvas.drawLine(left, centerY, thumbX, centerY, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX, centerY, (mDragging ? 12 : 8) * mDensity, mPaint);

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * mDensity);
        // The value bubble above the thumb.
        canvas.drawText(String.valueOf(getProgress()), thumbX, centerY - 16 * mDensity, mPaint);
        // The section labels under the track.
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i <= mSectionCount; i += Math.max(1, mSectionTextInterval)) {
            float value = mMin + (mMax - mMin) * i / mSectionCount;
            canvas.drawText(String.valueOf(Math.round(value)), progressToX(value),
                    centerY + 24 * mDensity, mPaint);
        }
    }

    /**
     * A drag past the touch slop moves the thumb and reports user changes; a tap without a drag
     * is a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    updateProgress(xToProgress(event.getX()), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    updateProgress(xToProgress(event.getX()), true);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Collects the range settings and applies them to the bar on build().
     */
    public static class ConfigBuilder {
        private final BubbleSeekBar mBar;
        private float mMin;
        private float mMax;
        private int mSectionTextInterval;

        ConfigBuilder(BubbleSeekBar bar) {
            mBar = bar;
            mMin = bar.mMin;
            mMax = bar.mMax;
            mSectionTextInterval = bar.mSectionTextInterval;
        }

        public ConfigBuilder min(float min) {
            mMin = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            mMax = max;
            return this;
        }

        public ConfigBuilder sectionTextInterval(int interval) {
            mSectionTextInterval = interval;
            return this;
        }

        /**
         * Applies the settings; the held progress is kept within the new range.
         */
        public void build() {
            mBar.mMin = mMin;
            mBar.mMax = Math.max(mMin, mMax);
            mBar.mSectionTextInterval = mSectionTextInterval;
            mBar.mProgress = Math.max(mBar.mMin, Math.min(mBar.mMax, mBar.mProgress));
            mBar.requestLayout();
            mBar.invalidate();
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                               boolean fromUser);
    }

    /**
     * Listener base for callers that override only the changes they need.
     */
    public static class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress,
                                      float progressFloat, boolean fromUser) {
        }
    }
}
