/*
 * helper lazily opens the database with the application context from ServiceContainer; query
 * selects a class's rows by its fully qualified name and parses each JSON text back into that
 * class.
 */
package com.milavan.sdk.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.service.ServiceContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's local object store: one SQLite table of rows, each an object's JSON under its class
 * name.
 */
public class LiteOrmManager {

    private static final String DB_NAME = "courier_sdk_orm.db";
    private static final String TABLE = "orm";

    private static LiteOrmManager sInstance;
    private SQLiteOpenHelper mHelper;

    public static synchronized LiteOrmManager getInstance() {
        if (sInstance == null) {
            sInstance = new LiteOrmManager();
        }
        return sInstance;
    }

    private synchronized SQLiteOpenHelper helper() {
        if (mHelper == null) {
            Context context = ServiceContainer.getApplicationContext();
            // Without a context no helper is kept, so a later call tries again once the context
            // exists.
            if (context == null) {
                return null;
            }
            // Version 1: onCreate makes the table on first open, and the file is created only when
            // a readable or writable database is first requested.
            mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (class TEXT NOT NULL, json TEXT NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return mHelper;
    }

    /**
     * Every stored object of the class, oldest first; empty when there is none or no context yet.
     */
    public <T> List<T> query(Class<T> clazz) {
        List<T> result = new ArrayList<>();
        SQLiteOpenHelper helper = helper();
        if (helper == null) {
            return result;
        }
        // Rows are matched by clazz.getName(), e.g. com.milavan.sdk.common.model.OrderNew, so a
        // renamed or moved class no longer finds its old rows.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, "class = ?",
                new String[]{clazz.getName()}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                // Each row is parsed separately; a malformed row throws out of query, though the
                // finally still closes the cursor.
                result.add(JSON.parseObject(cursor.getString(0), clazz));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
