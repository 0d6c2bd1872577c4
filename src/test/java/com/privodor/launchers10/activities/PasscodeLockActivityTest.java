/*
 * Drives PasscodeLockActivity by clicking its digit buttons. With no passcode stored, it asks for
 * a new one twice, saves it with its digit count and finishes with RESULT_OK. With one stored, it
 * refuses a wrong entry, finishes on the right one and cancels on back. Both preference stores are
 * cleared before each test, so a passcode saved by another test cannot switch the activity into
 * verify mode.
 */
package com.privodor.launchers10.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.LockPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasscodeLockActivityTest {
    /**
     * The array is ordered by digit, so KEYS[d] is the button that types d.
     */
    private static final int[] KEYS = {R.id.passcode_btn0, R.id.passcode_btn1, R.id.passcode_btn2,
            R.id.passcode_btn3, R.id.passcode_btn4, R.id.passcode_btn5, R.id.passcode_btn6,
            R.id.passcode_btn7, R.id.passcode_btn8, R.id.passcode_btn9};

    @Before
    public void clearPrefs() {
        AppPref.get().getDefaultPreferencesEditor().clear().commit();
        LockPref.get().getDefaultPreferencesEditor().clear().commit();
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns a digit character into 0 to 9; any other character would index outside
            // KEYS.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.passcode_lock_title)).getText().toString();
    }

    @Test
    public void newPasscodeIsTypedTwiceAndStored() {
        PasscodeLockActivity activity = Robolectric.setupActivity(PasscodeLockActivity.class);
        assertEquals(activity.getString(R.string.pref_secure_passcode_title_create), title(activity));

        type(activity, "12");
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.passcode_dot_parent);
        // After two digits, dot 1 is selected and dot 2 is not yet selected.
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(2).isSelected());
        // Dot 3 is visible and dot 4 is gone, so four dots are shown, one for each digit of the
        // code being created.
        assertEquals(View.VISIBLE, dots.getChildAt(3).getVisibility());
        assertEquals(View.GONE, dots.getChildAt(4).getVisibility());

        type(activity, "34");
        // The fourth digit completes the first entry: the title switches to confirm and the
        // activity stays open for the second entry.
        assertEquals(activity.getString(R.string.pref_secure_passcode_title_confirm), title(activity));
        assertFalse(activity.isFinishing());
        type(activity, "1234");

        assertEquals("1234", AppPref.get().getRecoveryPasscode());
        // The digit count is stored next to the code itself: 4 for 1234.
        assertEquals(4, AppPref.get().getRecoveryPasscodeDigit());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasscodeIsRefusedRightOneUnlocksCancelCancels() {
        AppPref.get().setRecoveryPasscode("1234");
        PasscodeLockActivity activity = Robolectric.setupActivity(PasscodeLockActivity.class);

        // 1243 has the right digits in the wrong order. It is refused and the entry is cleared,
        // which the unselected first dot shows.
        type(activity, "1243");
        assertEquals(activity.getString(R.string.pref_secure_passcode_title_verify_wrong), title(activity));
        assertFalse(activity.isFinishing());
        assertFalse(((ViewGroup) activity.findViewById(R.id.passcode_dot_parent)).getChildAt(0).isSelected());

        type(activity, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        PasscodeLockActivity second = Robolectric.setupActivity(PasscodeLockActivity.class);
        type(second, "12");
        // Back in the middle of an entry finishes with RESULT_CANCELED and leaves the stored
        // passcode unchanged.
        second.findViewById(R.id.passcode_btn_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());
        assertEquals("1234", AppPref.get().getRecoveryPasscode());
    }
}
