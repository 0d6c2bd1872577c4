/*
 * Wraps one private SharedPreferences file, opened by name in the constructor. Each typed getter
 * returns the caller's default when the key is absent. Each setter opens its own editor and calls
 * apply(), so calling several setters makes separate writes. getDefaultPreferencesEditor() lets a
 * subclass batch keys instead.
 */
package com.privodor.launchers10.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A SharedPreferences store by name. String lists are kept as one string joined by LIST_SEPARATOR.
 */
public class AppPrefBase {
    private static final String LIST_SEPARATOR = "#";

    private final SharedPreferences mPrefs;

    protected AppPrefBase(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getDefaultPreferences() {
        return mPrefs;
    }

    public SharedPreferences.Editor getDefaultPreferencesEditor() {
        // Returns a fresh editor on each call. Its changes take effect only after apply() or
        // commit().
        return mPrefs.edit();
    }

    public boolean getBool(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public void setBool(String key, boolean value) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return mPrefs.getFloat(key, def);
    }

    public void setFloat(String key, float value) {
        mPrefs.edit().putFloat(key, value).apply();
    }

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public void setString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * Answers an empty, modifiable list when nothing is stored.
     */
    public List<String> getStringList(String key) {
        String joined = mPrefs.getString(key, "");
        List<String> list = new ArrayList<String>();
        // The check is needed because "".split("#") gives one empty string, so an empty store
        // would otherwise read as one blank entry.
        if (!joined.isEmpty()) {
            // String.split drops trailing empty strings. "a##b" reads as [a, "", b], but storing
            // [a, ""] gives "a#", which reads back as [a].
            list.addAll(Arrays.asList(joined.split(LIST_SEPARATOR)));
        }
        return list;
    }

    public void setStringList(String key, List<String> list) {
        // An empty list is stored as "", which getStringList() reads back as an empty list.
        setString(key, TextUtils.join(LIST_SEPARATOR, list));
    }
}
