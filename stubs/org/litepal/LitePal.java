package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stands in for the LitePal ORM's entry point (org.litepal.LitePal), which no registry here
 * serves: it keeps the application context and opens the app's SQLite database, in which
 * DataSupport keeps one table per model class.
 */
public class LitePal {
    private static final String DB_NAME = "litepal.db";
    private static Context context;
    private static SQLiteOpenHelper helper;

    /** Called once from the Application; later calls take the newer context. */
    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        helper = null;
    }

    /** The database, opened on first use; tables are created by DataSupport as models need them. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
