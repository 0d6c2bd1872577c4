/*
 * Exercises Crash through the application's onCreate. The handler that onCreate installs writes
 * each uncaught exception to a file under files/crash and passes the exception on to the handler
 * that was default before. A later onCreate posts that file to the stub server and deletes it once
 * the answer arrives. After a restart is faked two minutes later, by backdating crash_time in the
 * _crash preferences and zeroing the static lastCrash, a second crash is reported as well.
 */
package com.privodor.launchers10.themeui.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;

import com.privodor.launchers10.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void anUncaughtExceptionLeavesAFileThatTheNextStartPosts() throws Exception {
        StubServer server = StubServer.start(0);
        server.pointClients();
        // The default handler is global to the JVM, so the one in place before the test is kept
        // and restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // An installed app is signed; the report is sent under its signature's key.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature("3082010a")};
            final Throwable[] handedOn = new Throwable[1];
            // The recording handler is set before onCreate so the app's handler has it to pass
            // exceptions on to; assertSame below checks that it got the very throwable.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    handedOn[0] = ex;
                }
            });
            app.onCreate();
            Thread.UncaughtExceptionHandler started = Thread.getDefaultUncaughtExceptionHandler();
            IllegalStateException boom = crash("boom");
            assertSame(boom, handedOn[0]);
            assertEquals(1, new File(app.getFilesDir(), "crash").listFiles().length);

            app.onCreate();
            List<Map<String, String>> reports = waitForReports(server, 1);
            assertTrue(reports.get(0).get("error_contents").startsWith("java.lang.IllegalStateException: boom"));
            // The report's User field is the decimal hashCode of the signature set above.
            assertEquals(String.valueOf(new Signature("3082010a").hashCode()), reports.get(0).get("User"));

            // Once the answer is taken, the next start is a new process two minutes later.
            SharedPreferences prefs = app.getSharedPreferences("_crash", 0);
            Field lastCrash = Crash.class.getDeclaredField("lastCrash");
            lastCrash.setAccessible(true);
            // While crash_time is unset, the Long.MAX_VALUE default keeps the loop going; it ends
            // once the stored time is set and lastCrash has reached it, or after 250 passes of 20
            // ms.
            for (int i = 0; i < 250 && lastCrash.getLong(null) < prefs.getLong("crash_time", Long.MAX_VALUE); i++) {
                // The answer is handed to the main thread.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A report the server took is not sent again.
            assertEquals(0, new File(app.getFilesDir(), "crash").listFiles().length);
            // 120000 ms is two minutes, and 0 is what lastCrash holds in a freshly loaded class.
            prefs.edit().putLong("crash_time", System.currentTimeMillis() - 120000).commit();
            lastCrash.setLong(null, 0);
            // Reinstalling the handler left by the first onCreate makes the second crash take the
            // same path as the first, whatever the later onCreate set.
            Thread.setDefaultUncaughtExceptionHandler(started);
            crash("second");
            assertEquals(1, new File(app.getFilesDir(), "crash").listFiles().length);
            app.onCreate();
            reports = waitForReports(server, 2);
            assertTrue(reports.get(1).get("error_contents").startsWith("java.lang.IllegalStateException: second"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            server.stop();
        }
    }

    /** A thread that throws, handled by the default handler the app set. */
    private static IllegalStateException crash(String message) throws InterruptedException {
        final IllegalStateException ex = new IllegalStateException(message);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The exception escapes run, so the JVM hands it to the default handler on this
                // thread before the thread ends; join therefore returns only after the handler has
                // finished.
                throw ex;
            }
        });
        thread.start();
        thread.join();
        return ex;
    }

    private static List<Map<String, String>> waitForReports(StubServer server, int count) throws InterruptedException {
        List<Map<String, String>> reports = server.getReports();
        // Polls the stub server up to 250 times at 20 ms; the final assertEquals also fails if
        // more reports than expected arrived, such as a crash file sent twice.
        for (int i = 0; i < 250 && reports.size() < count; i++) {
            Thread.sleep(20);
            reports = server.getReports();
        }
        assertEquals(count, reports.size());
        return reports;
    }
}
