package com.privodor.launchers10.lock.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;

import com.privodor.launchers10.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 grid of dots to draw an unlock pattern on. The finger joins the dots it passes over, and
 * lifting it reports the pattern, in the order drawn, to the OnPatternListener.
 */
public class LockPatternView extends View {

    /**
     * One dot of the grid. Two cells with the same row and column are equal.
     */
    public static final class Cell {
        private final int mRow;
        private final int mColumn;

        /**
         * @param row    0 to 2, top to bottom
         * @param column 0 to 2, left to right
         */
        public Cell(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be 0 to 2");
            }
            mRow = row;
            mColumn = column;
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Cell)) {
                return false;
            }
            Cell other = (Cell) o;
            return mRow == other.mRow && mColumn == other.mColumn;
        }

        @Override
        public int hashCode() {
            return mRow * 3 + mColumn;
        }

        @Override
        public String toString() {
            return "(row=" + mRow + ",column=" + mColumn + ")";
        }
    }

    /**
     * How the drawn pattern is coloured.
     */
    public enum DisplayMode {
        /** The pattern being drawn, or one that was accepted. */
        Correct,
        /** A refused pattern, shown in the warning colour. */
        Wrong
    }

    public interface OnPatternListener {
        /** A finger touched a first dot. */
        void onPatternStart();

        /** A shown pattern was wiped by a touch that started off the dots, or the touch was cancelled. */
        void onPatternCleared();

        /** A dot was joined; the list is a copy of the pattern so far. */
        void onPatternCellAdded(List<Cell> pattern);

        /** The finger was lifted; the list is a copy of the whole pattern, at least one dot. */
        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_DOT = 0x99ffffff;
    private static final int COLOR_CORRECT = 0xffffffff;
    private static final int COLOR_WRONG = 0xfff4511e;

    /**
     * A touch joins a dot within this share of the cell's smaller side from the dot's centre.
     */
    private static final float HIT_RADIUS_FACTOR = 0.3f;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    private final boolean[][] mDrawn = new boolean[3][3];
    private float mDotRadius;
    private float mSelectedDotRadius;

    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private OnPatternListener mListener;
    private ViewPager mViewPager;
    private boolean mInputEnabled = true;
    private boolean mInStealthMode = false;
    private boolean mTactileFeedbackEnabled = true;
    private boolean mPatternInProgress = false;
    private float mInProgressX;
    private float mInProgressY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mDotRadius = 5 * density;
        mSelectedDotRadius = 10 * density;
        mDotPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(4 * density);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /**
     * In stealth mode the dots stay plain and no trail is drawn, so onlookers can't see the pattern.
     */
    public void setInStealthMode(boolean inStealthMode) {
        mInStealthMode = inStealthMode;
        invalidate();
    }

    /**
     * When enabled, each joined dot gives a short haptic tick.
     */
    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedbackEnabled = enabled;
    }

    /**
     * While disabled, touches are ignored and the shown pattern stays as it is.
     */
    public void setInputEnabled(boolean enabled) {
        mInputEnabled = enabled;
    }

    /**
     * The pager this view sits on; it is kept from paging while a finger is on the grid.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    /**
     * Removes the shown pattern without telling the listener.
     */
    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawn) {
            Arrays.fill(row, false);
        }
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * Square: a side that is not fixed takes the length of the other, within what is allowed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (wMode == MeasureSpec.UNSPECIFIED) {
            w = h;
        }
        if (hMode == MeasureSpec.UNSPECIFIED) {
            h = w;
        }
        int side = Math.min(w, h);
        setMeasuredDimension(wMode == MeasureSpec.EXACTLY ? w : side,
                hMode == MeasureSpec.EXACTLY ? h : side);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /**
     * The dot under (x, y), or null when the point is off every dot.
     */
    private Cell hitCell(float x, float y) {
        float radius = HIT_RADIUS_FACTOR * Math.min(cellWidth(), cellHeight());
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return new Cell(row, column);
                }
            }
        }
        return null;
    }

    /**
     * Joins the dot under (x, y) when it is not in the pattern yet. A free dot lying halfway
     * between the last dot and this one (a row, column or diagonal middle) was crossed on the way
     * and is joined first.
     */
    private void detectAndAddHit(float x, float y) {
        Cell cell = hitCell(x, y);
        if (cell == null || mDrawn[cell.getRow()][cell.getColumn()]) {
            return;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                int midRow = last.getRow() + dRow / 2;
                int midColumn = last.getColumn() + dColumn / 2;
                if (!mDrawn[midRow][midColumn]) {
                    addCell(new Cell(midRow, midColumn));
                }
            }
        }
        addCell(cell);
    }

    private void addCell(Cell cell) {
        mDrawn[cell.getRow()][cell.getColumn()] = true;
        mPattern.add(cell);
        if (mTactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        announce(R.string.pref_secure_access_pattern_cell_added);
        if (mListener != null) {
            mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    private void startPattern() {
        mPatternInProgress = true;
        mDisplayMode = DisplayMode.Correct;
        announce(R.string.pref_secure_access_pattern_start);
        if (mListener != null) {
            mListener.onPatternStart();
        }
    }

    private void notifyCleared() {
        announce(R.string.pref_secure_access_pattern_cleared);
        if (mListener != null) {
            mListener.onPatternCleared();
        }
    }

    /**
     * Speaks the message when an accessibility service is on.
     */
    private void announce(int resId) {
        AccessibilityManager am = (AccessibilityManager) getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null && am.isEnabled()) {
            announceForAccessibility(getContext().getString(resId));
        }
    }

    /**
     * Keeps the parents and the pager from taking over the touch while the finger is on the grid.
     */
    private void disallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
        if (mViewPager != null) {
            mViewPager.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                handleUp();
                return true;
            case MotionEvent.ACTION_CANCEL:
                disallowIntercept(false);
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    resetPattern();
                    notifyCleared();
                }
                return true;
        }
        return false;
    }

    private void handleDown(float x, float y) {
        disallowIntercept(true);
        boolean hadPattern = !mPattern.isEmpty();
        resetPattern();
        if (hitCell(x, y) != null) {
            startPattern();
            detectAndAddHit(x, y);
            mInProgressX = x;
            mInProgressY = y;
        } else if (hadPattern) {
            notifyCleared();
        }
    }

    private void handleMove(float x, float y) {
        if (!mPatternInProgress) {
            // A touch that began off the dots starts the pattern at the first dot it reaches.
            if (hitCell(x, y) == null) {
                return;
            }
            startPattern();
        }
        detectAndAddHit(x, y);
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
    }

    private void handleUp() {
        disallowIntercept(false);
        if (mPatternInProgress) {
            mPatternInProgress = false;
            invalidate();
            announce(R.string.pref_secure_access_pattern_detected);
            if (mListener != null) {
                mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean showDrawing = !mInStealthMode;
        int drawnColor = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

        // The trail joins the dots in the order drawn and, while drawing, runs on to the finger.
        if (showDrawing && !mPattern.isEmpty()) {
            mPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                float x = centerX(cell.getColumn());
                float y = centerY(cell.getRow());
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            if (mPatternInProgress) {
                mPath.lineTo(mInProgressX, mInProgressY);
            }
            mPathPaint.setColor(drawnColor);
            canvas.drawPath(mPath, mPathPaint);
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean drawn = showDrawing && mDrawn[row][column];
                mDotPaint.setColor(drawn ? drawnColor : COLOR_DOT);
                canvas.drawCircle(centerX(column), centerY(row),
                        drawn ? mSelectedDotRadius : mDotRadius, mDotPaint);
            }
        }
    }
}
