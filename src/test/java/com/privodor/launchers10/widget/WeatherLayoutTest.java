/*
 * Drives the launcher's weather widget and clock under Robolectric and checks what they show, with
 * a stub server started before each test and stopped after it. Helpers grant location permissions,
 * place a network fix in Paris, and spin the main looper until the widget's city text appears. The
 * tests cover the first showing with a 24-hour clock and the tap that opens the weather screen,
 * the widget catching up once permission is granted and the home resumes, stored weather shown
 * when offline at a new place, and the clock following a time-zone change.
 */
package com.privodor.launchers10.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.stubs.StubServer;
import com.privodor.launchers10.views.RealViewAnimatorShadow;
import com.privodor.launchers10.weather.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealViewAnimatorShadow.class)
public class WeatherLayoutTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test keeps one test's answers from reaching another; tearDown
        // stops it again.
        mServer = StubServer.start(0);
        mServer.pointClients();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String digit(View root, int id) {
        // The hour digits are TextSwitchers, so the shown digit is the text of the switcher's
        // current child, not of the switcher itself.
        return ((TextView) ((TextSwitcher) root.findViewById(id)).getCurrentView()).getText().toString();
    }

    /** Network location on, with a fix in Paris. */
    private static void locateInParis() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main looper until the widget shows a city (answers come from other threads). */
    private static void waitForCity(View widget) throws InterruptedException {
        // This runs at most 500 rounds, each 10 ms of looper time plus 10 ms of real sleep, so
        // about 5 s each way. On timeout it returns quietly and the following assertEquals fails
        // on the empty city.
        for (int i = 0; i < 500 && text(widget, R.id.weather_city).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void desktopWidgetShowsClockAndWeatherAndOpensWeatherScreen() throws Exception {
        grantLocation();
        locateInParis();
        AppPref.get().set24Time(true);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View widget = launcher.findViewById(R.id.weather_layout);
        waitForCity(widget);
        assertEquals("Paris", text(widget, R.id.weather_city));
        assertEquals("13°C", text(widget, R.id.temp_view));
        assertEquals("Clouds", text(widget, R.id.weather_status));

        // 24-hour clock: hour digits from HOUR_OF_DAY, no AM/PM.
        View clock = launcher.findViewById(R.id.clock_view);
        // This hour is read after the activity is built; for example, 17 gives digits "1" and "7",
        // and 9 gives "0" and "9".
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(String.valueOf(hour / 10), digit(clock, R.id.digital_hour1));
        assertEquals(String.valueOf(hour % 10), digit(clock, R.id.digital_hour2));
        assertEquals(View.INVISIBLE, clock.findViewById(R.id.am_view).getVisibility());

        widget.performClick();
        // The click must come first: getNextStartedActivity returns the intent that the click
        // started.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void widgetShowsTheWeatherOncePermittedWhenTheHomeComesBack() throws Exception {
        locateInParis();
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        View widget = controller.get().findViewById(R.id.weather_layout);
        // Without a location permission, the temperature field holds the no-permission message
        // instead of a temperature.
        assertEquals(controller.get().getString(R.string.po_no_locaion_permission), text(widget, R.id.temp_view));

        grantLocation();
        // Granting alone changes nothing on screen; the pause and resume make the home look again,
        // and then the Paris weather arrives.
        controller.pause().resume();
        waitForCity(widget);
        assertEquals("Paris", text(widget, R.id.weather_city));
    }

    @Test
    public void offlineWidgetFallsBackToTheStoredWeather() throws Exception {
        grantLocation();
        locateInParis();
        // The first launcher, online in Paris, loads weather so that there is something stored to
        // fall back on.
        waitForCity(Robolectric.buildActivity(LauncherActivity.class).setup().get().findViewById(R.id.weather_layout));

        // Hours later, offline and elsewhere: the client's cache has no answer for the new place.
        Context app = RuntimeEnvironment.getApplication();
        // A last update of 0 makes the stored weather look as old as possible, so the next
        // launcher tries to refresh it.
        app.getSharedPreferences("po_weather_pref", Context.MODE_PRIVATE).edit().putLong("last_update", 0).commit();
        // With no active network the launcher is offline. The new fix is far from Paris, so a
        // result of "Paris" can only come from the stored weather.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(35.69);
        fix.setLongitude(139.69);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        View widget = Robolectric.buildActivity(LauncherActivity.class).setup().get().findViewById(R.id.weather_layout);
        waitForCity(widget);
        assertEquals("Paris", text(widget, R.id.weather_city));
    }

    @Test
    public void clockFollowsATimeZoneChange() {
        AppPref.get().set24Time(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View clock = launcher.findViewById(R.id.clock_view);
        TimeZone zone = TimeZone.getDefault();
        try {
            // Twelve hours east in the afternoon, west in the morning: the date changes either way.
            int shift = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? -12 : 12;
            // Multiplying by 3600000 turns hours into milliseconds. At 09:00 the shift is −12,
            // giving 21:00 the day before; at 15:00 it is +12, giving 03:00 the next day.
            TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + shift * 3600000, "Away"));
            launcher.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            // Idling 61 s of looper time lets any per-minute clock update run after the broadcast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            assertEquals(String.valueOf(hour / 10) + hour % 10,
                    digit(clock, R.id.digital_hour1) + digit(clock, R.id.digital_hour2));
            assertEquals(new SimpleDateFormat("EEE, MMM dd", Locale.getDefault()).format(new Date()),
                    text(clock, R.id.date_view));
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails, to
            // keep it from leaking into later tests.
            TimeZone.setDefault(zone);
        }
    }
}
