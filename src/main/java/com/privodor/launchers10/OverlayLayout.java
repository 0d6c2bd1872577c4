package com.privodor.launchers10;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

/**
 * Base of the launcher's panels (menu, effect picker, cleaner, search): show() and hide() run
 * the panel's own showLayout/hideLayout animations; onHidden() runs once a hide has finished.
 */
public abstract class OverlayLayout extends FrameLayout {
    private final Runnable mOnShown = new Runnable() {
        public void run() {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }
    };

    private final Runnable mOnHidden = new Runnable() {
        public void run() {
            onHidden();
        }
    };

    public OverlayLayout(Context context) {
        super(context);
    }

    public OverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show(boolean animated) {
        if (!isVisible()) {
            showLayout(animated, mOnShown);
        }
    }

    /**
     * onFinish, when given, runs once the panel is hidden.
     */
    public void hide(Runnable onFinish) {
        if (isVisible()) {
            hideLayout(onFinish, mOnHidden);
        }
    }

    protected abstract void showLayout(boolean animated, Runnable onShown);

    protected abstract void hideLayout(Runnable onFinish, Runnable onHidden);

    protected abstract void onHidden();
}
