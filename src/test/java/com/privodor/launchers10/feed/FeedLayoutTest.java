/*
 * Drives the launcher's feed page under Robolectric against a StubServer. Each test builds
 * LauncherActivity, takes the feed list from the workspace's first child and polls with waitFor
 * until the adapter holds the expected number of rows. Row 0 is the header with trends, the
 * weather card and the navigation button, and news rows start at position 1. Tests click rows,
 * tags and buttons, then check the next started intent, the dialog shown or what the server
 * reports. Network state and location are faked through shadows before the launcher starts.
 */
package com.privodor.launchers10.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.stubs.StubServer;
import com.privodor.launchers10.weather.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/**
 * The feed page as the launcher shows it (its leftmost page), fed by the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedLayoutTest {

    /**
     * Headline of the server's first news item. It is expected in row 1, on the browser's action
     * bar and after the offline reload.
     */
    private static final String FIRST_TITLE = "Leaders meet to agree on a new climate plan";

    private StubServer mServer;
    private ActivityController<LauncherActivity> mController;
    private LauncherActivity mLauncher;
    private RecyclerView mList;

    /**
     * A check that waitFor runs again after each round of looper time.
     */
    interface Condition {
        boolean holds();
    }

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(0);
        mServer.pointClients();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Up to 1000 rounds, each running 20 ms of looper time, then the check, then 20 ms of real
     * sleep for background loads. That is about twenty seconds before the AssertionError names
     * what was awaited.
     */
    private static void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Online sets a connected Wi-Fi network as active. Offline clears it, so the active network
     * info is null.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private LauncherActivity startLauncher() {
        mController = Robolectric.buildActivity(LauncherActivity.class).setup();
        mLauncher = mController.get();
        // The feed is child 0 of the workspace, the leftmost page.
        FeedLayout feed = (FeedLayout) mLauncher.getWorkspace().getChildAt(0);
        mList = (RecyclerView) feed.findViewById(R.id.recycler_feed);
        return mLauncher;
    }

    /**
     * Requires an exact count. For example, 11 is the header plus a first page of ten news.
     */
    private void waitForRows(final int count) throws InterruptedException {
        waitFor(count + " rows", new Condition() {
            @Override
            public boolean holds() {
                return mList.getAdapter().getItemCount() == count;
            }
        });
    }

    /**
     * Scrolls first because only laid-out rows have view holders, then runs 100 ms of looper time
     * for layout. It fails if the position still has no holder.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private View row(int position) {
        return row(mList, position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Removes the next started intent and checks its target class. It fails if the launcher
     * started nothing.
     */
    private Intent nextStarted(Class<?> activity) {
        Intent intent = shadowOf(mLauncher).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String serverTrends() throws Exception {
        InputStream in = new URL(mServer.getUrl() + "/feed/trends?country=US").openStream();
        try {
            // The \A delimiter makes next() return the whole response as one string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    @Test
    public void feedListsFirstPageAndLoadsNextAtEnd() throws Exception {
        startLauncher();
        // The header and the server's first page of ten news.
        waitForRows(11);
        View first = row(1);
        assertEquals(FIRST_TITLE, text(first, R.id.item_text_heading));
        assertEquals("World", text(first, R.id.item_text_category));
        assertEquals("World Desk", text(first, R.id.item_text_author));
        assertEquals("4 minutes ago", text(first, R.id.item_text_time));
        // First-page news is not sponsored. Its label is invisible, so it still keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.item_text_sponsored).getVisibility());

        // A drag to the end of the list.
        mList.scrollBy(0, 100000);
        // The last four news follow.
        waitForRows(15);
        // Row 5 carries the sponsored label.
        assertEquals(View.VISIBLE, row(1 + 4).findViewById(R.id.item_text_sponsored).getVisibility());
    }

    @Test
    public void rowReboundToNewsWithoutPictureShowsNoPicture() throws Exception {
        startLauncher();
        waitForRows(11);
        // Row 2's picture loads asynchronously. Waiting for it means the view holds a drawable
        // that the rebinding must clear.
        final ImageView image = (ImageView) row(2).findViewById(R.id.item_image_thumb);
        waitFor("the picture", new Condition() {
            @Override
            public boolean holds() {
                return image.getDrawable() != null;
            }
        });
        // Row 7 has neither picture nor thumbnail; its news takes row 2's view, as when recycled.
        FeedAdapter adapter = (FeedAdapter) mList.getAdapter();
        // Binding position 7 into row 2's holder reproduces recycling. The 500 ms of looper time
        // let any pending load finish, and the old picture must not come back.
        adapter.onBindViewHolder((FeedAdapter.Holder) mList.findViewHolderForAdapterPosition(2), 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(image.getDrawable());
    }

    @Test
    public void offlineShowsKeptNewsOrNoInternet() throws Exception {
        setOnline(false);
        startLauncher();
        // Nothing kept yet: the no-internet message and the empty row under the header.
        waitFor("the no-internet message", new Condition() {
            @Override
            public boolean holds() {
                return "No Internet Connection".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        waitForRows(2);
        // The row under the header is then a plain TextView carrying the message.
        assertEquals("No news to show. Pull down to reload.", ((TextView) row(1)).getText().toString());

        // Back online, the return to the home screen fetches the first page, which is kept.
        setOnline(true);
        mController.pause().resume();
        waitForRows(11);

        // Offline again, the reload button lists the kept news.
        setOnline(false);
        ShadowToast.reset();
        row(1).findViewById(R.id.btn_reload).performClick();
        // Right after the click the list drops back to the header and one row. The kept first page
        // then refills it without any toast.
        assertEquals(2, mList.getAdapter().getItemCount());
        waitForRows(11);
        assertEquals(FIRST_TITLE, text(row(1), R.id.item_text_heading));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void newsTapOpensArticle() throws Exception {
        startLauncher();
        waitForRows(11);
        row(1).performClick();
        // The tap opens the in-app browser with the server's article URL for the first news item.
        Intent intent = nextStarted(BrowserActivity.class);
        String url = mServer.getUrl() + "/feed/article/n01";
        assertEquals(url, intent.getStringExtra(BrowserActivity.EXTRA_URL));

        // Built from that same intent, the browser loads the URL into its WebView and shows the
        // headline as its title.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = (WebView) browser.findViewById(com.privodor.launchers10.feed.R.id.newswebview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(FIRST_TITLE, browser.getActionBar().getTitle());
    }

    @Test
    public void trendTapOpensKeywordAndLongPressDeletesIt() throws Exception {
        startLauncher();
        waitForRows(11);
        // The trend tags sit in a layout inside the header. Eight of them arrive from the server.
        final ViewGroup tags = (ViewGroup) row(0).findViewById(R.id.trending)
                .findViewById(com.privodor.launchers10.feed.R.id.flowtag_trending);
        waitFor("the trend tags", new Condition() {
            @Override
            public boolean holds() {
                return tags.getChildCount() == 8;
            }
        });
        // The hottest keyword comes first.
        TextView tag = (TextView) tags.getChildAt(0);
        assertEquals("Solar eclipse", tag.getText().toString());
        tag.performClick();
        assertEquals(mServer.getUrl() + "/feed/search?q=Solar%20eclipse",
                nextStarted(BrowserActivity.class).getStringExtra(BrowserActivity.EXTRA_URL));

        tag.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete Solar eclipse?", shadowOf(dialog).getMessage().toString());
        // Confirming removes the tag from the layout at once, and the next keyword moves to the
        // front.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, tags.getChildCount());
        assertEquals("Stock market", ((TextView) tags.getChildAt(0)).getText().toString());
        // The server learns of the deletion in the background. The test polls its trends for up to
        // about ten seconds until the keyword is gone.
        for (int i = 0; i < 500 && serverTrends().contains("Solar eclipse"); i++) {
            Thread.sleep(20);
        }
        assertFalse(serverTrends().contains("Solar eclipse"));
    }

    /**
     * Starts the launcher located in London and waits for the feed's weather card.
     */
    private View startInLondon() throws Exception {
        // Fine location is granted and a network fix is set before the launcher starts, so the
        // weather card can locate the device.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // A point in London, matching the place name the card must show.
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        startLauncher();
        waitForRows(11);
        final View card = row(0).findViewById(R.id.weather_card);
        waitFor("the weather card", new Condition() {
            @Override
            public boolean holds() {
                return card.getVisibility() == View.VISIBLE;
            }
        });
        return card;
    }

    @Test
    public void weatherCardShowsCurrentWeatherAndOpensWeatherScreen() throws Exception {
        View card = startInLondon();
        assertEquals("Clouds", text(card, com.privodor.launchers10.feed.R.id.text_condition));
        assertTrue(text(card, com.privodor.launchers10.feed.R.id.text_temp).endsWith(" in London"));
        card.performClick();
        nextStarted(WeatherActivity.class);
    }

    @Test
    public void weatherCardFollowsTheUnitChosenOnTheWeatherScreen() throws Exception {
        assertTrue(text(startInLondon(), com.privodor.launchers10.feed.R.id.text_temp).endsWith("C in London"));
        // The launcher is paused while the weather screen's unit switch is clicked. On resume the
        // card must switch from C to F.
        mController.pause();
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        weather.findViewById(com.privodor.launchers10.weather.R.id.chkState).performClick();
        mController.resume();
        waitFor("the card in °F", new Condition() {
            @Override
            public boolean holds() {
                // row(0) is fetched again on each check because the header may be rebound.
                return text(row(0), com.privodor.launchers10.feed.R.id.text_temp).endsWith("F in London");
            }
        });
    }

    @Test
    public void manageCardsApplyNarrowsFeedToChosenCategory() throws Exception {
        startLauncher();
        waitForRows(11);
        // The header's navigation button opens the card manager.
        row(0).findViewById(R.id.btn_navigation).performClick();
        ManageCardActivity manage = Robolectric.buildActivity(ManageCardActivity.class,
                nextStarted(ManageCardActivity.class)).setup().get();
        RecyclerView cards = (RecyclerView) manage.findViewById(com.privodor.launchers10.feed.R.id.recycler_feed);
        // The header, then the server's categories: World, Business, Technology...
        assertEquals(7, cards.getAdapter().getItemCount());
        // Position 3 is Technology, after the header, World and Business.
        View technology = row(cards, 3);
        assertEquals("Technology", text(technology, com.privodor.launchers10.feed.R.id.title));
        technology.performClick();
        // Apply finishes the manager. Resuming the launcher afterwards reloads the feed.
        shadowOf(manage).clickMenuItem(com.privodor.launchers10.feed.R.id.apply);
        assertTrue(manage.isFinishing());

        // Back on the home screen the feed lists the Technology news only.
        mController.pause().resume();
        // The header plus three Technology news, each checked by its category label.
        waitForRows(4);
        for (int i = 1; i < 4; i++) {
            assertEquals("Technology", text(row(i), R.id.item_text_category));
        }
    }
}
