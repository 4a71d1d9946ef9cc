/*
 * Reads and writes rows of the events table on a database it is handed. insert adds a row,
 * getEvents reads the oldest rows into entities, and deleteByTimeIndex removes rows by their time
 * index.
 */
package com.pro.analysis.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EventDao {

    private final SQLiteDatabase db;

    /**
     * Package-private: EventTableDatabase.eventDao creates the one instance over its writable
     * database.
     */
    EventDao(SQLiteDatabase db) {
        this.db = db;
    }

    public void insert(EventEntity event) {
        ContentValues values = new ContentValues();
        values.put(EventTableDatabase.COLUMN_TIME_INDEX, event.getTimeIndex());
        values.put(EventTableDatabase.COLUMN_DATA_JSON, event.getDataJson());
        // SQLite fills the _id column, so events with equal time index each get their own row.
        db.insert(EventTableDatabase.TABLE_EVENTS, null, values);
    }

    /**
     * The oldest events first, at most limit rows.
     */
    public List<EventEntity> getEvents(int limit) {
        List<EventEntity> events = new ArrayList<>();
        // Ties on time index fall back to insertion order through _id; the limit is bound as a
        // text argument.
        try (Cursor cursor = db.rawQuery("SELECT " + EventTableDatabase.COLUMN_TIME_INDEX + ", "
                + EventTableDatabase.COLUMN_DATA_JSON + " FROM " + EventTableDatabase.TABLE_EVENTS
                + " ORDER BY " + EventTableDatabase.COLUMN_TIME_INDEX + ", _id LIMIT ?",
                new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                EventEntity event = new EventEntity();
                event.setTimeIndex(cursor.getLong(0));
                event.setDataJson(cursor.getString(1));
                events.add(event);
            }
        }
        return events;
    }

    public void deleteByTimeIndex(long timeIndex) {
        // Every row with that time index is removed, so two events logged in the same millisecond
        // are deleted together.
        db.delete(EventTableDatabase.TABLE_EVENTS, EventTableDatabase.COLUMN_TIME_INDEX + " = ?",
                new String[]{String.valueOf(timeIndex)});
    }
}
