package com.privodor.launchers10.themehelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipInputStream;

public class AssetDatabaseOpenHelper {

	private static final String DB_NAME = "apps_textual.db";

	/**
	 * Opens and closes the database on every call.
	 */
	public static HashMap<String, List<String>> getAllApps(Context context) {
		HashMap<String, List<String>> apps = new HashMap<String, List<String>>();
		SQLiteDatabase db = AssetDatabaseOpenHelper.openDatabase(context);
		Cursor cursor = db.rawQuery("SELECT * from apps", null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				int indexPackage = cursor.getColumnIndex("package"), indexCategory = cursor.getColumnIndex("categories");
				String category, packageName;
				List<String> packages;
				do {
					packageName = cursor.getString(indexPackage);
					category = cursor.getString(indexCategory);
					// Keys never contain a comma, because a list collapses to one of its parts:
					// the first part that is already a key, else the last part.
					if (category.contains(",")) {
						String[] tmp = category.split(",");
						for (String string : tmp) {
							if (apps.containsKey(string)) {
								category = string;
								break;
							}
							category = string;
						}
					}
					// Each row appends to a fresh copy of the category's list, so packages keep
					// cursor order.
					packages = new ArrayList<String>();
					if (apps.containsKey(category)) {
						packages.addAll(apps.get(category));
					}
					packages.add(packageName);
					apps.put(category, packages);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		db.close();
		return apps;
	}

	/**
	 * Opens the apps database read-only, copying it from the zipped asset first if it
	 * doesn't exist yet.
	 */
	public static SQLiteDatabase openDatabase(Context context) {
		File dbFile = context.getDatabasePath(DB_NAME);
		// The file is copied only when it is missing, so an existing file is never refreshed from
		// the asset.
		if (!dbFile.exists()) {
			try {
				copyDatabase(context, dbFile);
			} catch (IOException e) {
				throw new RuntimeException("Error creating source database", e);
			}
		}
		return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public static ZipInputStream getFileFromZip(final InputStream zipFileStream) throws IOException {
		ZipInputStream zis = new ZipInputStream(zipFileStream);
		// Returns the stream positioned at the first entry, or null for an empty archive. Later
		// entries are never read.
		return zis.getNextEntry() == null ? null : zis;
	}

	/**
	 * Copies into a temporary file that is renamed to dbFile only when complete, so an interrupted
	 * copy leaves no database behind.
	 */
	private static void copyDatabase(Context context, File dbFile) throws IOException {
		InputStream is = context.getAssets().open("databases/" + DB_NAME + ".zip");
		File tmpFile = new File(dbFile.getPath() + ".tmp");
		OutputStream os = null;
		try {
			ZipInputStream zis = getFileFromZip(is);
			os = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = zis.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.flush();
			zis.close();
		} finally {
			if (os != null) {
				os.close();
			}
			is.close();
		}
		tmpFile.renameTo(dbFile);
	}
}
