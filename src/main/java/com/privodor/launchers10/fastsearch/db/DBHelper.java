/*
 * Keeps the search history and tags in SQLite through a single lazily created helper. Every public
 * method is static and gets the writable database from getDatabase, which is synchronized so that
 * only one helper is ever made. A launch is recorded by appending a row, and getHistory groups
 * those rows back into one entry per id. Tags are added as new rows and removed for an id all at
 * once.
 */
package com.privodor.launchers10.fastsearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The search database: "history" holds one row per launch of a result id, "tags" the user tags
 * of an id.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "fastsearch.db";
    private static final int DB_VERSION = 1;

    /**
     * Built on the first getDatabase call from the application context, so the helper does not
     * hold on to an activity.
     */
    private static DBHelper sInstance;

    private DBHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    private static synchronized SQLiteDatabase getDatabase(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context);
        }
        // The first open runs onCreate, which creates the tables and the index.
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, record TEXT NOT NULL)");
        db.execSQL("CREATE TABLE tags (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT NOT NULL, record TEXT NOT NULL)");
        db.execSQL("CREATE INDEX idx_tags_record ON tags(record)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Records one launch of the id.
     */
    public static void insertHistory(Context context, String id) {
        ContentValues values = new ContentValues();
        values.put("record", id);
        getDatabase(context).insert("history", null, values);
    }

    /**
     * The launched ids, each once: by last launch with "recency", by number of launches with
     * "frequency".
     */
    public static List<String> getHistory(Context context, String order) {
        // Any order other than "frequency", null included, gives recency. For example, with rows
        // A, A, B (_id 1, 2, 3), "frequency" gives A (2 launches) then B, while recency gives B
        // (max _id 3) then A (max _id 2).
        String orderBy = "frequency".equals(order) ? "COUNT(*) DESC, MAX(_id) DESC" : "MAX(_id) DESC";
        // Grouping by record is what returns each id only once, however many launches it has.
        Cursor cursor = getDatabase(context).query("history", new String[]{"record"},
                null, null, "record", null, orderBy);
        List<String> ids = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so a failure while reading does not leak the cursor.
            cursor.close();
        }
        return ids;
    }

    /**
     * Forgets every launch of the id.
     */
    public static void removeFromHistory(Context context, String id) {
        getDatabase(context).delete("history", "record = ?", new String[]{id});
    }

    /**
     * The saved tags by id.
     */
    public static Map<String, String> loadTags(Context context) {
        Map<String, String> tags = new HashMap<>();
        Cursor cursor = getDatabase(context).query("tags", new String[]{"record", "tag"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // If an id has several tag rows, each one overwrites the last in the map. The
                // query has no order, so which row wins is not fixed.
                tags.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return tags;
    }

    public static void insertTagsForId(Context context, String tags, String id) {
        ContentValues values = new ContentValues();
        values.put("tag", tags);
        values.put("record", id);
        // Adds a row without removing older rows for the id; only deleteTagsForId clears them.
        getDatabase(context).insert("tags", null, values);
    }

    public static void deleteTagsForId(Context context, String id) {
        getDatabase(context).delete("tags", "record = ?", new String[]{id});
    }
}
