/*
 * Makes an ImageView whose height is always half its measured width, giving a wide two-to-one
 * banner shape.
 */
package com.privodor.launchers10.themeui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LargetImageView extends ImageView {
	public LargetImageView(Context context) {
		super(context);
	}
	public LargetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LargetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public LargetImageView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * The parent's measure pass runs first to settle the width; the final height is then taken
	 * from that width alone, so a view measured 400 pixels wide ends up 200 pixels tall whatever
	 * height the layout asked for.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, (int) (widthMeasureSpec * 0.5f));
		setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * 0.5f));
	}
}
