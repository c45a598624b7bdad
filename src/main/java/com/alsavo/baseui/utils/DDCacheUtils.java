package com.alsavo.baseui.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsavo.commons.dbbean.DDCacheBean;

/**
 * The cache database: one table of answers kept under their key, md5 of the request's cache URL.
 */
public final class DDCacheUtils {
    public static SQLiteDatabase openCacheDb(Context context) {
        return new SQLiteOpenHelper(context, "dd_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE dd_cache (cache_key TEXT PRIMARY KEY, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS dd_cache");
                onCreate(db);
            }
        }.getWritableDatabase();
    }

    /**
     * The row kept under the key, or null.
     */
    public static DDCacheBean readCache(SQLiteDatabase db, String key) {
        Cursor cursor = db.rawQuery("SELECT data FROM dd_cache WHERE cache_key = ?", new String[]{key});
        try {
            return cursor.moveToFirst() ? new DDCacheBean(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
