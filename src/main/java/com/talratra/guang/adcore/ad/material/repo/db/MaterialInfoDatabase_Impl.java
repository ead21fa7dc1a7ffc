/*
 * Backs MaterialInfoDatabase with one SQLite table whose name and create and drop statements come
 * from the constants here. createOpenHelper gives Room a RoomOpenHelper whose delegate creates or
 * drops that table, records the opened connection, starts invalidation tracking and accepts any
 * existing schema. clearAllTables empties the table inside a transaction. getDao creates one
 * MaterialDaoImpl per database instance on first use.
 */
package com.talratra.guang.adcore.ad.material.repo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import unnamed.MaterialDao;
import unnamed.MaterialDaoImpl;

/**
 * The implementation Room.databaseBuilder looks up for MaterialInfoDatabase (Room's annotation processor does not run
 * in this build): one table of MaterialInfo rows, its DAO MaterialDaoImpl.
 */
public final class MaterialInfoDatabase_Impl extends MaterialInfoDatabase {
    static final String TABLE = "material_info";
    /**
     * The columns match MaterialInfo's fields. insertTime and insertDayInYear are NOT NULL because
     * they are primitives. IF NOT EXISTS keeps a repeated create from failing.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `sessionId` TEXT, `sourceId` TEXT, `requestId` TEXT, `placementId` TEXT,"
            + " `insertTime` INTEGER NOT NULL, `insertDayInYear` INTEGER NOT NULL)";

    /**
     * Volatile so that the double-checked locking in getDao never hands another thread a partly
     * built DAO.
     */
    private volatile MaterialDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. When the file is opened, Room compares the two identity strings passed
        // below with the ones stored in it.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker starts because the tracker runs on this
                // connection. Without this call, changes to the table would not reach observers.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports any schema as valid without inspecting the table, so Room never fails an
                // open over column differences.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "material_info_v1", "material_info_v1");
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLE);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `" + TABLE + "`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when the delete throws. If setTransactionSuccessful was not reached, the
            // delete is rolled back.
            super.endTransaction();
        }
    }

    @Override
    public MaterialDao getDao() {
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new MaterialDaoImpl(this);
                }
            }
        }
        return dao;
    }
}
