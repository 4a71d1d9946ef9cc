/*
 * Opens the events database lazily as a process-wide singleton built on AppSdk's context, and
 * hands out one EventDao over the writable database. Tests close it and clear instance so that
 * each test starts on a fresh database.
 */
package com.pro.analysis.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.AppSdk;

/**
 * The local event store: one events table in the app's databases. An own row id keeps two events
 * of the same millisecond apart.
 */
public class EventTableDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ff_events.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_EVENTS = "events";
    static final String COLUMN_TIME_INDEX = "time_index";
    static final String COLUMN_DATA_JSON = "data_json";

    /**
     * Built with whatever AppSdk.getContext returns at the first getInstance call.
     */
    private static EventTableDatabase instance;
    /**
     * Created on the first eventDao call, which also opens or creates the file and runs onCreate
     * if needed.
     */
    private EventDao eventDao;

    private EventTableDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized EventTableDatabase getInstance() {
        if (instance == null) {
            instance = new EventTableDatabase(AppSdk.getContext());
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent callers share one DAO instead of each creating their own.
     */
    public synchronized EventDao eventDao() {
        if (eventDao == null) {
            eventDao = new EventDao(getWritableDatabase());
        }
        return eventDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time_index and data_json are NOT NULL, so SQLite refuses an event that lacks either.
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_TIME_INDEX + " INTEGER NOT NULL, " + COLUMN_DATA_JSON + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
