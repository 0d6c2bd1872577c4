/*
 * Builds theme data from XML that a theme package ships, either as an xml resource or as an asset
 * file, both located by getXml. loadAndGetIconPack is the main entry: on a cache miss it parses
 * the package's config tags into a ThemeModel, together with icon and calendar entries from the
 * calling context's own appfilter. The static map iconPacks is the only state shared between
 * calls, and it holds at most the most recently requested package. The public helpers each re-scan
 * appfilter from the start to answer one question: a launch intent for a drawable tag, calendar
 * package names, or item package names.
 */
package com.privodor.launchers10.themehelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Xml;
import android.widget.Toast;

import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.thstore.asset.ThemeImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeFactory {

	public static final String APPFILTER = "appfilter";
	public static final String CONFIF = "config";

	/**
	 * Keyed by theme package name. A null value records a load that failed, so that package is not
	 * parsed again until a different package is requested.
	 */
	private static Map<String, ThemeModel> iconPacks = new HashMap<>();

	private static ThemeModel getIconPack(String packageName) {
		return iconPacks.get(packageName);
	}

	/**
	 * An empty name returns null without touching the cache. On a miss the cache is cleared before
	 * loading, so switching from theme A to theme B drops A. A failed load still leaves its key
	 * present, so later calls return null with no reparse and no second toast.
	 */
	static ThemeModel loadAndGetIconPack(Context context, String packageName) {
		if ("".equals(packageName)){
			return null;
		}
		if (!iconPacks.containsKey(packageName)) {
			iconPacks.clear();// only the current theme pack stays cached
			loadIconPack(context, packageName);
		}
		return getIconPack(packageName);
	}

	private static void loadIconPack(Context context, String packageName) {
		if ("".equals(packageName)) {
			iconPacks.put("", null);
			return;
		}
		// Any exception from parsing shows a toast and caches null rather than propagating to the
		// caller.
		try {
			ThemeModel pack = parseAppConfig(context, packageName);
			iconPacks.put(packageName, pack);
		} catch (Exception e) {
			Toast.makeText(context, "Invalid IconPack", Toast.LENGTH_SHORT).show();
			iconPacks.put(packageName, null);
		}
	}

	/**
	 * Starts from the icon map and calendar list built from the calling app's appfilter, then
	 * applies config tags. Each tag is handled inside its own try, so one bad value only leaves
	 * that setting at its default. If a tag repeats, the later value wins. A null parser skips the
	 * loop, and a model with all defaults is built.
	 */
	private static ThemeModel parseAppConfig(Context context, String packageName) throws Exception {
		ThemeModel iconModel;
		XmlPullParser xml = getXml(context, packageName, CONFIF);
		float backFactor = 1f, offsetX = 0f, offsetY = 0f;
		List<String> imgBackList = null;
		String imgMask = null, imgUpon = null, wallpaper = null;
		boolean light = false;
		Map<String, Integer> colors = new HashMap<>();
		Map<String, String> bitmapMaps = new HashMap<>(), drawables = new HashMap<>();
		Map<String, String> typefaces = new HashMap<>();
		Map<String, Boolean> booleanMaps = new HashMap<>();
		ArrayList<String> calendarPackages = new ArrayList<>();
		Map<String, IconInfo> iconPack = parseDefaultAppFilterCalendar(context, calendarPackages);

		while (xml != null && xml.next() != XmlPullParser.END_DOCUMENT) {
			if (xml.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = xml.getName();
			try {
				switch (name) {
					case "iconback":
						imgBackList = getBaseImg(xml);
						break;
					case "iconmask":
						imgMask = getImg(xml);
						break;
					case "iconupon":
						imgUpon = getImg(xml);
						break;
					case "scale":
						// A missing "factor" attribute makes parseFloat(null) throw, and so does
						// text such as "abc". The catch below keeps the default, for example
						// backFactor stays 1.
						backFactor = Float.parseFloat(xml.getAttributeValue(null, "factor"));
						break;
					case "offsetX":
						offsetX = Float.parseFloat(xml.getAttributeValue(null, "factor"));
						break;
					case "offsetY":
						offsetY = Float.parseFloat(xml.getAttributeValue(null, "factor"));
						break;
					case "wallpaper":
						wallpaper = xml.getAttributeValue(null, "drawable");
						break;
					case "light":
						light = Boolean.parseBoolean(xml.getAttributeValue(null, "value"));
						break;
					case "bitmap": {
						String bitmapName = xml.getAttributeValue(null, "name");
						String bitmapPath = xml.getAttributeValue(null, "value");
						bitmapMaps.put(bitmapName, bitmapPath);
						break;
					}
					case "drawable": {
						String drawableName = xml.getAttributeValue(null, "name");
						String drawablePath = xml.getAttributeValue(null, "value");
						drawables.put(drawableName, drawablePath);
						break;
					}
					case "color": {
						String colorName = xml.getAttributeValue(null, "name");
						String colorCode = xml.getAttributeValue(null, "value");
						// Only codes starting with "#" are parsed, for example "#FF0000" or
						// "#80FF0000". Named colours are skipped, and a malformed hex code throws
						// into the catch below.
						if (colorCode.startsWith("#")) {
							colors.put(colorName, Color.parseColor(colorCode));
						}
						break;
					}
					case "typeface": {
						String typeName = xml.getAttributeValue(null, "name");
						String typeValue = xml.getAttributeValue(null, "value");
						// Accepted when "ttf" or "otf" appears anywhere in the value, for example
						// "fonts/title.otf".
						if (typeValue != null && (typeValue.contains("ttf") || typeValue.contains("otf"))) {
							typefaces.put(typeName, typeValue);
						}
						break;
					}
					case "bool": {
						String boolName = xml.getAttributeValue(null, "name");
						String boolValue = xml.getAttributeValue(null, "value");
						// Only the exact lowercase strings are accepted, so "True" is ignored. A
						// missing value throws into the catch below.
						if (boolValue.equals("true") || boolValue.equals("false")) {
							booleanMaps.put(boolName, Boolean.parseBoolean(boolValue));
						}
						break;
					}
				}
			} catch (Exception ignored) {
			}
		}
		iconModel = new ThemeModel(iconPack, context, packageName, imgBackList, imgUpon, imgMask, backFactor, offsetX, offsetY, typefaces, calendarPackages, wallpaper, light);
		// Whatever the constructor put in these maps is replaced by exactly what this config
		// declared.
		iconModel.mBitmapMap.clear();
		iconModel.mDrawablesMap.clear();
		iconModel.mColors.clear();
		iconModel.mBooleanMaps.clear();
		iconModel.mTypefaces.clear();
		iconModel.mBitmapMap.putAll(bitmapMaps);
		iconModel.mDrawablesMap.putAll(drawables);
		iconModel.mColors.putAll(colors);
		iconModel.mBooleanMaps.putAll(booleanMaps);
		return iconModel;
	}

	/**
	 * Re-parses config from the start and stops at the first wallpaper tag. Returns null if there
	 * is no such tag or the parser could not be obtained.
	 */
	public static String getWallpaperName(Context context, String packageName) throws Exception {
		XmlPullParser xml = getXml(context, packageName, CONFIF);
		String wallpaper = null;
		while (xml != null && xml.next() != XmlPullParser.END_DOCUMENT) {
			if (xml.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = xml.getName();
			try {
				if (name.equals("wallpaper")) {
					wallpaper = xml.getAttributeValue(null, "drawable");
					break;
				}
			} catch (Exception ignored) {
			}
		}
		return wallpaper;
	}

	/**
	 * The wallpaper is looked up as a drawable in the theme package's own resources. An empty
	 * name, an unknown identifier or any exception falls back to the current theme wallpaper from
	 * ThemeManager.
	 */
	public static Bitmap getWallpaperOfPackage(Context context, String packageName) {
		if (packageName != null && !packageName.isEmpty()) {
			InputStream inputStream = null;
			try {
				String wallpaper = getWallpaperName(context, packageName);
				Resources res = context.getPackageManager().getResourcesForApplication(packageName);
				int wallpaperResId = ThemeImage.getIdentifier(res, wallpaper, "drawable", packageName);
				if (wallpaperResId != 0) {
					inputStream = res.openRawResource(wallpaperResId);
					return BitmapFactory.decodeStream(inputStream);
				}

			} catch (Exception ignored) {
				return ThemeManager.get().getThemeWallpaper();
			} finally {
				// Runs on every path, including after the early return of the decoded bitmap.
				Utilities.closeSilently(inputStream);
			}
		}
		return ThemeManager.get().getThemeWallpaper();
	}

	/**
	 * Both item and calendar tags are keyed by the full component string, so one IconInfo can
	 * carry both a drawable and a prefix. Calendar package names are appended in document order
	 * without removing duplicates.
	 */
	private static Map<String, IconInfo> parseDefaultAppFilterCalendar(Context mContext, List<String> calendarPackages) throws Exception {
		XmlPullParser xml = getXml(mContext, mContext.getPackageName(), APPFILTER);
		Map<String, IconInfo> iconPack = new HashMap<>();
		IconInfo info;
		while (xml != null && xml.next() != XmlPullParser.END_DOCUMENT) {
			if (xml.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = xml.getName();
			if (name.equals("item")) {
				try {
					String componentName = xml.getAttributeValue(null, "component");
					String drawableName = xml.getAttributeValue(null, "drawable");
					if (drawableName != null && componentName != null) {
						if (!iconPack.containsKey(componentName)) {
							info = new IconInfo();
							iconPack.put(componentName, info);
						} else {
							info = iconPack.get(componentName);
						}
						info.drawable = drawableName;
					}
				} catch (Exception ignored) {
				}
			} else if (name.equals("calendar")) {
				String componentName = xml.getAttributeValue(null, "component");
				String calendarPrefix = xml.getAttributeValue(null, "prefix");
				if (calendarPrefix != null && componentName != null) {
					if (!iconPack.containsKey(componentName)) {
						info = new IconInfo();
						iconPack.put(componentName, info);
					} else {
						info = iconPack.get(componentName);
					}
					info.prefix = calendarPrefix;
					try {
						// For "ComponentInfo{com.example.cal/com.example.cal.Main}", splitting on
						// "/" gives "ComponentInfo{com.example.cal", and splitting that on "{"
						// yields "com.example.cal". A component with no "{" throws and adds
						// nothing.
						calendarPackages.add(componentName.split("/")[0].split("\\{")[1]);
					} catch (Exception ignored) {
					}
				}
			}
		}
		return iconPack;
	}

	/**
	 * Returns the first attribute present, in the order img, img0, img1, img2, img3, or null if
	 * none is present.
	 */
	private static String getImg(XmlPullParser xml) {
		String img = xml.getAttributeValue(null, "img");
		if (img == null) {
			img = xml.getAttributeValue(null, "img0");
		}
		if (img == null) {
			img = xml.getAttributeValue(null, "img1");
		}
		if (img == null) {
			img = xml.getAttributeValue(null, "img2");
		}
		if (img == null) {
			img = xml.getAttributeValue(null, "img3");
		}
		return img;
	}

	/**
	 * Collects every img attribute present, in the same order. The list is empty when none is
	 * present.
	 */
	private static List<String> getBaseImg(XmlPullParser xml) {
		List<String> bases = new ArrayList<>();
		String img = xml.getAttributeValue(null, "img");
		if (img != null) {
			bases.add(img);
		}
		img = xml.getAttributeValue(null, "img0");
		if (img != null) {
			bases.add(img);
		}
		img = xml.getAttributeValue(null, "img1");
		if (img != null) {
			bases.add(img);
		}
		img = xml.getAttributeValue(null, "img2");
		if (img != null) {
			bases.add(img);
		}
		img = xml.getAttributeValue(null, "img3");
		if (img != null) {
			bases.add(img);
		}
		return bases;
	}

	/**
	 * First looks for an xml resource named xmlName in the target package. If there is none, it
	 * opens that package's asset "xmlName.xml" as UTF-8. A missing package, missing asset or
	 * parser error shows a toast and returns null, which every caller treats as an empty document.
	 */
	static XmlPullParser getXml(Context mContext, String packageName, String xmlName) {
		XmlPullParser xmlPullParser = null;
		PackageManager pm = mContext.getPackageManager();
		Resources res;
		try {
			res = pm.getResourcesForApplication(packageName);
			int resId = ThemeImage.getIdentifier(res, xmlName, "xml", packageName);
			if (resId != 0) {
				xmlPullParser = pm.getXml(packageName, resId, null);
			} else {
				xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
				xmlPullParser.setInput(res.getAssets().open(xmlName + ".xml"), Xml.Encoding.UTF_8.toString());
			}
		} catch (PackageManager.NameNotFoundException | IOException | XmlPullParserException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "Failed to get " + packageName + xmlName, Toast.LENGTH_SHORT).show();
			xmlPullParser = null;
		}
		return xmlPullParser;
	}

	/**
	 * Gathers every item component whose drawable equals tag, in document order. It returns a
	 * launcher intent for the first candidate that is installed, has its apk on disk, and resolves
	 * to an exported activity with no required permission. If no candidate qualifies, it returns
	 * null.
	 */
	public static Intent getIntentByTag(Context mContext, String tag) {
		XmlPullParser xml = ThemeFactory.getXml(mContext, mContext.getPackageName(), APPFILTER);
		List<String> components = new ArrayList<>();
		try {
			while (xml != null && xml.next() != XmlPullParser.END_DOCUMENT) {
				if (xml.getEventType() != XmlPullParser.START_TAG || !xml.getName().equals("item")) {
					continue;
				}
				try {
					String component = xml.getAttributeValue(null, "component");
					String drawable = xml.getAttributeValue(null, "drawable");
					if (drawable != null && drawable.equals(tag) && component != null) {
						components.add(component);
					}
				} catch (Exception e) {
					continue;
				}
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		if (components.size() == 0) {
			return null;
		}
		try {
			if (components.size() > 0) {
				PackageManager appPackageManager = mContext.getPackageManager();
				Intent intent = new Intent(Intent.ACTION_MAIN)
						.addCategory(Intent.CATEGORY_LAUNCHER);
				for (String str : components) {
					// For "ComponentInfo{com.a/com.a.Main}", pkgName becomes "com.a" and className
					// becomes "com.a.Main". This parsing sits outside the inner try, so a
					// component without "/" or "}" lands in the outer catch and the method returns
					// null.
					String[] tmp = str.split("/");
					String pkgName = tmp[0].substring(tmp[0].indexOf("{")+1);
					String className = tmp[1].substring(0, tmp[1].indexOf("}"));
					try {
						// skip packages that aren't installed or whose apk file is missing
						try {
							String apkPath = appPackageManager.getApplicationInfo(pkgName, 0).sourceDir;
							if (!new File(apkPath).exists()) {
								continue;
							}
						} catch (PackageManager.NameNotFoundException ignored) {
							continue;
						}
						// The same Intent object is reused, and only its component changes on each
						// pass.
						intent.setComponent(new ComponentName(pkgName, className));
						// getFlags() is 0 here because no flags were ever set on this intent.
						ResolveInfo resolveInfo = appPackageManager.resolveActivity(intent, intent.getFlags());
						if (resolveInfo != null && resolveInfo.activityInfo != null) {
							if (!resolveInfo.activityInfo.exported) {
								continue;
							}
							String permission = resolveInfo.activityInfo.permission;
							if (permission == null || permission.isEmpty()) {
								return intent;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * Takes the text between the first "{" and the first "/" of each calendar component, keeping
	 * first occurrences in document order. With no "{", indexOf gives -1, so the substring starts
	 * at 0. With no "/", substring throws and the entry is skipped.
	 */
	public static List<String> getCalenderApps(Context mContext) {
		XmlPullParser xml = getXml(mContext, mContext.getPackageName(), APPFILTER);
		List<String> calendarPackages = new ArrayList<>();
		try {
			while (xml != null && xml.next() != XmlPullParser.END_DOCUMENT) {
				if (xml.getEventType() != XmlPullParser.START_TAG || !xml.getName().equals("calendar")) {
					continue;
				}
				try {
					String component = xml.getAttributeValue(null, "component");
					if (component != null) {
						String pkgName = component.substring(component.indexOf("{")+1, component.indexOf("/"));
						if (!calendarPackages.contains(pkgName)) {
							calendarPackages.add(pkgName);
						}
					}
				} catch (Exception ignored) {
				}
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return calendarPackages;
	}


	/**
	 * Uses the same package extraction as getCalenderApps, but reads item tags, so the result
	 * lists each package that has any icon mapping.
	 */
	public static List<String> getFamousApp(Context mContext) {
		XmlPullParser xml = getXml(mContext, mContext.getPackageName(), APPFILTER);
		List<String> packages = new ArrayList<>();
		try {
			while (xml != null && xml.next() != XmlPullParser.END_DOCUMENT) {
				if (xml.getEventType() != XmlPullParser.START_TAG || !xml.getName().equals("item")) {
					continue;
				}
				try {
					String component = xml.getAttributeValue(null, "component");
					if (component != null) {
						String pkgName = component.substring(component.indexOf("{")+1, component.indexOf("/"));
						if (!packages.contains(pkgName)) {
							packages.add(pkgName);
						}
					}
				} catch (Exception ignored) {
				}
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return packages;
	}

	/**
	 * Holds the appfilter data for one component string. drawable comes from an item tag and
	 * prefix from a calendar tag, and either may remain null.
	 */
	static class IconInfo {
		public String drawable = null;
		public String prefix = null;
	}

}
