/*
 * Builds apps_textual.db by hand with one row in the category games and one in games,tools, then
 * reads it back through AssetDatabaseOpenHelper.getAllApps, which maps categories to package
 * names.
 */
package com.privodor.launchers10.themehelper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseOpenHelperTest {

    @Test
    public void aRowWithSeveralCategoriesJoinsTheOneAlreadyListed() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("apps_textual.db"), null);
        db.execSQL("CREATE TABLE apps (package TEXT, categories TEXT)");
        db.execSQL("INSERT INTO apps VALUES ('com.example.chess', 'games'), ('com.example.clock', 'games,tools')");
        db.close();

        // The games,tools row is filed under games next to the chess package, and tools gets no
        // key of its own, so the map has exactly one entry.
        HashMap<String, List<String>> apps = AssetDatabaseOpenHelper.getAllApps(app);
        assertEquals(Arrays.asList("com.example.chess", "com.example.clock"), apps.get("games"));
        assertEquals(1, apps.size());
    }
}
