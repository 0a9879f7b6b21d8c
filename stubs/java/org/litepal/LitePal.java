// Stand-in for LitePal's set-up (the old LitePal is served by no registry): the Application hands it its
// context, and the entities' tables live in one SQLite database of the app (Android's SQLiteDatabase).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class LitePal {

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    private LitePal() {
    }

    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        if (database != null) {
            database.close();
        }
        database = null;
        tables.clear();
    }

    /** The app's database, after running createSql the first time a table is used. */
    public static synchronized SQLiteDatabase getDatabase(String table, String createSql) {
        if (database == null) {
            // The name is fixed here; LitePal reads the database name and version from
            // assets/litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (tables.add(table)) {
            database.execSQL(createSql);
        }
        return database;
    }
}
