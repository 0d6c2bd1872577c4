/*
 * Image view whose measured height is forced to 1.77 times its measured width, whatever height the
 * parent offered.
 */
package com.privodor.launchers10.intro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WallpaperImageView extends ImageView {
    public WallpaperImageView(Context context) {
        super(context);
    }

    public WallpaperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the normal measure pass just above.
        final int width = getMeasuredWidth();
        // Height follows the width at a fixed portrait aspect ratio
        final int height = (int) (width * 1.77f);
        // For example a width of 540 gives 955.8, truncated by the int cast to 955, even if the
        // height spec allowed less.
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
