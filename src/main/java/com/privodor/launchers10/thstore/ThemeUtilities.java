/*
 * Gathers helpers for a theme store that works alongside a launcher package. It checks whether
 * packages are installed and enabled, reads their version codes, and launches share, store, and
 * uninstall screens. It also sends an unread-count broadcast. JSON text is cached as hidden files
 * in a ".files" folder under the app's files directory, and readResponse and writeResponse build
 * the same path, so a name written by one is read back by the other. Instance methods go through
 * the shared object from get(), while the methods that start activities are static.
 */
package com.privodor.launchers10.thstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Theme utils methods.
 */
public class ThemeUtilities {

    public static final String ACTION_LWP_CHANGE_REQUEST = "com.privodor.launchers10.intent.action.LWP_CHANGE";
    public static final String LWP_PACKAGE_CHANGED = "com.privodor.launchers10.intent.action.LWP_PACKAGE_CHANGED";

    public static final String ACTION_THEME_CHANGE_REQUEST = "com.privodor.launchers10.intent.action.THEME_CHANGE";
    public static final String THEME_PACKAGE_CHANGED = "com.privodor.launchers10.intent.action.THEME_PACKAGE_CHANGED";

    public static final String ACTION_THEME_META = "com.privodor.launchers10.intent.action.THEME_LAUNCHER_META";
    public static final String ACTION_LWP_META = "com.privodor.launchers10.intent.action.THEME_LWP_META";

    public static final String LAUNCHER_PACKAGE = "com.privodor.launchers10";

    /**
     * Created eagerly when the class loads, so get() never returns a new or null instance unless
     * this non-final field is reassigned.
     */
    static ThemeUtilities _instance = new ThemeUtilities();

    public static ThemeUtilities get() {
        return _instance;
    }

    /**
     * Yields true only when the launcher package is found and its application is enabled; a
     * missing package throws inside the try, and that exception is swallowed, leaving false.
     */
    public boolean isLauncherInstalled(Context context) {
        boolean isInstalled = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(LAUNCHER_PACKAGE, PackageManager.GET_META_DATA);
            if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled) {
                isInstalled = true;
            }
        } catch (Exception e) {

        }
        return isInstalled;
    }

    /**
     * Same check as isLauncherInstalled but for any package name; disabled or unknown packages
     * both give false.
     */
    public boolean isInstalled(Context context, String pkg) {
        boolean isInstalled = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_META_DATA);
            if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled) {
                isInstalled = true;
            }
        } catch (Exception e) {

        }
        return isInstalled;
    }

    public void initialize(Context context) {
    }

    /**
     * For fileName "themes.json" the path is filesDir/.files/.themes.json; null is returned when
     * the file is absent, unreadable, or not a JSON object.
     */
    public JSONObject readResponse(Context context, String fileName) {
        File file = new File(context.getFilesDir(), ".files");
        if (!file.exists()) {
            file.mkdirs();
        }
        File configJSON = new File(file, "." + fileName);
        if (configJSON.exists()) {
            try {
                return new JSONObject(readFromFile(configJSON));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void writeResponse(Context context, String fileName, String json) {
        File file = new File(context.getFilesDir(), ".files");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Uses the same dot-prefixed name as readResponse, and the whole file content is replaced
        // on each write.
        File configJSON = new File(file, "." + fileName);
        writeToFile(configJSON, json);
    }

    @SuppressLint("NewApi")
    private void writeToFile(File file, String content) {
        // On API 26 and above, nio writes with CREATE and TRUNCATE_EXISTING; any failure there
        // falls through to the stream path below instead of being reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Files.write(Paths.get(file.getAbsolutePath()), content.getBytes("UTF-8"), StandardOpenOption.CREATE,
                        StandardOpenOption.TRUNCATE_EXISTING);
                return;
            } catch (Exception e) {

            }
        }
        try {
            InputStream is = new ByteArrayInputStream(content.getBytes("UTF-8"));
            OutputStream os = new FileOutputStream(file);
            try {
                // For a ByteArrayInputStream, available() is the full remaining length, so one
                // read copies all the content into the buffer.
                byte[] data = new byte[is.available()];

                is.read(data);
                os.write(data);
                is.close();
            } finally {
                os.close();
            }
        } catch (IOException e) {
            // Errors are only printed, so the caller cannot tell that the write failed.
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public String readFromFile(File file) throws IOException {
        String ret = null;
        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ret = new String(Files.readAllBytes(Paths.get(file.getAbsolutePath())));
                // An empty nio read falls through to the line reader, which also yields an empty
                // string for an empty file.
                if (ret != null && !ret.isEmpty()) {
                    return ret;
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a trailing newline, so a file holding "a\nb" comes back as
                    // "a\nb\n" on this path.
                    stringBuilder.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            ret = stringBuilder.toString();

        }

        return ret;
    }

    /**
     * The share text is the string resource followed by the launcher package name and a closing
     * quote; any exception, such as a missing chooser target, is ignored.
     */
    public static void shareLauncher(Activity activity) {
        String packageName = LAUNCHER_PACKAGE;
        try {
            String body = activity.getString(R.string.po_share_launcher);
            body += packageName + "\"";
            activity.startActivity(Intent.createChooser(getShareIntent(activity, body),
                    activity.getString(R.string.po_share_)));
        } catch (Exception e) {
        }
    }

    private static Intent getShareIntent(Activity activity, String result) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, result);
        return shareIntent;
    }

    /**
     * Tries the market scheme first; if that start throws, it retries with the web store URL, and
     * a failure of that second start is not caught.
     */
    public static void openMarketPackage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Returns -1 when the package cannot be found or the lookup throws.
     */
    public int getVersionCode(Context context, String pkg) {
        int version_code = -1;
        try {
            version_code = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_META_DATA).versionCode;
        } catch (Exception e) {
        }
        return version_code;
    }

    /**
     * ACTION_DELETE with a package URI asks the system to show its uninstall screen for that
     * package; errors are swallowed.
     */
    public static void uninstall(Activity activity, String packageName) {
        try {
            Uri uri = Uri.parse("package:" + packageName);
            activity.startActivity(new Intent(Intent.ACTION_DELETE, uri));
        } catch (Exception e) {
        }
    }

    /**
     * Nothing is sent when component is null; otherwise the broadcast carries the component name
     * and the count under the extras "component_name" and "unread_number".
     */
    public void setLocalBadge(Context context, Class<?> component, int number) {
        if (component != null) {
            ComponentName cName = new ComponentName(context, component);
            context.sendBroadcast(new Intent("com.privodor.launchers10.action.UNREAD_CHANGED")
                    .putExtra("component_name", cName)
                    .putExtra("unread_number", number));
        }
    }
}
