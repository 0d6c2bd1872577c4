package com.privodor.launchers10;

import android.view.View;

/**
 * A view that takes part in the launcher's state transitions (menu, overview).
 */
public interface LauncherTransitionable {
    View getContent();

    void onLauncherTransitionPrepare(LauncherActivity l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStart(LauncherActivity l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionEnd(LauncherActivity l, boolean animated, boolean toWorkspace);
}
