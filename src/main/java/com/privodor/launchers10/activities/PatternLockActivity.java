/*
 * Creates the recovery unlock pattern when none is stored. Otherwise it asks the user to draw the
 * stored pattern, and optionally to draw a new one afterwards. PatternLockLayout reports each
 * completed pattern through the listener. A pattern drawn in the Draw stage is hashed with
 * LockPatternUtils.patternToSha1 and saved in AppPref. The activity then finishes with RESULT_OK.
 */
package com.privodor.launchers10.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;

import com.privodor.launchers10.R;
import com.privodor.launchers10.lock.pattern.LockPatternUtils;
import com.privodor.launchers10.lock.pattern.LockPatternView;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.widget.PatternLockLayout;

import java.util.List;

/**
 * Creates or verifies the recovery unlock pattern
 */
public class PatternLockActivity extends Activity {
    /**
     * Read from the "verify_n_create" extra, but only when a pattern is already stored.
     */
    private boolean createNew = false;
    private PatternLockLayout mPatternLayout;

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(0, 0);
    }

    /**
     * Vibrates only when the device has a vibrator.
     */
    public void doVibration(long duration) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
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

    /**
     * Finishes without setting a result, so the caller sees RESULT_CANCELED.
     */
    public void onBackPressed(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_pattern);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        mPatternLayout = (PatternLockLayout) findViewById(R.id.pattern_layout);
        mPatternLayout.setIOnPatternListener(mListener);
        String ptn = AppPref.get().getRecoveryPattern();
        // A null or empty stored value both count as "no pattern yet", so the user starts in the
        // Draw stage.
        if (ptn == null || ptn.isEmpty()) {
            mPatternLayout.initView(PatternLockLayout.Stage.Draw);
            setTitle(R.string.pref_secure_create_an_unlock_pattern);
        } else {
            if (getIntent().hasExtra("verify_n_create")) {
                createNew = getIntent().getBooleanExtra("verify_n_create", false);
            }
            setTitle(R.string.pref_secure_draw_pattern_to_unlock);
            mPatternLayout.initView(PatternLockLayout.Stage.Unlock);
        }
    }

    private PatternLockLayout.IOnPatternListener mListener = new PatternLockLayout.IOnPatternListener() {
        @Override
        public void onPatternSuccess(PatternLockLayout.Stage stage, List<LockPatternView.Cell> pattern) {
            // Example with createNew true: a success in Unlock switches the layout to Draw and
            // returns without a result. The next success arrives with the Draw stage, its pattern
            // is hashed and stored, and the activity finishes with RESULT_OK. With createNew
            // false, an Unlock success finishes with RESULT_OK and stores nothing.
            if (stage == PatternLockLayout.Stage.Unlock) {
                if (createNew) {
                    mPatternLayout.initView(PatternLockLayout.Stage.Draw);
                    return;
                }
            } else if (pattern != null) {
                String ptn = LockPatternUtils.patternToSha1(pattern);
                AppPref.get().setRecoveryPattern(ptn);
            }
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onPatternWrong(PatternLockLayout.Stage stage) {

        }
    };
}
