/*
 * Subclasses the platform LauncherActivity and adds no members of its own.
 */
package com.privodor.launchers10.activities;

import android.app.LauncherActivity;

public class MainActivity extends LauncherActivity {
}
