package com.privodor.launchers10.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children (tags) left to right in lines, starting a new line when the next child does
 * not fit. Lines are lineSpacing apart; at most maxLine lines are shown and the children that do
 * not fit in them are left out. After relayoutToCompressAndAlign, each line also takes later
 * children that fit in its leftover space (so lines fill up), and the lines followed by more
 * content spread their leftover space between their children, flush with both edges.
 */
public class FlowLayout extends ViewGroup {

    private int mLineSpacing;
    private int mMaxLines;
    private boolean mCompressAndAlign;

    // Children of each line, as measured last.
    private final List<List<View>> mLines = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();
    private final List<Integer> mLineGaps = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyleAttr, 0);
        mLineSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        mMaxLines = a.getInt(R.styleable.FlowLayout_maxLine, Integer.MAX_VALUE);
        a.recycle();
    }

    /**
     * Shows at most this many lines.
     */
    public void specifyLines(int lines) {
        mMaxLines = lines;
        requestLayout();
    }

    /**
     * Fills the lines from later children and spreads each line to both edges, from the next
     * layout on.
     */
    public void relayoutToCompressAndAlign() {
        mCompressAndAlign = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        List<View> remaining = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                remaining.add(child);
            }
        }

        mLines.clear();
        mLineHeights.clear();
        mLineGaps.clear();
        List<Integer> lineWidths = new ArrayList<>();
        while (!remaining.isEmpty() && mLines.size() < mMaxLines) {
            List<View> line = new ArrayList<>();
            int used = 0;
            int height = 0;
            for (int i = 0; i < remaining.size(); i++) {
                View child = remaining.get(i);
                int w = outerWidth(child);
                // A child wider than a whole line still gets a line of its own.
                if (line.isEmpty() || used + w <= available) {
                    line.add(child);
                    used += w;
                    height = Math.max(height, outerHeight(child));
                    remaining.remove(i--);
                } else if (!mCompressAndAlign) {
                    break;
                }
            }
            mLines.add(line);
            mLineHeights.add(height);
            lineWidths.add(used);
            mLineGaps.add(used < available ? available - used : 0);
        }

        // Only lines followed by more content are spread; the last line of the content stays packed.
        int maxWidth = 0;
        for (int i = 0; i < mLines.size(); i++) {
            boolean last = i == mLines.size() - 1 && remaining.isEmpty();
            if (!mCompressAndAlign || last || mLines.get(i).size() < 2 || available == Integer.MAX_VALUE) {
                mLineGaps.set(i, 0);
            }
            maxWidth = Math.max(maxWidth, lineWidths.get(i) + mLineGaps.get(i));
        }

        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < mLineHeights.size(); i++) {
            height += mLineHeights.get(i) + (i > 0 ? mLineSpacing : 0);
        }
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children left out of the lines get no room.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, 0, 0);
        }
        int y = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            List<View> line = mLines.get(i);
            int gap = mLineGaps.get(i);
            int x = getPaddingLeft();
            for (int j = 0; j < line.size(); j++) {
                View child = line.get(j);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // The leftover space is shared between the gaps, the first gaps taking the remainder.
                int extra = j == 0 ? 0 : gap / (line.size() - 1) + (j <= gap % (line.size() - 1) ? 1 : 0);
                x += extra + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + lp.rightMargin;
            }
            y += mLineHeights.get(i) + mLineSpacing;
        }
    }

    private static int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
