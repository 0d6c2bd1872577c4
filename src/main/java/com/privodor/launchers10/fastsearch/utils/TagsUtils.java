/*
 * Keeps an in-memory map from app id to a space-separated tag string, filled from the database at
 * construction and then topped up with alias words for common system apps found on the device.
 * setTags writes through to both the database and the map, while getTags and getAllTagsAsArray
 * read only the map. Default aliases go only to ids that have no entry yet, so tags loaded from
 * the database take precedence, and the defaults are never written to the database. The static
 * helpers probe fixed lists of package/activity pairs in order and return a launch intent for the
 * first pair that exists on the device.
 */
package com.privodor.launchers10.fastsearch.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.privodor.launchers10.R;
import com.privodor.launchers10.fastsearch.db.DBHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles a cache of tags (aka keywords/aliases).
 */
public class TagsUtils {
    // Tags cache
    private Map<String, String> tagsCache;

    // Application context
    Context context;

    /**
     * The database load has to come first: it supplies the map that addDefaultAliases writes into
     * and checks against, so defaults only fill ids the database did not cover.
     */
    public TagsUtils(Context context) {
        this.context = context;

        // Load user defined tags
        tagsCache = DBHelper.loadTags(this.context);

        // Add common aliases as well
        addDefaultAliases();

    }

    /**
     * Saves tags associated with a given app
     * Saves to cache and database
     *
     * @param id    app id
     * @param tags  keywords
     */
    public void setTags(String id, String tags) {
        // Deleting before inserting leaves exactly one stored tag string for the id, matching what
        // the cache holds afterwards. An id that had only a default alias gets its value replaced
        // here, and from then on it is persisted.
        DBHelper.deleteTagsForId(context, id);
        DBHelper.insertTagsForId(context, tags, id);
        // The cache is updated after the database writes, so later reads through getTags see the
        // new value without reloading.
        tagsCache.put(id, tags);
    }

    /**
     * Get tags (aka aliases)
     *
     * @return String of keywords
     */
    public String getTags(String id) {
        // A missing id yields an empty string instead of null, so callers can search or
        // concatenate the result without a null check.
        String result = tagsCache.get(id);
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Gets all the unique tags in the tag populator
     */
    public String[] getAllTagsAsArray() {
        // A set removes words shared by several apps; for example "mail web" and "web" together
        // give {"mail", "web"}. The resulting array order is unspecified.
        Set<String> tags = new HashSet<String>();
        for (Map.Entry<String, String> entry : tagsCache.entrySet()) {
            // Tags are stored space separated. A value with leading whitespace yields an empty
            // first item, e.g. " mail web" gives ["", "mail", "web"]; "" is dropped after the
            // loop.
            String items[] = entry.getValue().split("\\s+");
            tags.addAll(Arrays.asList(items));
        }
        tags.remove("");
        // The array is sized to the set, so toArray fills it directly and returns it.
        return tags.toArray(new String[tags.size()]);
    }

    /**
     * Creates search aliases for common system utilities
     */
    private void addDefaultAliases() {
        // Each lookup below resolves one app id, and addAliasesPojo attaches the matching
        // comma-separated alias resource to it only if that id has no tags yet.
        PackageManager pm = context.getPackageManager();

        // phone / dialer
        String app = getApp(pm, Intent.ACTION_DIAL);
        // The dialer lookup runs on every SDK level. When no activity handles ACTION_DIAL, app is
        // null and no phone alias is added.
        if (app != null) {
            addAliasesPojo(context.getResources().getString(R.string.po_search_alias_phone), app);
        }

        // The CATEGORY_APP_* constants were introduced in API 15, so on older devices only the
        // phone alias is set up. The clock lookup also sits inside this block and is skipped there
        // too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // contacts
            app = getAppByCategory(pm, Intent.CATEGORY_APP_CONTACTS);
            // getAppByCategory picks the first activity that matches ACTION_MAIN plus the
            // category. When nothing matches, that alias is silently left out.
            if (app != null) {
                addAliasesPojo(context.getResources().getString(R.string.po_search_alias_contacts), app);
            }

            // web browser
            app = getAppByCategory(pm, Intent.CATEGORY_APP_BROWSER);
            if (app != null) {
                addAliasesPojo(context.getResources().getString(R.string.po_search_alias_web), app);
            }

            // email
            app = getAppByCategory(pm, Intent.CATEGORY_APP_EMAIL);
            if (app != null) {
                addAliasesPojo(context.getResources().getString(R.string.po_search_alias_mail), app);
            }

            // play store
            app = getAppByCategory(pm, Intent.CATEGORY_APP_MARKET);
            if (app != null) {
                addAliasesPojo(context.getResources().getString(R.string.po_search_alias_market), app);
            }

            // messaging
            app = getAppByCategory(pm, Intent.CATEGORY_APP_MESSAGING);
            if (app != null) {
                addAliasesPojo(context.getResources().getString(R.string.po_search_alias_messaging), app);
            }

            // clock app
            app = getClockApp(pm);
            if (app != null) {
                addAliasesPojo(context.getResources().getString(R.string.po_search_alias_clock), app);
            }
        }
    }

