/*
 * A vertical feed panel that wraps a pull-to-refresh RecyclerView backed by FeedAdapter. onAttach
 * must run first: it sizes the status-bar and navigation-bar spacer views, builds the adapter and
 * wires its callbacks to the browser, card management and the host's search listener. After that,
 * onShown, onResume and onHidden switch the light status bar flag. onShown and onResume also
 * decide whether to load, refresh in place or only redraw, based on network state, whether the
 * adapter is empty, the age of its data and change flags set elsewhere. Paging is added only after
 * the first successful load, through a scroll listener that asks the adapter for more items near
 * the end of the list.
 */
package com.privodor.launchers10.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.privodor.launchers10.R;
import com.privodor.launchers10.feed.interfaces.IOnFeedListener;
import com.privodor.launchers10.feed.model.Document;
import com.privodor.launchers10.feed.request.FeedService;
import com.privodor.launchers10.weather.WeatherActivity;

public class FeedLayout extends LinearLayout {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FeedAdapter mAdapter;

    /**
     * Number of positions past the last visible one at which the next page is requested; with 20
     * items, loading starts once position 18 is visible, since 20 <= 18 + 2.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * Stops a second scroll listener from being added, because onFeedLoaded fires after every
     * load; onAttach resets it for a fresh attach.
     */
    private boolean hasScrollListener = false;

    public FeedLayout(Context context) {
        this(context, null);
    }

