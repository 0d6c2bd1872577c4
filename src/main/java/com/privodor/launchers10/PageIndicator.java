/*
 * Draws one dot per page in a horizontally centred row, with the current page's dot in the theme's
 * selected colour and the others in its normal colour. setPages stores the count and the active
 * page, then redraws.
 */
package com.privodor.launchers10;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.privodor.launchers10.pref.ThemePref;

/**
 * A row of dots, one a page, the current one in the theme's selected colour.
 */
public class PageIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mPageCount;
    private int mActivePage;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius of 3.5dp in pixels; the dot gap and the view height both derive from it.
        mRadius = 3.5f * getResources().getDisplayMetrics().density;
    }

    public void setPages(int count, int activePage) {
        mPageCount = count;
        mActivePage = activePage;
        invalidate();
    }

    public int getPageCount() {
        return mPageCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Six radii tall: at density 2 the radius is 7px, so the wanted height is 42px, unless the
        // spec limits it.
        int height = (int) (mRadius * 6);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With one page or none, no dots are drawn.
        if (mPageCount <= 1) {
            return;
        }
        ThemePref pref = ThemePref.get(getContext());
        float gap = mRadius * 4;
        // The dot centres span gap*(count-1), and the row starts half the leftover width in: width
        // 300, radius 7, gap 28 and 3 pages give (300-56)/2 = 122.
        float start = (getWidth() - gap * (mPageCount - 1)) / 2f;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setColor(i == mActivePage ? pref.getIndicatorSelected() : pref.getIndicatorNormal());
            canvas.drawCircle(start + gap * i, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
