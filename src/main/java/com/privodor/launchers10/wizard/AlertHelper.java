/*
 * Builds and shows the launcher's dialogs. They ask the user to rate the app, set it as the
 * default home, apply or rate an installed theme, install a promoted theme, or rate a live
 * wallpaper pack. Every dialog gets a transparent window background, an inflated layout and
 * buttons that dismiss it. The two pack-rating flows share one pattern. A getRate*Package method
 * decides eligibility from a per-package show count and last-shown time kept in SharedPreferences.
 * The matching show method bumps both before displaying, and the rate button bumps the count
 * again. getIconFromPackageName supplies the icons for the theme and rating dialogs.
 */
package com.privodor.launchers10.wizard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.activities.PluginLoadingActivity;
import com.privodor.launchers10.gdx.LwpManager;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themeui.ThemeProfileActivity;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.thstore.ThemeUtilities;
import com.privodor.launchers10.utils.HomeUtils;
import com.privodor.launchers10.utils.Logger;

public class AlertHelper {
	/**
	 * Names of the SharedPreferences files that hold the per-package "count…" and "time_…"
	 * entries. KEY_RATE is for theme packs and KEY_LWP_RATE is for live wallpaper packs, so the
	 * two schedules never share counters.
	 */
	public static final String KEY_RATE = "plusone_rate_theme";
	public static final String KEY_LWP_RATE = "plusone_rate_lwp";

