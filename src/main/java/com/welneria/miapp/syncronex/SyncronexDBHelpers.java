/*
 * Keeps one SQLite table that maps each content key to the UTC second it was last recorded, shared
 * through a process-wide singleton. Each public operation takes the database through a reference
 * count, runs one statement and releases it. All methods are synchronized on the instance, so the
 * operations run one at a time.
 */
package com.welneria.miapp.syncronex;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welneria.miapp.App;
import com.welneria.miapp.utils.SystemHelpers;

import java.util.concurrent.atomic.AtomicInteger;

public class SyncronexDBHelpers extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "syncronex";
    private static final String TABLE_NAME = "syncronex_content";
    /**
     * key is the primary key, so each key has at most one row and addOrUpdate must choose between
     * update and insert.
     */
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_TIME = "time";

    private static SyncronexDBHelpers instance;

    private SQLiteDatabase db;
    private AtomicInteger openCount;

    private SyncronexDBHelpers() {
        super(App.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        openCount = new AtomicInteger();
    }

    public static synchronized SyncronexDBHelpers getInstance() {
        if (instance == null) {
            instance = new SyncronexDBHelpers();
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE " + TABLE_NAME + " (" +
                            " " + COLUMN_KEY + " TEXT PRIMARY KEY," +
                            " " + COLUMN_TIME + " INTEGER" +
                            " )";

        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored key and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    // Track when opening and closing the database so we know when it's safe to call eg db.close().
    private synchronized SQLiteDatabase openDatabase() {
        // Only the first opener fetches the database, and only the closer that brings the count
        // back to 0 closes it, so every openDatabase must be paired with closeDatabase.
        if (openCount.incrementAndGet() == 1) {
            db = getWritableDatabase();
        }

        return db;
    }

    private synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            db.close();
        }
    }

    public synchronized void addOrUpdate(String key) {
        long time = SystemHelpers.getUtcTimeInSeconds();

        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_TIME, time);

        // keyExists opens and closes on its own before the write. Because the lock is reentrant
        // and held throughout, no other thread can insert the same key between the check and the
        // write.
        if (keyExists(key)) {
            String whereClause = "key = ?";
            String[] whereArgs = new String[] {key};
            openDatabase().update(TABLE_NAME, values, whereClause, whereArgs);
            closeDatabase();
        } else {
            openDatabase().insert(TABLE_NAME, null, values);
            closeDatabase();
        }
    }

    public synchronized boolean keyExists(String key) {
        boolean keyExists = false;

        String query = "SELECT * FROM " + TABLE_NAME + " WHERE key = ?";
        SQLiteDatabase db = openDatabase();

        Cursor cursor = db.rawQuery(query, new String[] {key});
        if (cursor.moveToFirst()) {
            keyExists = true;
        }

        cursor.close();
        closeDatabase();

        return keyExists;
    }

    public synchronized void purgeOldEntries(int minutesTracked) {
        long currentTime = SystemHelpers.getUtcTimeInSeconds();
        int secondsTracked = minutesTracked * 60;
        // Example: minutesTracked 30 gives 1800, so rows recorded more than 1800 seconds before
        // now are deleted.
        String whereClause = "(" + currentTime + " - " + COLUMN_TIME + ") > " + secondsTracked;

        openDatabase().delete(TABLE_NAME, whereClause, null);
        closeDatabase();
    }

}
