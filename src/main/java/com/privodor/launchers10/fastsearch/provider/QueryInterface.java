/*
 * Callbacks that the searchers use to report results, reset their task, switch the history display
 * and reach the launcher activity.
 */
package com.privodor.launchers10.fastsearch.provider;

import com.privodor.launchers10.LauncherActivity;

public interface QueryInterface {
    void launchOccurred(int launchCount, Results.Result result);

    void itemSizeChanged(int size);

    void resetTask();

    void updateHistory(boolean show);

    LauncherActivity getLauncher();

}
