/*
 * Stores the feed in one SQLite database with three tables: news as Gson JSON keyed by document
 * id, per-country category lists with their order, and boolean settings stored as 0 or 1. Every
 * public method is static and goes through get(), which hands out one shared helper per
 * application context, so callers can pass any Context. Writes that touch several rows run in a
 * transaction, so a failure part way leaves the tables as they were. Reads rebuild objects from
 * the stored columns: news from their JSON, and categories from id and name.
 */
package com.privodor.launchers10.feed.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.privodor.launchers10.feed.model.CardCategory;
import com.privodor.launchers10.feed.model.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's database: the news kept for offline reading, the news categories of each country,
 * and the feed card settings (show weather, show trends, opted out of personalisation).
 */
public class NewsDbHelper extends SQLiteOpenHelper {

    /**
     * Raising DB_VERSION makes onUpgrade run, which drops all three tables, so kept news,
     * categories and settings are all lost on that change.
     */
    private static final String DB_NAME = "news.db";
    private static final int DB_VERSION = 1;

    /** At most this many news are kept; the oldest by publication go first. */
    private static final int MAX_KEPT_NEWS = 500;

    /**
     * Row names in the settings table; each getter supplies its own default when its row is
     * absent.
     */
    private static final String SETTING_WEATHER = "show_weather";
    private static final String SETTING_TRENDS = "show_trends";
    private static final String SETTING_OPTED = "show_opted";

    private static NewsDbHelper sInstance;

    private final Gson mGson = new Gson();
    private final Context mAppContext;

