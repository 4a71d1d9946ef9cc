/*
 * Holds one row's two values; EventDao fills both from a cursor when reading and reads both when
 * inserting. A new entity starts with 0 and null.
 */
package com.pro.analysis.db;

/**
 * One stored analytics event: its time index (the logtime) and its data as JSON text.
 */
public class EventEntity {

    private long timeIndex;
    private String dataJson;

    public long getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(long timeIndex) {
        this.timeIndex = timeIndex;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
