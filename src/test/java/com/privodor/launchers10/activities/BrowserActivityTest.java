/*
 * Checks how BrowserActivity picks its page and action-bar title from the EXTRA_LINK extra: a
 * value of 2 loads the licence asset, and an intent without the extra falls back to the
 * privacy-policy asset. Each test reads the WebView shadow's last loaded URL instead of rendering
 * the page.
 */
package com.privodor.launchers10.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import com.privodor.launchers10.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * setup takes the activity through create, start and resume until it is visible, so the
     * WebView has already been asked to load its page when the test reads it.
     */
    private BrowserActivity start(Intent intent) {
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void licenceLinkShowsTheLicencePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.EXTRA_LINK, 2);
        BrowserActivity activity = start(intent);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/liecense.htm", shadowOf(webView).getLastLoadedUrl());
        // The title is checked against the string resource, so the test does not depend on the
        // locale.
        assertEquals(activity.getString(R.string.ab_btn_licence), activity.getActionBar().getTitle());
    }

    @Test
    public void noLinkShowsThePrivacyPolicy() {
        BrowserActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class));
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/plusone_privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.ab_btn_privacy_policy), activity.getActionBar().getTitle());
    }
}
