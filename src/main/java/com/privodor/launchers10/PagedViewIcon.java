/*
 * Sets a label, and an icon as the TextView's top compound drawable. The icon is sized from a 48dp
 * base by a percentage that comes from the icon size setting or from a preview caller. A badge is
 * painted over the icon's top-right corner: a circle in the theme's badge colour, with the number
 * in the badge text colour when the count is positive.
 */
package com.privodor.launchers10;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.ThemePref;

/**
 * An app icon with its label below, sized by the icon size setting, with an unread badge: the
 * count when above 0, a dot for other values but 0.
 */
public class PagedViewIcon extends TextView {
    private Drawable mIcon;
    private final int mBaseSize;
    private int mBadge;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default 48dp icon size in pixels; percentages scale from it.
        mBaseSize = (int) (48 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setMaxLines(1);
    }

    public void applyDirect(String label, int drawableRes) {
        applyDirect(label, getResources().getDrawable(drawableRes));
    }

    public void applyDirect(String label, Drawable icon) {
        setText(label);
        mIcon = icon;
        // The setting's modifier is a fraction, so 1.2 becomes 120 percent.
        onUpdatePreview(Math.round(AppPref.get().getIconSizeModifier() * 100));
    }

    /**
     * Shows the icon at percent of the default icon size.
     */
    public void onUpdatePreview(int percent) {
        if (mIcon == null) {
            return;
        }
        // Integer math truncates: a base of 96 at 120 percent gives 115.
        int size = mBaseSize * percent / 100;
        mIcon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, mIcon, null, null);
    }

    public void setBadge(int count) {
        mBadge = count;
        invalidate();
    }

    public int getBadge() {
        return mBadge;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for 0 or without an icon, since the badge is placed from the icon's
        // bounds.
        if (mBadge == 0 || mIcon == null) {
            return;
        }
        ThemePref pref = ThemePref.get(getContext());
        // The radius is a sixth of the icon width. The centre sits near the icon's right edge,
        // which lies half the icon width right of the view's centre, and one radius below the top
        // padding.
        float radius = mIcon.getBounds().width() / 6f;
        float cx = (getWidth() + mIcon.getBounds().width()) / 2f - radius / 2;
        float cy = getPaddingTop() + radius;
        mBadgePaint.setColor(pref.getBadgeIconColor());
        canvas.drawCircle(cx, cy, radius, mBadgePaint);
        if (mBadge > 0) {
            mBadgePaint.setColor(pref.getBadgeTextColor());
            mBadgePaint.setTextSize(radius * 1.3f);
            mBadgePaint.setTextAlign(Paint.Align.CENTER);
            // Shifting the baseline by half of ascent+descent centres the digits vertically on cy.
            canvas.drawText(String.valueOf(mBadge), cx, cy - (mBadgePaint.descent() + mBadgePaint.ascent()) / 2, mBadgePaint);
        }
    }
}
