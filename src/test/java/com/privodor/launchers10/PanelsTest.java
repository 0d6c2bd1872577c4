/*
 * Robolectric tests for the launcher's home panels: the bottom menu, the transition-effect picker,
 * the booster, workspace gestures, the first-start intro, the set-default prompt, the wallpaper
 * blur and unread badges. setUp initialises AppPref and starts a stub server for every test, and
 * tearDown stops that server. Most tests open home through startHomeAfterIntro. Robolectric keeps
 * the main looper paused, so idle and frame advance its clock by hand, and the gesture helpers
 * build MotionEvent sequences that are dispatched straight into the Workspace.
 */
package com.privodor.launchers10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privodor.launchers10.activities.SettingsActivity;
import com.privodor.launchers10.cleaner.CleanerLayout;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.stubs.StubServer;
import com.privodor.launchers10.wallutils.WallpaperChangedReceiver;
import com.privodor.launchers10.wallutils.WallpaperDrawableShadow;
import com.privodor.launchers10.wallutils.WallpaperUtils;
import com.privodor.launchers10.pref.ShortcutAction;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.wizard.AlertHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    /**
     * The application context, reused by the tests for system services, broadcasts and
     * preferences.
     */
    private Context mContext;
    /**
     * A new stub server is started for every test and stopped after it.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        AppPref.initInstance(mContext);
        // The server is started and its clients pointed at it before any test builds the launcher.
        mServer = StubServer.start(0);
        mServer.pointClients();
        // Choreographer frames are spaced 16 ms apart in looper time, so a 600 ms idle in frame
        // runs about 37 frames of any animation that is in progress.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The wait is not real: idleFor moves the main looper's simulated clock forward by millis and
     * runs every task that falls due in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Robolectric draws no frames: the test dispatches the draw pass that starts the panels'
     * animations, then lets them run.
     */
    private static void frame(LauncherActivity launcher) {
        launcher.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        idle(600);
    }

    private static LauncherActivity startHomeAfterIntro() {
        // The flag has to be cleared before startHome. firstStartShowsTheIntro shows that without
        // this the intro's wallpaper screen comes up on start.
        AppPref.get().setAppFirstLaunch(false);
        return LauncherActivityTest.startHome().get();
    }

    @Test
    public void menuShowsAndItsSettingsButtonStartsTheSettings() {
        LauncherActivity launcher = startHomeAfterIntro();
        // showMenu only starts the menu's appearance. The visibility check waits until frame has
        // dispatched a draw and let the animation run.
        launcher.showMenu();
        frame(launcher);
        View menu = launcher.findViewById(R.id.bottom_options);
        assertEquals(View.VISIBLE, menu.getVisibility());
        launcher.findViewById(R.id.settings_button).performClick();
        // Robolectric records started activities instead of launching them, so the settings intent
        // is read back from the shadow's queue.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        frame(launcher);
        // One tap on the settings button both starts the settings and hides the menu. The hide
        // takes a frame to reach GONE.
        assertEquals(View.GONE, menu.getVisibility());

        // Shown at once and closed with Back, the menu gives the home screen back.
        ((BottomOptionLayout) menu).show(false);
        assertEquals(View.VISIBLE, menu.getVisibility());
        launcher.onBackPressed();
        frame(launcher);
        assertEquals(View.GONE, menu.getVisibility());
        // Each piece of home chrome must be back at an alpha of exactly 1; the delta of 0 allows
        // no leftover from a fade.
        for (View chrome : new View[]{launcher.getHotseat(), launcher.getQsbBar(), launcher.getWorkspace(),
                launcher.getWorkspace().getPageIndicator(), launcher.getOverviewPanel()}) {
            assertEquals(1f, chrome.getAlpha(), 0f);
        }
    }

    @Test
    public void pickedEffectIsStoredAndUsedByThePagerAndTheWorkspace() {
        LauncherActivity launcher = startHomeAfterIntro();
        // The effect button is reached from the app drawer, and from there a pick applies to the
        // apps pager.
        launcher.showAppDrawer();
        launcher.findViewById(R.id.drawer_effect_button).performClick();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.effect_layout).getVisibility());
        LinearLayout effects = (LinearLayout) launcher.findViewById(R.id.lin_effect);
        // The row holds one button for each entry of transition_effect_values. Each button is
        // tagged with its effect name, which is how findViewWithTag picks cube below.
        assertEquals(launcher.getResources().getStringArray(R.array.transition_effect_values).length,
                effects.getChildCount());
        effects.findViewWithTag(PagedView.EFFECT_CUBE).performClick();
        assertEquals(PagedView.EFFECT_CUBE, AppPref.get().getPagerScreenTransition());
        PagedView pager = (PagedView) launcher.findViewById(R.id.apps_pager);
        assertEquals(PagedView.EFFECT_CUBE, pager.getEffectName());
        // A pick made from the drawer changes the pager only; the workspace keeps the standard
        // effect.
        assertEquals(PagedView.EFFECT_STANDARD, launcher.getWorkspace().getEffectName());
        launcher.onBackPressed();
        frame(launcher);

        launcher.showMenu();
        frame(launcher);
        launcher.findViewById(R.id.widget_button).performClick();
        frame(launcher);
        assertTrue(launcher.getWorkspace().isInOverviewMode());
        // This is the same row object found in the drawer, now opened from the widget button in
        // overview mode. A pick from here is written as the desktop effect instead.
        effects.findViewWithTag(PagedView.EFFECT_ZOOM).performClick();
        assertEquals(PagedView.EFFECT_ZOOM, AppPref.get().getDesktopEffect());
        assertEquals(PagedView.EFFECT_ZOOM, launcher.getWorkspace().getEffectName());
        launcher.onBackPressed();
        frame(launcher);
        assertFalse(launcher.getWorkspace().isInOverviewMode());
        // Leaving overview has to bring the workspace scale back to 1, within 0.001.
        assertEquals(1f, launcher.getWorkspace().getScaleX(), 0.001f);
    }

    @Test
    public void boostListsRunningAppsAndCleanKillsThem() throws Exception {
        LauncherActivityTest.install("com.example.heavy", "Heavy");
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager reports this single process for the installed package, so the
        // booster has exactly one app to list. 4242 is only the pid given to the fake process.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                "com.example.heavy", 4242, new String[]{"com.example.heavy"});
        shadowOf(am).setProcesses(Arrays.asList(process));
        LauncherActivity launcher = startHomeAfterIntro();

        launcher.boost();
        // One second of looper time lets the scan fill root_icons before it is counted.
        idle(1000);
        TextView clean = (TextView) launcher.findViewById(R.id.tv_clean);
        ViewGroup icons = (ViewGroup) launcher.findViewById(R.id.root_icons);
        assertEquals(1, icons.getChildCount());
        assertTrue(clean.isEnabled());

        clean.performClick();
        // Six seconds covers the clean from tap to result. getBackgroundPackage returns the last
        // package passed to killBackgroundProcesses.
        idle(6000);
        assertEquals("com.example.heavy", shadowOf(am).getBackgroundPackage());
        assertEquals(launcher.getString(R.string.po_cleaned), clean.getText().toString());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.boost_result).getVisibility());

        // A later scan that finds no apps stops none, and its clean still ends with the result.
        launcher.onBackPressed();
        idle(1000);
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        // This direct kill of a package no scan lists sets getBackgroundPackage to a marker value.
        // If the later empty clean killed anything, the marker would be overwritten and the check
        // at the end would fail.
        am.killBackgroundProcesses("com.example.none");
        // The booster rescans only a minute after a clean; its clock is the system's own.
        Field cleaned = CleanerLayout.class.getDeclaredField("timeCleaned");
        cleaned.setAccessible(true);
        // timeCleaned is static, so the field is set with a null receiver. Setting it to 0 puts
        // the last clean far in the past by the system clock, which lets the next boost rescan.
        cleaned.setLong(null, 0);
        launcher.boost();
        idle(4000);
        // With no processes listed, the scan shows no icons, yet Clean stays enabled.
        assertEquals(0, icons.getChildCount());
        assertTrue(clean.isEnabled());
        clean.performClick();
        idle(6000);
        assertEquals("com.example.none", shadowOf(am).getBackgroundPackage());
        assertEquals(launcher.getString(R.string.po_cleaned), clean.getText().toString());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.boost_result).getVisibility());
    }

    /**
     * Builds an event with pointer ids 0 to n-1 at height y. Pointer 0 sits spread pixels left of
     * x 300 and every other pointer spread pixels right of it, so two pointers are 2 × spread
     * apart. The event time is the current uptime, and the caller supplies the down time so that
     * all events of one gesture share it. x and y precision are 1, and meta state, buttons,
     * device, edge flags, source and flags are 0.
     */
    private static MotionEvent event(long down, int action, int pointers, float y, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 300 + (i == 0 ? -spread : spread);
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void twoFingers(Workspace workspace, float startSpread, float endSpread, float dy) {
        long down = SystemClock.uptimeMillis();
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP carry the index of the pointer that changed in
        // their index bits, so shifting 1 in names the second finger.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        workspace.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 1, 600, startSpread));
        workspace.dispatchTouchEvent(event(down, second, 2, 600, startSpread));
        // Five moves, each 20 ms later on the clock, interpolate the vertical offset and the
        // spread linearly. With a start spread of 250 and an end spread of 50, the spreads are
        // 210, 170, 130, 90 and 50, so the fingers close from 500 px to 100 px apart.
        for (int i = 1; i <= 5; i++) {
            SystemClock.sleep(20);
            workspace.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 2, 600 + dy * i / 5,
                    startSpread + (endSpread - startSpread) * i / 5));
        }
        // The pointer-up event still lists both pointers, as the platform requires; the last
        // event, the ACTION_UP, carries only the remaining finger.
        workspace.dispatchTouchEvent(event(down, secondUp, 2, 600 + dy, endSpread));
        workspace.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 1, 600 + dy, endSpread));
    }

    /**
     * A one-finger drag from y 600: three moves 10 ms apart, each covering a third of dy, then the
     * lift at 600 + dy.
     */
    private static void swipe(Workspace workspace, float dy) {
        long down = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 1, 600, 0));
        for (int i = 1; i <= 3; i++) {
            SystemClock.sleep(10);
            workspace.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 1, 600 + dy * i / 3, 0));
        }
        workspace.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 1, 600 + dy, 0));
    }

    private static void doubleTap(Workspace workspace) {
        long down = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 1, 600, 0));
        workspace.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 1, 600, 0));
        // The two taps are 50 ms apart, far inside the platform's double-tap timeout, and each tap
        // has its own down time as separate touches do.
        SystemClock.sleep(50);
        long second = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(event(second, MotionEvent.ACTION_DOWN, 1, 600, 0));
        workspace.dispatchTouchEvent(event(second, MotionEvent.ACTION_UP, 1, 600, 0));
    }

    @Test
    public void eachGestureRunsItsStoredAction() {
        AppPref pref = AppPref.get();
        // Every gesture is cleared before the launcher starts, so no mapping left over from an
        // earlier test can act during startup.
        pref.setGestureDoubleTap(ShortcutAction.ACTION_NONE);
        pref.setGestureSwipeUp(ShortcutAction.ACTION_NONE);
        pref.setGestureSwipeDown(ShortcutAction.ACTION_NONE);
        pref.setGestureSwipeUp2(ShortcutAction.ACTION_NONE);
        pref.setGestureSwipeDown2(ShortcutAction.ACTION_NONE);
        pref.setGesturePinch(ShortcutAction.ACTION_NONE);
        pref.setGestureUnpinch(ShortcutAction.ACTION_NONE);
        LauncherActivity launcher = startHomeAfterIntro();
        Workspace workspace = launcher.getWorkspace();
        View drawer = launcher.findViewById(R.id.app_drawer);
        // 200 dp in pixels for this screen's density; every swipe travels this far.
        float far = 200 * launcher.getResources().getDisplayMetrics().density;
        // Each pass maps only gesture kind to ACTION_SHOWAPPS and every other gesture to
        // ACTION_NONE. The drawer appearing therefore shows that the performed gesture was
        // recognised as that kind.
        for (int kind = 0; kind < 7; kind++) {
            pref.setGestureDoubleTap(kind == 0 ? ShortcutAction.ACTION_SHOWAPPS : ShortcutAction.ACTION_NONE);
            pref.setGestureSwipeUp(kind == 1 ? ShortcutAction.ACTION_SHOWAPPS : ShortcutAction.ACTION_NONE);
            pref.setGestureSwipeDown(kind == 2 ? ShortcutAction.ACTION_SHOWAPPS : ShortcutAction.ACTION_NONE);
            pref.setGestureSwipeUp2(kind == 3 ? ShortcutAction.ACTION_SHOWAPPS : ShortcutAction.ACTION_NONE);
            pref.setGestureSwipeDown2(kind == 4 ? ShortcutAction.ACTION_SHOWAPPS : ShortcutAction.ACTION_NONE);
            pref.setGesturePinch(kind == 5 ? ShortcutAction.ACTION_SHOWAPPS : ShortcutAction.ACTION_NONE);
            pref.setGestureUnpinch(kind == 6 ? ShortcutAction.ACTION_SHOWAPPS : ShortcutAction.ACTION_NONE);
            switch (kind) {
                case 0: doubleTap(workspace); break;
                case 1: swipe(workspace, -far); break;
                case 2: swipe(workspace, far); break;
                // An equal start and end spread keeps the two fingers the same distance apart, so
                // only the vertical travel counts; kinds 3 and 4 are two-finger swipes up and
                // down.
                case 3: twoFingers(workspace, 100, 100, -far); break;
                case 4: twoFingers(workspace, 100, 100, far); break;
                // Kind 5 closes the fingers from 500 px to 100 px apart with no vertical travel, a
                // pinch; the default case opens them the other way, an unpinch.
                case 5: twoFingers(workspace, 250, 50, 0); break;
                default: twoFingers(workspace, 50, 250, 0); break;
            }
            assertEquals("gesture " + kind, View.VISIBLE, drawer.getVisibility());
            launcher.onBackPressed();
            // Back hides the drawer at once, with no frame needed, which leaves a clean state for
            // the next kind.
            assertEquals(View.GONE, drawer.getVisibility());
        }
        pref.setGestureFeedback(false);
        doubleTap(workspace);
        assertEquals(View.GONE, drawer.getVisibility());
    }

    @Test
    public void twoFingerSwipeRunsOnlyItsOwnAction() {
        // The one-finger and the two-finger swipe up are given different actions, so the panel
        // that appears shows which of the two ran.
        AppPref.get().setGestureSwipeUp(ShortcutAction.ACTION_SHOWAPPS);
        AppPref.get().setGestureSwipeUp2(ShortcutAction.ACTION_BOOST);
        LauncherActivity launcher = startHomeAfterIntro();
        twoFingers(launcher.getWorkspace(), 100, 100, -200 * launcher.getResources().getDisplayMetrics().density);
        // The two-finger swipe opens the cleaner, and the drawer stays hidden, so the one-finger
        // swipe-up action did not also run.
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.cleaner_layout).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.app_drawer).getVisibility());
    }

    @Test
    public void firstStartShowsTheIntroAndDoneKeepsOrChangesTheWallpaper() {
        // The first-launch flag is not cleared here, so the intro's wallpaper screen is shown on
        // start.
        LauncherActivity launcher = LauncherActivityTest.startHome().get();
        View intro = launcher.findViewById(R.id.btn_wallpaper_done);
        assertNotNull(intro);
        // Choosing wallpaper_old before Done keeps the current wallpaper, so no system wallpaper
        // bitmap is set.
        launcher.findViewById(R.id.wallpaper_old).performClick();
        intro.performClick();
        assertNull(launcher.findViewById(R.id.btn_wallpaper_done));
        assertFalse(AppPref.get().isAppFirstLaunch());
        assertNull(shadowOf(WallpaperManager.getInstance(mContext)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The flag is restored and home is started again. Pressing Done without choosing the old
        // wallpaper sets a system wallpaper bitmap.
        AppPref.get().setAppFirstLaunch(true);
        launcher = LauncherActivityTest.startHome().get();
        launcher.findViewById(R.id.btn_wallpaper_done).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(mContext)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void secondLaunchWhenNotDefaultAsksToSetDefault() {
        // The _welcome preferences record one earlier launch with its last launch time at 0.
        mContext.getSharedPreferences("_welcome", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 1).putLong("last_launch_time", 0).commit();
        // The prompt comes when the last launch was over 15 minutes ago.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        LauncherActivityTest.install("com.example.otherhome", "Other home");
        // A second activity that answers HOME with the DEFAULT category is registered, so there is
        // a home app besides this launcher.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(mContext.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.otherhome", "com.example.otherhome.Main"), home);
        LauncherActivity launcher = startHomeAfterIntro();
        // A short idle lets the prompt, posted during startup, come on screen before it is looked
        // up.
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_ok));
        // The set-default notification goes to a channel that shows it.
        NotificationManager notifications = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Alongside the dialog, a notification is posted under this id.
        assertNotNull(shadowOf(notifications).getNotification(234));
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                notifications.getNotificationChannel("_app_notification").getImportance());

        // The theme dialog's header must join the recommended-wallpaper string and the theme name
        // with one space.
        AlertHelper.showNewThemeDialog(launcher, new ThemeModel(launcher.getResources(), 1, 0,
                "com.example.theme", "Aurora"), "Aurora", null);
        TextView header = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_theme_title);
        assertEquals(launcher.getString(R.string.po_wallpaper_recommended) + " Aurora", header.getText().toString());
    }

    @Test
    @Config(shadows = WallpaperDrawableShadow.class)
    public void wallpaperChangeRebuildsTheBlurFilesAndRefreshesTheBackdrop() throws Exception {
        LauncherActivity launcher = startHomeAfterIntro();
        // Setting a new wallpaper bitmap gives the blur something to rebuild from.
        WallpaperManager.getInstance(mContext).setBitmap(
                Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        // Deleting the blur file first means its reappearance can only come from handling the
        // broadcast below.
        new File(WallpaperUtils.getBlurFilePath()).delete();
        // The launcher's static wallpaper-changed flag is reset so that an earlier test's value
        // plays no part here.
        LauncherActivity.mIsWallpaperChanged = false;
        // The receiver's process-wide flags: drop no change as the launcher's own or as a repeat.
        WallpaperChangedReceiver.mIsMyWallaper = false;
        // The system clock is moved an hour ahead before the broadcast is sent.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        mContext.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle(100);
        // The blur runs off the main thread; its end is posted back to it.
        for (int i = 0; i < 200 && !new File(WallpaperUtils.getBlurFilePath()).exists(); i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertTrue(new File(WallpaperUtils.getWallpaperFilePath()).exists());
        assertTrue(new File(WallpaperUtils.getBlurFilePath()).exists());
        // Once the file exists, up to 50 more rounds let the posted result set the blur layout's
        // background.
        for (int i = 0; i < 50 && launcher.mBlurLayout.getBackground() == null; i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertNotNull(launcher.mBlurLayout.getBackground());

        // A full-width backdrop a little right of its place still gets its crop of the wallpaper.
        launcher.showMenu();
        frame(launcher);
        launcher.mBlurLayout.setTranslationX(10);
        assertNotNull(launcher.mBlurLayout.getBlurBimtapNew());
    }

    @Test
    public void unreadCountPutsABadgeOnTheAppsIcon() {
        LauncherActivityTest.install("com.example.chat", "Chat");
        LauncherActivity launcher = startHomeAfterIntro();
        // The drawer is opened before the broadcast, so its icons exist when the unread count
        // arrives.
        launcher.showAppDrawer();
        // The unread broadcast names the chat component and a count of 3.
        mContext.sendBroadcast(new Intent(LauncherActivity.ACTION_UNREAD_CHANGED)
                .putExtra("component_name", new ComponentName("com.example.chat", "com.example.chat.Main"))
                .putExtra("unread_number", 3));
        idle(100);
        // Every drawer icon is checked: chat must show 3 and every other icon 0, so the count
        // reaches only the named component.
        for (PagedViewIcon icon : LauncherActivityTest.drawerIcons(launcher)) {
            String pkg = ((ComponentName) icon.getTag()).getPackageName();
            assertEquals(pkg.equals("com.example.chat") ? 3 : 0, icon.getBadge());
        }
    }
}
