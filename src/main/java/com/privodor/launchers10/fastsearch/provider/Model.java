package com.privodor.launchers10.fastsearch.provider;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;

import java.util.Comparator;

/**
 * The searchable items of the providers, one nested class per kind of result.
 */
public class Model {

    /**
     * Common part of every model. The id starts with the scheme of the loader that made it, e.g.
     * "app://". displayName is the name with the query match wrapped in braces.
     */
    public static abstract class BaseModel {
        public String id = "(none)://";
        public String name = "";
        public String nameNormalized = "";
        public String displayName = "";
        public int relevance = 0;

        /**
         * Sets the name together with its normalized form and the plain display name.
         */
        public void setName(String name) {
            this.name = name;
            this.nameNormalized = SearchDataUtils.normalize(name);
            this.displayName = name;
        }
    }

    public static class AppModel extends BaseModel {
        public String packageName = "";
        public String activityName = "";
        public String tags = "";
        public String tagsNormalized = "";
        public String displayTags = "";

        public void setTags(String tags) {
            this.tags = tags;
            this.tagsNormalized = SearchDataUtils.normalize(tags);
            this.displayTags = tags;
        }

        /**
         * The launcher intent of the app's activity.
         */
        public Intent getIntent() {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(packageName, activityName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            return intent;
        }
    }

    public static class ContactsModel extends BaseModel {
        public String lookupKey = "";
        public String phone = "";
        public String phoneNormalized = "";
        /**
         * Photo of the contact, or null when it has none.
         */
        public Uri icon;
        public boolean homeNumber = false;
    }

    public static class PhoneModel extends BaseModel {
        public String phone = "";
    }

    /**
     * A web search of the query with one engine. url is the engine's template; a direct model
     * opens the typed address itself.
     */
    public static class SearchModel extends BaseModel {
        public String url = "";
        public String query = "";
        public boolean direct = false;
    }

    /**
     * A system settings screen: settingName is the intent action, or the class name inside
     * packageName when packageName is not empty. icon is a drawable id, -1 for none.
     */
    public static class SettingsModel extends BaseModel {
        public String settingName = "";
        public String packageName = "";
        public int icon = -1;
    }

    /**
     * A quick toggle: settingName names the switch that TogglesUtils flips.
     */
    public static class TogglesModel extends BaseModel {
        public String settingName = "";
        public int icon;
    }

    /**
     * Orders models by relevance, highest first. Equal relevance keeps the given order.
     */
    public static class ModelComparator implements Comparator<BaseModel> {
        @Override
        public int compare(BaseModel lhs, BaseModel rhs) {
            return rhs.relevance < lhs.relevance ? -1 : (rhs.relevance == lhs.relevance ? 0 : 1);
        }
    }
}
