/*
 * Provides an overlay panel of transition-effect thumbnails for a PagedView, and previews and
 * stores whichever effect the user taps. initEffect must run first: it records the pager and fills
 * the thumbnail row from two parallel resource arrays, tagging each image with its effect key. A
 * tap applies the key to the pager, saves it to the workspace or pager preference depending on the
 * pager type, refreshes the selection marks and schedules the preview runnable. showLayout and
 * hideLayout scale, shift and fade the pager and panel through one shared AnimatorSet, cancelling
 * any running one, and both cancel a pending preview.
 */
package com.privodor.launchers10;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themehelper.UiUtils;

public class EffectLayoutContainer extends OverlayLayout {
	/**
	 * Pager that previews and receives effects; it is set only by initEffect, so the other methods
	 * need initEffect to have run first.
	 */
	private PagedView pagedView;
	/**
	 * Direction of the next preview step: +1 moves one page right, -1 one page left; it is flipped
	 * after each step so a preview goes out and back.
	 */
	private int offset = 1;
	/**
	 * Preview steps done since the last tap or show; the runnable reposts itself only while this
	 * is below 2.
	 */
	private int animCount = 0;
	// previews the selected effect by scrolling back and forth
	private Runnable mRunnable = new Runnable() {
		public void run() {
			animCount++;
			// page is the snap target for pagers that are not a Workspace; for example current
			// page 3 with offset -1 snaps to page 2.
			int i = pagedView.getCurrentPage(), page = i + offset;
			if (pagedView instanceof Workspace) {
				if (offset > 0)
					pagedView.scrollRight();
				else
					pagedView.scrollLeft();
			} else {
				pagedView.snapToPage(page);
			}
			offset = -offset;
			// Two runs make one out-and-back pair: at count 1 it reposts, at count 2 it stops,
			// leaving the pager on its starting page.
			if (animCount < 2) {
				mHandler.postDelayed(mRunnable, 1050);
			}
		}
	};
	/**
	 * Main-looper handler, so the preview runs on the UI thread; removeCallbacks on it cancels a
	 * pending preview.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	public EffectLayoutContainer(Context context) {
		super(context);
	}

	public EffectLayoutContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EffectLayoutContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The values array and the drawables array are read by the same index, so entry i of each must
	 * describe the same effect; a missing drawable falls back to ef_none.
	 */
	void initEffect(PagedView pagedView) {
		this.pagedView = pagedView;
		String[] arrays = getResources().getStringArray(R.array.transition_effect_values);
		final TypedArray typedArray = getResources()
				.obtainTypedArray(R.array.transition_effect_drawables);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_effect);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < arrays.length; i++) {
			final String key = arrays[i];
			ImageView imageView = (ImageView) inflater.inflate(R.layout.item_effect_image,
					linearLayout, false);
			imageView.setTag(key);
			int drawableId = typedArray.getResourceId(i, R.drawable.ef_none);
			// Only the image matching the pager's current effect is marked selected; the others
			// get a transparent background.
			if (key.equals(this.pagedView.getEffectName())) {
				imageView.setSelected(true);
			} else {
				imageView.setBackgroundColor(Color.TRANSPARENT);
				imageView.setSelected(false);
			}
			imageView.setImageResource(drawableId);
			linearLayout.addView(imageView);
			imageView.setOnClickListener(itemClick);
		}
		typedArray.recycle();
	}

	private OnClickListener itemClick = new OnClickListener() {
		public void onClick(View view) {
			String key = view.getTag().toString();
			if (key == null)
				return;
			// Cancelling the pending preview first keeps a new tap from mixing with an earlier
			// preview's count and direction.
			mHandler.removeCallbacks(mRunnable);
			PagedView.setFromString(pagedView, key);
			if (pagedView instanceof Workspace) {
				AppPref.get().setDesktopEffect(key);
			} else {
				AppPref.get().setPagerScreenTransition(key);
			}
			onEffectSelected();
			animCount = 0;
			// Picks a starting direction that stays in range: the last page goes left, pages 0 and
			// 1 go right, others keep the previous offset. With 5 pages on page 4, 4 >= 4 gives
			// -1.
			int i = pagedView.getCurrentPage(), max = pagedView.getPageCount();
			if (i >= max - 1)
				offset = -1;
			else if (i <= 1)
				offset = 1;
			mHandler.postDelayed(mRunnable, 300);
		}
	};

	/**
	 * Matches each child by its position against the effect values, which holds because initEffect
	 * adds the images in array order.
	 */
	private void onEffectSelected() {
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_effect);
		String[] arrays = getResources().getStringArray(R.array.transition_effect_values);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			String key = arrays[i % arrays.length];
			ImageView imageView = (ImageView) linearLayout.getChildAt(i);
			if (key.equals(this.pagedView.getEffectName())) {
				imageView.setSelected(true);
			} else {
				imageView.setSelected(false);
				imageView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * The running show or hide animation, kept so the next call can cancel it before starting its
	 * own.
	 */
	AnimatorSet animator;

	@Override
	protected void hideLayout(Runnable beforeStart, final Runnable afterHide) {
		final LauncherActivity launcher = (LauncherActivity) getContext();
		mHandler.removeCallbacks(mRunnable);
		// When the panel is already hidden nothing animates and afterHide is not run.
		if (getVisibility() == VISIBLE) {
			if (animator != null && animator.isRunning()) {
				animator.cancel();
			}
			final ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this.pagedView, "scaleX",
					new float[] { 0.8f, 1f });
			final ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this.pagedView, "scaleY",
					new float[] { 0.8f, 1f });
			// Animates translationY from its current value to 0, undoing the lift from showLayout
			// even if that animation was cut short.
			final ObjectAnimator animY = LauncherAnimUtils.ofFloat(this.pagedView,
					"translationY", new float[] { 0f });
			ObjectAnimator animAlpha = ObjectAnimator.ofFloat(this, "alpha", new float[] { 1f, 0f });

			AnimatorSet animSet = LauncherAnimUtils.createAnimatorSet();
			animSet.setDuration(300);

			if (this.pagedView instanceof Workspace) {
				final ObjectAnimator bgAnimator = ((Workspace) this.pagedView)
						.getBackgroundAnimator(launcher, false);
				animSet.playTogether(animScaleX, animScaleY, animY, animAlpha, bgAnimator);
			} else {
				animSet.playTogether(animScaleX, animScaleY, animY, animAlpha);
			}
			animSet.addListener(new AnimatorListenerAdapter() {
				// Set when a later showLayout cancels this set; Android still calls onAnimationEnd
				// after a cancel, so the flag is needed.
				private boolean mCancelled;

				@Override
				public void onAnimationCancel(Animator animation) {
					mCancelled = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// A hide cancelled by a new show leaves the panel shown.
					if (mCancelled)
						return;
					setVisibility(View.GONE);
					pagedView.setAlpha(1f);
					if (pagedView instanceof Workspace) {
						((Workspace) pagedView).exitOverviewMode(false);
					}
					afterHide.run();
				}
			});
			animator = animSet;
			animSet.start();
		}
	}

	@Override
	protected void showLayout(boolean fadeIn, final Runnable afterShow) {
		final LauncherActivity launcher = (LauncherActivity) getContext();
		setVisibility(View.VISIBLE);
		final int transY = UiUtils.dp2px(40, getContext());
		final ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this.pagedView, "scaleX",
				new float[] { 1f, 0.8f });
		final ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this.pagedView, "scaleY",
				new float[] { 1f, 0.8f });
		final ObjectAnimator animY = ObjectAnimator.ofFloat(this.pagedView, "translationY",
				new float[] { 0f, -transY });
		ObjectAnimator animAlpha = ObjectAnimator.ofFloat(this, "alpha", new float[] { 0f, 1f });
		// Cancelling a running hide sets its cancel flag, so its end listener leaves the panel
		// visible.
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
		AnimatorSet animSet = LauncherAnimUtils.createAnimatorSet();
		animSet.setDuration(300);
		if (this.pagedView instanceof Workspace) {
			final ObjectAnimator bgAnimator = ((Workspace) this.pagedView)
					.getBackgroundAnimator(launcher, true);
			animSet.playTogether(animScaleX, animScaleY, animY, animAlpha, bgAnimator);
		} else {
			animSet.playTogether(animScaleX, animScaleY, animY, animAlpha);
		}
		// afterShow runs whenever the set ends, which Android also reports after a cancel.
		animSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				afterShow.run();
			}
		});
		animator = animSet;
		animSet.start();
		// scroll to the currently selected effect
		animCount = 0;
		String effectName = this.pagedView.getEffectName();
		String[] effects = getResources().getStringArray(R.array.transition_effect_values);
		// Ends as the index of the current effect in the values array, or the array length if it
		// is not found.
		int position = 0;
		for (String s : effects) {
			if (effectName.equals(s)) {
				break;
			} else {
				position++;
			}
		}
		final int selected = position;
		final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.effect_scroll);
		// Posting waits for layout so child widths are measured; with 120px children and selected
		// 3 it scrolls to x=360, putting that thumbnail at the left edge.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				final LinearLayout layout = (LinearLayout) findViewById(R.id.lin_effect);
				int horizontalCenter = layout.getChildAt(0).getWidth() * selected;
				scrollView.scrollTo(horizontalCenter, 0);
			}
		});
		// Here max is the last page index, so this is the same direction rule as in the tap
		// handler.
		int i = pagedView.getCurrentPage(), max = pagedView.getPageCount() - 1;
		if (i >= max)
			offset = -1;
		else if (i <= 1)
			offset = 1;
		// The first preview step waits 1050ms, the same gap as between steps, so the 300ms show
		// animation ends first.
		mHandler.postDelayed(mRunnable, 1050);
	}

	@Override
	protected void onHidden() {
		// This resets the pager without animation, undoing the scale, shift and alpha left by
		// showLayout.
		pagedView.setAlpha(1f);
		pagedView.setScaleX(1f);
		pagedView.setScaleY(1f);
		pagedView.setTranslationY(0f);
		setVisibility(View.GONE);
	}
}
