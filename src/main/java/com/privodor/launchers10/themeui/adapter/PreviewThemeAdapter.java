/*
 * Drives the theme profile screen. Row 0 is a header with a small screenshot pager inside a phone
 * frame, and the rows after it are related themes loaded through LoadTask.loadRelated. The
 * constructor sizes the frame, pager and overlay from the display metrics. onBindHeader builds one
 * ScreenPagerAdapter shared by the header pager and a full-screen pager from the activity layout,
 * and page listeners keep the two in step. A Handler runnable advances the small pager every 2.5
 * seconds until a tap opens the full view. Taps on screenshots switch between the small and full
 * views with a 200 ms scale-and-slide animation.
 */
package com.privodor.launchers10.themeui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.PagerTransformer;
import com.privodor.launchers10.themeui.ThemeProfileActivity;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.themeui.request.LoadTask;
import com.privodor.launchers10.thstore.asset.ThemeImage;

import java.util.List;

public class PreviewThemeAdapter extends BaseAdapter<ThemeModel> {

    /**
     * This is the scale at which the full pager sits when it shrinks back to the small view.
     */
    private final float scaleFactor = 0.5f;
    /**
     * The constructor replaces this with 33 dp in pixels. It is the extra upward offset at the
     * small end of both animations.
     */
    private int transitionY = 100;
    /**
     * Guards both transitions, so a tap during a running animation is ignored. Each transition's
     * onAnimationEnd clears it.
     */
    private boolean animating;
    /**
     * 1 steps forward, -1 steps backward, and 0 stops the auto-advance loop.
     */
    private int scrollDirection = 0;
    /**
     * The full-screen pager is found in the activity layout rather than in the header row. It is
     * package-private because ScreenPagerAdapter checks its visibility.
     */
    ViewPager mPagerFull;
    private FrameLayout.LayoutParams overLp;
    private LinearLayout.LayoutParams parentLp;
    private FrameLayout.LayoutParams screenPagerLp;
    private ScreenPagerAdapter screenAdapter;

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops when the direction is 0 (set by onFullView) or the activity is
            // destroyed, because it then posts nothing.
            if (scrollDirection != 0 && !activity.isDestroyed()) {
                // mPager is assigned in onBindHeader, which is the only place that posts this
                // runnable, so it is set by the time this runs.
                final int pageCount = mPager.getAdapter().getCount();
                // Returning without re-posting ends the loop when the theme has no screens.
                if (pageCount == 0)
                    return;
                int page = mPager.getCurrentItem();

                // Bounces between the ends. With 3 pages the order is 0,1,2,1,0,1… With 1 page it
                // becomes -1, and -1 % 1 is 0, so it stays on page 0.
                if (page >= pageCount - 1) {
                    scrollDirection = -1;
                } else if (page == 0) {
                    scrollDirection = 1;
                }

                page += scrollDirection;

                mPager.setCurrentItem(page % pageCount, true);
                // Re-posting itself keeps the 2.5 s cycle going for as long as the condition above
                // holds.
                mHandler.postDelayed(this, 2500);
            }
        }
    };
    private ViewPager mPager;
    private ThemeModel model;

    public PreviewThemeAdapter(ThemeModel model, ThemeProfileActivity activity) {
        super(activity);
        this.model = model;
        mPagerFull = (ViewPager) activity.findViewById(R.id.screen_pager_full);

        final DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Half the screen height is the base unit for every header size below.
        int screenHeight = (int) (dm.heightPixels * 0.5f);

        int width = screenWidth;
        // Worked example on a 1080x1920 display: screenHeight is 960 and height is 1134, giving a
        // 1080x1134 frame. The pager is 585x960 with a 95 px top margin, and the overlay is
        // 598x1134.
        int height = (int) (screenHeight * 1.1817f);
        float density = dm.density;
        // 33 dp, which is 99 px at density 3.
        transitionY = (int) (density * 33);

        parentLp = new LinearLayout.LayoutParams(width, height);
        int w = (int) (screenHeight * 0.61f);
        int h = screenHeight;
        screenPagerLp = new FrameLayout.LayoutParams(w, h);
        screenPagerLp.topMargin = (int) (height * 0.084f);
        screenPagerLp.gravity = Gravity.CENTER_HORIZONTAL;

        int oWidth = (int) (height * 0.5279f);
        int oHeight = height;
        overLp = new FrameLayout.LayoutParams(oWidth, oHeight);
        overLp.gravity = Gravity.CENTER_HORIZONTAL;

        // Starts auto-advance moving forward.
        scrollDirection = 1;

        // Related themes are requested as soon as the adapter is built.
        load(activity);
    }

    /**
     * Returns true when the back press was used to close the full view. Returns false so the
     * activity handles the press otherwise.
     */
    public boolean onBackPressed() {
        if (mPagerFull.getVisibility() == View.VISIBLE) {
            onSmallView();
            return true;
        }

        return false;
    }

    final void onSmallView() {
        if (!animating) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // The small end of the slide is minus the current scroll minus transitionY. For
            // example, scrollY 200 with transitionY 99 ends the shrink at -299 px, so the pager
            // tracks where the header has scrolled.
            int scroll = -((ThemeProfileActivity) activity).getScrollY();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mPagerFull, "scaleX", 1, scaleFactor);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mPagerFull, "scaleY", 1, scaleFactor);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(mPagerFull, View.TRANSLATION_Y, 0, scroll + -transitionY);

            final AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.playTogether(scaleX, scaleY, translationY);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The full pager is hidden only once the shrink has played, and animating is
                    // released at the same moment.
                    mPagerFull.setVisibility(View.GONE);
                    animating = false;
                }
            });

            animating = true;
            set.start();
            // The header frame reappears immediately, while the full pager is still shrinking over
            // it.
            activity.findViewById(R.id.frame).setVisibility(View.VISIBLE);
        }
    }

    final void onFullView() {
        if (!animating) {
            // Setting the direction to 0 and removing pending callbacks both stop the
            // auto-advance; the runnable also checks the direction before it posts again.
            scrollDirection = 0;
            if (mRunnable != null)
                mHandler.removeCallbacks(mRunnable);
            View decorView = activity.getWindow().getDecorView();
            int scroll = -((ThemeProfileActivity) activity).getScrollY();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            // The pager is made visible before the animation starts so the growth from half size
            // can be seen.
            mPagerFull.setVisibility(View.VISIBLE);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mPagerFull, "scaleX", scaleFactor, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mPagerFull, "scaleY", scaleFactor, 1);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(mPagerFull, View.TRANSLATION_Y, scroll + -transitionY, 0);

            final AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.playTogether(scaleX, scaleY, translationY);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    animating = false;
                }
            });
            animating = true;
            set.start();

            // INVISIBLE hides the small header frame while keeping its layout space, so the list
            // does not shift under the full view.
            activity.findViewById(R.id.frame).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // This is the header plus one row per related theme. With none loaded, only the header row
        // exists.
        return mModels.size() > 0 ? mModels.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return mModels.size() == 0 ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.adapter_header_profile;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // Only the header takes the precomputed layout params, and the same param objects are
        // reused for every header inflated.
        if (viewType == TYPE_HEADER) {
            View framePanel = holder.itemView.findViewById(R.id.frame);
            framePanel.setLayoutParams(parentLp);

            View screenPager = holder.itemView.findViewById(R.id.screen_pager);
            screenPager.setLayoutParams(screenPagerLp);

            View phoneOverlay = holder.itemView.findViewById(R.id.phone_overlay);
            phoneOverlay.setLayoutParams(overLp);
        }

        return holder;
    }

    @Override
    protected void onBindHeader(HeaderHolder holder, int position) {
        TextView downloads = (TextView) holder.itemView.findViewById(R.id.downloads);
        downloads.setText("Downloads:" + model.getDownloadsText());
        // mPager is reassigned on each bind, so the runnable and listeners act on the most
        // recently bound header.
        mPager = (ViewPager) holder.itemView.findViewById(R.id.screen_pager);

        screenAdapter = new ScreenPagerAdapter(this, model.getPackageName(), model.getScreens());

        View deleteAction = holder.itemView.findViewById(R.id.delete_action);

        // The delete action shows only for a downloaded theme. INVISIBLE keeps its space in the
        // layout.
        deleteAction.setVisibility(model.isDownloaded() ? View.VISIBLE : View.INVISIBLE);

        deleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starts the system uninstall request for the theme's package with request
                    // code 110 and asks for a result, then finishes this activity.
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.fromParts("package", model.getPackageName(), null));
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    activity.startActivityForResult(intent, 110);
                    activity.finish();
                } catch (Exception e) {

                }
            }
        });

        // Clearing first stops repeated binds from stacking duplicate sync listeners on either
        // pager.
        mPager.clearOnPageChangeListeners();
        mPagerFull.clearOnPageChangeListeners();
        // Each pager gets a listener that copies its selected page onto the other pager.
        mPager.addOnPageChangeListener(new Page(mPagerFull));
        mPagerFull.addOnPageChangeListener(new Page(mPager));

        mPager.setPageTransformer(true, new PagerTransformer());
        // Setting the limit to the screen count keeps every screenshot page built, so swiping
        // never tears one down.
        mPager.setOffscreenPageLimit(screenAdapter.getCount());
        mPagerFull.setOffscreenPageLimit(screenAdapter.getCount());

        // One adapter serves both pagers. instantiateItem inflates a separate view into each
        // container.
        mPagerFull.setAdapter(screenAdapter);
        mPager.setAdapter(screenAdapter);
        mPager.setOffscreenPageLimit(screenAdapter.getCount());

        View relatedView = holder.itemView.findViewById(R.id.related);
        // The related section is hidden while no related themes are loaded.
        relatedView.setVisibility(mModels.size() == 0 ? View.GONE : View.VISIBLE);

        // Removing before posting makes sure a rebind restarts the timer rather than running a
        // second loop alongside the first.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 2500);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_item_theme;
    }

    @Override
    public void load(Context activity) {
        // The loader uses the stored activity, not the parameter, and delivers its results back to
        // this adapter.
        LoadTask.loadRelated(this.activity, model, this);
    }

    private static class Page implements ViewPager.OnPageChangeListener {
        private ViewPager otherPager;

        Page(ViewPager vPager) {
            otherPager = vPager;
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Moves the other pager to the chosen page. That pager then reports the same position
         * back, and ViewPager ignores it because that page is already current, so the exchange
         * stops after one hop.
         */
        public void onPageSelected(int position) {
            otherPager.removeOnPageChangeListener(this);
            otherPager.setCurrentItem(position);
            otherPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Pages are the theme's screenshot entries. A string starting with "http" loads as a URL, and
     * any other string loads as an asset inside package pname.
     */
    static class ScreenPagerAdapter extends PagerAdapter {
        private final LayoutInflater mInflater;
        PreviewThemeAdapter adapter;
        private String pname;
        private List<String> items;

        ScreenPagerAdapter(PreviewThemeAdapter adapter, String packagename, List<String> screens) {
            this.adapter = adapter;
            pname = packagename;
            // Reuses the outer adapter's inflater rather than creating one.
            mInflater = adapter.mInflater;

            items = screens;
            Log.e("_items", "" + screens.toString());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching and then added explicitly, because the pager
            // expects instantiateItem to put the view into the container.
            final View itemView = mInflater.inflate(R.layout.image, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            if (items.get(position).startsWith("http")) {
                Glide.with(adapter.activity).load(items.get(position))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder).into(imageView);
            } else {
                Glide.with(adapter.activity).load(new ThemeImage.ThemeAssetUri(pname, items.get(position)))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder).into(imageView);
            }
            container.addView(itemView);
            // A tap on any page toggles the mode based on the full pager's visibility, so it opens
            // the full view from the small pager and closes it from the full one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.mPagerFull.getVisibility() == View.VISIBLE) {
                        adapter.onSmallView();
                    } else {
                        adapter.onFullView();
                    }
                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, which is why isViewFromObject
            // compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
