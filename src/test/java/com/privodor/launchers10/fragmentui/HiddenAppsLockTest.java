/*
 * Checks that, with a recovery pattern stored and lock mode 2, the settings screen's top_right
 * button starts PatternLockActivity for a result instead of opening the hidden apps fragment
 * directly.
 */
package com.privodor.launchers10.fragmentui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privodor.launchers10.R;
import com.privodor.launchers10.activities.PatternLockActivity;
import com.privodor.launchers10.activities.SettingsActivity;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.LockPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsLockTest {

    @Before
    public void clearPrefs() {
        // Both preference stores are emptied before each test, so a pattern or lock mode left by
        // another test cannot change which screen the click opens.
        AppPref.get().getDefaultPreferencesEditor().clear().commit();
        LockPref.get().getDefaultPreferencesEditor().clear().commit();
    }

    @Test
    public void hiddenAppsButtonAsksForThePatternWhenThatLockIsSet() {
        AppPref.get().setRecoveryPattern("stored-pattern");
        LockPref.get().setLockMode(2);

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.top_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(PatternLockActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(18, request.requestCode);
        // No fragment tagged TAG_HIDDENAPPS is attached while the pattern request is still
        // pending.
        assertEquals(null, settings.getFragmentManager().findFragmentByTag(SettingFragment.TAG_HIDDENAPPS));
    }
}
