package com.privodor.launchers10.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device memory and the running apps from ActivityManager, and stops apps for the RAM
 * booster.
 */
public class PackageHelper {
    private final Context mContext;
    private final ActivityManager mActivityManager;
    private final PackageManager mPackageManager;

    public PackageHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        mPackageManager = mContext.getPackageManager();
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(info);
        return info;
    }

    /**
     * Total memory in MB. When ActivityManager reports none, the kernel's MemTotal is used.
     */
    public int getTotalMemoryInMB() {
        long total = getMemoryInfo().totalMem;
        if (total <= 0) {
            total = readMemTotal();
        }
        return (int) (total / (1024 * 1024));
    }

    public int getAvailableMemoryInMB() {
        return (int) (getMemoryInfo().availMem / (1024 * 1024));
    }

    /**
     * MemTotal of /proc/meminfo in bytes, or 0 when it can't be read.
     */
    private static long readMemTotal() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return 0;
    }

    /**
     * The installed, non-system apps other than this one that have running processes, one model
     * per app with the memory (PSS) of all its processes, largest first.
     */
    public List<CleanModel> getAllRunningProcess() {
        Map<String, CleanModel> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes =
                mActivityManager.getRunningAppProcesses();
        if (processes == null) {
            return new ArrayList<>();
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            int sizeMb = getProcessMemoryInMB(process.pid);
            String[] packages = process.pkgList;
            if (packages == null || packages.length == 0) {
                if (process.processName == null) {
                    continue;
                }
                // A process named "package:suffix" belongs to that package.
                packages = new String[]{process.processName.split(":")[0]};
            }
            for (String pkg : packages) {
                CleanModel model = apps.get(pkg);
                if (model == null) {
                    model = createModel(pkg);
                    if (model == null) {
                        continue;
                    }
                    apps.put(pkg, model);
                }
                // A process shared by several apps is counted once, on the first of them.
                model.addSize(sizeMb);
                sizeMb = 0;
            }
        }
        List<CleanModel> result = new ArrayList<>(apps.values());
        Collections.sort(result, new Comparator<CleanModel>() {
            @Override
            public int compare(CleanModel a, CleanModel b) {
                return b.getSize() - a.getSize();
            }
        });
        return result;
    }

    /**
     * A model for an installed app, or null for this app, system apps and unknown packages.
     */
    private CleanModel createModel(String pkg) {
        if (pkg == null || pkg.equals(mContext.getPackageName())) {
            return null;
        }
        try {
            ApplicationInfo info = mPackageManager.getApplicationInfo(pkg, 0);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return null;
            }
            return new CleanModel(pkg, mPackageManager.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The process's total PSS in MB, 0 when the system does not report it.
     */
    private int getProcessMemoryInMB(int pid) {
        try {
            Debug.MemoryInfo[] infos = mActivityManager.getProcessMemoryInfo(new int[]{pid});
            if (infos != null && infos.length > 0 && infos[0] != null) {
                return infos[0].getTotalPss() / 1024;
            }
        } catch (RuntimeException ignored) {
        }
        return 0;
    }

    /**
     * Stops the background processes of each app. A null list stops nothing.
     */
    public void clean(List<CleanModel> apps) {
        if (apps == null) {
            return;
        }
        for (CleanModel model : apps) {
            mActivityManager.killBackgroundProcesses(model.getPackageName());
        }
    }
}
