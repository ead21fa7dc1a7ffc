/*
 * Implements the abstract widget DAO over Room for WidgetSettings rows, each made of an id, a
 * widget info id and a timestamp. Writes go through adapters or a shared statement built once in
 * the constructor, inside a transaction that commits only once setTransactionSuccessful is
 * reached. Reads acquire a query, bind arguments, run it with DBUtil.query, look up column indices
 * by name once, and build one WidgetSettings per row. findLiveById instead returns LiveData that
 * re-runs the same bound query when the observed table changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EntryDao extends AppWidgetDao {
  /**
   * Database every statement runs against; it also supplies the transactions and the invalidation
   * tracker used below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WidgetSettings> __insertionAdapterOfWidgetSettings;

  private final EntityDeletionOrUpdateAdapter<WidgetSettings> __deletionAdapterOfWidgetSettings;

  private final EntityDeletionOrUpdateAdapter<WidgetSettings> __updateAdapterOfWidgetSettings;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestamp;

  public EntryDao(final RoomDatabase __db) {
    this.__db = __db;
    // Inserts bind id, widget info id and timestamp to placeholders 1 to 3, so the insert
    // statement's column order must match this bind order.
    this.__insertionAdapterOfWidgetSettings = new EntityInsertionAdapter<WidgetSettings>(__db) {
      @Override
      public String createQuery() {
        return StringCipher.decrypt("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetSettings value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWidgetInfoId());
        stmt.bindLong(3, value.getTimestamp());
      }
    };
    // Deletion binds only the id, so a row is matched by id alone and the entry's other fields are
    // ignored.
    this.__deletionAdapterOfWidgetSettings = new EntityDeletionOrUpdateAdapter<WidgetSettings>(__db) {
      @Override
      public String createQuery() {
        return StringCipher.decrypt("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetSettings value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWidgetSettings = new EntityDeletionOrUpdateAdapter<WidgetSettings>(__db) {
      @Override
      public String createQuery() {
        return StringCipher.decrypt("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetSettings value) {
        // The id is bound twice: positions 1 to 3 supply the new column values and position 4
        // selects the row, so an entry with id 7, widget info id 3 and timestamp 1000 binds 7, 3,
        // 1000, 7.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWidgetInfoId());
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getId());
      }
    };
    // One compiled statement reused across updateTimestamp calls; each acquire there is paired
    // with a release so it can be handed out again.
    this.__preparedStmtOfUpdateTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        StringCipher.decrypt("");
        return StringCipher.decrypt("");
      }
    };
  }

  /**
   * Builds the SQL with one placeholder per id, so three ids give three placeholders and an
   * argument count of 3, while an empty list gives none. Null elements are bound as SQL NULL, and
   * the result has one entry per returned row in cursor order.
   */
  @Override
  public List<WidgetSettings> findByIds(final List<Integer> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringCipher.decrypt(""));
    _stringBuilder.append(StringCipher.decrypt(""));
    _stringBuilder.append(StringCipher.decrypt(""));
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringCipher.decrypt(""));
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up once before the loop; getColumnIndexOrThrow throws if the result
      // lacks a column, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      // Sized from the cursor's row count, so the list does not grow while rows are added.
      final List<WidgetSettings> _result = new ArrayList<WidgetSettings>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetSettings _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1 = new WidgetSettings(_tmpId,_tmpWidgetId,_tmpTimestamp);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws, so neither
      // stays held.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Takes no bind arguments and maps every returned row, in cursor order, the same way as
   * findByIds.
   */
  @Override
  public List<WidgetSettings> findAll() {
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final List<WidgetSettings> _result = new ArrayList<WidgetSettings>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetSettings _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item = new WidgetSettings(_tmpId,_tmpWidgetId,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateTimestamp(final int widgetId, final long newTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newTimestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, widgetId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestamp.release(_stmt);
    }
  }

  /**
   * Returns the row id from insertAndReturnId; if insertion throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the insert back.
   */
  @Override
  public long insert(final WidgetSettings entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWidgetSettings.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited deleteByKey inside one transaction, so its writes commit together or roll
   * back if it throws.
   */
  @Override
  public void deleteByKey(final int serverId, final String url) {
    __db.beginTransaction();
    try {
      super.deleteByKey(serverId, url);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WidgetSettings entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the id bound in the deletion adapter; the count of removed rows is not
      // returned.
      __deletionAdapterOfWidgetSettings.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The query is bound once here and reused by every recomputation, so it is released in finalize
   * when the callable is collected rather than after each call.
   */
  @Override
  public LiveData<WidgetSettings> findLiveById(final int widgetId) {
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, widgetId);
    // The LiveData re-runs call when the tracker reports a change to the named table; false marks
    // the query as not run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{StringCipher.decrypt("")}, false, new Callable<WidgetSettings>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public WidgetSettings call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
          final WidgetSettings _result;
          // Only the first row is read; with no matching row the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpWidgetId;
            _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result = new WidgetSettings(_tmpId,_tmpWidgetId,_tmpTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public int updateAll(final WidgetSettings... obj) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple returns the number of rows updated across all entries, so passing no
      // entries returns 0.
      _total += __updateAdapterOfWidgetSettings.handleMultiple(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Synchronous counterpart of findLiveById: reads at most the first row and returns null when no
   * row matches.
   */
  @Override
  public WidgetSettings findById(final int widgetId) {
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, widgetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final WidgetSettings _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result = new WidgetSettings(_tmpId,_tmpWidgetId,_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
