/*
 * Decides at launcher startup which prompt, if any, to show, using launch counters in the
 * "_welcome" preferences. That prompt is the set-default dialog, the app rating dialog or an
 * apply-theme dialog. It also keeps a status notification and settings badge in step with whether
 * the launcher is the default home. On Android O and later that notification is posted on a lazily
 * created low-importance channel. checkNewTheme only maintains a five-day reminder timestamp.
 */
package com.privodor.launchers10.wizard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.activities.SettingsActivity;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.themeui.request.LoadTask;
import com.privodor.launchers10.thstore.ThemeUtilities;
import com.privodor.launchers10.utils.HomeUtils;

public class WelcomeWizard {

	/**
	 * Creates the channel only if it does not exist yet, with low importance, no sound and no Do
	 * Not Disturb bypass. Returning the id lets the caller pass it straight into
	 * Notification.Builder.
	 */
	@TargetApi(24)
	private static String createChannel(Context context, String newsChannel) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		String name = "Launcher PlusOne";
		int importance = NotificationManager.IMPORTANCE_LOW;

		if (notificationManager.getNotificationChannel(newsChannel) == null) {
			NotificationChannel appChannel = new NotificationChannel(newsChannel, name, importance);
			appChannel.setBypassDnd(false);
			appChannel.setSound(null, null);
			notificationManager.createNotificationChannel(appChannel);
		}

		return newsChannel;
	}

	/**
	 * Both branches use notification id 234, so becoming the default home cancels the reminder
	 * posted earlier. The settings badge goes to 0 when the launcher is the default and to -2 when
	 * it is not.
	 */
	public static void showNotification(final LauncherActivity activity) {
		if (HomeUtils.isDefaultSet(activity)) {
			ThemeUtilities.get().setLocalBadge(activity, SettingsActivity.class, 0);
			((NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE)).cancel(234);
		} else {
			ThemeUtilities.get().setLocalBadge(activity, SettingsActivity.class, -2);
			Notification notification;
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				builder = new Notification.Builder(activity, createChannel(activity, "_app_notification"));
			} else {
				builder = new Notification.Builder(activity);
			}
			builder.setContentText(activity.getString(R.string.po_dialog_setdefault_message));
			builder.setContentTitle(activity.getString(R.string.pref_setting_title_home));
			builder.setSmallIcon(R.mipmap.launcher_po_icon);

			Intent notificationIntent = new Intent(activity, LauncherActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			notificationIntent.putExtra("setDefault", 1);
			// Tapping the notification brings LauncherActivity to the front with setDefault=1.
			// FLAG_UPDATE_CURRENT makes a repost replace the extras of an existing PendingIntent.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(activity, 3, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(resultPendingIntent);
			notification = builder.build();
			((NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE)).notify(234, notification);
		}
	}

	/**
	 * The counters are read before the new values are written, so launchCount and last describe
	 * previous launches. The first launch sees launchCount 0.
	 */
	public static void onLoadComplete(LauncherActivity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("_welcome", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		long launchCount = prefs.getLong("launch_count", 0);
		long last = prefs.getLong("last_launch_time", 0);
		long last_rate = prefs.getLong("last_rate_time", 0);
		editor.putLong("last_launch_time", System.currentTimeMillis());
		editor.putLong("launch_count", launchCount + 1);
		editor.apply();
		// On any launch after the first, the set-default dialog appears if the launcher is still
		// not the default and over 15 min (900,000 ms) have passed since the previous launch.
		if (launchCount > 0 && !HomeUtils.isDefaultSet(activity) && System.currentTimeMillis() - last > 900000) {
			AlertHelper.showDefaultDialog(activity);
		} else {
			if (HomeUtils.isDefaultSet(activity)) {
				// last_rate_time starts at 0, so the first launch with launchCount ≥ 2 while the
				// launcher is the default shows the rating dialog. After that it reappears at most
				// every 36 h. Otherwise the theme dialog is tried once 12 h have passed since the
				// last theme change and 24 h since the last theme dialog.
				if (launchCount > 1 && System.currentTimeMillis() - last_rate > 129600000) {//36h
					AlertHelper.showRateDialog(activity);
					editor.putLong("last_rate_time", System.currentTimeMillis()).apply();
					return;
				} else {
					long last_theme = prefs.getLong("last_theme_time", 0);
					long last_theme_change = AppPref.get().getLastThemeChange();
					if (System.currentTimeMillis() - last_theme_change > 43200000 && System.currentTimeMillis() - last_theme > 86400000) {//12h - 24h
						if (WelcomeWizard.hasShownThemeDialog(activity)) {
							editor.putLong("last_theme_time", System.currentTimeMillis()).apply();
							return;
						}
					}
				}
			}
			// Reached when not the default and the 15-minute gap was not met. Example: launchCount
			// 2, previous launch 5 min ago, so cleanHome runs. The first two launches never
			// trigger it.
			if (launchCount > 1 && !HomeUtils.isDefaultSet(activity)) {
				HomeUtils.cleanHome(activity);
			}
		}

	}

	/**
	 * Returns true only after calling showThemeDialog for the first installed theme whose package
	 * is not the launcher's own. showThemeDialog still returns silently if that package turns out
	 * to be uninstalled. It returns false when no app theme is set or the app theme is the
	 * launcher itself.
	 */
	private static boolean hasShownThemeDialog(LauncherActivity activity) {
		String theme = AppPref.get().getAppThemePackage();
		if (theme == null)
			return false;
		if (theme.equals(activity.getPackageName()))
			return false;
		for (ThemeModel model : LoadTask.getInstalledTheme(activity)) {
			if (!model.getPackageName().equals(activity.getPackageName())) {
				AlertHelper.showThemeDialog(activity, model.getName(), model.getPackageName());
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the current time on the first call and again whenever more than 5 days (432,000,000
	 * ms) have passed since the stored time. Between those points nothing is written.
	 */
	public static void checkNewTheme(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("_theme_reminder", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		long last = prefs.getLong("lastNotifcationTime", 0);
		long now = System.currentTimeMillis();
		if (last == 0) {
			editor.putLong("lastNotifcationTime", now).apply();
		} else if (now - last > 432000000) { //5days
			editor.putLong("lastNotifcationTime", now).apply();
		}
	}

}
