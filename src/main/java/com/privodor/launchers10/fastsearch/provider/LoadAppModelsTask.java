package com.privodor.launchers10.fastsearch.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;
import com.privodor.launchers10.fastsearch.utils.TagsUtils;
import com.privodor.launchers10.pref.SearchPref;
import com.privodor.launchers10.utils.SearchAppFilter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the launchable activities that SearchAppFilter lets through and that are not excluded from
 * search, with their tags, sorted by label.
 */
public class LoadAppModelsTask extends BaseLoadModelsTask<Model.AppModel> {

    public LoadAppModelsTask(Context context) {
        super(context, "app://");
    }

    @Override
    protected ArrayList<Model.AppModel> doInBackground(Void... params) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);

        // A set gives a quick lookup per activity. Its entries must be in
        // ComponentName.flattenToString form, meaning "package/full.class.Name", to match.
        Set<String> excluded = new HashSet<>(SearchPref.get(context).excludeAppInSearch());
        SearchAppFilter filter = new SearchAppFilter();
        TagsUtils tagsUtils = SearchDataUtils.get(context).getTagsUtils();

        ArrayList<Model.AppModel> apps = new ArrayList<>();
        for (ResolveInfo info : activities) {
            ComponentName component = new ComponentName(info.activityInfo.applicationInfo.packageName,
                    info.activityInfo.name);
            if (!filter.shouldShowApp(component) || excluded.contains(component.flattenToString())) {
                continue;
            }
            Model.AppModel app = new Model.AppModel();
            app.id = getPojoScheme() + component.getPackageName() + "/" + component.getClassName();
            app.setName(info.loadLabel(pm).toString());
            app.packageName = component.getPackageName();
            app.activityName = component.getClassName();
            app.setTags(tagsUtils.getTags(app.id));
            apps.add(app);
        }

        // Collator.getInstance follows the default locale's ordering rules rather than raw
        // character codes. It is created once, outside the comparator.
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator<Model.AppModel>() {
            @Override
            public int compare(Model.AppModel lhs, Model.AppModel rhs) {
                return collator.compare(lhs.name, rhs.name);
            }
        });
        return apps;
    }
}