    /**
     * Adds default aliases/keywords for an app to the cache
     *
     * @param aliases comma separated aliases
     * @param app     app id
     */
    private void addAliasesPojo(String aliases, String app) {
        // Check if the tag exists for this app
        if (!tagsCache.containsKey(app)) {
            // Resource aliases are comma separated, but the cache stores tags space separated,
            // which is how getAllTagsAsArray splits them. For example, "a,b" becomes "a b". When
            // two lookups resolve to the same activity, only the first alias set is kept, because
            // after that the key already exists.
            tagsCache.put(app, aliases.replace(",", " "));
        }
    }

    /**
     * Gets an app with an action matching the given intent action
     * @return The url or null
     */
    private String getApp(PackageManager pm, String action) {
        // The data URI is null, so the query matches on the action alone.
        Intent intent = new Intent(action, null);
        return getApp(pm, intent);
    }

    /**
     * Gets the default app defined for a given category
     * @return The url or null
     */
    private String getAppByCategory(PackageManager pm, String category) {
        // ACTION_MAIN plus a category selects the activity registered as that category's app, such
        // as CATEGORY_APP_BROWSER.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(category);
        return getApp(pm, intent);
    }

    /**
     * Get an app with an intent to match
     *
     * @return The url or null
     */
    private String getApp(PackageManager pm, Intent intent) {
        String app = null;
        // With flags 0, queryIntentActivities returns every matching activity. Only the first
        // element of that list is used.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list.size() != 0) {
            app = "app://" + list.get(0).activityInfo.applicationInfo.packageName +
                    "/" + list.get(0).activityInfo.name;
        }
        return app;
    }

    /**
     * Tries to find the default Contacts app in the phone
     *
     * @return null if not found
     */
    public static Intent getContactsIntent(Context context) {
        // Candidates are probed top to bottom and the first one that exists wins, so the order
        // decides which app is returned when several are installed.
        String[][] possibilities = new String[][]{
                {"cn.nubia.contacts", "cn.nubia.contacts.DialerActivity"},
                {"cn.nubia.contacts", "cn.nubia.contacts.DialerActivity"},
                {"com.sonymobile.android.contacts", "com.android.contacts.activities.PeopleActivity"},
                {"com.android.contacts", "com.android.contacts.activities.PeopleActivityEx"},
                {"com.android.contacts", "com.oneplus.contacts.activities.OPDialtactsActivity"},
                {"com.android.contacts", "com.oneplus.contacts.activities.OPPeopleActivity"},
                {"com.samsung.android.contacts", "com.android.contacts.activities.PeopleActivity"},
                {"com.android.contacts", "com.android.contacts.activities.WtDialerActivity"},
                {"com.sonyericsson.contacts", "com.sonyericsson.contacts.ContactTabActivity"},
                {"com.sonyericsson.android.socialphonebook", "com.sonyericsson.android.socialphonebook.SocialPhonebookActivity"},
                {"com.sonyericsson.android.socialphonebook", "com.sonyericsson.android.socialphonebook.LaunchActivity"},
                {"com.motorola.blur.contacts", "com.motorola.blur.contacts.ViewIdentitiesTabActivity"},
                {"com.motorola.blur.contacts", "com.motorola.blur.contacts.ViewIdentitiesFacetActivity"},
                {"com.htc.contacts", "com.htc.contacts.BrowseLayerCarouselActivity"},
                {"com.google.android.contacts", "com.android.contacts.activities.PeopleActivity"},
                {"com.asus.contacts", "com.android.contacts.activities.PeopleActivity"},
                {"com.android.htccontacts", "com.android.htccontacts.ContactsTabActivity"},
                {"com.android.htccontacts", "com.android.htccontacts.ContactSearchEntryActivity"},
                {"com.android.htccontacts", "com.android.htccontacts.BrowseLayerCarouselActivity"},
                {"com.android.contacts", "com.sec.android.app.contacts.RecntcallEntryActivity"},
                {"com.android.contacts", "com.sec.android.app.contacts.PhoneBookTopMenuActivity"},
                {"com.android.contacts", "com.android.contacts.activities.PeopleActivity"},
                {"com.android.contacts", "com.android.contacts.activities.ContactsFrontDoor"},
                {"com.android.contacts", "com.android.contacts.activities.ContactTabBrowserActivity"},
                {"com.android.contacts", "com.android.contacts.DialtactsContactsEntryActivity"},
                {"com.android.contacts", "com.android.contacts.CallLogLauncherActivity"},
                {"com.blackberry.contacts", "com.android.contacts.activities.PeopleDrawerActivity"},
                {"com.blackberry.contacts", "com.android.contacts.activities.PeopleDrawerActivity"},

                {"com.android.contacts", "com.android.contacts.activities.WtDialerActivity"},
                {"com.sonyericsson.contacts", "com.sonyericsson.contacts.ContactTabActivity"},
                {"com.sonyericsson.android.socialphonebook", "com.sonyericsson.android.socialphonebook.SocialPhonebookActivity"},
                {"com.sonyericsson.android.socialphonebook", "com.sonyericsson.android.socialphonebook.LaunchActivity"},

                {"com.lenovo.ideafriend", "com.lenovo.ideafriend.alias.PeopleActivity"},

                {"com.htc.contacts", "com.htc.contacts.BrowseLayerCarouselActivity"},
                {"com.google.android.contacts", "com.android.contacts.activities.PeopleActivity"},
                {"com.asus.contacts", "com.android.contacts.activities.PeopleActivity"},
                {"com.android.htccontacts", "com.android.htccontacts.ContactsTabActivity"},
                {"com.android.htccontacts", "com.android.htccontacts.ContactSearchEntryActivity"},
                {"com.android.htccontacts", "com.android.htccontacts.BrowseLayerCarouselActivity"},
                {"com.android.contacts", "com.sec.android.app.contacts.RecntcallEntryActivity"},
                {"com.android.contacts", "com.sec.android.app.contacts.PhoneBookTopMenuActivity"},
                {"com.android.contacts", "com.android.contacts.activities.PeopleActivity"},
                {"com.android.contacts", "com.android.contacts.activities.ContactsFrontDoor"},
                {"com.android.contacts", "com.android.contacts.activities.ContactTabBrowserActivity"},
                {"com.android.contacts", "com.android.contacts.DialtactsContactsEntryActivity"},
                {"com.android.contacts", "com.android.contacts.CallLogLauncherActivity"},

                {"cn.nubia.contacts", "cn.nubia.contacts.mainlist.PeopleActivity"}

        };
        // A single intent is shared across the loop, and its component is set only once a
        // candidate has been found.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String[] possibility : possibilities) {
            String packageName = possibility[0];
            String className = possibility[1];
            try {
                ComponentName component = new ComponentName(packageName, className);
                // getActivityInfo serves only as an existence check; its result is discarded. It
                // throws NameNotFoundException when either the package or the activity class is
                // absent, and the catch then moves on to the next pair.
                context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
                intent.setComponent(component);
                // The returned intent carries ACTION_MAIN, CATEGORY_LAUNCHER and the found
                // component, so it can be started directly.
                return intent;
            } catch (PackageManager.NameNotFoundException ignored) {
                // no package/class
            }
        }
        // Reached only when none of the listed pairs exist on the device.
        return null;
    }

    /**
     * Tries to get the default system alarm clock
     *
     * @return null if not found
     */
    public static Intent getClockIntent(Context context) {

        // The same candidates, in the same order, as in getClockApp, so the intent and the cached
        // alias id resolve to the same activity.
        String[][] possibilities = new String[][]{
                {"com.android.deskclock", "com.android.deskclock.DeskClock"},
                {"com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"},
                {"com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"},
                {"com.android.deskclock", "com.android.deskclock.AlarmClock"},
                {"com.google.android.deskclock", "com.android.deskclock.AlarmClock"},
                {"com.google.android.deskclock", "com.android.deskclock.DeskClock"},
                {"com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"},
                {"com.sonyericsson.organizer", "com.sonyericsson.organizer.Organizer_WorldClock"},
                {"com.asus.deskclock", "com.asus.deskclock.DeskClock"},
                {"com.oppo.alarmclock", "com.oppo.alarmclock.AlarmClock"},
                {"net.oneplus.deskclock", "net.oneplus.deskclock.DeskClock"},
                {"com.lge.clock", "com.lge.clock.AlarmClockActivity"},
                {"zte.com.cn.alarmclock", "zte.com.cn.alarmclock.AlarmClock"},
                {"com.android.alarmclock", "com.android.alarmclock.AlarmClock"},
                {"com.lenovo.deskclock", "com.lenovo.deskclock.DeskClock"}};

        // The same probing pattern as in getContactsIntent: the first installed pair wins.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String[] possibility : possibilities) {
            String packageName = possibility[0];
            String className = possibility[1];
            try {
                ComponentName component = new ComponentName(packageName, className);
                // The lookup throws for a missing package or class, and that skips to the next
                // candidate.
                context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
                intent.setComponent(component);
                return intent;
            } catch (PackageManager.NameNotFoundException ignored) {
                // no package/class
            }
        }
        // Null means no listed clock activity exists, so callers need a fallback.
        return null;
    }

    /**
     * Gets the default clock application url
     *
     * @return The url or null
     */
    private String getClockApp(PackageManager pm) {
        // Probes the same pairs as getClockIntent but returns an id string for the tag cache
        // instead of an intent.
        String[][] possibilities = new String[][]{
                {"com.android.deskclock", "com.android.deskclock.DeskClock"},
                {"com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"},
                {"com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"},
                {"com.android.deskclock", "com.android.deskclock.AlarmClock"},
                {"com.google.android.deskclock", "com.android.deskclock.AlarmClock"},
                {"com.google.android.deskclock", "com.android.deskclock.DeskClock"},
                {"com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"},
                {"com.sonyericsson.organizer", "com.sonyericsson.organizer.Organizer_WorldClock"},
                {"com.asus.deskclock", "com.asus.deskclock.DeskClock"},
                {"com.oppo.alarmclock", "com.oppo.alarmclock.AlarmClock"},
                {"net.oneplus.deskclock", "net.oneplus.deskclock.DeskClock"},
                {"com.lge.clock", "com.lge.clock.AlarmClockActivity"},
                {"zte.com.cn.alarmclock", "zte.com.cn.alarmclock.AlarmClock"},
                {"com.android.alarmclock", "com.android.alarmclock.AlarmClock"},
                {"com.lenovo.deskclock", "com.lenovo.deskclock.DeskClock"}
        };

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String[] possibility : possibilities) {
            String packageName = possibility[0];
            String className = possibility[1];
            try {
                ComponentName component = new ComponentName(packageName, className);
                // The PackageManager passed in is used here, rather than one taken from a context,
                // because this is an instance helper that addDefaultAliases calls with its own pm.
                pm.getActivityInfo(component, PackageManager.GET_META_DATA);
                intent.setComponent(component);
                return "app://" + packageName +
                        "/" + className;
            } catch (PackageManager.NameNotFoundException ignored) {
                // no package/class
            }
        }
        // A null result makes addDefaultAliases skip the clock alias.
        return null;
    }

    /**
     * Guesses the default browser launch intent
     *
     * @return null if not found
     */
    public static Intent getBrowserIntent(Context context) {
        // The list is checked in order, so the entries near the top take priority over the generic
        // stock browser and Chrome entries at the bottom.
        String[][] possibilities = new String[][]{
                {"com.android.browser", "com.opera.Opera"},
                {"com.android.browser", "com.tencent.mtt.SplashActivity"},
                {"com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"},
                {"com.htc.sense.browser", "com.htc.sense.browser.BrowserActivity"},

                {"com.google.android.browser", "com.android.browser.BrowserActivity"},
                {"com.asus.browser", "com.android.browser.BrowserActivity"},
                {"com.android.browser", "com.android.browser.BrowserActivity"},
                {"com.android.browser", "com.android.browser.BrowserActivityWithLauncher"},

                {"com.android.chrome", "com.google.android.apps.chrome.Main"},
                {"com.android.chrome", "com.android.chrome.Main"}
        };

        // As with the other helpers, the intent is completed with the component of the first pair
        // that getActivityInfo finds.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String[] possibility : possibilities) {
            String packageName = possibility[0];
            String className = possibility[1];
            try {
                ComponentName component = new ComponentName(packageName, className);
                // A NameNotFoundException from this call means that pair is absent, and the loop
                // continues with the next one.
                context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
                intent.setComponent(component);
                return intent;
            } catch (PackageManager.NameNotFoundException ignored) {
                // no package/class
            }
        }
        return null; // if no suitable package is found
    }
}
