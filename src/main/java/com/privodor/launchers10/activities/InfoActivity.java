/*
 * Info screen built from the activity_info layout. Each public onX(View) handler has a
 * click-handler signature. The handlers open this app's store page, share the launcher, open a
 * social page, start an email chooser, or open BrowserActivity with EXTRA_LINK 0, 1 or 2.
 */
package com.privodor.launchers10.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.privodor.launchers10.R;
import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.thstore.ThemeUtilities;

/**
 * Info activity
 */
public class InfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }

    public void onFeedback(View btn) {
        // Feedback and rating both open the same store listing for this app's package.
        ThemeUtilities.openMarketPackage(this, "com.privodor.launchers10");
    }

    public void onRateApp(View btn) {
        ThemeUtilities.openMarketPackage(this, "com.privodor.launchers10");
    }

    public void onShareApp(View btn) {
        ThemeUtilities.shareLauncher(this);
    }

    public void onFbLike(View btn) {
        // If the checked package is installed, the page opens in that app. Otherwise it opens in a
        // browser.
        boolean isInstalled = Utilities.isPackageInstalled(this, "com.facebook.katana");
        if (isInstalled) {
            Utilities.openFacebookApp(this);
        } else
            Utilities.openFbInBrowser(this);
    }


    public void onLicence(View btn) {
        // A value of 2 selects the licence page in BrowserActivity.
        startActivity(new Intent(this, BrowserActivity.class).putExtra(BrowserActivity.EXTRA_LINK, 2));
    }

    // Method to send email on contact us feature
    private void sendEmail(String subject) {
        try {
            // ACTION_SENDTO with bare "mailto:" data limits the chooser to email apps. The
            // recipient and subject are passed as extras.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app-support.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + subject);
            // Any exception while building or launching the chooser is caught, so the button then
            // does nothing.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.po_email_via)));
        } catch (Exception e) {
        }
    }

    public void onContactus(View btn) {
        sendEmail(getString(R.string.po_subject_contact));
    }

    public void onPrivacy(View btn) {
        // A value of 0 selects the privacy page.
        startActivity(new Intent(this, BrowserActivity.class).putExtra(BrowserActivity.EXTRA_LINK, 0));
    }

    public void onTerms(View btn) {
        // A value of 1 takes BrowserActivity's fallback branch, which is the terms page.
        startActivity(new Intent(this, BrowserActivity.class).putExtra(BrowserActivity.EXTRA_LINK, 1));
    }
}
