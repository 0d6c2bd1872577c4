package com.privodor.launchers10.fastsearch.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard when the result list is dragged, and shows it again when the list, already
 * at its end, is pulled further than PULL_THRESHOLD_DP. The pull is drawn by the effect view and
 * the list stays still while it lasts.
 */
public class KeyboardScrollHider implements View.OnTouchListener {

    private static final float PULL_THRESHOLD_DP = 96f;

    private final KeyboardHandler mHandler;
    private final BlockableListView mList;
    private final BottomPullEffectView mPullEffect;
    private final float mPullThreshold;
    private float mLastY = Float.NaN;
    private float mPull = 0f;
    private boolean mKeyboardHidden = false;

    public KeyboardScrollHider(KeyboardHandler handler, BlockableListView list, BottomPullEffectView pullEffect) {
        mHandler = handler;
        mList = list;
        mPullEffect = pullEffect;
        mPullThreshold = PULL_THRESHOLD_DP * list.getResources().getDisplayMetrics().density;
    }

    public void start() {
        mList.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // A drag that started on a row is seen from its first move on.
                if (Float.isNaN(mLastY)) {
                    mLastY = y;
                    break;
                }
                float dy = mLastY - y;
                mLastY = y;
                if (dy != 0f && !mKeyboardHidden) {
                    mKeyboardHidden = true;
                    mHandler.hideKeyboard();
                }
                if (!mList.canScrollVertically(1) && (dy > 0f || mPull > 0f)) {
                    mPull = Math.max(0f, mPull + dy);
                    mList.setBlockTouches(mPull > 0f);
                    if (mPullEffect != null) {
                        mPullEffect.setPull(mPull / mPullThreshold);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull >= mPullThreshold) {
                    mHandler.showKeyboard();
                }
                mPull = 0f;
                mLastY = Float.NaN;
                mKeyboardHidden = false;
                mList.setBlockTouches(false);
                if (mPullEffect != null) {
                    mPullEffect.release();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Shows and hides the keyboard of the search field.
     */
    public interface KeyboardHandler {
        void showKeyboard();

        void hideKeyboard();
    }
}
