package com.talratra.guang.statistics.cache.repository;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One statistics event waiting to be sent: a row of table_stat_event (see unnamed.StatDao). */
@Entity(tableName = "table_stat_event")
public class Stat {
    @PrimaryKey(autoGenerate = true)
    public int id;

    /** Unique per event; the upload marks rows by it. */
    @ColumnInfo(name = "session_id")
    public String sessionId;

    @ColumnInfo(name = "event_name")
    public String eventName;

    /** The event's properties, a JSON object text. */
    public String content;

    @ColumnInfo(name = "stat_cache_time")
    public long statCacheTime;

    /** Taken by an upload that has not finished yet. */
    @ColumnInfo(name = "is_upload")
    public boolean uploadEnable;

    @ColumnInfo(name = "uploaded")
    public boolean uploadSuccess;

    @NonNull
    @Override
    public String toString() {
        return eventName + " " + content;
    }
}
