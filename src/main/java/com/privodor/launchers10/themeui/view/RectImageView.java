/*
 * Makes an ImageView taller than it is wide, with its height fixed at 1.776 times its measured
 * width.
 */
package com.privodor.launchers10.themeui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RectImageView extends ImageView {

	public RectImageView(Context context) {
		super(context);
	}

	public RectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public RectImageView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * The width comes from the normal ImageView measure pass, and the height is then replaced by
	 * width times 1.776, truncated to int; for example, 500 pixels wide gives 888 pixels tall.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, (int) (widthMeasureSpec * 1f));
		setMeasuredDimension(getMeasuredWidth(),
				(int) (getMeasuredWidth() * 1.776f));
	}
}
