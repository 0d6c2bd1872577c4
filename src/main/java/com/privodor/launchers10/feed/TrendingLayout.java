/*
 * Shows trending keywords as colored tags in a flow layout for the feed, and hides the card when
 * it has nothing to show. create() must run first to find the flow layout and reset the cache.
 * bind(show) either keeps tags loaded under a minute ago or requests trends from FeedService, and
 * a change flagged by ManageCardActivity skips that wait. A non-empty result replaces the cached
 * list, and setupUi() then sorts it and rebuilds the tags. Tapping a tag opens the keyword; a long
 * press asks before deleting it locally and through the service.
 */
package com.privodor.launchers10.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privodor.launchers10.feed.interfaces.ResponseListener;
import com.privodor.launchers10.feed.model.Trending;
import com.privodor.launchers10.feed.request.FeedService;
import com.privodor.launchers10.feed.request.NewsDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class TrendingLayout extends FrameLayout {

    private FlowLayout mFlowLayout;

    /**
     * Holds the last non-empty trend list; setupUi() and the delete dialog both read it and change
     * it.
     */
    private List<Trending> contentResult = new ArrayList<>();

    /**
     * Sorts by score in descending order, with equal scores ordered by shorter keyword first. For
     * example, two trends scoring 2.0 with keywords of length 3 and 6 compare as 3 - 6 = -3, so
     * the shorter one goes first.
     */
    public static Comparator<Trending> comparator = new Comparator<Trending>() {
        @Override
        public int compare(Trending lhs, Trending rhs) {
            int s = Double.compare(rhs.getScore(), lhs.getScore());
            return s == 0 ? (lhs.getKeyword().length() - rhs.getKeyword().length()) : s;
        }
    };

    public TrendingLayout(Context context) {
        this(context, null);
    }

    public TrendingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    public TrendingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.include_layout_trends, this);
    }

    /**
     * Must run before bind(), since later methods use mFlowLayout. Resetting time to 0 makes the
     * next bind() fetch again.
     */
    public void create(Activity activity) {
        setVisibility(GONE);
        mFlowLayout = (FlowLayout) findViewById(R.id.flowtag_trending);
        contentResult.clear();
        time = 0;
    }

    /**
     * Milliseconds of the last successful non-empty load; it is compared against a one-minute
     * window in bind().
     */
    private long time = 0;

    /**
     * show false hides the card without loading.
     */
    public void bind(boolean show) {
        if (!show) {
            setVisibility(GONE);
            return;
        }

        long t = System.currentTimeMillis();

        // 60000 ms is one minute. A visible, non-empty card loaded 30 s ago is kept unless the
        // manage screen flagged a trend change, in which case it reloads at once.
        if (!ManageCardActivity._TrendCardChanged && getVisibility() == VISIBLE && (t - time) < 60000 && contentResult.size() > 0) {
            return;
        }
        // The flag is cleared before the request, so the next bind() goes back to time-based
        // throttling.
        ManageCardActivity._TrendCardChanged = false;

        FeedService.getInstance().loadTrends(getContext(), !NewsDbHelper.showOpted(getContext()), new ResponseListener<List<Trending>>() {
            @Override
            public void processResult(List<Trending> items) {

                // Null or empty results leave the cached list and time unchanged; setupUi() then
                // shows the old tags or hides the card.
                if (items != null && items.size() > 0) {
                    contentResult.clear();
                    contentResult.addAll(items);

                    time = System.currentTimeMillis();
                }

                setupUi();
            }

            @Override
            public void processError(ERROR error) {

            }
        });
    }

    private void setupUi() {

        if (contentResult.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // Old tags are removed first, so each rebuild shows each keyword once.
        mFlowLayout.removeAllViews();

        Collections.sort(contentResult, comparator);

        int n = colors.length;
        Random random = new Random();
        // A random starting color, with indices then wrapping modulo the palette size. With 8
        // colors, starting at 7 gives 7, 0, 1, and so on.
        int k = random.nextInt(n);
        for (Trending trending : contentResult) {
            addTag(trending, colors[k++ % n]);
        }

        // These run only after every tag has been added.
        mFlowLayout.specifyLines(2);
        mFlowLayout.relayoutToCompressAndAlign();
    }


    /**
     * Rounds dp to the nearest whole pixel. At density 1.5, 5 dp gives 7.5 + 0.5 = 8.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    // Tag background colors
    private static int[] colors = {
            0xffEC4800,
            0xffFEA10D,
            0xff4E9AE6,
            0xffEA5050,
            0xff2AC2B0,
            0xff01B723,
            0xff7C59C9,
            0xffF2579F
    };

    /**
     * Tags are a fixed 30 dp tall, with 5 dp horizontal margins and 8 dp padding, and hold a
     * single line of 14 sp white text.
     */
    private void addTag(Trending trending, int color) {

        int h = dip2px(getContext(), 30);

        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);

        int m = dip2px(getContext(), 5);
        int p = dip2px(getContext(), 8);

        mp.setMargins(m, 0, m, 0);

        TextView textView = new TextView(getContext());
        textView.setPadding(p, 0, p, 0);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(trending.getKeyword());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLines(1);
        // Keeps the Trending on the view for the shared click and long-click listeners.
        textView.setTag(trending);

        Drawable drawable = generateBackgroundWithShadow(getContext(), color, 8);

        textView.setBackground(drawable);

        mFlowLayout.addView(textView, mp);

        textView.setOnClickListener(mKeywordClick);
        textView.setOnLongClickListener(mKeywordLockClick);

    }

    /**
     * Consumes the long press by returning true, so the tap action doesn't also run.
     */
    private View.OnLongClickListener mKeywordLockClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (v.getTag() != null) {
                final Trending trending = (Trending) v.getTag();
                showAlertRemove(trending);
            }
            return true;
        }
    };

    private View.OnClickListener mKeywordClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                // Opens only with a network connection; the cast assumes an Activity context.
                if (FeedService.isNetworkAvailable(getContext())) {
                    Trending t = (Trending) v.getTag();
                    BrowserActivity.openKeyword((Activity) getContext(), t);
                }
            }
        }
    };

    /**
     * Offline, this returns before any dialog is shown.
     */
    private void showAlertRemove(final Trending trending) {
        if (!FeedService.isNetworkAvailable(getContext())) {
            return;
        }
        Activity activity = (Activity) getContext();
        new AlertDialog.Builder(activity)
                .setTitle("Confirmation")
                .setMessage("Do you want to delete " + trending.getKeyword() + "?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is updated and rebuilt before the server delete is requested,
                        // so the tag vanishes right away.
                        contentResult.remove(trending);
                        setupUi();
                        FeedService.getInstance().deleteKeyword(getContext(), trending.getDeleteUrl());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Creates one rounded-rectangle layer in the given color, with cornerRadius converted from dp.
     */
    public static Drawable generateBackgroundWithShadow(Context context, int backgroundColor, int cornerRadius) {
        int r = dip2px(context, cornerRadius);
        float[] outerRadius = new float[]{r, r, r, r, r, r, r, r};

        RoundRectShape roundRectShape = new RoundRectShape(outerRadius, null, null);

        ShapeDrawable backgroundShapeDrawable = new ShapeDrawable();
        backgroundShapeDrawable.getPaint().setColor(backgroundColor);
        backgroundShapeDrawable.setShape(roundRectShape);

        return new LayerDrawable(new Drawable[]{backgroundShapeDrawable});
    }
}
