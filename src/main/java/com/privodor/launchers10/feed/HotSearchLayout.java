/*
 * Shows trending search keywords as colored, clickable tags in a flow layout, and hides itself
 * whenever there is nothing to show. create() must run first, because it looks up the flow layout,
 * clears the cached list and resets the load time. bind() checks the trends setting, then either
 * keeps tags loaded less than ten minutes ago or asks FeedService for fresh trends. Its callback
 * stores any non-empty result and calls setupUi(), which sorts the list and rebuilds one tag per
 * keyword. A tap opens the keyword, and a long press offers to delete it both locally and through
 * the service.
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

public class HotSearchLayout extends FrameLayout {

    private FlowLayout mFlowLayout;

    /**
     * Cached trends used by bind(), setupUi(), getRandom() and the delete dialog. Only a non-empty
     * load replaces the list, so an empty or null refresh keeps the old tags.
     */
    private final List<Trending> contentResult = new ArrayList<>();

    /**
     * Orders trends by score from highest to lowest and breaks ties by putting the shorter keyword
     * first. For example, scores 5.0 and 3.0 put the 5.0 item first; with equal scores, "ab" sorts
     * before "abcd" because 2 - 4 is negative.
     */
    public static Comparator<Trending> comparator = new Comparator<Trending>() {
        @Override
        public int compare(Trending lhs, Trending rhs) {
            int s = Double.compare(rhs.getScore(), lhs.getScore());
            return s == 0 ? (lhs.getKeyword().length() - rhs.getKeyword().length()) : s;
        }
    };

    public HotSearchLayout(Context context) {
        this(context, null);
    }

    public HotSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    public HotSearchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Only inflates the card layout here; the flow layout inside it is looked up later, in
     * create().
     */
    private void init() {
        inflate(getContext(), R.layout.include_layout_hotsearch, this);
    }

    /**
     * Returns null when no trends are cached; otherwise it picks an index uniformly in [0, size).
     */
    public Trending getRandom() {
        int c = contentResult.size();
        if (c == 0) {
            return null;
        }
        return contentResult.get(new Random().nextInt(c));
    }

    /**
     * Must be called before bind(), because setupUi() and addTag() use mFlowLayout. Setting time
     * to 0 makes the next bind() load instead of reusing the cache.
     */
    public void create(Activity activity) {
        setVisibility(GONE);
        mFlowLayout = (FlowLayout) findViewById(R.id.flowtag_trending);
        contentResult.clear();
        time = 0;
    }

    /**
     * Milliseconds of the last non-empty load; bind() compares it with the clock to decide whether
     * to refresh.
     */
    private long time = 0;

    public void bind() {
        // When trends are turned off, the card is hidden and no request is made.
        if (!NewsDbHelper.showTrends(getContext())) {
            setVisibility(GONE);
            return;
        }

        long t = System.currentTimeMillis();

        // 600000 ms is ten minutes, so a visible card with tags loaded 4 minutes (240000 ms) ago
        // is left as it is. A hidden card, an empty list or an older load triggers a new request.
        if (getVisibility() == VISIBLE && (t - time) < 600000 && contentResult.size() > 0) {
            return;
        }

        FeedService.getInstance().loadTrends(getContext(), !NewsDbHelper.showOpted(getContext()), new ResponseListener<List<Trending>>() {
            @Override
            public void processResult(List<Trending> items) {

                // A null or empty result keeps the previous list and timestamp, but setupUi()
                // still runs, so the card shows the old tags or hides if there are none.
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

        // Existing tags are cleared before they are re-added, so repeated refreshes don't stack
        // duplicates.
        mFlowLayout.removeAllViews();

        // Sorts the shared list in place, so the tag order follows the comparator.
        Collections.sort(contentResult, comparator);

        int n = colors.length;
        Random random = new Random();
        // Colors start at a random index and then wrap around. With 8 colors and a start of 6,
        // tags get colors 6, 7, 0, 1 and so on.
        int k = random.nextInt(n);
        for (Trending trending : contentResult) {
            addTag(trending, colors[k++ % n]);
        }

        // Both calls come after every tag has been added, so they act on the full set.
        mFlowLayout.specifyLines(2);
        mFlowLayout.relayoutToCompressAndAlign();
    }


    /**
     * Converts dp to pixels, rounding to the nearest pixel for positive values. At density 2.0, 30
     * dp gives 30 * 2.0 + 0.5 = 60.5, which truncates to 60.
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
     * Each tag is 30 dp tall, wraps its text width, has 5 dp side margins and 8 dp inner padding,
     * and shows one line of white 14 sp text.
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
        // The Trending is stored on the view so the shared click listeners can tell which keyword
        // was chosen.
        textView.setTag(trending);

        Drawable drawable = generateBackgroundWithShadow(getContext(), color, 8);
        textView.setBackground(drawable);

        mFlowLayout.addView(textView, mp);

        textView.setOnClickListener(mKeywordClick);
        textView.setOnLongClickListener(mKeywordLockClick);

    }

    /**
     * Returns true to consume the long press, so the normal click doesn't also fire.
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
                // Nothing happens without network. The cast requires this view to live in an
                // Activity context.
                if (FeedService.isNetworkAvailable(getContext())) {
                    Trending t = (Trending) v.getTag();
                    BrowserActivity.openKeyword((Activity) getContext(), t);
                }
            }
        }
    };

    /**
     * Without network the dialog is not shown, so a long press does nothing.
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
                        // The tag disappears locally first, and then the delete URL is sent to the
                        // service.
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
     * Builds a single-layer rounded rectangle filled with the given color; cornerRadius is in dp
     * and goes through dip2px.
     */
    public static Drawable generateBackgroundWithShadow(Context context, int backgroundColor, int cornerRadius) {
        int r = dip2px(context, cornerRadius);
        // Eight values give an x and y radius for each of the four corners, so all corners are
        // rounded equally.
        float[] outerRadius = new float[]{r, r, r, r, r, r, r, r};

        RoundRectShape roundRectShape = new RoundRectShape(outerRadius, null, null);

        ShapeDrawable backgroundShapeDrawable = new ShapeDrawable();
        backgroundShapeDrawable.getPaint().setColor(backgroundColor);
        backgroundShapeDrawable.setShape(roundRectShape);

        return new LayerDrawable(new Drawable[]{backgroundShapeDrawable});
    }
}
