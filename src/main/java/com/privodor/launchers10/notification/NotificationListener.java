package com.privodor.launchers10.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.privodor.launchers10.pref.AppPref;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts each app's notifications while badges are on and notification access is granted, and
 * sends the count of every app whose count changed as the launcher's UNREAD_CHANGED broadcast,
 * with the app's launch component.
 */
public class NotificationListener extends NotificationListenerService {
    private static final String ACTION_UNREAD_CHANGED = "com.privodor.launchers10.action.UNREAD_CHANGED";

    /**
     * The counts last sent, by package.
     */
    private final Map<String, Integer> mCounts = new HashMap<>();

    /**
     * True when the user has given this listener notification access.
     */
    public static boolean isNotificationServiceEnabled(Context context) {
        ComponentName cn = new ComponentName(context, NotificationListener.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            NotificationManager nm = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            return nm != null && nm.isNotificationListenerAccessGranted(cn);
        }
        String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            for (String name : flat.split(":")) {
                if (cn.equals(ComponentName.unflattenFromString(name))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        updateCounts();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        updateCounts();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        updateCounts();
    }

    /**
     * Recounts the active notifications by package, leaving out ongoing ones and group summaries.
     * With badges off every count is zero, which clears the badges sent before.
     */
    private void updateCounts() {
        Map<String, Integer> counts = new HashMap<>();
        // The service can start before the launcher has set up its settings in this process.
        AppPref.initInstance(this);
        if (AppPref.get().isShowNotficationBadge()) {
            StatusBarNotification[] active;
            try {
                active = getActiveNotifications();
            } catch (RuntimeException e) {
                // Not connected to the notification manager (yet): nothing to count.
                return;
            }
            if (active != null) {
                for (StatusBarNotification sbn : active) {
                    if (sbn.isOngoing() || (sbn.getNotification().flags
                            & Notification.FLAG_GROUP_SUMMARY) != 0) {
                        continue;
                    }
                    Integer count = counts.get(sbn.getPackageName());
                    counts.put(sbn.getPackageName(), count == null ? 1 : count + 1);
                }
            }
        }
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (!entry.getValue().equals(mCounts.get(entry.getKey()))) {
                sendUnread(entry.getKey(), entry.getValue());
            }
        }
        for (String pkg : mCounts.keySet()) {
            if (!counts.containsKey(pkg)) {
                sendUnread(pkg, 0);
            }
        }
        mCounts.clear();
        mCounts.putAll(counts);
    }

    /**
     * Sends the count for the package's launch activity, kept within this app. A package with no
     * launch activity has no icon to badge and is skipped.
     */
    private void sendUnread(String packageName, int number) {
        Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        sendBroadcast(new Intent(ACTION_UNREAD_CHANGED)
                .setPackage(getPackageName())
                .putExtra("component_name", launch.getComponent())
                .putExtra("unread_number", number));
    }
}
