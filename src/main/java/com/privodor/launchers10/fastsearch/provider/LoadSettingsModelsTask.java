package com.privodor.launchers10.fastsearch.provider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.privodor.launchers10.R;

import java.util.ArrayList;

/**
 * Lists the system settings screens that the search offers (NFC only on devices that have it).
 */
public class LoadSettingsModelsTask extends BaseLoadModelsTask<Model.SettingsModel> {

    /**
     * Package of the system Settings app, used for the tethering entry, which is addressed by
     * class rather than by an action.
     */
    private static final String SETTINGS_PACKAGE = "com.android.settings";

    public LoadSettingsModelsTask(Context context) {
        super(context, "setting://");
    }

    @Override
    protected ArrayList<Model.SettingsModel> doInBackground(Void... params) {
        ArrayList<Model.SettingsModel> settings = new ArrayList<>();
        // An empty package marks an entry opened by its action alone; only the tethering entry
        // passes a package.
        add(settings, Settings.ACTION_AIRPLANE_MODE_SETTINGS, "", R.string.pref_search_settings_airplane);
        add(settings, Settings.ACTION_DEVICE_INFO_SETTINGS, "", R.string.pref_search_settings_device_info);
        add(settings, Settings.ACTION_APPLICATION_SETTINGS, "", R.string.pref_search_settings_applications);
        add(settings, Settings.ACTION_WIRELESS_SETTINGS, "", R.string.pref_search_settings_connectivity);
        add(settings, Intent.ACTION_POWER_USAGE_SUMMARY, "", R.string.pref_search_settings_battery);
        add(settings, Settings.ACTION_INTERNAL_STORAGE_SETTINGS, "", R.string.pref_search_settings_storage);
        add(settings, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, "", R.string.pref_search_settings_dev);
        add(settings, Settings.ACTION_ACCESSIBILITY_SETTINGS, "", R.string.pref_search_settings_accessibility);
        add(settings, Settings.ACTION_SOUND_SETTINGS, "", R.string.pref_search_settings_sound);
        add(settings, Settings.ACTION_DISPLAY_SETTINGS, "", R.string.pref_search_settings_display);
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_NFC)) {
            add(settings, Settings.ACTION_NFC_SETTINGS, "", R.string.pref_search_settings_nfc);
        }
        // The setting name here is a class name, "com.android.settings.TetherSettings", and not an
        // intent action.
        add(settings, SETTINGS_PACKAGE + ".TetherSettings", SETTINGS_PACKAGE, R.string.pref_search_settings_tethering);
        return settings;
    }

    private void add(ArrayList<Model.SettingsModel> settings, String settingName, String packageName, int nameId) {
        Model.SettingsModel model = new Model.SettingsModel();
        model.id = getPojoScheme() + settingName.toLowerCase();
        // The label is resolved when the task runs, so it follows the locale at load time.
        model.setName(context.getString(nameId));
        model.settingName = settingName;
        model.packageName = packageName;
        model.icon = R.drawable.ic_settings;
        settings.add(model);
    }
}
