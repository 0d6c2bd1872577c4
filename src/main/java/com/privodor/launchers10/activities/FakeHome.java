/*
 * Activity that calls finish() right after super.onCreate, so starting it shows nothing and it
 * closes at once.
 */
package com.privodor.launchers10.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Fake home activity that finishes immediately
 */
public class FakeHome extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
