// Stand-in for com.sina.A, an outside library call made at activity start (not served by any
// registry; what the original call did is unknown). The stand-in takes the call and does nothing.
package com.sina;

import android.app.Activity;

public class A {

    /**
     * Called from an activity's onCreate before its content is set. Leaves the activity as it is.
     */
    public static void f(Activity activity) {
    }
}
