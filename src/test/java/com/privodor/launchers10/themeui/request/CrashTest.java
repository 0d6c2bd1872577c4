package com.privodor.launchers10.themeui.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.privodor.launchers10.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void theAppPostsItsCrashFileWhenItStarts() throws Exception {
        StubServer server = StubServer.start(0);
        server.pointClients();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // An installed app is signed; the report is sent under its signature's key.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature("3082010a")};
            File crashes = new File(app.getFilesDir(), "crash");
            crashes.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(crashes, "last.txt"));
            out.write("java.lang.IllegalStateException: boom".getBytes("UTF-8"));
            out.close();
            // Robolectric's clock starts near zero; a report is sent at most once a minute.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(2));

            app.onCreate();
            List<Map<String, String>> reports = server.getReports();
            for (int i = 0; i < 250 && reports.isEmpty(); i++) {
                Thread.sleep(20);
                reports = server.getReports();
            }

            assertEquals(1, reports.size());
            assertEquals("java.lang.IllegalStateException: boom", reports.get(0).get("error_contents"));
            assertEquals(String.valueOf(new Signature("3082010a").hashCode()), reports.get(0).get("User"));
        } finally {
            server.stop();
        }
    }
}