	/**
	 * Loads another package's launcher icon. It reads the raw icon resource through a context
	 * created for that package, and any failure in this first attempt is swallowed. If no drawable
	 * comes back, it falls back to ApplicationInfo.loadIcon. It returns null only when the package
	 * is not found, and callers then keep the layout's default image.
	 */
	public static Drawable getIconFromPackageName(String packageName, Context context) {

		Drawable icon = null;

		PackageManager packagemanager = context.getPackageManager();

		try {
			PackageInfo packageInfo = packagemanager.getPackageInfo(packageName, 0);
			Context otherContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			// Tries the densest bucket first so the icon stays sharp when scaled up in the dialog.
			// It drops to the XXHIGH bucket when XXXHIGH yields nothing, and on API levels below
			// 18 it uses XXHIGH directly.
			if (Build.VERSION.SDK_INT >= 18) {
				icon = otherContext.getResources().getDrawableForDensity(packageInfo.applicationInfo.icon, DisplayMetrics.DENSITY_XXXHIGH);
			}

			if (icon == null)
				icon = otherContext.getResources().getDrawableForDensity(packageInfo.applicationInfo.icon, DisplayMetrics.DENSITY_XXHIGH);

			if (icon != null)
				return icon;
		} catch (Exception e) {
		}

		// Runs when the density lookups threw or returned null. Only NameNotFoundException is
		// caught here, so an unknown package ends with the null icon returned below.
		try {
			ApplicationInfo info = packagemanager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			return info.loadIcon(packagemanager);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return icon;
	}

	/**
	 * Asks the user to rate the launcher itself by opening the store page for the activity's own
	 * package. It does no scheduling of its own; WelcomeWizard.onLoadComplete decides when to call
	 * it.
	 */
	public static void showRateDialog(final Activity launcher) {

		final Dialog dialog = new Dialog(launcher);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater layout = launcher.getLayoutInflater();
		View dialogView = layout.inflate(R.layout.dialog_rate_boost, null);

		dialog.setContentView(dialogView);

		dialogView.findViewById(R.id.btn_boost_rate).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ThemeUtilities.openMarketPackage(launcher, launcher.getPackageName());
			}
		});

		dialogView.findViewById(R.id.btn_boost_rate_later).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Prompts the user to choose this launcher as the default home, and returns at once if it
	 * already is. The OK button hands off to HomeUtils.selectHome with LauncherActivity as the
	 * target. dialog.show() is posted through runOnUiThread, which runs it immediately when the
	 * caller is already on the UI thread.
	 */
	public static void showDefaultFirstDialog(final LauncherActivity activity) {
		if (HomeUtils.isDefaultSet(activity))
			return;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater layout = activity.getLayoutInflater();
		View dialogView = layout.inflate(R.layout.first_run_cling, null);

		dialog.setContentView(dialogView);

		dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialogView.findViewById(R.id.dialog_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				HomeUtils.selectHome(activity, LauncherActivity.class);
			}
		});
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialog.show();
			}
		});
	}

	/**
	 * Same flow as showDefaultFirstDialog, but it uses the set-default layout and accepts any
	 * Activity. WelcomeWizard.onLoadComplete calls it on later launches while the launcher is
	 * still not the default home.
	 */
	public static void showDefaultDialog(final Activity activity) {
		if (HomeUtils.isDefaultSet(activity))
			return;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater layout = activity.getLayoutInflater();
		View dialogView = layout.inflate(R.layout.dialog_setdefault_layout, null);

		dialog.setContentView(dialogView);

		ImageButton btnCancel = (ImageButton) dialogView.findViewById(R.id.dialog_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialogView.findViewById(R.id.dialog_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				HomeUtils.selectHome(activity, LauncherActivity.class);
			}
		});
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialog.show();
			}
		});
	}

	/**
	 * Offers to apply an installed theme. It returns without showing anything when the package is
	 * not installed. themeName only fills the message text; packageName drives the icon and the
	 * apply request.
	 */
	public static void showThemeDialog(final Activity activity, String themeName, final String packageName) {
		if (!ThemeUtilities.get().isInstalled(activity, packageName))
			return;

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater layout = activity.getLayoutInflater();
		View dialogView = layout.inflate(R.layout.dialog_theme_layout, null);

		dialog.setContentView(dialogView);

		TextView text = (TextView) dialogView.findViewById(R.id.dialog_theme_name);
		text.setText(activity.getString(R.string.po_dialog_theme_message, themeName));

		ImageButton btnCancel = (ImageButton) dialogView.findViewById(R.id.dialog_cancel);

		Drawable drawable = getIconFromPackageName(packageName, activity);
		if (drawable != null) {
			ImageView icon = (ImageView) dialogView.findViewById(R.id.theme_icon);
			icon.setImageDrawable(drawable);
		}

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialogView.findViewById(R.id.dialog_apply).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Applying a theme is delegated to PluginLoadingActivity. It receives the
				// theme-change action and the target package under the "package" extra.
				activity.startActivity(new Intent(activity, PluginLoadingActivity.class).setAction(ThemeUtilities.ACTION_THEME_CHANGE_REQUEST).putExtra("package", packageName));
			}
		});
		dialog.show();

	}

	/**
	 * Decides whether the current app theme is due for a rating prompt, returning its package or
	 * null. The launcher's own package counts as "no theme" and never gets a prompt.
	 */
	private static String getRateThemePackage(Activity activity) {
		String theme = AppPref.get().getAppThemePackage();
		if (theme == null)
			return null;
		if (theme.equals(LauncherActivity.class.getPackage().getName()))
			return null;
		SharedPreferences prefs = activity.getSharedPreferences(KEY_RATE, Context.MODE_PRIVATE);
		int count = prefs.getInt("count" + theme, 0);
		long time = prefs.getLong("time_" + theme, 0);
		// The first check for a theme with no stored count or time stamps now. The 10-minute wait
		// therefore starts at this first check, not at install. Example: checked at T, the theme
		// becomes eligible only after T + 10 min.
		if (time == 0 && count == 0) {
			time = System.currentTimeMillis();
			prefs.edit().putLong("time_" + theme, time).apply();
		}
		long span = System.currentTimeMillis() - time;
		// Tiers by how often the prompt was shown. Count 0 waits 10 min, count 1–2 waits 10 h,
		// count 3–4 waits 24 h, and count 5 or more waits 48 h, each measured since the last show.
		// Example: count 2 and last shown 11 h ago gives 39,600,000 ms, which is over 36,000,000,
		// so the package is returned.
		if (count < 1) {
			if (span > 600000) {
				return theme;
			}
		} else if (count < 3) {
			if (span > 36000000) {
				return theme;
			}
		} else if (count < 5) {
			if (span > 86400000) {
				return theme;
			}
		} else {
			if (span > 172800000) {
				return theme;
			}
		}
		return null;
	}

	/**
	 * Shows the theme rating dialog if getRateThemePackage says one is due. It returns false when
	 * nothing is due or the package's label can't be read, for instance because it was
	 * uninstalled. It returns true once the dialog is queued.
	 */
	public static boolean showThemeRateDialog(final Activity activity) {
		final String pack = getRateThemePackage(activity);
		if (pack == null)
			return false;

		PackageManager pManager = activity.getPackageManager();
		ApplicationInfo aInfo = null;
		CharSequence themeSelected;
		try {
			aInfo = pManager.getApplicationInfo(pack, PackageManager.GET_META_DATA);
			themeSelected = aInfo.loadLabel(pManager);
		} catch (Exception e) {
			return false;
		}
		final SharedPreferences prefs = activity.getSharedPreferences(KEY_RATE, Context.MODE_PRIVATE);
		final int count = prefs.getInt("count" + pack, 0);
		final Editor editor = prefs.edit();
		// The count and time are bumped before the dialog appears, so a prompt that is cancelled
		// or ignored still moves the schedule on to the next tier.
		editor.putLong("time_" + pack, System.currentTimeMillis()).putInt("count" + pack, count + 1).apply();

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater layout = activity.getLayoutInflater();
		View dialogView = layout.inflate(R.layout.dialog_rate_theme_layout, null);

		dialog.setContentView(dialogView);

		TextView text = (TextView) dialogView.findViewById(R.id.dialog_theme_name);
		text.setText(activity.getString(R.string.po_dialog_rate_theme_message, themeSelected));

		ImageButton btnCancel = (ImageButton) dialogView.findViewById(R.id.dialog_cancel);

		Drawable drawable = getIconFromPackageName(pack, activity);
		if (drawable != null) {
			ImageView icon = (ImageView) dialogView.findViewById(R.id.theme_icon);
			icon.setImageDrawable(drawable);
		}

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialogView.findViewById(R.id.dialog_rate).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// This writes count + 5 using the count read before the bump, so it overwrites the
				// count + 1 stored above. Example: stored 0, then rate tapped, then stored 5,
				// which lands in the top tier with a 48-hour wait.
				editor.putInt("count" + pack, count + 5).apply();
				ThemeUtilities.openMarketPackage(activity, pack);
			}
		});
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialog.show();

			}
		});
		return true;
	}

	/**
	 * Promotes a theme that is not installed, with a promo image loaded by Glide from imageUrl.
	 * The header is the "recommended" string followed by a space and message. Showing it,
	 * cancelling it and downloading are each logged with the theme's package.
	 */
	public static void showNewThemeDialog(final Activity activity, final ThemeModel theme, String message, String imageUrl) {
		final Dialog dialog = new Dialog(activity);
		Logger.i("" + activity.getClass().getName(), "New Theme Dialog", "SHOW:" + theme.getPackageName());
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater layout = activity.getLayoutInflater();
		View dialogView = layout.inflate(R.layout.dialog_newtheme_layout, null);

		dialog.setContentView(dialogView);
		TextView header = (TextView) dialogView.findViewById(R.id.dialog_theme_title);
		header.setText(activity.getString(R.string.po_wallpaper_recommended) + " " + message);

		ImageView promoImage = (ImageView) dialogView.findViewById(R.id.image_promo);
		Glide.with(activity).load(imageUrl).into(promoImage);

		dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Logger.e("" + activity.getClass().getName(), "New Theme Dialog", "NO INSTALL:" + theme.getPackageName());
			}
		});

		dialogView.findViewById(R.id.dialog_download).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Download opens the store listing first, then the in-app theme detail screen, and
				// only then dismisses the dialog.
				ThemeUtilities.openMarketPackage(activity, theme.getPackageName());
				Logger.v("" + activity.getClass().getName(), "New Theme Dialog", "INSTALL:" + theme.getPackageName());
				ThemeProfileActivity.openThemeDetail(activity, theme);
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Same schedule as its theme twin getRateThemePackage, with its own prefs file and wider tiers:
	 * count 0 waits 10 min, 1–4 wait 10 h, 5–9 wait 24 h, 10 or more wait 48 h. Returns null
	 * unless LwpManager reports a live wallpaper applied.
	 */
	public static String getRateLWPPackage(Activity activity) {
		String theme = AppPref.get().getLWPPack();
		if (theme == null)
			return null;
		// Both checks come before the first-time stamp below. The 10-minute clock therefore starts
		// only once a wallpaper pack is stored and actually applied.
		if (!LwpManager.hasLwpApplied(activity))
			return null;
		SharedPreferences prefs = activity.getSharedPreferences(KEY_LWP_RATE, Context.MODE_PRIVATE);
		int count = prefs.getInt("count" + theme, 0);
		long time = prefs.getLong("time_" + theme, 0);
		if (time == 0 && count == 0) {
			time = System.currentTimeMillis();
			prefs.edit().putLong("time_" + theme, time).apply();
		}

		long span = System.currentTimeMillis() - time;
		if (count < 1) {
			if (span > 600000) {
				return theme;
			}
		} else if (count < 5) {
			if (span > 36000000) {
				return theme;
			}
		} else if (count < 10) {
			if (span > 86400000) {
				return theme;
			}
		} else {
			if (span > 172800000) {
				return theme;
			}
		}
		return null;
	}

	/**
	 * Same flow as showThemeRateDialog, but it uses the LWP prefs file and getRateLWPPackage. It
	 * reuses the theme rating layout and message string, with the wallpaper pack's label and icon.
	 */
	public static boolean showLwpRateDialog(final Activity activity) {
		final String pack = getRateLWPPackage(activity);
		if (pack == null)
			return false;
		PackageManager pManager = activity.getPackageManager();
		ApplicationInfo aInfo = null;
		CharSequence themeSelected;
		try {
			aInfo = pManager.getApplicationInfo(pack, PackageManager.GET_META_DATA);
			themeSelected = aInfo.loadLabel(pManager);
		} catch (Exception e) {
			return false;
		}
		final SharedPreferences prefs = activity.getSharedPreferences(KEY_LWP_RATE, Context.MODE_PRIVATE);
		final int count = prefs.getInt("count" + pack, 0);
		final Editor editor = prefs.edit();
		editor.putLong("time_" + pack, System.currentTimeMillis()).putInt("count" + pack, count + 1).apply();

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater layout = activity.getLayoutInflater();
		View dialogView = layout.inflate(R.layout.dialog_rate_theme_layout, null);

		dialog.setContentView(dialogView);

		TextView text = (TextView) dialogView.findViewById(R.id.dialog_theme_name);
		text.setText(activity.getString(R.string.po_dialog_rate_theme_message, themeSelected));

		ImageButton btnCancel = (ImageButton) dialogView.findViewById(R.id.dialog_cancel);

		Drawable drawable = getIconFromPackageName(pack, activity);
		if (drawable != null) {
			ImageView icon = (ImageView) dialogView.findViewById(R.id.theme_icon);
			icon.setImageDrawable(drawable);
		}

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialogView.findViewById(R.id.dialog_rate).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Rating jumps the count by 5 from its pre-bump value. Example: stored 3, then
				// bumped to 4, then rate tapped, which stores 8. That falls in the 5–9 tier, so
				// the next prompt waits 24 h.
				editor.putInt("count" + pack, count + 5).apply();
				ThemeUtilities.openMarketPackage(activity, pack);
			}
		});
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialog.show();
			}
		});
		return true;
	}

}
