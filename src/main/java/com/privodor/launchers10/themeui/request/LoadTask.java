package com.privodor.launchers10.themeui.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.adapter.IBaseThemeLoader;
import com.privodor.launchers10.themeui.model.IModel;
import com.privodor.launchers10.themeui.model.Model;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.thstore.ThemeUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the theme-store lists: the store catalogue of themes or live-wallpaper packs (ITask), the
 * themes installed on the device, and the related themes of one theme. The last catalogue answer
 * is kept with ThemeUtilities.writeResponse, so a list shows the kept catalogue at once and the
 * fresh one when it arrives. A catalogue is a JSON object whose "themes" array (theme.json) or
 * "lwp" array (newlwp.json) holds one object per item, with the keys Model and ThemeModel read.
 * Results are delivered on the main thread.
 */
public class LoadTask {

    /**
     * System property holding the store server's address; ITask.BASE_URL when it is not set.
     */
    public static final String BASE_URL_PROPERTY = "launchers10.store.url";

    private static final String FILE_THEMES = "theme.json";
    private static final String FILE_LWP = "newlwp.json";
    private static final String KEY_THEMES = "themes";
    private static final String KEY_LWP = "lwp";
    private static final String KEY_PACKAGE = "pack";
    private static final String KEY_VERSION = "version";
    private static final int RELATED_MAX = 6;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Executor sMainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            sHandler.post(command);
        }
    };

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, ITask.BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    private static ITask createTask() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .callbackExecutor(sMainExecutor)
                .build()
                .create(ITask.class);
    }

    /**
     * Loads the catalogue of the type (IModel.TYPE_THEME or IModel.TYPE_LWP): the kept one first,
     * then the server's, which replaces the kept one. With neither, the loader gets an empty list.
     */
    public static void load(Context context, final int type, final IBaseThemeLoader<IModel> loader) {
        final Context appContext = context.getApplicationContext();
        final String fileName = type == IModel.TYPE_LWP ? FILE_LWP : FILE_THEMES;
        // Posted, so the loader never gets items while its constructor is still running.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                final JSONObject kept = ThemeUtilities.get().readResponse(appContext, fileName);
                if (kept != null) {
                    loader.setItems(parse(appContext, type, kept));
                }
                ITask task = createTask();
                Call<ResponseBody> call = type == IModel.TYPE_LWP ? task.loadLwp() : task.loadThemes();
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        JSONObject fresh = null;
                        String body = null;
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                body = response.body().string();
                                fresh = new JSONObject(body);
                            } catch (IOException | JSONException e) {
                                fresh = null;
                            }
                        }
                        if (fresh != null) {
                            ThemeUtilities.get().writeResponse(appContext, fileName, body);
                            loader.setItems(parse(appContext, type, fresh));
                        } else if (kept == null) {
                            loader.setItems(new ArrayList<IModel>());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (kept == null) {
                            loader.setItems(new ArrayList<IModel>());
                        }
                    }
                });
            }
        });
    }

    /**
     * Items of the catalogue; an item that can't be read is left out.
     */
    private static List<IModel> parse(Context context, int type, JSONObject catalogue) {
        List<IModel> models = new ArrayList<>();
        JSONArray array = catalogue.optJSONArray(type == IModel.TYPE_LWP ? KEY_LWP : KEY_THEMES);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                try {
                    models.add(type == IModel.TYPE_LWP
                            ? new Model(context, type, object)
                            : new ThemeModel(context, object));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return models;
    }

    /**
     * Loads the installed themes in the background (see getInstalledTheme).
     */
    public static void loadMine(Context context, final IBaseThemeLoader<IModel> loader) {
        final Context appContext = context.getApplicationContext();
        new AsyncTask<Void, Void, List<IModel>>() {
            @Override
            protected List<IModel> doInBackground(Void... params) {
                return new ArrayList<IModel>(getInstalledTheme(appContext));
            }

            @Override
            protected void onPostExecute(List<IModel> models) {
                loader.setItems(models);
            }
        }.execute();
    }

    /**
     * The installed themes: this app's own package first, as the default theme, then every
     * package with an activity for ThemeUtilities.ACTION_THEME_META.
     */
    public static List<ThemeModel> getInstalledTheme(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ThemeModel> themes = new ArrayList<>();
        ThemeModel own = getInstalledTheme(pm, context.getPackageName());
        if (own != null) {
            themes.add(own);
        }
        for (String pkg : getPackagesFor(pm, ThemeUtilities.ACTION_THEME_META)) {
            if (!pkg.equals(context.getPackageName())) {
                ThemeModel theme = getInstalledTheme(pm, pkg);
                if (theme != null) {
                    themes.add(theme);
                }
            }
        }
        return themes;
    }

    private static ThemeModel getInstalledTheme(PackageManager pm, String pkg) {
        try {
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            return new ThemeModel(pm.getResourcesForApplication(pkg), info.versionCode,
                    info.lastUpdateTime, pkg, String.valueOf(info.applicationInfo.loadLabel(pm)));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Set<String> getPackagesFor(PackageManager pm, String metaAction) {
        Set<String> packages = new LinkedHashSet<>();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(metaAction), 0)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    /**
     * Packages of the installed themes and live-wallpaper packs.
     */
    public static Set<String> getInstalledPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        Set<String> packages = getPackagesFor(pm, ThemeUtilities.ACTION_THEME_META);
        packages.addAll(getPackagesFor(pm, ThemeUtilities.ACTION_LWP_META));
        return packages;
    }

    /**
     * True when the installed package is older than the version the kept theme catalogue lists
     * for it.
     */
    public static boolean needUpdate(Context context, String packageName) {
        int installed = ThemeUtilities.get().getVersionCode(context, packageName);
        JSONObject catalogue = ThemeUtilities.get().readResponse(context, FILE_THEMES);
        JSONArray array = catalogue == null ? null : catalogue.optJSONArray(KEY_THEMES);
        if (installed < 0 || array == null) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null && packageName.equals(object.optString(KEY_PACKAGE))) {
                return object.optInt(KEY_VERSION, 0) > installed;
            }
        }
        return false;
    }

    /**
     * Up to RELATED_MAX other catalogue themes: those sharing a tag with the theme first, then
     * the rest in catalogue order.
     */
    public static void loadRelated(Context context, final ThemeModel theme, final IBaseThemeLoader<IModel> loader) {
        load(context, IModel.TYPE_THEME, new IBaseThemeLoader<IModel>() {
            @Override
            public void setItems(List<IModel> list) {
                List<IModel> sharing = new ArrayList<>();
                List<IModel> others = new ArrayList<>();
                for (IModel model : list) {
                    if (model.getPackageName().equals(theme.getPackageName())) {
                        continue;
                    }
                    boolean shares = false;
                    for (String tag : model.getTags()) {
                        if (theme.getTags().contains(tag)) {
                            shares = true;
                            break;
                        }
                    }
                    (shares ? sharing : others).add(model);
                }
                sharing.addAll(others);
                loader.setItems(sharing.size() > RELATED_MAX ? new ArrayList<>(sharing.subList(0, RELATED_MAX)) : sharing);
            }
        });
    }

    /**
     * Offers the theme's name and store link to the apps that share text.
     */
    public static void sharePackageTheme(Activity activity, ThemeModel theme) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, theme.getName())
                .putExtra(Intent.EXTRA_TEXT, theme.getName()
                        + " http://play.google.com/store/apps/details?id=" + theme.getPackageName());
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