    private NewsDbHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        mAppContext = appContext;
    }

    /**
     * The helper of the running application (a new one if the application was replaced).
     */
    private static synchronized NewsDbHelper get(Context context) {
        Context app = context.getApplicationContext();
        // The application context is compared by identity: a different one closes the old helper's
        // database before a new helper replaces it.
        if (sInstance == null || sInstance.mAppContext != app) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new NewsDbHelper(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE news (_id INTEGER PRIMARY KEY AUTOINCREMENT, doc_id TEXT UNIQUE, "
                + "category_id INTEGER, published_time INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE categories (country TEXT, category_id INTEGER, name TEXT, "
                + "position INTEGER, PRIMARY KEY (country, category_id))");
        // name is the primary key, so putSetting's replace keeps one row per setting.
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: every upgrade discards the old data and recreates the empty
        // schema.
        db.execSQL("DROP TABLE IF EXISTS news");
        db.execSQL("DROP TABLE IF EXISTS categories");
        db.execSQL("DROP TABLE IF EXISTS settings");
        onCreate(db);
    }

    public static boolean showWeather(Context context) {
        return getSetting(context, SETTING_WEATHER, true);
    }

    public static void setShowWeather(Context context, boolean show) {
        putSetting(context, SETTING_WEATHER, show);
    }

    public static boolean showTrends(Context context) {
        return getSetting(context, SETTING_TRENDS, true);
    }

    public static void setShowTrends(Context context, boolean show) {
        putSetting(context, SETTING_TRENDS, show);
    }

    /**
     * True when the user opted out of personalised trends.
     */
    public static boolean showOpted(Context context) {
        return getSetting(context, SETTING_OPTED, false);
    }

    public static void setShowOpted(Context context, boolean opted) {
        putSetting(context, SETTING_OPTED, opted);
    }

    /**
     * The stored integer is read as a boolean, so any non-zero value is true; with no row, for
     * example before the first set, defaultValue is returned.
     */
    private static boolean getSetting(Context context, String name, boolean defaultValue) {
        Cursor c = get(context).getReadableDatabase().rawQuery(
                "SELECT value FROM settings WHERE name = ?", new String[]{name});
        try {
            return c.moveToFirst() ? c.getInt(0) != 0 : defaultValue;
        } finally {
            c.close();
        }
    }

    /**
     * Insert-or-replace on the name key, so the first call creates the row and later calls
     * overwrite it.
     */
    private static void putSetting(Context context, String name, boolean value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value ? 1 : 0);
        get(context).getWritableDatabase().insertWithOnConflict("settings", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Keeps the given news (a news already kept is replaced), then drops the oldest beyond
     * MAX_KEPT_NEWS.
     */
    public static void keepNews(Context context, List<Document> documents) {
        NewsDbHelper helper = get(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Document d : documents) {
                ContentValues values = new ContentValues();
                // Documents without an id are keyed by their click URL; if both are null the key
                // is NULL, and since a UNIQUE column in SQLite allows several NULLs, such rows are
                // never replaced.
                values.put("doc_id", d.getId() != null ? d.getId() : d.getClickUrl());
                values.put("category_id", d.getCategoryId());
                values.put("published_time", d.getPublishedTime());
                values.put("json", helper.mGson.toJson(d));
                // A replace deletes the older row with the same doc_id and inserts a new one, so
                // the news gets a new _id.
                db.insertWithOnConflict("news", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Trimming happens in the same transaction: rows outside the 500 newest by
            // published_time are deleted, e.g. 480 kept plus 30 new ones gives 510, and the 10
            // oldest go.
            db.execSQL("DELETE FROM news WHERE _id NOT IN (SELECT _id FROM news "
                    + "ORDER BY published_time DESC LIMIT ?)", new Object[]{MAX_KEPT_NEWS});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Kept news, newest first, of the given categories (comma-separated ids; empty for all),
     * starting at offset.
     */
    public static List<Document> getNews(Context context, String categories, int offset, int limit) {
        // categories must not be null, since split is called on it.
        NewsDbHelper helper = get(context);
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        // Builds one placeholder per non-blank id, e.g. "3, 5," gives " WHERE category_id IN (?,
        // ?)" with args 3 and 5; "" or "," gives no WHERE, so every category is read.
        for (String id : categories.split(",")) {
            if (!id.trim().isEmpty()) {
                where.append(where.length() == 0 ? " WHERE category_id IN (?" : ", ?");
                args.add(id.trim());
            }
        }
        if (where.length() > 0) {
            where.append(")");
        }
        // Limit and offset are added after the category args to match the order of the ? marks in
        // the SQL.
        args.add(String.valueOf(limit));
        args.add(String.valueOf(offset));
        // _id breaks ties on published_time, so the order is fixed and pages read at successive
        // offsets stay consistent while the table is unchanged.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT json FROM news" + where
                + " ORDER BY published_time DESC, _id LIMIT ? OFFSET ?", args.toArray(new String[args.size()]));
        List<Document> documents = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                documents.add(helper.mGson.fromJson(c.getString(0), Document.class));
            }
        } finally {
            c.close();
        }
        return documents;
    }

    /**
     * Replaces the kept categories of a country, keeping their order.
     */
    public static void keepCategories(Context context, String country, List<CardCategory> categories) {
        SQLiteDatabase db = get(context).getWritableDatabase();
        db.beginTransaction();
        try {
            // The country's old rows are removed first, so categories missing from the new list
            // disappear instead of lingering.
            db.delete("categories", "country = ?", new String[]{country});
            int position = 0;
            for (CardCategory category : categories) {
                ContentValues values = new ContentValues();
                values.put("country", country);
                values.put("category_id", category.getCategoryId());
                values.put("name", category.getCategoryName());
                // position counts from 0 in list order, and getCategories sorts by it. A
                // category_id repeated in the list keeps only its last name and position through
                // the replace.
                values.put("position", position++);
                db.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The kept categories of a country, in the server's order, none checked.
     */
    public static List<CardCategory> getCategories(Context context, String country) {
        Cursor c = get(context).getReadableDatabase().rawQuery(
                "SELECT category_id, name FROM categories WHERE country = ? ORDER BY position",
                new String[]{country});
        List<CardCategory> categories = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                categories.add(new CardCategory(c.getInt(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return categories;
    }
}
