/*
 * Contact badge that runs an optional extra click listener after the badge's own click handling,
 * on top of the circular clipping of its parent.
 */
package com.privodor.launchers10.fastsearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ImprovedQuickContactBadge extends RoundedQuickContactBadge {

    private OnClickListener mExtraOnClickListener;

    public ImprovedQuickContactBadge(Context context) {
        super(context);
    }

    public ImprovedQuickContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImprovedQuickContactBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after super.onClick, so the badge's own action comes first; with no listener set,
        // nothing extra happens.
        if (mExtraOnClickListener != null) mExtraOnClickListener.onClick(v);
    }

    public void setExtraOnClickListener(OnClickListener l) {
        mExtraOnClickListener = l;
    }
}
