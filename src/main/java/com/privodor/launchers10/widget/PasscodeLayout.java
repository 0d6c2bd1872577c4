/*
 * Lays out a numeric passcode pad as a fixed grid of 4 rows by 3 columns, and turns taps on its
 * digit, clear and back buttons into a growing input string that it reports to a listener. After
 * inflation, load gives each digit button its image and digit value and attaches one shared click
 * handler. reLoad can reassign those digit values, optionally shuffled, and redraws the images to
 * match. On each tap the handler asks the listener whether input is enabled and how long the
 * buffer may grow.
 */
package com.privodor.launchers10.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.privodor.launchers10.R;
import com.privodor.launchers10.views.PassImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PasscodeLayout extends ViewGroup {

    /**
     * Indexed by digit value, so index i is the image for digit i.
     */
    private static int[] pad_images = {
        R.drawable.ls_passcode_0,
        R.drawable.ls_passcode_1,
        R.drawable.ls_passcode_2,
        R.drawable.ls_passcode_3,
        R.drawable.ls_passcode_4,
        R.drawable.ls_passcode_5,
        R.drawable.ls_passcode_6,
        R.drawable.ls_passcode_7,
        R.drawable.ls_passcode_8,
        R.drawable.ls_passcode_9,
    };
    /**
     * Position i is the button that enters digit i until reLoad reassigns it; load indexes this
     * array and pad_images with the same i, so both need ten entries.
     */
    private static int[] padIds = {
        R.id.passcode_btn0,
        R.id.passcode_btn1, R.id.passcode_btn2, R.id.passcode_btn3,
        R.id.passcode_btn4, R.id.passcode_btn5, R.id.passcode_btn6,
        R.id.passcode_btn7, R.id.passcode_btn8, R.id.passcode_btn9,
    };

    /**
     * isButtonEnable gates the clear and digit buttons but not back, and getMaxInputLimit caps the
     * buffer length.
     */
    public interface IOnPadButtonClickListener {
        void onPadInput(String passwordBuffer);

        void onCancel();

        boolean isButtonEnable();

        int getMaxInputLimit();
    }
    private IOnPadButtonClickListener listener;

    private final int mRowCount = 4;

    private final int mColumnCount = 3;

    /**
     * Maps a button's view id to the digit it currently enters; a tapped view with no entry
     * appends nothing.
     */
    private SparseArrayCompat<Integer> randoms = new SparseArrayCompat<Integer>(10);

    private String mInputPassword = "";

    @SuppressLint("NewApi")
    public PasscodeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public PasscodeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public PasscodeLayout(Context context) {
        this(context, null);
    }

    public PasscodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int isRtl = ViewCompat.getLayoutDirection(this);
        // Collapses the direction to a 1/0 flag, which the column mirroring below tests.
        isRtl = (isRtl == ViewCompat.LAYOUT_DIRECTION_RTL ? 1 : 0);
        int width = r - l - paddingLeft - paddingRight;
        // Integer division gives each cell an equal share and drops the remainder, e.g. a width of
        // 301 gives cells of 100.
        int widthChildSize = Math.round(width) / mColumnCount;
        final int heightChildSize = Math.round(
                (b - t - paddingTop - paddingBottom)) / mRowCount;
        int rows = 0;
        int cols = 0;
        for (int i = 0; i < getChildCount(); i ++) {
            final View child = getChildAt(i);
            // Skipping without advancing rows and cols moves the following children up into this
            // cell.
            if (child.getVisibility() == View.GONE) {
                continue;

            }

            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childTop = paddingTop + layoutParams.topMargin + heightChildSize * rows;
            int childBottom = childTop - layoutParams.topMargin - layoutParams.bottomMargin + heightChildSize;
            final int layParams_col = isRtl != 0 ? mColumnCount - 1 - cols : cols;
            int childLeft = paddingLeft + layoutParams.leftMargin + widthChildSize * layParams_col;
            int childRight = childLeft - layoutParams.leftMargin - layoutParams.rightMargin + widthChildSize;
            int childWidth = childRight - childLeft;
            int childHeight = childBottom - childTop;
            // Re-measures at exactly the cell size minus margins, so the child fills its cell
            // whatever onMeasure produced.
            if (childWidth != child.getMeasuredWidth() || childHeight != child.getMeasuredHeight()) {
                child.measure(
                        MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
            child.layout(childLeft, childTop, childRight, childBottom);
            // rows steps only when cols wraps: at cols 2, (2+1)/3 is 1. The mod 4 sends a
            // thirteenth visible child back to row 0.
            rows = (rows + (cols + 1) / mColumnCount) % mRowCount;
            cols = (cols + 1) % mColumnCount;
        }

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * onLayout casts every child's params to MarginLayoutParams, so other types are rejected here
     * and converted.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs once the children exist. It needs all ten digit ids plus the clear and back ids
        // among the descendants, as PassImageView.
        load();
    }

    private void load() {
        randoms.clear();
        for (int i = 0; i < padIds.length; i ++) {
            PassImageView pad = (PassImageView) findViewById(padIds[i]);
            pad.setImageResource(pad_images[i]);

            randoms.put(padIds[i], i);
            pad.setOnClickListener(mPadButtonClickListener);
        }
        PassImageView clear = (PassImageView) findViewById(R.id.passcode_btn_clear);
        PassImageView back = (PassImageView) findViewById(R.id.passcode_btn_back);

        clear.setOnClickListener(mPadButtonClickListener);
        back.setOnClickListener(mPadButtonClickListener);
    }

    /**
     * The button at position i enters the value taken from list slot i. Its image is pad_images of
     * that value, so a shuffle that puts 7 first makes passcode_btn0 show and enter 7.
     */
    void reLoad(boolean randomize) {
        randoms.clear();

        List<Integer> newRnd = new ArrayList<Integer>();

        for (int i = 0; i < padIds.length; i ++) {
            newRnd.add(i);
        }
        if (randomize) {
            Collections.shuffle(newRnd);
        }

        int i = 0;
        for (int newInt : newRnd) {
            randoms.put(padIds[i], newInt);
            i++;
        }
        for (i = 0; i < padIds.length; i ++) {
            int res_id = randoms.get(padIds[i]);
            PassImageView pad = (PassImageView) findViewById(padIds[i]);
            pad.setImageResource(pad_images[res_id]);
        }
        PassImageView clear = (PassImageView) findViewById(R.id.passcode_btn_clear);
        PassImageView back = (PassImageView) findViewById(R.id.passcode_btn_back);
        clear.setImageResource(R.drawable.ls_passcode_clear);
        back.setImageResource(R.drawable.ls_passcode_back);
    }

    private OnClickListener mPadButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null && v instanceof PassImageView) {
                // Back empties the buffer and calls onCancel even when input is disabled. If the
                // handler then reaches the digit branch, randoms has no entry for back, so nothing
                // is appended.
                if (v.getId() == R.id.passcode_btn_back) {
                    mInputPassword = "";
                    listener.onCancel();
                }

                if (listener.isButtonEnable()) {
                    if (v.getId() == R.id.passcode_btn_clear) {
                        // Drops the last digit, e.g. "123" becomes "12". With an empty buffer,
                        // nothing happens and no callback is made.
                        int len = mInputPassword.length();
                        if (len > 0) {
                            mInputPassword = mInputPassword.substring(0, len - 1);
                            listener.onPadInput(mInputPassword);
                        }
                    } else {
                        // With a limit of 4 and the buffer at "1234", further digits are ignored.
                        if (randoms.get(v.getId()) != null && mInputPassword.length() < listener.getMaxInputLimit()) {
                            String input = "" + randoms.get(v.getId());
                            mInputPassword += input;
                            listener.onPadInput(mInputPassword);
                        }
                    }
                }
            }
        }
    };

    public void setPadButtonListener(IOnPadButtonClickListener l) {
        listener = l;
    }

    public void reset(boolean updateListener) {
        mInputPassword = "";
        if (updateListener) {
            // Unlike the click handler, this calls listener without a null check, so a listener
            // must be set before reset(true).
            listener.onPadInput(mInputPassword);
        }
    }

    public void loadTheme() {

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the ten digit buttons are toggled; clear and back keep their own enabled state.
        for (int i = 0; i < padIds.length; i ++) {
            PassImageView pad = (PassImageView) findViewById(padIds[i]);
            pad.setEnabled(enabled);
        }
    }

    public void pause() {
        // Clears the buffer without notifying the listener.
        reset(false);
    }

    public void resume() {

    }
}
