/*
 * Implements MaterialDao on Room, storing and reading MaterialInfo rows through the RoomDatabase
 * passed to the constructor. Writes go through an insertion adapter and a shared delete statement,
 * both built once in the constructor and reused across calls, and each write runs in its own
 * transaction. Reads acquire a pooled RoomSQLiteQuery, bind at most one argument, run it through
 * DBUtil.query and map cursor rows to MaterialInfo by column name. Every read releases its cursor
 * and query in a finally block. All SQL text and column names come from StringCipher.decrypt.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Apart from the database handle and the two reusable write helpers, an instance keeps no state
 * between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MaterialDaoImpl implements MaterialDao {
  // Every query, transaction and statement in this class runs against this database, and both
  // write helpers below are bound to the same instance.
  private final RoomDatabase __db;

  // Built once in the constructor, it executes its statement once per MaterialInfo, binding the
  // seven fields in column order.
  private final EntityInsertionAdapter<MaterialInfo> __insertionAdapterOfMaterialInfo;

  // Room compiles this statement lazily and shares it between deleteById calls, so each use must
  // acquire it and then release it back, as deleteById does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public MaterialDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterialInfo = new EntityInsertionAdapter<MaterialInfo>(__db) {
      // Room calls this to get the statement text, which comes from StringCipher.decrypt, and its
      // placeholders must line up with the seven indices bound in bindEntity.
      @Override
      public String createQuery() {
        // The start time is subtracted below to get elapsed milliseconds, which are printed only
        // when they exceed the fixed constant; every method in this class ends with the same
        // pattern.
        long n = System.currentTimeMillis();
        String result = StringCipher.decrypt("");
        n = System.currentTimeMillis() - n;
        if (n > 1745567732277L) {
          System.out.println(n + "");
        }
        return result;
      }

      // Room calls bind once per entity before executing the statement, and the binding itself is
      // delegated to bindEntity.
      @Override
      public void bind(SupportSQLiteStatement stmt, MaterialInfo value) {
        long n = System.currentTimeMillis();
        bindEntity(stmt, value);
        n = System.currentTimeMillis() - n;
        if (n > 1745567732277L) {
          System.out.println(n + "");
        }
      }

      // Fills parameters 1 to 7 in the order id, sessionId, sourceId, requestId, placementId,
      // insertTime, insertDayInYear; reordering them would write values into the wrong columns.
      public void bindEntity(SupportSQLiteStatement stmt, MaterialInfo value) {
        long n = System.currentTimeMillis();
        stmt.bindLong(1, value.id);
        // Each string field may be null, so it is bound as SQL NULL rather than passed to
        // bindString, which rejects null.
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        if (value.sourceId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sourceId);
        }
        if (value.getRequestId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequestId());
        }
        if (value.placementId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.placementId);
        }
        stmt.bindLong(6, value.insertTime);
        stmt.bindLong(7, value.insertDayInYear);
        n = System.currentTimeMillis() - n;
        if (n > 1745567732277L) {
          System.out.println(n + "");
        }
      }
    };
    // Shares one compiled statement between deleteById calls, and its single placeholder receives
    // the row id bound there.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        long n = System.currentTimeMillis();
        StringCipher.decrypt("");
        String result = StringCipher.decrypt("");
        n = System.currentTimeMillis() - n;
        if (n > 1745567732277L) {
          System.out.println(n + "");
        }
        return result;
      }
    };
  }

  // Returns an immutable empty list: callers can iterate it, but adding to it throws
  // UnsupportedOperationException.
  public static List<Class<?>> getClassList() {
    long n = System.currentTimeMillis();
    List<Class<?>> result = Collections.emptyList();
    n = System.currentTimeMillis() - n;
    if (n > 1745567732277L) {
      System.out.println(n + "");
    }
    return result;
  }

  // Runs a one-argument query and returns the int in the first column of the first row, or 0 when
  // no rows come back; for example, a result row holding 3 returns 3.
  @Override
  public int countMatching(final String name) {
    long n = System.currentTimeMillis();
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    // Takes a query object from Room's pool, sized for one bound argument; it must be released in
    // the finally block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Room's check that this blocking read isn't made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // On an empty result, moveToFirst returns false, and that case yields 0 instead of reading a
      // row that doesn't exist.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Runs whether the read succeeds or throws, so neither the cursor nor the pooled query
      // leaks.
      _cursor.close();
      _statement.release();
      n = System.currentTimeMillis() - n;
      if (n > 1745567732277L) {
        System.out.println(n + "");
      }
    }
  }

  // Binds name as the single argument and maps every returned row to a new MaterialInfo, so no
  // match yields an empty list, never null.
  @Override
  public List<MaterialInfo> findByPlacement(final String name) {
    long n = System.currentTimeMillis();
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row from the first and
      // stops after the last.
      while (_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        // id is read as an int, and each string column is checked with isNull before it is read.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      n = System.currentTimeMillis() - n;
      if (n > 1745567732277L) {
        System.out.println(n + "");
      }
    }
  }

  // Works like countMatching: binds name at index 1 and returns the first column of the first row,
  // or 0 when there is none.
  @Override
  public int countBySource(final String name) {
    long n = System.currentTimeMillis();
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      n = System.currentTimeMillis() - n;
      if (n > 1745567732277L) {
        System.out.println(n + "");
      }
    }
  }

  // Binds the int day value and maps all matching rows the same way findByPlacement does, so no
  // match gives an empty list.
  @Override
  public List<MaterialInfo> findByInsertDay(final int value) {
    long n = System.currentTimeMillis();
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite binds integers through bindLong, so the int is widened; for example, 45 binds as 45L.
    _statement.bindLong(_argIndex, value);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      n = System.currentTimeMillis() - n;
      if (n > 1745567732277L) {
        System.out.println(n + "");
      }
    }
  }

  // Inserts one entity through the shared adapter inside its own transaction, so a failed insert
  // leaves nothing written.
  @Override
  public void insertInfo(final MaterialInfo data) {
    long n = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached before endTransaction;
    // if insert throws, that call is skipped and the work rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialInfo.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      // This must always run to close the transaction opened above, even when the insert throws.
      __db.endTransaction();
      n = System.currentTimeMillis() - n;
      if (n > 1745567732277L) {
        System.out.println(n + "");
      }
    }
  }

  // Inserts the whole list in one transaction, so either every item is written or, if any insert
  // throws, none are; an empty list commits with no rows written.
  @Override
  public void insertAll(final List<MaterialInfo> list) {
    long n = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialInfo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      n = System.currentTimeMillis() - n;
      if (n > 1745567732277L) {
        System.out.println(n + "");
      }
    }
  }

  // Reads every row returned by a query that takes no arguments and maps the rows the same way
  // findByPlacement does.
  @Override
  public List<MaterialInfo> getAll() {
    long n = System.currentTimeMillis();
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final int _argCount = 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      n = System.currentTimeMillis() - n;
      if (n > 1745567732277L) {
        System.out.println(n + "");
      }
    }
  }

  // Runs the shared statement with the id bound inside a transaction and returns the number of
  // rows that executeUpdateDelete reports as affected.
  @Override
  public int deleteById(final int id) {
    long n = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // The shared compiled statement is acquired before the transaction starts and handed back in
    // the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing the statement lets the next deleteById reuse the same compiled statement instead
      // of compiling a new one.
      __preparedStmtOfDeleteById.release(_stmt);
      n = System.currentTimeMillis() - n;
      if (n > 1745567732277L) {
        System.out.println(n + "");
      }
    }
  }
}
