/*
 * Robolectric tests drive SettingsActivity through its hub rows and pages, checking what each page
 * stores in AppPref or ThemePref, which intents it starts, and, for some settings, how a
 * LauncherActivity built afterwards draws its drawer and desktop. Each test starts from cleared
 * preferences and a cleared restart flag, with AsyncTask work run inline so that only the paused
 * main looper has to be advanced. Helpers start activities, click by view id and idle, look up
 * page fragments by tag, and add fake apps to the shadow package manager. Only tests that start
 * the launcher create a StubServer, which tearDown stops. A class-wide shadow routes back presses
 * to the real Activity code, and the restart test adds a process shadow.
 */
package com.privodor.launchers10.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.PagedView;
import com.privodor.launchers10.PagedViewIcon;
import com.privodor.launchers10.R;
import com.privodor.launchers10.lock.DeviceAdminReceiver;
import com.privodor.launchers10.notification.NotificationListener;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.ThemePref;
import com.privodor.launchers10.stubs.StubServer;
import com.xw.repo.BubbleSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The shadow named in this class-level Config applies to every test, so each onBackPressed call in
 * the tests pops a settings page first; the restart test lists one more shadow in its own Config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.BackStackActivityShadow.class)
public class SettingsActivityTest {

    /**
     * Back as Android does it: Robolectric's activity shadow only finishes the activity, while
     * Activity.onBackPressed first pops the fragment back stack.
     */
    @Implements(Activity.class)
    public static class BackStackActivityShadow extends ShadowActivity {
        @Implementation
        protected void onBackPressed() {
            // directlyOn runs the framework's Activity.onBackPressed, not the shadow's, so a page
            // on the fragment back stack is popped before the activity itself is finished.
            Shadow.directlyOn(realActivity, Activity.class, "onBackPressed");
        }
    }

