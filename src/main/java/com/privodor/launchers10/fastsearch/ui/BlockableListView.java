/*
 * Lets the result list be frozen during a pull. setBlockTouches(true) stops any running scroll and
 * makes both touch hooks consume every event, so the RecyclerView's own scrolling and row handling
 * never see them.
 */
package com.privodor.launchers10.fastsearch.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView whose scrolling and row touches can be blocked. While blocked, the touches still
 * reach the listener set with setOnTouchListener.
 */
public class BlockableListView extends RecyclerView {

    private boolean mBlockTouches = false;

    public BlockableListView(Context context) {
        super(context);
    }

    public BlockableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBlockTouches(boolean block) {
        mBlockTouches = block;
        // Blocking touches alone would not halt a fling that is already running.
        if (block) {
            stopScroll();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepting takes the gesture away from the child rows as well.
        return mBlockTouches || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mBlockTouches || super.onTouchEvent(e);
    }
}
