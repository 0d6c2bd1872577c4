/*
 * Sets up process-wide state when the application starts: the app context and preferences, a Glide
 * loader for ThemeImage.ThemeUri sources, and a crash handler. The handler writes each uncaught
 * exception's trace into a "crash" folder, then passes the exception on. Crash.onStart is given
 * that same folder.
 */
package com.privodor.launchers10;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themeui.request.Crash;
import com.privodor.launchers10.thstore.asset.ThemeImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

public class LauncherApplication extends Application {
    /** Whether Logger sends usage statistics; this build keeps them on the device. */
    public static final boolean LAUNCHER_SEND_STATS = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LauncherAppState.setApplicationContext(this);
        AppPref.initInstance(this);
        // Lets Glide load a ThemeImage.ThemeUri as an InputStream through the factory.
        Glide.get(this).register(ThemeImage.ThemeUri.class, InputStream.class, new ThemeImage.ThemeUriModelLoaderFactory(this));
        final File crashes = new File(getFilesDir(), "crash");
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps the stack trace for the next start's report, then lets the previous handler end the app.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    crashes.mkdirs();
                    // One file per crash, named by the current time in milliseconds.
                    PrintWriter writer = new PrintWriter(new File(crashes, System.currentTimeMillis() + ".txt"), "UTF-8");
                    ex.printStackTrace(writer);
                    writer.close();
                } catch (IOException e) {
                }
                // A failed write is ignored so the crash still reaches the earlier handler; if
                // none was installed, nothing more runs here.
                if (handler != null) {
                    handler.uncaughtException(thread, ex);
                }
            }
        });
        Crash.onStart(this, crashes);
    }
}
