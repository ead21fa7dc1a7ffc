/*
 * Implements StatDao over a Room database, storing Stat rows and running write statements over
 * them and read queries against them. Writes use one of three reusable statements, or a statement
 * compiled per call whose placeholder count matches the given session id list. Each write runs in
 * its own transaction, which commits only if the statement finishes without throwing. Reads run a
 * query with no arguments, map cursor rows onto Stat objects, and always close the cursor and
 * return the query to Room's pool. Every SQL text and column name comes from StringCipher.decrypt.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatDaoImpl implements StatDao {
  // The database that every statement, query and transaction here runs against; it comes from the
  // constructor and is used as given.
  private final RoomDatabase __db;

  // Binds one Stat into one execution of the insert SQL from its createQuery, reusing the compiled
  // statement across entities.
  private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;

  // Shared statement with no bind arguments, acquired and released by deleteUploaded.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Shared statement with no bind arguments, acquired and released by resetPendingUploads.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Only builds the adapter and shared statements; each createQuery runs when Room first compiles
  // that statement.
  public StatDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(__db) {
      @Override
      public String createQuery() {
    final long startTime = System.currentTimeMillis();
        final String result = StringCipher.decrypt("");
        final long endTime = System.currentTimeMillis();
        // Elapsed milliseconds are printed only when they exceed this constant; the returned value
        // does not depend on the check, and the same pattern recurs in the methods below.
        if (endTime - startTime > 1745567727086L) {
          System.out.println((endTime - startTime) + "");
        }
        return result;
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Stat entity) {
    final long startTime = System.currentTimeMillis();
        // Delegates so that each entity fills all seven parameters of the insert statement.
        bindStat(statement, entity);
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567727086L) {
          System.out.println((endTime - startTime) + "");
        }
        return;
      }

      public void bindStat(final SupportSQLiteStatement statement,
          final Stat value) {
    final long startTime = System.currentTimeMillis();
        // Parameter indexes 1 to 7 must follow the column order in the insert SQL; if the order
        // differs, fields land in the wrong columns.
        statement.bindLong(1, value.id);
        // Nullable strings get an explicit NULL, since bindString does not take null.
        if (value.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.sessionId);
        }
        if (value.eventName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.eventName);
        }
        if (value.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.content);
        }
        statement.bindLong(5, value.statCacheTime);
        // SQLite has no boolean type, so true is stored as 1 and false as 0; getPendingStats reads
        // any nonzero value back as true.
        final int _tmp = value.uploadEnable ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = value.uploadSuccess ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567727086L) {
          System.out.println((endTime - startTime) + "");
        }
        return;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
    final long startTime = System.currentTimeMillis();
        StringCipher.decrypt("");
        final String result = StringCipher.decrypt("");
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567727086L) {
          System.out.println((endTime - startTime) + "");
        }
        return result;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
    final long startTime = System.currentTimeMillis();
        StringCipher.decrypt("");
        final String result = StringCipher.decrypt("");
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567727087L) {
          System.out.println((endTime - startTime) + "");
        }
        return result;
      }
    };
  }

  // Returns an empty list, so Room supplies no type converters for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    final long startTime = System.currentTimeMillis();
    final List result = Collections.emptyList();
    final long endTime = System.currentTimeMillis();
    if (endTime - startTime > 1745567727087L) {
      System.out.println((endTime - startTime) + "");
    }
    return result;
  }

  @Override
  public void insertAll(final List<Stat> stats) {
    final long startTime = System.currentTimeMillis();
    // Throws if the calling thread is inside a suspending transaction, where a blocking
    // transaction could deadlock.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so a failure on any row rolls back the rows
      // inserted before it.
      this.__insertionAdapterOfStat.insert(stats);
      this.__db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful was reached; after an exception
      // it rolls back.
      this.__db.endTransaction();
      final long endTime = System.currentTimeMillis();
      if (endTime - startTime > 1745567727087L) {
        System.out.println((endTime - startTime) + "");
      }
    }
    return;
  }

  @Override
  public void insert(final Stat stat) {
    final long startTime = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A single entity still gets a transaction, which keeps insert and insertAll on the same
      // commit-or-rollback path.
      this.__insertionAdapterOfStat.insert(stat);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      final long endTime = System.currentTimeMillis();
      if (endTime - startTime > 1745567727087L) {
        System.out.println((endTime - startTime) + "");
      }
    }
    return;
  }

  @Override
  public void deleteUploaded() {
    final long startTime = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is free for
    // the next caller even when execution throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAll.acquire();
    this.__db.beginTransaction();
    try {
      // The count of affected rows is discarded.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfClearAll.release(_stmt);
      final long endTime = System.currentTimeMillis();
      if (endTime - startTime > 1745567727087L) {
        System.out.println((endTime - startTime) + "");
      }
    }
  }

  @Override
  public void markUploadingBySession(final List<String> sessionIds) {
    final long startTime = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // The SQL is built from a prefix, one placeholder per id and a suffix; for three ids
    // appendPlaceholders adds "?,?,?", and an empty list adds none.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringCipher.decrypt(""));
    StringUtil.appendPlaceholders(_stringBuilder, sessionIds.size());
    _stringBuilder.append(StringCipher.decrypt(""));
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the SQL text changes with the list length.
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    // Placeholders are 1-based, so ids bind in list order, first id to index 1.
    int _argIndex = 1;
    for (String _item : sessionIds) {
      // A null id is bound as SQL NULL.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      final long endTime = System.currentTimeMillis();
      if (endTime - startTime > 1745567727087L) {
        System.out.println((endTime - startTime) + "");
      }
    }
  }

  @Override
  public void markUploaded(final List<String> sessionIds) {
    final long startTime = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // Builds and binds the statement the same way as markUploadingBySession; only the SQL prefix
    // and suffix come from separate decrypt calls.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringCipher.decrypt(""));
    StringUtil.appendPlaceholders(_stringBuilder, sessionIds.size());
    _stringBuilder.append(StringCipher.decrypt(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : sessionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      final long endTime = System.currentTimeMillis();
      if (endTime - startTime > 1745567727087L) {
        System.out.println((endTime - startTime) + "");
      }
    }
  }

  @Override
  public void resetPendingUploads() {
    final long startTime = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release order as deleteUploaded, using the other shared
    // statement.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfClear.release(_stmt);
      final long endTime = System.currentTimeMillis();
      if (endTime - startTime > 1745567727087L) {
        System.out.println((endTime - startTime) + "");
      }
    }
  }

  @Override
  public List<Stat> getPendingStats() {
    final long startTime = System.currentTimeMillis();
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    // Acquires a pooled query with zero bind arguments; it must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // Runs the query directly on the calling thread, with no cursor copy and no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws here
      // instead of returning partial rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfStatCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfUploadEnable = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      // The list is sized from the cursor's row count, so no rows gives an empty list, not null.
      final List<Stat> _result = new ArrayList<Stat>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Stat _item;
        _item = new Stat();
        // Each row becomes a new Stat, with NULL text columns left as null fields.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.statCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
        _item.uploadEnable = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
        // Any nonzero integer maps to true, so a stored 2 also reads as true.
        _item.uploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both the return and the exception path, closing the cursor and returning the query
      // to the pool.
      _cursor.close();
      _statement.release();
      final long endTime = System.currentTimeMillis();
      if (endTime - startTime > 1745567727087L) {
        System.out.println((endTime - startTime) + "");
      }
    }
  }

  @Override
  public int countUnuploaded() {
    final long startTime = System.currentTimeMillis();
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _result;
      // Reads only the first column of the first row; a result with no rows yields 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      final long endTime = System.currentTimeMillis();
      if (endTime - startTime > 1745567727087L) {
        System.out.println((endTime - startTime) + "");
      }
    }
  }
}
