/*
 * Robolectric tests of the launcher started as the home screen. Each test gets a fresh stub
 * server. Helpers launch the activity with a home intent, register fake apps in the shadow package
 * manager, and collect the drawer's icons across its pages. The tests cover the workspace's pages,
 * the drawer's sorting, hiding and launching, package changes seen after a resume, page effects
 * while scrolling, the default theme, and the restart flag.
 */
package com.privodor.launchers10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.stubs.StubServer;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.themehelper.ThemeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private StubServer mServer;

    /**
     * A new stub server is started before every test and stopped after it, so no server state
     * carries from one test to the next.
     */
    @Before
    public void startServer() throws Exception {
        mServer = StubServer.start(0);
        mServer.pointClients();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * The MAIN intent with the HOME category launches the activity as the system launches a home
     * screen. setup() then drives it through create, start, resume and visible.
     */
    static ActivityController<LauncherActivity> startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        return Robolectric.buildActivity(LauncherActivity.class, home).setup();
    }

    /**
     * Registers a package with one exported activity, pkg + ".Main", and a MAIN/LAUNCHER intent
     * filter. The launcher's app query can then find it under the given label.
     */
    static void install(String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        activity.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), filter);
    }

    /**
     * Gathers the drawer's icons page by page, in order. Every child of a page is cast to
     * PagedViewIcon, so any other child type throws ClassCastException.
     */
    static List<PagedViewIcon> drawerIcons(LauncherActivity launcher) {
        PagedView pager = (PagedView) launcher.findViewById(R.id.apps_pager);
        List<PagedViewIcon> icons = new ArrayList<PagedViewIcon>();
        for (int p = 0; p < pager.getPageCount(); p++) {
            ViewGroup page = (ViewGroup) pager.getPageAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                icons.add((PagedViewIcon) page.getChildAt(i));
            }
        }
        return icons;
    }

    @Test
    public void homeShowsWorkspaceIndicatorAndHotseat() {
        LauncherActivity launcher = startHome().get();
        Workspace workspace = launcher.getWorkspace();
        assertEquals(View.VISIBLE, launcher.getHotseat().getVisibility());
        assertNotNull(workspace.getPageIndicator());
        // The feed on the left and the desktop page, which the home opens on.
        assertEquals(2, workspace.getPageCount());
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(2, workspace.getPageIndicator().getPageCount());
    }

    @Test
    public void drawerListsAppsByLabelWithoutHiddenOnesAndStartsTheTappedOne() {
        install("com.example.zeta", "Zeta");
        install("com.example.alpha", "Alpha");
        install("com.example.mid", "Mid");
        // AppPref is set up here so the hidden list can be written before the launcher starts.
        // Entries take the form package/class.
        AppPref.initInstance(RuntimeEnvironment.getApplication());
        AppPref.get().setHiddenAppsList(Arrays.asList("com.example.mid/com.example.mid.Main"));
        LauncherActivity launcher = startHome().get();

        launcher.findViewById(R.id.all_apps_button).performClick();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.app_drawer).getVisibility());
        List<String> labels = new ArrayList<String>();
        PagedViewIcon zeta = null;
        for (PagedViewIcon icon : drawerIcons(launcher)) {
            // Only the test's own packages are compared, since the shadow environment may list
            // other apps. Mid is absent because it is hidden, and Alpha comes before Zeta though
            // it was installed later, so the order is by label.
            if (((ComponentName) icon.getTag()).getPackageName().startsWith("com.example.")) {
                labels.add(icon.getText().toString());
            }
            if ("Zeta".equals(icon.getText().toString())) {
                zeta = icon;
            }
        }
        assertEquals(Arrays.asList("Alpha", "Zeta"), labels);
        // Tapping the icon must start Zeta's Main activity, read back as the next started
        // activity.
        zeta.performClick();
        assertEquals(new ComponentName("com.example.zeta", "com.example.zeta.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
        launcher.onBackPressed();
        assertEquals(View.GONE, launcher.findViewById(R.id.app_drawer).getVisibility());
    }

    @Test
    public void drawerFollowsInstallsAndRemovalsWhileTheHomeStaysOpen() {
        install("com.example.quince", "Quince");
        install("com.example.banana", "Banana");
        // The controller is kept so the activity can be paused and resumed later in the test.
        ActivityController<LauncherActivity> controller = startHome();
        LauncherActivity launcher = controller.get();
        // Opening and closing the drawer once loads its list before the package changes below.
        launcher.showAppDrawer();
        launcher.onBackPressed();

        install("com.example.cherry", "Cherry");
        shadowOf(launcher.getPackageManager()).deletePackage("com.example.banana");
        // The pause and resume are what let the drawer pick up Cherry's install and Banana's
        // removal before it is opened again.
        controller.pause().resume();
        launcher.showAppDrawer();
        List<String> labels = new ArrayList<String>();
        for (PagedViewIcon icon : drawerIcons(launcher)) {
            labels.add(icon.getText().toString());
        }
        assertTrue(labels.contains("Cherry"));
        assertFalse(labels.contains("Banana"));
    }

    @Test
    public void effectTransformsPagesWhileScrolling() {
        LauncherActivity launcher = startHome().get();
        Workspace workspace = launcher.getWorkspace();
        View feedPage = workspace.getPageAt(0);
        // Half the workspace width is a scroll part way from the feed page towards the desktop
        // page.
        int halfway = workspace.getWidth() / 2;

        PagedView.setFromString(workspace, PagedView.EFFECT_STANDARD);
        workspace.scrollTo(halfway, 0);
        // The standard effect leaves the feed page's scale at 1.
        assertEquals(1f, feedPage.getScaleX(), 0.001f);

        PagedView.setFromString(workspace, PagedView.EFFECT_ZOOM);
        // The extra pixel makes this position differ from the last one. View.scrollTo does nothing
        // for an unchanged position, so the new effect would not be applied. Zoom shrinks the page
        // below 0.9.
        workspace.scrollTo(halfway + 1, 0);
        assertTrue(feedPage.getScaleX() < 0.9f);

        PagedView.setFromString(workspace, PagedView.EFFECT_CUBE);
        // Going back to halfway is again a change of position. Cube turns the page about its Y
        // axis by more than 10 degrees without scaling it.
        workspace.scrollTo(halfway, 0);
        assertEquals(1f, feedPage.getScaleX(), 0.001f);
        assertTrue(Math.abs(feedPage.getRotationY()) > 10f);
    }

    @Test
    public void defaultThemeLoadsFromTheAppsOwnPackage() {
        LauncherActivity launcher = startHome().get();
        ThemeModel theme = ThemeManager.get().getTheme();
        // The default theme's resources come from the launcher's own package.
        assertEquals(launcher.getPackageName(), theme.getPackageName());
        assertNotNull(theme.getResourcesOrNull());
        assertNotNull(ThemeManager.get().getAllAppsIcon());
        assertNotNull(theme.getWallpaperBitmap());
        Bitmap plain = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        // A system app the theme covers, Settings, gets a themed icon distinct from the plain
        // bitmap passed in. An app the theme does not cover gets null.
        assertNotSame(plain, theme.getIcon(plain, settings));
        assertEquals(null, theme.getIcon(plain, new ComponentName("com.example", "com.example.Main")));
    }

    @Test
    public void restartFlagRecreatesTheHomeOnResume() {
        ActivityController<LauncherActivity> controller = startHome();
        LauncherActivity first = controller.get();
        // The flag is static, so the test sets it directly. The resume that follows must consume
        // it.
        LauncherActivity.mShouldRestart = true;
        controller.pause().resume();
        // Idling the main looper runs any work queued during the resume before the checks.
        shadowOf(first.getMainLooper()).idle();
        assertTrue(!LauncherActivity.mShouldRestart);
        // Either way of recreating passes: the first instance is destroyed, or it is marked as
        // changing configurations.
        assertTrue(first.isDestroyed() || first.isChangingConfigurations());
    }
}
