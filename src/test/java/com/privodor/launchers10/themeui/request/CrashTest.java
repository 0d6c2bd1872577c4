package com.privodor.launchers10.themeui.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.privodor.launchers10.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void anUncaughtExceptionLeavesAFileThatTheNextStartPosts() throws Exception {
        StubServer server = StubServer.start(0);
        server.pointClients();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // An installed app is signed; the report is sent under its signature's key.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature("3082010a")};
            final Throwable[] handedOn = new Throwable[1];
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    handedOn[0] = ex;
                }
            });
            app.onCreate();
            final IllegalStateException boom = new IllegalStateException("boom");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw boom;
                }
            });
            thread.start();
            thread.join();
            assertSame(boom, handedOn[0]);
            assertEquals(1, new File(app.getFilesDir(), "crash").listFiles().length);

            app.onCreate();
            List<Map<String, String>> reports = server.getReports();
            for (int i = 0; i < 250 && reports.isEmpty(); i++) {
                Thread.sleep(20);
                reports = server.getReports();
            }

            assertEquals(1, reports.size());
            assertTrue(reports.get(0).get("error_contents").startsWith("java.lang.IllegalStateException: boom"));
            assertEquals(String.valueOf(new Signature("3082010a").hashCode()), reports.get(0).get("User"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            server.stop();
        }
    }
}