    /**
     * Killing the own process ends the caller's run there, as on a device.
     */
    @Implements(Process.class)
    public static class ProcessEndShadow extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // The kill is recorded first so ShadowProcess.wasKilled reports it even though this
            // call then throws.
            ShadowProcess.killProcess(pid);
            // Whatever follows killProcess in the caller does not run, so the restart test's
            // checks only hold if the home intent and finish come before the kill.
            throw new IllegalStateException("process killed");
        }
    }

    /**
     * The Robolectric application, used to build explicit intents and reach system services.
     */
    private Context mApp;
    /**
     * Stays null unless the test called startLauncher.
     */
    private StubServer mServer;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Settings and the restart flag are process-wide; each test starts from the defaults.
        AppPref.get().getDefaultPreferencesEditor().clear().commit();
        // Several tests assert the flag becomes true, so it has to start false.
        LauncherActivity.mShouldRestart = false;
        // The app lists load in AsyncTasks; run their work at once, their results on idle().
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Runs the background part synchronously on the calling thread; onPostExecute
                // still waits for the looper.
                command.run();
            }
        });
    }

    @After
    public void tearDown() {
        // Only tests that went through startLauncher have a server to stop.
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * The launcher as HOME, its feed and weather clients pointed at the replacement server.
     */
    private LauncherActivity startLauncher() throws Exception {
        mServer = StubServer.start(0);
        mServer.pointClients();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The drawer pages are read back from apps_pager, so the drawer is shown and the looper
        // idled before returning.
        launcher.showAppDrawer();
        idle();
        return launcher;
    }

    private static void idle() {
        // The main looper is paused, so this advances its clock by 500 ms and runs every task due
        // in that window, such as posted fragment transactions and AsyncTask results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private SettingsActivity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible before the idle.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private SettingsActivity start() {
        return start(new Intent(mApp, SettingsActivity.class));
    }

    private static void click(Activity activity, int id) {
        // Idling after the click lets the fragment transactions and dialogs it posts take effect
        // before the test asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    private static Fragment page(Activity activity, String tag) {
        // Null when the page was never added or has been popped.
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Installs an app with one launchable activity; the filter's categories decide where it shows.
     */
    private static ComponentName installApp(String pkg, String label, String... categories)
            throws PackageManager.NameNotFoundException {
        // The component is always the package plus ".Main"; for example com.example.alpha gives
        // com.example.alpha/com.example.alpha.Main, whose flattenToString form the hidden-apps
        // test compares.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        info.exported = true;
        // The label and exported flag are set on the returned info and then written back through
        // addOrUpdateActivity.
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        for (String category : categories) {
            filter.addCategory(category);
        }
        // Without this filter the activity would not match ACTION_MAIN queries, so it would show
        // neither as a home nor in the drawer.
        pm.addIntentFilterForActivity(cn, filter);
        return cn;
    }

    private static View findByText(View view, CharSequence text) {
        // Compares string forms, so styled text still matches on its characters.
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first in child order; the first match wins, and null comes back when nothing
        // matches.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void extraIdOpensItsPageAndBackReturnsToTheHub() {
        SettingsActivity activity = start(new Intent(mApp, SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_ID, R.id.tv_setting_display));
        assertNotNull(page(activity, "tag_display"));
        assertEquals(activity.getString(R.string.pref_setting_title_display), activity.getTitle());

        // Through the class shadow this pops the display page rather than finishing the activity.
        activity.onBackPressed();
        idle();
        assertNull(page(activity, "tag_display"));
        assertEquals(activity.getString(R.string.po_activity_title_la_setting), activity.getTitle());
    }

    @Test
    public void defaultLauncherButtonStartsTheHomeChooserWhenNotDefault() throws Exception {
        // A second HOME-and-DEFAULT activity so that this app is not the only home.
        installApp("com.example.otherhome", "Other home",
                Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
        // Two homes and no default: the system would answer with its chooser.
        shadowOf(mApp.getPackageManager()).setShouldShowActivityChooser(true);
        SettingsActivity activity = start();
        TextView left = (TextView) activity.findViewById(R.id.top_left);
        assertEquals(activity.getString(R.string.pref_setting_title_home), left.getText().toString());

        // With this app not the default home, the top-left button asks the system which home to
        // use.
        click(activity, R.id.top_left);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        // No component: the intent is left for the system to resolve, here through its chooser.
        assertNull(started.getComponent());
        // After the click the FakeHome component is left disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, mApp.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(mApp, FakeHome.class)));
    }

    @Test
    @Config(shadows = ProcessEndShadow.class)
    public void restartKillsTheProcessAndStartsTheHome() {
        SettingsActivity activity = start();
        // The middle button restarts; under ProcessEndShadow the kill throws at that point.
        click(activity, R.id.top_mid);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The home intent is limited to this app's package.
        assertEquals(mApp.getPackageName(), home.getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnTheSearchPageBlankAreaOpensNothing() {
        SettingsActivity activity = start();
        click(activity, R.id.tv_setting_search);
        View search = page(activity, "tag_search").getView();
        int[] at = new int[2];
        search.getLocationInWindow(at);
        // The point is the horizontal centre and one pixel above the bottom edge of the search
        // page; for a page at y 100 with height 800 that is y 899.
        float x = at[0] + search.getWidth() / 2f;
        float y = at[1] + search.getHeight() - 1;
        // obtain takes downTime, eventTime, action, x, y and metaState; a DOWN then UP at the same
        // point makes a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Only the search page's own entry is on the back stack, so the tap pushed no other page.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void displaySwitchIsStoredAndFlagsARestart() {
        SettingsActivity activity = start();
        click(activity, R.id.tv_setting_display);
        // Read first so the assertion holds whatever the default is.
        boolean before = AppPref.get().isShowLeftPage();
        click(activity, R.id.lin_desktop_show_leftpage);
        assertEquals(!before, AppPref.get().isShowLeftPage());
        assertTrue(LauncherActivity.mShouldRestart);
    }

    @Test
    public void iconSliderStoresTheSizeAndResizesThePreview() {
        SettingsActivity activity = start();
        click(activity, R.id.tv_setting_iconsize);
        BubbleSeekBar bar = (BubbleSeekBar) activity.findViewById(R.id.seek_icon_size);
        PagedViewIcon preview = (PagedViewIcon) activity.findViewById(R.id.icon1);
        // Index 1 of the compound drawables is the top drawable, the icon above the label.
        int before = preview.getCompoundDrawables()[1].getBounds().width();

        // Progress 120 is stored as a modifier of 1.2, so a preview icon 100 px wide should become
        // 120 px, give or take one.
        bar.setProgress(120);
        assertEquals(1.2f, AppPref.get().getIconSizeModifier(), 0.001f);
        assertEquals(Math.round(before * 1.2f), preview.getCompoundDrawables()[1].getBounds().width(), 1);
        assertTrue(LauncherActivity.mShouldRestart);
    }

    @Test
    public void badgeSwitchWithoutAccessAsksForNotificationAccess() {
        SettingsActivity activity = start();
        click(activity, R.id.tv_setting_iconsize);
        CheckBox badge = (CheckBox) activity.findViewById(R.id.cb_icon_show_badge);
        click(activity, R.id.lin_icon_show_badge);
        // Without notification-listener access the click leaves both box and preference off and
        // shows a dialog instead.
        assertFalse(badge.isChecked());
        assertFalse(AppPref.get().isShowNotficationBadge());

        // The dialog's positive button opens the system's notification-listener settings.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        // Access is granted before the result is delivered, because the page reads it again when
        // onActivityResult arrives with request code 18.
        shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationListenerAccessGranted(new ComponentName(mApp, NotificationListener.class), true);
        page(activity, "tag_iconsize").onActivityResult(18, Activity.RESULT_OK, null);
        assertTrue(badge.isChecked());
        assertTrue(AppPref.get().isShowNotficationBadge());
    }

    @Test
    public void gestureChoiceIsStoredAndShown() {
        SettingsActivity activity = start();
        click(activity, R.id.tv_setting_gesture);
        click(activity, R.id.lin_gesture_up);
        // Picks the fourth entry of the list dialog; the stored value and the summary both use
        // that index into action_gestures.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        assertEquals(3, AppPref.get().getGestureSwipeUp());
        LinearLayout row = (LinearLayout) activity.findViewById(R.id.lin_gesture_up);
        // The summary is the second child of the row's second child layout.
        TextView summary = (TextView) ((LinearLayout) row.getChildAt(1)).getChildAt(1);
        assertEquals(activity.getResources().getStringArray(R.array.action_gestures)[3],
                summary.getText().toString());
    }

    @Test
    public void lockGestureAsksForDeviceAdminBeforeItIsStored() {
        SettingsActivity activity = start();
        click(activity, R.id.tv_setting_gesture);
        int before = AppPref.get().getGestureSwipeDown();
        click(activity, R.id.lin_gesture_down);
        // Item 1 is the choice that needs device admin; it shows a further dialog whose positive
        // button sends the request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Until admin is granted the swipe-down value stays as it was.
        assertEquals(before, AppPref.get().getGestureSwipeDown());
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = new ComponentName(mApp, DeviceAdminReceiver.class);
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        shadowOf((DevicePolicyManager) mApp.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        // With the admin active, the result for request code 12 makes the page store the pending
        // choice and show the device-admin row.
        page(activity, "tag_gesture").onActivityResult(12, Activity.RESULT_OK, null);
        assertEquals(1, AppPref.get().getGestureSwipeDown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_gesture_deviceadmin).getVisibility());

        ((Switch) activity.findViewById(R.id.sw_gesture_device_admin)).toggle();
        // Toggling the switch hides that row again and leaves gesture feedback on.
        assertEquals(View.GONE, activity.findViewById(R.id.lin_gesture_deviceadmin).getVisibility());
        assertTrue(AppPref.get().isGestureFeedback());
    }

    @Test
    public void hiddenAppIsStoredListedAndLeftOutOfTheDrawer() throws Exception {
        ComponentName alpha = installApp("com.example.alpha", "Alpha", Intent.CATEGORY_LAUNCHER);
        ComponentName beta = installApp("com.example.beta", "Beta", Intent.CATEGORY_LAUNCHER);
        SettingsActivity activity = start();
        // The top-right button opens the hidden-apps page, which starts empty.
        click(activity, R.id.top_right);
        Fragment hidden = page(activity, "tag_hiddenapps");
        assertEquals(activity.getString(R.string.po_no_hidden_apps),
                ((TextView) hidden.getView().findViewById(R.id.text_request)).getText().toString());

        // This button pushes the picker page, tagged tag_hideapps.
        hidden.getView().findViewById(R.id.btn_hide).performClick();
        idle();
        View picker = page(activity, "tag_hideapps").getView();
        ((View) findByText(picker, "Alpha").getParent()).performClick();
        // The picker's own hide button saves the ticked apps and pops the picker.
        picker.findViewById(R.id.btn_hide).performClick();
        idle();
        List<String> stored = AppPref.get().getHiddenAppsList();
        assertEquals(1, stored.size());
        // Entries are stored as flattened component names.
        assertEquals(alpha.flattenToString(), stored.get(0));
        assertNull(page(activity, "tag_hideapps"));
        assertNotNull(findByText(hidden.getView(), "Alpha"));

        // The launcher is built after the preference is saved, so its drawer reads the hidden
        // list.
        LauncherActivity launcher = startLauncher();
        List<Object> drawer = new ArrayList<>();
        PagedView pager = (PagedView) launcher.findViewById(R.id.apps_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup drawerPage = (ViewGroup) pager.getChildAt(i);
            for (int j = 0; j < drawerPage.getChildCount(); j++) {
                // Each drawer cell's tag is compared with the installed ComponentNames.
                drawer.add(drawerPage.getChildAt(j).getTag());
            }
        }
        assertTrue(drawer.contains(beta));
        assertFalse(drawer.contains(alpha));
    }

    @Test
    public void leavingTheHiddenAppsPageBeforeItsListLoadsIsSafe() {
        // Queued instead of run, so the page can be left while its list is still loading.
        final List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                pending.add(command);
            }
        });
        SettingsActivity activity = start();
        click(activity, R.id.top_right);
        // Leaves the hidden-apps page before any queued task has run.
        activity.onBackPressed();
        idle();
        // size() is read on every pass, so tasks queued while earlier ones run are also run.
        for (int i = 0; i < pending.size(); i++) {
            pending.get(i).run();
        }
        idle();
        // The late results must not bring the page back or change the hub's title.
        assertNull(page(activity, "tag_hiddenapps"));
        assertEquals(activity.getString(R.string.po_activity_title_la_setting), activity.getTitle());
    }

    @Test
    public void drawerLabelShadowIsStoredAndDrawnByTheLauncher() throws Exception {
        installApp("com.example.alpha", "Alpha", Intent.CATEGORY_LAUNCHER);
        SettingsActivity activity = start();
        click(activity, R.id.tv_setting_appdrawer);
        boolean before = ThemePref.get(activity).isShadowPagerDrawer();
        // If the shadow is already on, one extra click turns it off, so the click below always
        // ends with it on.
        if (before) {
            click(activity, R.id.lin_label_shadow);
        }
        click(activity, R.id.lin_label_shadow);
        assertTrue(ThemePref.get(activity).isShadowPagerDrawer());
        assertTrue(LauncherActivity.mShouldRestart);

        LauncherActivity launcher = startLauncher();
        PagedView pager = (PagedView) launcher.findViewById(R.id.apps_pager);
        // First cell of the first drawer page.
        TextView icon = (TextView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertTrue(icon.getShadowRadius() > 0);
        assertEquals(ThemePref.get(launcher).getShadowAppPagerColor(), icon.getShadowColor());
    }

    @Test
    public void desktopLabelShadowIsDrawnOnTheDesktopTexts() throws Exception {
        SettingsActivity activity = start();
        click(activity, R.id.tv_setting_desktop);
        click(activity, R.id.lin_label_shadow);
        assertTrue(ThemePref.get(activity).isShadowWorkspaceDrawer());

        LauncherActivity launcher = startLauncher();
        // Both desktop texts must carry the workspace shadow colour.
        for (int id : new int[]{R.id.date_view, R.id.temp_view}) {
            TextView text = (TextView) launcher.findViewById(id);
            assertTrue(text.getShadowRadius() > 0);
            assertEquals(ThemePref.get(launcher).getShadowWorkspaceColor(), text.getShadowColor());
        }
    }

    @Test
    public void aboutLicenceRowOpensTheLicencePage() {
        SettingsActivity activity = start();
        // The about row starts InfoActivity instead of pushing a page.
        click(activity, R.id.tv_setting_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), about.getComponent().getClassName());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, about).setup().get();
        // The licence entry is found by its visible text in InfoActivity's window.
        findByText(info.getWindow().getDecorView(), info.getString(R.string.ab_btn_licence)).performClick();
        Intent licence = shadowOf(info).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), licence.getComponent().getClassName());
        // The link index is sent as an int extra; -1 would mean it was missing.
        assertEquals(2, licence.getIntExtra(BrowserActivity.EXTRA_LINK, -1));
    }
}
