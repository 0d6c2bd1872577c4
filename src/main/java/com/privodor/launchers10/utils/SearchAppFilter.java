/*
 * Filters apps by component: it hides this launcher's own components except those whose class name
 * contains ThemeStoreActivity, and shows every other component and any lookup that throws.
 */
package com.privodor.launchers10.utils;

import android.content.ComponentName;

import com.privodor.launchers10.AppFilter;

public class SearchAppFilter extends AppFilter {
    @Override
    public boolean shouldShowApp(ComponentName app) {
        try {
            if (app.getPackageName().equals("com.privodor.launchers10") && !app.getClassName().contains("ThemeStoreActivity")) {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }
}
