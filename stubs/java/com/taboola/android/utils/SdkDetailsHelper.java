// Stand-in for Taboola's SdkDetailsHelper (Taboola SDK, not served by any registry): device
// details the widget's host asks for.
package com.taboola.android.utils;

import android.content.Context;

public class SdkDetailsHelper {

    /**
     * The display's height in pixels.
     */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
