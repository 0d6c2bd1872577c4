/*
 * Runs WeatherActivity against a stub server that is started and pointed to before each test and
 * stopped after it. Coordinates are seeded in the config preferences the screen loads. Tests then
 * advance the main looper and real time together, because answers and filter lookups arrive on
 * other threads. Covered are the first load and the cached second start, city search with a stale
 * query, the unit toggle, location refresh with its permission and settings prompts, and leaving
 * while a location request is open.
 */
package com.privodor.launchers10.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;
import android.widget.SearchView;
import android.widget.TextView;

import com.privodor.launchers10.stubs.StubServer;
import com.privodor.launchers10.weather.search.WeatherPreference;
import com.privodor.launchers10.weather.util.WeatherApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /**
     * Created fresh for each test in setUp and stopped in tearDown.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(0);
        mServer.pointClients();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Stores the coordinates the screen loads, as a city pick or a location fix does. */
    private static void storeCoordinates(float lat, float lon) {
        // Floats go under latitude and longitude in the private config preferences; tests also
        // read latitude back from here after a city pick or a fix.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putFloat("latitude", lat).putFloat("longitude", lon).commit();
    }

    private static String text(WeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the view shows the text (answers come from other threads). */
    private static void waitForText(WeatherActivity activity, int id, String expected) throws Exception {
        // Each of up to 500 passes advances the paused looper 10 ms and sleeps 10 ms of real time,
        // about 5 s in all, before the final assertEquals reports a mismatch.
        for (int i = 0; i < 500 && !expected.equals(text(activity, id)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(expected, text(activity, id));
    }

    /**
     * The stub server is expected to answer 48.85, 2.35 as Paris, FR; waiting for the title makes
     * sure the weather has loaded before a test goes on.
     */
    private static WeatherActivity startParis() throws Exception {
        storeCoordinates(48.85f, 2.35f);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitForText(activity, R.id.main_title, "Paris, FR");
        return activity;
    }

    @Test
    public void showsServerWeatherForStoredCoordinates() throws Exception {
        WeatherActivity activity = startParis();

        // 12.9 °C, asked for in °F and shown in the default metric unit.
        assertEquals("13°", text(activity, R.id.main_temperature));
        assertEquals("Clouds", text(activity, R.id.main_description));
        assertEquals("Humidity: 76%", text(activity, R.id.main_humidity));
        assertEquals("Pressure: 1013.0 hPa", text(activity, R.id.main_pressure));

        // A second start shows the stored answer without a call (the server is out of reach).
        System.setProperty(WeatherApi.WEATHER_URL_PROPERTY, "http://127.0.0.1:1/");
        WeatherActivity again = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals("Paris, FR", text(again, R.id.main_title));
        assertEquals("13°", text(again, R.id.main_temperature));
        mServer.pointClients();
    }

    /** Lets Filter run its lookups on its own thread, as on a device. */
    @Implements(Filter.class)
    public static class RealFilter {
    }

    @Test
    @Config(shadows = RealFilter.class)
    public void citySearchListsAndPicksCity() throws Exception {
        WeatherActivity activity = startParis();

        activity.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_root).getVisibility());
        SearchView search = (SearchView) activity.findViewById(R.id.search_view);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_recycler_view);
        // A query deleted while its lookup runs leaves the list empty.
        search.setQuery("Pari", false);
        search.setQuery("", false);
        // With no change to wait for, the loop always runs all 100 passes, about 2 s, to give a
        // late result time to show before the count is checked.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(0, list.getAdapter().getItemCount());
        search.setQuery("Berl", false);
        // Waits for a laid-out row rather than the adapter count, so the row can be read with
        // getChildAt.
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Berlin", ((TextView) row.findViewById(R.id.city_name)).getText().toString());

        // A click on the row closes the search panel before the new weather arrives, which
        // waitForText then polls for.
        row.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.search_root).getVisibility());
        waitForText(activity, R.id.main_temperature, "9°");
        assertEquals("Berlin, DE", text(activity, R.id.main_title));
        SharedPreferences config = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        // 52.5244 is compared within 0.001 because it is stored as a float.
        assertEquals(52.5244f, config.getFloat("latitude", 0), 0.001f);
    }

    @Test
    public void unitToggleConvertsAtOnce() throws Exception {
        WeatherActivity activity = startParis();

        // The texts are checked without idling the looper, so the conversion to imperial has to
        // happen inside the click, from values already loaded.
        activity.findViewById(R.id.chkState).performClick();
        assertEquals("imperial", WeatherPreference.getTemperatureUnit(activity));
        // 12.9 °C = 55.2 °F; pressure 1013 hPa = 29.9 inHg.
        assertEquals("55°", text(activity, R.id.main_temperature));
        assertEquals("Pressure: 29.9 inHg", text(activity, R.id.main_pressure));

        // A second click returns to metric and the original 13°.
        activity.findViewById(R.id.chkState).performClick();
        assertEquals("13°", text(activity, R.id.main_temperature));
    }

    @Test
    public void leavingWhileLocatingLeavesNoLocationUpdates() throws Exception {
        storeCoordinates(48.85f, 2.35f);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With permissions granted and the network provider on, refresh starts a location request;
        // a back press and a full pause, stop and destroy follow before any fix arrives.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        controller.get().findViewById(R.id.refresh).performClick();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Past the 30 s locating timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // No listener may remain on the location manager, neither from the destroyed screen nor
        // from its timeout.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void refreshAsksForPermissionThenLocatesAndReloads() throws Exception {
        WeatherActivity activity = startParis();

        activity.findViewById(R.id.refresh).performClick();
        // Without granted permissions, the first refresh only asks for them, fine location among
        // them.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Granted, but location off: the alert offers the system's location settings.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLm = shadowOf(lm);
        // With both providers off, the next refresh shows the location alert instead of locating.
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowLm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity.findViewById(R.id.refresh).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn on location in the settings to get the weather where you are.",
                shadowOf(alert).getMessage().toString());
        // Earlier starts are dropped, so the next started activity is the one the positive button
        // launches.
        shadowOf(activity).clearNextStartedActivities();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // Network location on: the fix is stored and its weather loaded.
        shadowLm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        activity.findViewById(R.id.refresh).performClick();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(35.69);
        fix.setLongitude(139.69);
        // The fix carries the current time; the stub server is expected to answer its coordinates
        // as Tokyo, JP, and the screen stores them.
        fix.setTime(System.currentTimeMillis());
        shadowLm.simulateLocation(fix);
        waitForText(activity, R.id.main_title, "Tokyo, JP");
        assertEquals(35.69f, activity.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getFloat("latitude", 0), 0.001f);
    }
}
