/*
 * Builds the list of toggle models that the toggles provider searches. doInBackground asks
 * PackageManager for each hardware feature and calls add() once per kept toggle, and add() turns a
 * TogglesUtils setting name and two resource ids into one model.
 */
package com.privodor.launchers10.fastsearch.provider;

import android.content.Context;
import android.content.pm.PackageManager;

import com.privodor.launchers10.R;
import com.privodor.launchers10.fastsearch.utils.TogglesUtils;

import java.util.ArrayList;

/**
 * Lists the toggles of TogglesUtils, keeping Wi-Fi, Bluetooth, data and torch only on devices with
 * that hardware.
 */
public class LoadTogglesModelsTask extends BaseLoadModelsTask<Model.TogglesModel> {

    public LoadTogglesModelsTask(Context context) {
        super(context, "toggle://");
    }

    @Override
    protected ArrayList<Model.TogglesModel> doInBackground(Void... params) {
        PackageManager pm = context.getPackageManager();
        ArrayList<Model.TogglesModel> toggles = new ArrayList<>();
        if (pm.hasSystemFeature(PackageManager.FEATURE_WIFI)) {
            add(toggles, TogglesUtils.WIFI, R.string.pref_search_toggle_wifi, R.drawable.toggle_wifi);
        }
        if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            add(toggles, TogglesUtils.BLUETOOTH, R.string.pref_search_toggle_bluetooth, R.drawable.toggle_bluetooth);
        }
        // Silent, sync and autorotate are added without any feature check, so the list always
        // holds at least these three. The order of the add calls is the order of the list.
        add(toggles, TogglesUtils.SILENT, R.string.pref_search_toggle_silent, R.drawable.toggle_silent);
        if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            add(toggles, TogglesUtils.DATA, R.string.pref_search_toggle_data, R.drawable.toggle_data);
        }
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            add(toggles, TogglesUtils.TORCH, R.string.pref_search_toggle_torch, R.drawable.toggle_torch);
        }
        add(toggles, TogglesUtils.SYNC, R.string.pref_search_toggle_sync, R.drawable.toggle_sync);
        add(toggles, TogglesUtils.AUTOROTATE, R.string.pref_search_toggle_autorotate, R.drawable.toggle_autorotate);
        return toggles;
    }

    /**
     * setName also fills nameNormalized and displayName, and the provider matches queries against
     * nameNormalized. icon keeps the raw drawable id rather than a loaded drawable.
     */
    private void add(ArrayList<Model.TogglesModel> toggles, String settingName, int nameId, int iconId) {
        Model.TogglesModel toggle = new Model.TogglesModel();
        toggle.id = getPojoScheme() + settingName;
        toggle.setName(context.getString(nameId));
        toggle.settingName = settingName;
        toggle.icon = iconId;
        toggles.add(toggle);
    }
}
