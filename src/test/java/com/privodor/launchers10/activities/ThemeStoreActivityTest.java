/*
 * Robolectric tests of ThemeStoreActivity and the activities it opens, each test run against a
 * fresh StubServer that the app's clients are pointed at. startStore resolves a request through
 * the package manager to check that the manifest routes it to the store, then builds the store
 * with it. tab() returns the current bottom-navigation fragment, page() a child page of it by
 * class, and titles() waits for a RecyclerView to fill and returns the shown row titles. Tests
 * check listed titles, the intents started, tab selection across recreation, and that closed pages
 * stop auto-paging their header or preview.
 */
package com.privodor.launchers10.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.stubs.StubServer;
import com.privodor.launchers10.themeui.SearchActivity;
import com.privodor.launchers10.themeui.ThemeProfileActivity;
import com.privodor.launchers10.themeui.fragment.FeaturedThemesFragment;
import com.privodor.launchers10.themeui.fragment.LwpFragment;
import com.privodor.launchers10.themeui.fragment.MineFragment;
import com.privodor.launchers10.themeui.fragment.MineWallpaperFragment;
import com.privodor.launchers10.themeui.fragment.NewThemesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The theme store against the replacement catalogue server: its tabs, lists, detail page and
 * search.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreActivityTest {

    /**
     * Created in startServer and stopped in stopServer around every test.
     */
    private StubServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = StubServer.start(0);
        mServer.pointClients();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** The store as its launcher entry starts it. */
    private ThemeStoreActivity startStore() {
        // The same action and category as the app's launcher entry.
        return startStore(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The store as the manifest routes the request to it. */
    private ThemeStoreActivity startStore(Intent launcher) {
        // Limits the query to this app's own activities.
        launcher.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String store = null;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // Only the store among the matches is taken; other activities that accept the same
            // intent are ignored.
            if (info.activityInfo.name.equals(ThemeStoreActivity.class.getName())) {
                store = info.activityInfo.name;
            }
        }
        // Fails with the intent in the message when the manifest does not route it to the store.
        assertNotNull("the store takes " + launcher, store);
        // Made explicit so the built activity receives the intent as it was resolved.
        launcher.setClassName(RuntimeEnvironment.getApplication(), store);
        return Robolectric.buildActivity(ThemeStoreActivity.class, launcher).setup().get();
    }

    /**
     * Runs the main thread until the list shows rows, then a second more for their animations,
     * and returns the titles of the rows shown.
     */
    private static List<String> titles(RecyclerView list) throws Exception {
        // Up to 400 rounds of 20 ms looper time plus 20 ms real sleep, about 8 s of real time at
        // most, so server replies from other threads can arrive; the list is returned as it is
        // even if still empty.
        for (int i = 0; i < 400 && titlesNow(list).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return titlesNow(list);
    }

    private static List<String> titlesNow(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            TextView title = (TextView) list.getChildAt(c).findViewById(R.id.item_title);
            // Rows without an item_title, such as headers, are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static List<String> titles(Fragment page) throws Exception {
        return titles((RecyclerView) page.getView().findViewById(R.id.recyclerview));
    }

    private static <T extends Fragment> T page(Fragment tab, Class<T> type) {
        // Returns the first child fragment of that type in manager order and fails the test if
        // there is none.
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static Fragment tab(FragmentActivity activity) {
        // fragment_content holds whichever tab the bottom navigation selected.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void opensOnThemesAndListsTheCatalogueAndItsNewThemes() throws Exception {
        ThemeStoreActivity store = startStore();
        assertTrue(store.findViewById(R.id.nav_themes).isSelected());

        FeaturedThemesFragment featured = page(tab(store), FeaturedThemesFragment.class);
        // Only the first three shown rows are compared.
        assertEquals(Arrays.asList("Ocean Blue", "Forest", "Neon Nights"), titles(featured).subList(0, 3));
        RecyclerView list = (RecyclerView) featured.getView().findViewById(R.id.recyclerview);
        // The header of TOP themes, then the eight themes.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("Ocean Blue", ((TextView) list.findViewById(R.id.tv_header_title)).getText().toString());

        ViewGroup strip = (ViewGroup) tab(store).getView().findViewById(R.id.tab_navstrip);
        // The second strip entry switches to the new-themes page.
        strip.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Neon Nights", "Sunset", "Glass"), titles(page(tab(store), NewThemesFragment.class)));
    }

    @Test
    public void aRowOpensItsDetailPage() throws Exception {
        ThemeStoreActivity store = startStore();
        FeaturedThemesFragment featured = page(tab(store), FeaturedThemesFragment.class);
        // Waits for the rows before clicking.
        titles(featured);
        RecyclerView list = (RecyclerView) featured.getView().findViewById(R.id.recyclerview);
        // Position 0 is the header, so position 2 is the second theme: 1 is Ocean Blue and 2 is
        // Forest, as the detail title confirms.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(ThemeProfileActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<ThemeProfileActivity> controller = Robolectric.buildActivity(ThemeProfileActivity.class, detail).setup();
        Activity profile = controller.get();
        assertEquals("Forest", ((TextView) profile.findViewById(R.id.title_profile)).getText().toString());
        assertEquals(profile.getString(R.string.download), ((TextView) profile.findViewById(R.id.btn_action)).getText().toString());

        // An older version installed: the button offers the update, and a tap opens its store page.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.privodor.launchers10.theme.forest";
        installed.versionCode = 1;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(profile.getPackageManager()).installPackage(installed);
        // Pausing and resuming makes the page check the installed version again, so the button
        // changes from download to update.
        controller.pause().resume();
        TextView action = (TextView) profile.findViewById(R.id.btn_action);
        assertEquals(profile.getString(R.string.update), action.getText().toString());
        action.performClick();
        assertEquals("market://details?id=com.privodor.launchers10.theme.forest",
                shadowOf(profile).getNextStartedActivity().getDataString());

        // A closed page stops paging its preview.
        controller.pause().stop().destroy();
        // The preview pager must stay put once its page is destroyed.
        assertStopsPaging(profile, (ViewPager) profile.findViewById(R.id.screen_pager));
    }

    /** Each auto-scroll step is 2.5 s; the pager stays where it is through three of them. */
    private static void assertStopsPaging(Activity closed, ViewPager pager) {
        // The page must really be destroyed before paging is checked.
        assertTrue(closed.isDestroyed());
        int shown = pager.getCurrentItem();
        // Three steps of 2.5 s, 7.5 s of looper time in all, with the page checked after each.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            assertEquals(shown, pager.getCurrentItem());
        }
    }

    @Test
    public void aRecreatedStoreKeepsItsTabSelectedAndTheOldHeaderStopsPaging() throws Exception {
        // Built with no intent, so the default tab shows.
        ActivityController<ThemeStoreActivity> controller = Robolectric.buildActivity(ThemeStoreActivity.class).setup();
        FeaturedThemesFragment featured = page(tab(controller.get()), FeaturedThemesFragment.class);
        titles(featured);
        ViewPager header = (ViewPager) featured.getView().findViewById(R.id.vp_header_featured);
        // The old instance and its header pager are kept to check after recreation.
        ThemeStoreActivity old = controller.get();

        // Destroys the current store and builds a new one from its saved state.
        controller.recreate();
        ThemeStoreActivity store = controller.get();
        assertTrue(store.findViewById(R.id.nav_themes).isSelected());
        Fragment shown = tab(store);
        // Tapping the tab already selected keeps the same fragment instead of replacing it.
        store.findViewById(R.id.nav_themes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, tab(store));

        // The old header must not keep paging after its store is gone.
        assertStopsPaging(old, header);
    }

    @Test
    public void lwpTabListsThePacksAndATapOpensTheStorePageOfOneNotInstalled() throws Exception {
        ThemeStoreActivity store = startStore();
        store.findViewById(R.id.nav_lwp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LwpFragment lwp = (LwpFragment) tab(store);
        assertEquals(Arrays.asList("Rain Drops", "Starry Sky", "Campfire", "Waves"), titles(lwp));

        RecyclerView list = (RecyclerView) lwp.getView().findViewById(R.id.recyclerview);
        // The first pack is not installed, so the tap opens its store page.
        list.getChildAt(0).performClick();
        assertEquals("market://details?id=com.privodor.launchers10.lwp.rain",
                shadowOf(store).getNextStartedActivity().getDataString());
    }

    @Test
    public void mineTabListsTheDefaultThemeWhichOffersAReset() throws Exception {
        ThemeStoreActivity store = startStore();
        store.findViewById(R.id.nav_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment.MineThemesFragment mine = page(tab(store), MineFragment.MineThemesFragment.class);
        // Only the app's own default theme is listed.
        assertEquals(Arrays.asList(store.getString(R.string.app_name)), titles(mine));

        ((RecyclerView) mine.getView().findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // The tap asks for confirmation before resetting.
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent apply = shadowOf(store).getNextStartedActivity();
        // The apply intent must resolve to PluginLoadingActivity and carry this app's package as
        // its "package" extra.
        assertEquals(PluginLoadingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(apply, 0).activityInfo.name);
        assertEquals(store.getPackageName(), apply.getStringExtra("package"));
    }

    @Test
    public void aSetWallpaperRequestOpensMinesWallpapersWithTheGalleryEntry() throws Exception {
        // A set-wallpaper request opens on the Mine tab with its wallpaper page.
        ThemeStoreActivity store = startStore(new Intent(Intent.ACTION_SET_WALLPAPER));
        assertTrue(store.findViewById(R.id.nav_mine).isSelected());
        MineWallpaperFragment wallpapers = page(tab(store), MineWallpaperFragment.class);
        // The gallery entry comes first, then the app's own wallpaper.
        assertEquals(Arrays.asList("Gallery", store.getString(R.string.app_name)), titles(wallpapers));
    }

    @Test
    public void theSearchActionOpensASearchThatFiltersTheCatalogue() throws Exception {
        ThemeStoreActivity store = startStore();
        store.findViewById(R.id.search).performClick();
        Intent search = shadowOf(store).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        titles(list);
        // All eight catalogue themes show before any query.
        assertEquals(8, list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.edit_search)).setText("an");
        // Polls up to 400 rounds of 20 ms each until the filtered count differs from eight.
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() == 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Ocean Blue and Candy Pink both contain "an".
        assertEquals(Arrays.asList("Ocean Blue", "Candy Pink"), titles(list));
    }
}
