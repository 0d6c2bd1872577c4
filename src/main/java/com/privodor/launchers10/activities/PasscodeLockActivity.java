/*
 * Hosts a PasscodeLockLayout to create a passcode, verify one, or verify and then create a new
 * one, and reports the outcome as the activity result. onCreate picks the starting mode from the
 * intent extras and whether a recovery passcode is stored. The listener's callbacks then move the
 * layout from verify to create when needed, vibrate as feedback, and finish with a result.
 */
package com.privodor.launchers10.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;

import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.widget.PasscodeLockLayout;
import com.sina.A;

public class PasscodeLockActivity extends Activity {
    /**
     * When true, a successful verify switches the layout to create mode instead of finishing.
     */
    private boolean createNew = false;
    private PasscodeLockLayout mPasscodeLayout;
    /**
     * Passcode length taken from the "length" extra, or -1 when none was given. A positive value
     * is passed to create mode and returned in the result intent.
     */
    int length = -1;

    @Override
    protected void onStart() {
        super.onStart();
        // Passing 0, 0 turns off the transition animation when the activity starts.
        overridePendingTransition(0, 0);
    }

    public void doVibration(long duration) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator get no feedback, and no call is made.
        if (v.hasVibrator()) {
            v.vibrate(duration);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        A.f(this);
        setContentView(R.layout.activity_passcode);
        mPasscodeLayout = (PasscodeLockLayout) findViewById(R.id.passlock_layout);
        mPasscodeLayout.setListener(mListener);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // There are three cases. If a "length" extra is present, verify first and then create a
        // passcode of that length. If no recovery passcode is stored, create one directly.
        // Otherwise verify, and also create afterwards when "verify_n_create" is true.
        if (getIntent().hasExtra("length")) {
            this.length = getIntent().getIntExtra("length", 4);
            this.createNew = true;
            this.mPasscodeLayout.init(PasscodeLockLayout.MODE.MODE_VERIFY);
            setTitle(R.string.pref_secure_passcode_title_create);
        } else if (AppPref.get().getRecoveryPasscode().isEmpty()) {
            mPasscodeLayout.init(PasscodeLockLayout.MODE.MODE_CREATE);
            setTitle(R.string.pref_secure_passcode_title_create);
        } else {
            if (getIntent().hasExtra("verify_n_create")) {
                createNew = getIntent().getBooleanExtra("verify_n_create", false);
            }
            mPasscodeLayout.init(PasscodeLockLayout.MODE.MODE_VERIFY);
            setTitle(createNew ? R.string.pref_secure_passcode_title_change
                    : R.string.pref_secure_passcode_title_verify_);
        }
    }

    private PasscodeLockLayout.IPasscodeListener mListener = new PasscodeLockLayout.IPasscodeListener() {
        @Override
        public void onPasscodeCancel() {
            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public void onPasscodeSuccess(PasscodeLockLayout.MODE mode) {
            // Example: with length 6 and createNew true, a verify success calls
            // switchToCreateMode(6). The later create success arrives with MODE_CREATE, takes the
            // length branch, and finishes with RESULT_OK and "length" = 6.
            if (createNew && mode == PasscodeLockLayout.MODE.MODE_VERIFY) {
                setTitle(R.string.pref_secure_passcode_title_create);
                if (length > 0) {
                    mPasscodeLayout.switchToCreateMode(length);
                } else {
                    mPasscodeLayout.switchToCreateMode();
                }
            } else if (length > 0) {
                Intent data = new Intent();
                data.putExtra("length", length);
                setResult(RESULT_OK, data);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onPasscodeWrong(PasscodeLockLayout.MODE mode) {
            // A wrong entry vibrates for 100 ms, and each dot entered vibrates for 50 ms.
            doVibration(100);
        }

        @Override
        public void onPasscodeDot(PasscodeLockLayout.MODE mode) {
            doVibration(50);
        }
    };

    /**
     * This View overload is separate from the platform onBackPressed(). It finishes without
     * calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void onBackPressed(View v) {
        finish();
    }
}
