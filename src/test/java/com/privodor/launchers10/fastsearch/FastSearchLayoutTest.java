/*
 * Drives the launcher's search panel end to end under Robolectric. Each test clears three search
 * singletons by reflection, starts a StubServer, installs two launchable apps and a stub contacts
 * provider, then opens the panel from the search bar. The tests type into the input field and poll
 * the result list until the background search has added a matching row. They then click rows,
 * long-click them or pick popup-menu items, and check the intent the launcher started next. The
 * helpers read fields that openPanel sets, so every test calls it first. Settings tests leave the
 * launcher for SettingsActivity and return through restart and resume.
 */
package com.privodor.launchers10.fastsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.activities.SettingsActivity;
import com.privodor.launchers10.fastsearch.db.DBHelper;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;
import com.privodor.launchers10.pref.SearchPref;
import com.privodor.launchers10.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The search panel as the launcher shows it: typing, the providers' rows and their actions, the
 * first-run permission prompt and the search settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FastSearchLayoutTest {

    /**
     * The second installed app. Tests type prefixes of its label "Zebra Notes" and expect this
     * exact component in the launch intent and as the key of the launch count.
     */
    private static final ComponentName ZEBRA = new ComponentName("com.example.zebra", "com.example.zebra.NotesActivity");

    private StubServer mServer;
    /**
     * Set by openPanel and released in tearDown. It stays null if a test fails before openPanel,
     * and tearDown checks for that.
     */
    private ActivityController<LauncherActivity> mController;
    private LauncherActivity mLauncher;
    /**
     * The panel and its result list, looked up once the launcher is set up. Rows are matched by
     * the text of a view inside them, not by adapter position.
     */
    private FastSearchLayout mPanel;
    private RecyclerView mList;

    /**
     * Phone numbers of one contact, as the contacts provider answers ContactsContract queries.
     */
    public static class ContactsStub extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query, whatever its URI or selection, with the same single row built on
         * the caller's projection. The values are positional, so they must follow the column order
         * the search code asks for. A projection with a different column count makes addRow throw.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Five values: a lookup key, a display name, a number with a space, a phone type and a
            // null last column. The key shows up again at the end of the view intent's URI, and
            // the number in the tel:, sms: and clipboard checks.
            cursor.addRow(new Object[]{"alice-key", "Alice Martin", "555 0100",
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Order matters. The singletons are cleared before anything can reach them. The apps, the
     * telephony feature and the contacts provider are registered before openPanel builds the
     * launcher, so the first search already sees them.
     */
    @Before
    public void setUp() throws Exception {
        // A fresh process: the search singletons forget the previous test's application.
        for (Object[] field : new Object[][]{{SearchDataUtils.class, "sInstance"}, {DBHelper.class, "sInstance"},
                {SearchPref.class, "_instance"}}) {
            // Each pair names a class and one of its static fields. If a field is renamed,
            // getDeclaredField throws NoSuchFieldException and every test fails in setUp.
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            // The receiver is null because the fields are static. Setting null drops the instance
            // kept from the previous test's application.
            f.set(null, null);
        }
        mServer = StubServer.start(0);
        mServer.pointClients();
        Context app = RuntimeEnvironment.getApplication();
        installApp(app, new ComponentName("com.example.abacus", "com.example.abacus.Main"), "Abacus");
        installApp(app, ZEBRA, "Zebra Notes");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Registers ContactsStub under the contacts authority, so every ContactsContract query the
        // launcher makes reaches the stub.
        Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
    }

    /**
     * Registers an activity under a non-localized label with a MAIN/LAUNCHER intent filter. The
     * filter is what makes the package manager list the activity among launchable apps.
     */
    private static void installApp(Context context, ComponentName component, String label) {
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = component.getPackageName();
        ai.name = component.getClassName();
        ai.nonLocalizedLabel = label;
        // An ApplicationInfo with the same package name is attached, since a bare ActivityInfo has
        // none.
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = ai.packageName;
        shadowOf(context.getPackageManager()).addOrUpdateActivity(ai);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @After
    public void tearDown() {
        // When the test failed before openPanel, no launcher is running and only the server is
        // stopped.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mServer.stop();
    }

    /**
     * Starts the launcher as HOME (with the search permissions when granted) and taps its search
     * bar.
     */
    private void openPanel(boolean granted) {
        // The grant happens before the launcher is built, so its first opening finds both
        // permissions. The prompt test passes false to see the dialog instead.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                    Manifest.permission.CALL_PHONE);
        }
        // A HOME intent, as the system would deliver it. setup runs create, start and resume.
        mController = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        mLauncher = mController.get();
        mPanel = (FastSearchLayout) mLauncher.findViewById(R.id.fast_search_layout);
        mList = (RecyclerView) mPanel.findViewById(android.R.id.list);
        // Tapping the search bar opens the panel. The 400 ms idle runs the work it posts before
        // visibility is checked.
        mLauncher.findViewById(R.id.qsb_bar).performClick();
        idle(400);
        assertEquals(View.VISIBLE, mPanel.getVisibility());
    }

    /**
     * Advances the main looper by ms of virtual time, running every task due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * setText fires the field's text watchers just as typing does, so the search runs without key
     * events.
     */
    private void type(String text) {
        ((TextView) mPanel.findViewById(R.id.edit_search_input)).setText(text);
    }

    /**
     * The row of the list whose view textId shows text (the first row when first is set), once the
     * background search has put it there.
     */
    private static View waitForRow(RecyclerView list, int textId, String text, boolean first) throws InterruptedException {
        // Polls up to 500 times. Each round sleeps 20 ms of real time for the background search,
        // then runs 20 ms of looper time to deliver posted results. That gives about ten seconds
        // of wall time before failing.
        for (int i = 0; i < 500; i++) {
            View row = findRow(list, textId, text);
            // With first set, a match further down keeps the loop going until the results reorder
            // and it becomes child 0.
            if (row != null && (!first || row == list.getChildAt(0))) {
                return row;
            }
            Thread.sleep(20);
            idle(20);
        }
        // fail throws, so the return below is never reached; it exists only because the method
        // must return a value.
        fail("no row " + text);
        return null;
    }

    private static View waitForRow(RecyclerView list, int textId, String text) throws InterruptedException {
        return waitForRow(list, textId, text, false);
    }

    /**
     * Scans only attached children, so a row scrolled off screen is not found, and rows without a
     * view of textId are skipped. Matching is by substring: "Open " matches "Open example.com".
     */
    private static View findRow(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(textId);
            if (view != null && view.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Removes and returns the oldest started intent not consumed yet, or null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(mLauncher).getNextStartedActivity();
    }

    /**
     * A long click shows the row's popup. The item is picked by calling the popup's click listener
     * with it, as a user choice would.
     */
    private static void clickMenuItem(View row, int itemId) {
        row.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /**
     * Opens the search settings the way the panel's menu button does.
     */
    private SettingsActivity openSearchSettings() {
        // The menu button starts SettingsActivity. The test checks the target class, then pauses
        // and stops the launcher before building settings from that same intent, as a real switch
        // of activities would.
        mPanel.findViewById(R.id.menu_btn_search_bar).performClick();
        Intent intent = nextStarted();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        mController.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle(100);
        return settings;
    }

    /**
     * Restart and resume are where the launcher takes up settings changes, such as the reload flag
     * in the keyboard test.
     */
    private void backFromSettings() {
        mController.restart().resume();
        idle(100);
    }

    @Test
    public void typedLabelListsAppFirstAndTapStartsItAndPutsItInRecentApps() throws Exception {
        openPanel(true);
        RecyclerView recent = (RecyclerView) mPanel.findViewById(R.id.history_search_list);
        // Before any typing, the recent list already holds the app, but not in first place. The
        // later first-row wait proves that the launch moved it to the top.
        waitForRow(recent, R.id.item_app_name, "Zebra Notes");
        assertNotEquals(recent.getChildAt(0), findRow(recent, R.id.item_app_name, "Zebra Notes"));
        type("zeb");
        View row = waitForRow(mList, R.id.item_app_name, "Zebra Notes");
        assertEquals(mList.getChildAt(0), row);
        row.performClick();
        assertEquals(ZEBRA, nextStarted().getComponent());
        // One launch is recorded in launcher_stats under the flattened component name.
        assertEquals(1, mLauncher.getSharedPreferences("launcher_stats", 0).getInt(ZEBRA.flattenToString(), 0));
        idle(400);
        // After the launch the input is emptied, which shows the recent list again and then the
        // trends section.
        assertEquals("", ((TextView) mPanel.findViewById(R.id.edit_search_input)).getText().toString());
        waitForRow(recent, R.id.item_app_name, "Zebra Notes", true);
        View trends = mPanel.findViewById(R.id.hot_search_layout);
        // Polls for up to about eight seconds: 200 rounds of 20 ms of sleep plus 20 ms of looper
        // time.
        for (int i = 0; i < 200 && trends.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertEquals(View.VISIBLE, trends.getVisibility());
        mPanel.findViewById(R.id.search_or_cancel_button).performClick();
        idle(400);
        assertEquals(View.GONE, mPanel.getVisibility());
    }

    @Test
    public void recentRowTappedAfterTheListEmptiedIsIgnored() throws Exception {
        openPanel(true);
        RecyclerView recent = (RecyclerView) mPanel.findViewById(R.id.history_search_list);
        View row = waitForRow(recent, R.id.item_app_name, "Zebra Notes");
        // Emptying the adapter while the row view is still attached leaves the row pointing at a
        // missing entry. Neither a click nor a long click may then start anything.
        mPanel.mHistoryAdapter.clear();
        row.performClick();
        row.performLongClick();
        assertNull(nextStarted());
    }

    @Test
    public void contactRowCallsMessagesOpensAndCopies() throws Exception {
        openPanel(true);
        type("alice");
        View row = waitForRow(mList, R.id.item_contact_name, "Alice Martin");
        row.findViewById(R.id.item_contact_action_phone).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The space in the stub's number is encoded as %20 in the tel: URI.
        assertEquals("tel:555%200100", call.getDataString());
        row.findViewById(R.id.item_contact_action_message).performClick();
        assertEquals("sms:555%200100", nextStarted().getDataString());
        row.performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Opening the contact gives a view URI that ends in the lookup key the stub returned.
        assertTrue(open.getDataString().endsWith("/alice-key"));
        clickMenuItem(row, R.id.item_contact_copy_phone);
        ClipboardManager clipboard = (ClipboardManager) mLauncher.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the number on the clipboard exactly as shown, space included.
        assertEquals("555 0100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void typedNumberRowCallsMessagesAndAddsContact() throws Exception {
        openPanel(true);
        // A digits-only query gets a call row in first place, and the stub's contact row still
        // appears below it.
        type("5550100");
        View row = waitForRow(mList, R.id.item_phone_text, "Call 5550100");
        assertEquals(mList.getChildAt(0), row);
        assertNotNull(waitForRow(mList, R.id.item_contact_name, "Alice Martin"));
        row.performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
        clickMenuItem(row, R.id.item_phone_sendmessage);
        assertEquals("sms:5550100", nextStarted().getDataString());
        clickMenuItem(row, R.id.item_phone_createcontact);
        Intent add = nextStarted();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("5550100", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void spokenQueryGivesWebSearchRowsThatOpenTheEngineUrl() throws Exception {
        openPanel(true);
        mPanel.findViewById(R.id.search_voice_btn).performClick();
        Intent voice = shadowOf(mLauncher).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        // The recognizer's result list holds one phrase. Handing it back as an OK result makes it
        // the query.
        shadowOf(mLauncher).receiveResult(voice, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("red kittens"))));
        View row = waitForRow(mList, R.id.item_search_text, "Search Google for red kittens");
        row.performClick();
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // In the q parameter the space becomes %20, not +.
        assertEquals("https://www.google.com/search?q=red%20kittens", web.getDataString());
        clickMenuItem(row, R.id.item_share);
        assertEquals("red kittens", nextStarted().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void typedAccentsReachTheEngineUrl() throws Exception {
        openPanel(true);
        type("Crème Brûlée");
        waitForRow(mList, R.id.item_search_text, "Search Bing for Crème Brûlée").performClick();
        // Non-ASCII letters are sent as percent-encoded UTF-8 bytes: è becomes %C3%A8 and û
        // becomes %C3%BB.
        assertEquals("https://www.bing.com/search?q=Cr%C3%A8me%20Br%C3%BBl%C3%A9e", nextStarted().getDataString());
    }

    @Test
    public void typedAddressGetsAnOpenRowAndAWordNone() throws Exception {
        openPanel(true);
        type("example.com");
        View open = waitForRow(mList, R.id.item_search_text, "Open example.com", true);
        open.performClick();
        assertEquals("http://example.com", nextStarted().getDataString());
        clickMenuItem(open, R.id.item_share);
        assertEquals("example.com", nextStarted().getStringExtra(Intent.EXTRA_TEXT));
        // A plain word gets only engine rows. Waiting for one first means the search has finished
        // before the test asserts that no "Open " row is left.
        type("kittens");
        waitForRow(mList, R.id.item_search_text, "Search Google for kittens");
        assertNull(findRow(mList, R.id.item_search_text, "Open "));
    }

    @Test
    public void settingsRowOpensItsScreen() throws Exception {
        openPanel(true);
        type("soun");
        // The prefix "soun" is enough to match the Sound setting.
        waitForRow(mList, R.id.item_setting_name, "Sound").performClick();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void toggleRowFlipsItsState() throws Exception {
        // Bluetooth is listed but has no adapter, so its state is unknown and its toggle disabled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        openPanel(true);
        AudioManager audio = (AudioManager) mLauncher.getSystemService(Context.AUDIO_SERVICE);
        // The ringer is set to normal first, so the silent toggle starts unchecked and the click
        // must change it.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        type("bluetooth");
        View bluetooth = waitForRow(mList, R.id.item_toggle_name, "Bluetooth");
        assertFalse(bluetooth.findViewById(R.id.item_toggle_action_toggle).isEnabled());
        type("silent");
        View row = waitForRow(mList, R.id.item_toggle_name, "Silent mode");
        // The list reuses the single row view for the Silent mode result, so the toggle's state
        // must come from the new binding.
        assertEquals(bluetooth, row);
        CompoundButton toggle = (CompoundButton) row.findViewById(R.id.item_toggle_action_toggle);
        assertFalse(toggle.isChecked());
        // A click anywhere on the row flips both the switch and the ringer mode.
        row.performClick();
        assertTrue(toggle.isChecked());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void excludedAppLeavesResultsUntilExclusionsAreReset() throws Exception {
        openPanel(true);
        type("zebra");
        clickMenuItem(waitForRow(mList, R.id.item_app_name, "Zebra Notes"), R.id.item_exclude);
        type("notes");
        // Waiting for the engine row shows that the search for "notes" has finished before the
        // app's absence is asserted.
        waitForRow(mList, R.id.item_search_text, "Search Google for notes");
        assertNull(findRow(mList, R.id.item_app_name, "Zebra Notes"));

        SettingsActivity settings = openSearchSettings();
        settings.findViewById(R.id.lin_search_showhistory_excludeapps_reset).performClick();
        // Reset asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // The launcher comes back before the test types, so the next search runs after the reset.
        backFromSettings();
        type("zeb");
        waitForRow(mList, R.id.item_app_name, "Zebra Notes");
    }

    @Test
    public void disabledProviderGivesNoRowsAndKeyboardOptionReloadsSearch() throws Exception {
        openPanel(true);
        TextView input = (TextView) mPanel.findViewById(R.id.edit_search_input);
        int inputType = input.getInputType();
        SettingsActivity settings = openSearchSettings();
        settings.findViewById(R.id.lin_search_search_provider).performClick();
        ListView providers = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        // Item 3 of the provider dialog is web search. Clicking it disables that provider, as the
        // missing engine rows show at the end.
        assertEquals("Web search", providers.getAdapter().getItem(3).toString());
        providers.performItemClick(providers.getAdapter().getView(3, null, providers), 3, 3);
        settings.findViewById(R.id.lin_search_showhistory_keyboardfix).performClick();
        // The keyboard option raises a static flag. The launcher clears it on return and reloads
        // the panel, whose input type then differs from the one saved before.
        assertTrue(LauncherActivity.mShouldReloadSearch);
        backFromSettings();
        assertFalse(LauncherActivity.mShouldReloadSearch);
        assertNotEquals(inputType, input.getInputType());
        type("soun");
        waitForRow(mList, R.id.item_setting_name, "Sound");
        // Settings rows are still found while engine rows are gone.
        assertNull(findRow(mList, R.id.item_search_text, "Search Google"));
    }

    @Test
    public void firstOpenAsksSearchPermissionsAndGrantedContactsAreSearched() throws Exception {
        // Without granted permissions, the first opening shows the permission prompt.
        openPanel(false);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Permissions", shadowOf(prompt).getTitle());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // The positive button requests exactly these two permissions, in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(mLauncher).getLastRequestedPermission().requestedPermissions));
        // The grant comes only after the request, as a user answering the system dialog would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE);
        // Back closes the panel. Reopening it lets the contact search run with the new grant.
        mLauncher.onBackPressed();
        idle(400);
        assertEquals(View.GONE, mPanel.getVisibility());
        mLauncher.openSearch();
        idle(400);
        type("alice");
        waitForRow(mList, R.id.item_contact_name, "Alice Martin");
    }
}