    public FeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public FeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public FeedLayout(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when no resource
     * id is found, which makes onAttach leave the status-bar spacer alone.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The child views status_bar, nav_bar, swipe_refresh and recycler_feed must already be
     * inflated inside this view; the two spacer views are cast to LinearLayout.LayoutParams, so
     * they must be direct children of a LinearLayout.
     */
    public void onAttach(final Activity activity, final IOnFeedClickListener listener) {
        setBackgroundColor(0xfff2f2f2);
        hasScrollListener = false;
        final int statusBarHeight = getStatusBarHeight();
        setClickable(true);

        if (statusBarHeight > 0) {
            View statusBarView = findViewById(R.id.status_bar);
            LayoutParams params = (LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.setLayoutParams(params);
            // Below API 23, onShown and onResume never set the light status bar flag, so here the
            // spacer gets a grey fill instead.
            if(Build.VERSION.SDK_INT < 23) {
                statusBarView.setBackgroundColor(0xffa0a0a0);
            }
        }

        final int navigationHeight = getNavigationHeight(activity);
        if (navigationHeight > 0) {
            View navBarView = findViewById(R.id.nav_bar);
            LayoutParams params = (LayoutParams) navBarView.getLayoutParams();
            params.height = navigationHeight;
            navBarView.setLayoutParams(params);
            navBarView.setBackgroundColor(0xff000000);
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_feed);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Clicks on a null document are ignored. A successful load and a failed load both stop the
        // refresh spinner, but only the first success installs the paging scroll listener.
        mAdapter = new FeedAdapter(activity, new IOnFeedListener() {
            @Override
            public void onClickFeed(Document document) {
                if (document != null) {
                    BrowserActivity.openNews(activity, document);
                }
            }

            @Override
            public void onFeedLoaded() {
                mSwipeRefreshLayout.setRefreshing(false);
                if (!hasScrollListener) {
                    setupScrollListener(linearLayoutManager);
                }
            }

            @Override
            public void onFeedError() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNavigation() {
                activity.startActivity(new Intent(activity, ManageCardActivity.class));
            }

            @Override
            public void onSearchTap() {
                listener.onSearch();
            }

            @Override
            public void onVoiceSearchTap() {
                listener.onVoiceSearch();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // While isShowingTFeed() is true, the header and feed are updated in place and the spinner
        // is cleared at once. Otherwise a load starts only if none is running, and onFeedLoaded or
        // onFeedError clears the spinner later.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mAdapter.isShowingTFeed()) {
                    mAdapter.updateheader();
                    mAdapter.updateFeed();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    if (!mAdapter.isLoading()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mAdapter.load();
                    }
                }
            }
        });

    }

    /**
     * Returns early until onAttach has created the adapter and found the recycler view.
     */
    public void onShown() {
        if (mAdapter == null || mRecyclerView == null) {
            return;
        }
        if(Build.VERSION.SDK_INT >= 23) {
            Activity activity = (Activity) getContext();
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        boolean networkAvailable = FeedService.isNetworkAvailable(getContext());
        mAdapter.showTFeed(networkAvailable);
        // A load starts when no network is reported and the adapter is either empty or its time is
        // more than 10 * 60 * 1000 = 600000 ms old; in every other case the list is just scrolled
        // back to the top.
        if (!networkAvailable && (mAdapter.isEmpty()
                || System.currentTimeMillis() - mAdapter.getTime() > 10 * 60 * 1000)) {
            if (!mAdapter.isLoading()) {
                // The spinner is shown only when there is content already on screen; an empty
                // adapter loads without it.
                mSwipeRefreshLayout.setRefreshing(!mAdapter.isEmpty());
                mAdapter.load();
            }
        } else {
            // Posted to the view's queue so the scroll runs after the work currently pending on
            // the UI thread.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            });
        }
    }

    /**
     * Clears only the light status bar bit by ANDing with its complement, so the other visibility
     * flags are kept.
     */
    public void onHidden() {
        if(Build.VERSION.SDK_INT >= 23) {
            Activity activity = (Activity) getContext();
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    /**
     * Unlike onShown there is no null check here, so this must only be called after onAttach.
     */
    public void onResume() {
        if(Build.VERSION.SDK_INT >= 23) {
            Activity activity = (Activity) getContext();
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (mAdapter.isShowingTFeed()) {
            mAdapter.updateFeed();
        }
        // A full load is wanted when the adapter is empty or ManageCardActivity._NewsCardChanged
        // is set, but it is skipped while a load runs or while isShowingTFeed() is true. Otherwise
        // the code checks, in this order, for a header change, then a weather change that rebinds
        // only position 0, and finally falls back to redrawing the whole list.
        if (mAdapter.isEmpty() || ManageCardActivity._NewsCardChanged) {
            if (ManageCardActivity._HeaderCardChanged) {
                mAdapter.updateheader();
            }
            if (!mAdapter.isLoading() && !mAdapter.isShowingTFeed()) {
                mSwipeRefreshLayout.setRefreshing(true);
                mAdapter.load();
            }
        } else {
            if (ManageCardActivity._HeaderCardChanged) {
                mAdapter.updateheader();
            } else if (WeatherActivity.isWeatherChanged) {
                mAdapter.notifyItemChanged(0);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On each scroll, it reads the item count and the last visible position and calls loadMore
     * once the end is within visibleThreshold items; this is skipped while a load is running or
     * while isShowingTFeed() is true.
     */
    private void setupScrollListener(final LinearLayoutManager linearLayoutManager) {
        if (mRecyclerView == null) {
            return;
        }
        hasScrollListener = true;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When isShowingTFeed() is true and a downward scroll (dy > 0) has reached the
                // bottom, so canScrollVertically(1) is false, the adapter is switched to
                // setWidgetScrolling(true).
                if (mAdapter.isShowingTFeed() && !recyclerView.canScrollVertically(1) && dy > 0) {
                    mAdapter.setWidgetScrolling(true);
                }
                super.onScrolled(recyclerView, dx, dy);
                if (!mAdapter.isLoading() && !mAdapter.isShowingTFeed()) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        mAdapter.loadMore();
                    }
                }
            }
        });
    }

    /**
     * Releases the adapter's scroll listener; does nothing if onAttach never created the adapter.
     */
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.unRegisterScrollListener();
        }
    }

    /**
     * Takes the navigation bar size as the larger gap between the real display size and the usable
     * size. For example, in landscape with the bar at the side, a real width of 1920 against a
     * usable width of 1794 gives 126 while the height gap is 0. Any exception gives 0, which skips
     * the nav spacer.
     */
    public static int getNavigationHeight(Activity activity) {
        int result = 0;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();

            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);

            int realHeight = realMetrics.heightPixels;
            int realWidth = realMetrics.widthPixels;

            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            int displayHeight = metrics.heightPixels;
            int displayWidth = metrics.widthPixels;
            result = Math.max(realWidth - displayWidth, realHeight - displayHeight);
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

    /**
     * Implemented by the host so it receives the search and voice search taps that the adapter
     * forwards.
     */
    public interface IOnFeedClickListener {
        void onSearch();

        void onVoiceSearch();
    }
}
