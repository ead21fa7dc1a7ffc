/*
 * Builds the Room-backed SQLite database for the widget data. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops, opens and validates the schema, then hands it to
 * the configured helper factory. Every SQL statement, table name, message and hash here goes
 * through StringCipher.decrypt before use. The open callback records the live database and starts
 * the invalidation tracker built by createInvalidationTracker. The two DAO getters each create
 * their DAO once per database object, using double-checked locking on volatile fields.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppWidgetDao;
import unnamed.EntryDao;
import unnamed.ItemDao;
import unnamed.ItemDaoImpl;
import unnamed.StringCipher;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
  /**
   * Set lazily by getWidgetDao; volatile so the unlocked first read in that getter sees a fully
   * built instance published by another thread.
   */
  private volatile AppWidgetDao appWidgetDao;

  /**
   * Same lazy, volatile pattern as appWidgetDao, filled by getConfigDao.
   */
  private volatile ItemDao widgetConfigDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the two trailing arguments are the identity hash and legacy hash that
    // RoomOpenHelper compares with the hash stored in the file to decide whether to create,
    // validate or migrate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Room calls this only for a brand-new file, before onCreate; the four statements run in
        // the order written.
        _db.execSQL(StringCipher.decrypt(""));
        _db.execSQL(StringCipher.decrypt(""));
        _db.execSQL(StringCipher.decrypt(""));
        _db.execSQL(StringCipher.decrypt(""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The two statements run before the callbacks are told of the destructive migration, so
        // callbacks see the emptied schema.
        _db.execSQL(StringCipher.decrypt(""));
        _db.execSQL(StringCipher.decrypt(""));
        // mCallbacks is null when no callbacks were registered, so each loop here is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before the callbacks run, so
        // callbacks can already query through this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of the first table: seven not-null columns, the first being primary-key
        // position 1 and the rest 0, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsWxEntry = new HashMap<String, TableInfo.Column>(7);
        _columnsWxEntry.put(StringCipher.decrypt(""), new TableInfo.Column(StringCipher.decrypt(""), StringCipher.decrypt(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWxEntry.put(StringCipher.decrypt(""), new TableInfo.Column(StringCipher.decrypt(""), StringCipher.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWxEntry.put(StringCipher.decrypt(""), new TableInfo.Column(StringCipher.decrypt(""), StringCipher.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWxEntry.put(StringCipher.decrypt(""), new TableInfo.Column(StringCipher.decrypt(""), StringCipher.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWxEntry.put(StringCipher.decrypt(""), new TableInfo.Column(StringCipher.decrypt(""), StringCipher.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWxEntry.put(StringCipher.decrypt(""), new TableInfo.Column(StringCipher.decrypt(""), StringCipher.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWxEntry.put(StringCipher.decrypt(""), new TableInfo.Column(StringCipher.decrypt(""), StringCipher.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWxEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWxEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWxEntry = new TableInfo(StringCipher.decrypt(""), _columnsWxEntry, _foreignKeysWxEntry, _indicesWxEntry);
        final TableInfo _existingWxEntry = TableInfo.read(_db, StringCipher.decrypt(""));
        // TableInfo.equals compares the expected layout with what TableInfo.read found on disk; on
        // mismatch the result carries expected and found text, and RoomOpenHelper turns an invalid
        // result into an IllegalStateException.
        if (! _infoWxEntry.equals(_existingWxEntry)) {
          return new RoomOpenHelper.ValidationResult(false, StringCipher.decrypt("") + _infoWxEntry + StringCipher.decrypt("") + _existingWxEntry);
        }
        // Second table, three not-null columns with one primary key; checked only when the first
        // table matched, because a mismatch there returns early.
        final HashMap<String, TableInfo.Column> _columnsLifeEntry = new HashMap<String, TableInfo.Column>(3);
        _columnsLifeEntry.put(StringCipher.decrypt(""), new TableInfo.Column(StringCipher.decrypt(""), StringCipher.decrypt(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLifeEntry.put(StringCipher.decrypt(""), new TableInfo.Column(StringCipher.decrypt(""), StringCipher.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLifeEntry.put(StringCipher.decrypt(""), new TableInfo.Column(StringCipher.decrypt(""), StringCipher.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLifeEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLifeEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLifeEntry = new TableInfo(StringCipher.decrypt(""), _columnsLifeEntry, _foreignKeysLifeEntry, _indicesLifeEntry);
        final TableInfo _existingLifeEntry = TableInfo.read(_db, StringCipher.decrypt(""));
        if (! _infoLifeEntry.equals(_existingLifeEntry)) {
          return new RoomOpenHelper.ValidationResult(false, StringCipher.decrypt("") + _infoLifeEntry + StringCipher.decrypt("") + _existingLifeEntry);
        }
        // Both tables match, so the open proceeds without error.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringCipher.decrypt(""), StringCipher.decrypt(""));
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides the concrete helper, so this class never builds
    // one directly.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty shadow-table and view maps mean the tracker watches just the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringCipher.decrypt(""), StringCipher.decrypt(""));
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both statements share one transaction, so the two tables are emptied together or, if
      // either fails, not at all.
      super.beginTransaction();
      _db.execSQL(StringCipher.decrypt(""));
      _db.execSQL(StringCipher.decrypt(""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These run after the transaction ends; the last statement is skipped while an outer
      // transaction is still open.
      _db.query(StringCipher.decrypt("")).close();
      if (!_db.inTransaction()) {
        _db.execSQL(StringCipher.decrypt(""));
      }
    }
  }

  @Override
  public AppWidgetDao getWidgetDao() {
    // Fast path without locking; the re-check inside the lock stops two threads from each creating
    // an EntryDao.
    if (appWidgetDao != null) {
      return appWidgetDao;
    } else {
      synchronized(this) {
        if(appWidgetDao == null) {
          appWidgetDao = new EntryDao(this);
        }
        return appWidgetDao;
      }
    }
  }

  @Override
  public ItemDao getConfigDao() {
    // Same double-checked pattern, creating a single ItemDaoImpl.
    if (widgetConfigDao != null) {
      return widgetConfigDao;
    } else {
      synchronized(this) {
        if(widgetConfigDao == null) {
          widgetConfigDao = new ItemDaoImpl(this);
        }
        return widgetConfigDao;
      }
    }
  }
}
