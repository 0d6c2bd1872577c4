/*
 * Drives the security page of SettingsActivity through its lock fragment. One test checks that
 * hiding the page does not overwrite the activity title. The other walks a change of lock type
 * from passcode to pattern: the change waits for PasscodeLockActivity to verify the stored
 * passcode, and only then are LockPref, the type label and the visible passcode and pattern rows
 * updated.
 */
package com.privodor.launchers10.fragmentui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.activities.PasscodeLockActivity;
import com.privodor.launchers10.activities.SettingsActivity;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.LockPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LockHiddenFragmentTest {

    @Before
    public void clearPrefs() {
        // Each test begins with empty AppPref and LockPref stores, so a passcode, pattern or lock
        // mode from an earlier test cannot leak in.
        AppPref.get().getDefaultPreferencesEditor().clear().commit();
        LockPref.get().getDefaultPreferencesEditor().clear().commit();
    }

    @Test
    public void hiddenPageLeavesTheTitleAlone() {
        // Hiding a fragment that is not attached to any activity has to go through without an
        // exception.
        new LockHiddenFragment().setUserVisibleHint(false);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.tv_setting_security).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title is changed by hand before the attached lock fragment is hidden, so the
        // assertion shows that hiding writes no title of its own.
        settings.setTitle("Other page");
        settings.getFragmentManager().findFragmentByTag(SettingFragment.TAG_LOCKER).setUserVisibleHint(false);
        assertEquals("Other page", settings.getTitle().toString());
    }

    @Test
    public void switchingFromPasscodeToPatternFirstVerifiesThePasscode() {
        AppPref.get().setRecoveryPasscode("1234");
        AppPref.get().setRecoveryPattern("stored-pattern");
        LockPref.get().setLockMode(1);

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.tv_setting_security).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView type = (TextView) settings.findViewById(R.id.tvsub_lock_security_type);
        // Lock mode 1 shows entry 1 of the lock_type array and only the passcode row; after the
        // switch, entry 2 and only the pattern row are expected.
        assertEquals(settings.getResources().getStringArray(R.array.lock_type)[1], type.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lin_lock_passcode).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.lin_lock_pattern).getVisibility());

        settings.findViewById(R.id.lin_lock_security_type).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks item 2 in the lock type dialog, the same index the test later expects as the lock
        // mode and as the lock_type label.
        shadowOf(dialog).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        // The change waits for the current passcode.
        assertEquals(1, LockPref.get().getLockMode());
        ShadowActivity.IntentForResult verify = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(PasscodeLockActivity.class.getName(), verify.intent.getComponent().getClassName());

        // The lock screen is built from the very intent that was started, then passcode_btn1 to
        // passcode_btn4 are pressed in order to enter the stored passcode.
        PasscodeLockActivity lock = Robolectric.buildActivity(PasscodeLockActivity.class, verify.intent)
                .setup().get();
        for (int id : new int[]{R.id.passcode_btn1, R.id.passcode_btn2, R.id.passcode_btn3, R.id.passcode_btn4}) {
            lock.findViewById(id).performClick();
        }
        // The lock activity's result code and data are handed back to the settings activity as its
        // activity result, and the looper is idled so that the result is applied.
        shadowOf(settings).receiveResult(verify.intent, shadowOf(lock).getResultCode(),
                shadowOf(lock).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, LockPref.get().getLockMode());
        assertEquals(settings.getResources().getStringArray(R.array.lock_type)[2], type.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.lin_lock_passcode).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lin_lock_pattern).getVisibility());
    }
}
