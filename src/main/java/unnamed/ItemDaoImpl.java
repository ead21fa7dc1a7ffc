/*
 * Implements the ItemDao data-access methods against a Room database, binding WidgetInfo fields
 * into SQLite statement parameters and building WidgetInfo objects back from cursor rows. The
 * constructor creates four reusable pieces tied to one RoomDatabase: an insertion adapter, an
 * update adapter and two shared single statements. The write methods acquire one of these, run it
 * inside a database transaction and release it afterwards. The read methods instead take a pooled
 * RoomSQLiteQuery on each call, bind arguments by 1-based position, run it through DBUtil.query,
 * and map seven columns per row into a WidgetInfo. Every method first asserts that it is not
 * running inside a suspending transaction.
 */
package unnamed;

import android.database.Cursor;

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

/**
 * The SQL text and every column name come from StringCipher.decrypt calls. The bind positions used
 * below must match the placeholders in those strings, so any change to a query string has to keep
 * the parameter order used by the matching bind code.
 */
public final class ItemDaoImpl extends ItemDao {
  /**
   * This is the single database that every adapter, shared statement and query in this class runs
   * against. It also owns the transactions opened by the write methods.
   */
  private final RoomDatabase database;

  /**
   * Used only by insert. Room compiles its statement from createQuery and fills it through bind on
   * each insert.
   */
  private final EntityInsertionAdapter<WidgetInfo> insertAdapter;

  /**
   * Used only by updateAll. Room calls bind once per item it is given.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetInfo> updateAdapter;

  /**
   * This statement is compiled once and reused by updateNameById, which binds the name at position
   * 1 and the id at position 2.
   */
  private final SharedSQLiteStatement updateStatement;

  /**
   * This statement is compiled once and reused by deleteById, which binds only the id at position
   * 1.
   */
  private final SharedSQLiteStatement deleteStatement;

  public ItemDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<WidgetInfo>(database) {
      @Override
      public String createQuery() {
        return StringCipher.decrypt("");
      }

      @Override
      public void bind(SupportSQLiteStatement statement, WidgetInfo entity) {
        // Positions 1 to 7 follow a fixed order: id, name, category, key, value, priority, status.
        // Reordering these lines without also changing the query text would store values in the
        // wrong columns.
        statement.bindLong(1, entity.getId());
        // Nullable strings are bound explicitly with bindNull, because bindString is only called
        // with a non-null value. The same pattern repeats for category, key and value.
        if (entity.getName() == null) {
            statement.bindNull(2);
          } else {
            statement.bindString(2, entity.getName());
          }
        if (entity.getCategory() == null) {
            statement.bindNull(3);
          } else {
            statement.bindString(3, entity.getCategory());
          }
        if (entity.getKey() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, entity.getKey());
          }
        if (entity.getValue() == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, entity.getValue());
          }
        // Priority and status are ints that are widened to long, since SQLite statements bind
        // integers only as long.
        statement.bindLong(6, entity.getPriority());
        statement.bindLong(7, entity.getStatus());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetInfo>(database) {
      @Override
      public String createQuery() {
        return StringCipher.decrypt("");
      }

      @Override
      public void bind(SupportSQLiteStatement statement, WidgetInfo entity) {
        // This binds the same seven values in the same order as the insert adapter, so both
        // adapters expect the same leading placeholder layout.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
            statement.bindNull(2);
          } else {
            statement.bindString(2, entity.getName());
          }
        if (entity.getCategory() == null) {
            statement.bindNull(3);
          } else {
            statement.bindString(3, entity.getCategory());
          }
        if (entity.getKey() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, entity.getKey());
          }
        if (entity.getValue() == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, entity.getValue());
          }
        statement.bindLong(6, entity.getPriority());
        statement.bindLong(7, entity.getStatus());
        // The id is bound a second time at position 8, so the update query must have exactly eight
        // placeholders with this one last. For example, an item with id 5 binds 5 at both position
        // 1 and position 8.
        statement.bindLong(8, entity.getId());
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        StringCipher.decrypt("");
        return StringCipher.decrypt("");
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        StringCipher.decrypt("");
        return StringCipher.decrypt("");
      }
    };
  }

  @Override
  public List<WidgetInfo> findByIds(List<String> ids) {
    // The query is assembled at run time because the number of placeholders depends on how many
    // ids are passed in.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringCipher.decrypt(""));
    _stringBuilder.append(StringCipher.decrypt(""));
    _stringBuilder.append(StringCipher.decrypt(""));
    final int _inputSize = ids.size();
    // This writes one comma-separated placeholder per id. For example, three ids produce ?,?,? and
    // an empty list adds none.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringCipher.decrypt(""));
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, so each placeholder written above gets exactly one
    // bound value.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The ids are bound in list order starting at 1, with null elements bound as SQL NULL. For
    // example, ["a", null, "c"] binds "a" at 1, NULL at 2 and "c" at 3.
    for (String _item : ids) {
      if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
      _argIndex++;
    }
    // Room throws here if the call is made from inside a suspending transaction, so this blocking
    // query only runs outside one.
    database.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor, and null means no cancellation signal
    // is passed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Each column index is looked up by name once before the loop. getColumnIndexOrThrow throws
      // if the result set lacks that column, so a mismatch between the query and these names fails
      // at once instead of reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      // The list is sized from the cursor's row count so it does not need to grow while rows are
      // added. A query with no rows returns an empty list, not null.
      final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row exactly once and
      // never runs if there are none.
      while(_cursor.moveToNext()) {
        final WidgetInfo _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // The constructor arguments follow the same order as the column reads: id, name, category,
        // key, value, priority, status.
        _item_1 = new WidgetInfo(_tmpId,_tmpName,_tmpCategory,_tmpKey,_tmpValue,_tmpPriority,_tmpStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the pooled query, even when a column
      // lookup throws. Calling release on the statement after this point would return it to the
      // pool twice.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetInfo> findAllByKey(String key) {
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    // The pool is asked for a query with room for exactly one argument, which matches the single
    // bind that follows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as SQL NULL rather than passed to bindString.
    if (key == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, key);
      }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetInfo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetInfo(_tmpId,_tmpName,_tmpCategory,_tmpKey,_tmpValue,_tmpPriority,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WidgetInfo findById(int id) {
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    // The query holds one argument, and the int id is bound as a long at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final WidgetInfo _result;
      // Only the first row is read, and any further rows are ignored. When no row matches, the
      // method returns null, so callers must handle a null result.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetInfo(_tmpId,_tmpName,_tmpCategory,_tmpKey,_tmpValue,_tmpPriority,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The method returns nothing, so the number of rows the statement changed is not reported to the
   * caller.
   */
  @Override
  public void updateNameById(int id, String name) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It must be handed back by the release call
    // in the finally block, or later callers cannot reuse it.
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    int _argIndex = 1;
    if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
    // The id always goes at position 2, after the name, whatever value the name has.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // The statement runs inside a transaction. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, and both steps happen on every
      // path out of the try.
      database.endTransaction();
      updateStatement.release(_stmt);
    }
  }

  /**
   * This method reads a single row the same way findById does: it binds the id at position 1 and
   * returns null when there is no row.
   */
  @Override
  public WidgetInfo findItemById(int id) {
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final WidgetInfo _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetInfo(_tmpId,_tmpName,_tmpCategory,_tmpKey,_tmpValue,_tmpPriority,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The method binds the id, runs the shared statement inside a transaction, and does not report
   * how many rows were affected.
   */
  @Override
  public void deleteById(int id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // If execution fails, the transaction is rolled back because setTransactionSuccessful is never
    // reached.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  /**
   * Only the first row of the result is turned into a WidgetInfo, and the method returns null if
   * there is none. A null key is bound as SQL NULL.
   */
  @Override
  public WidgetInfo findFirstByKey(String key) {
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, key);
      }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final WidgetInfo _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetInfo(_tmpId,_tmpName,_tmpCategory,_tmpKey,_tmpValue,_tmpPriority,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetInfo> findAll() {
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    // The pool is asked for a query with zero arguments, and nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetInfo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetInfo(_tmpId,_tmpName,_tmpCategory,_tmpKey,_tmpValue,_tmpPriority,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The whole batch runs in one transaction, so either every item's update commits or, on an
   * exception, none of them do.
   */
  @Override
  public int updateAll(WidgetInfo... items) {
    int _total = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handleMultiple binds and runs the update once for each item and returns the summed number
      // of affected rows. An empty varargs array gives 0.
      _total +=updateAdapter.handleMultiple(items);
      // The return value is computed inside the try. endTransaction in the finally block still
      // runs before the value reaches the caller, and that is the step that commits.
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the value produced by insertAndReturnId. If the insert throws, the exception
   * propagates and the transaction is rolled back.
   */
  @Override
  public long insert(WidgetInfo item) {
    long _result = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The insertion adapter binds the item's seven fields and runs its statement. It yields the
      // new row's id.
      _result = insertAdapter.insertAndReturnId(item);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * This method binds the category argument at position 1, using SQL NULL when it is null, and
   * maps every returned row into the list in cursor order.
   */
  @Override
  public List<WidgetInfo> findAllByCategory(String categroy) {
    StringCipher.decrypt("");
    final String _sql = StringCipher.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categroy == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, categroy);
      }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decrypt(""));
      // As in the other list queries, no matching rows gives an empty list, and the cursor and
      // pooled query are always released in the finally block.
      final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetInfo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetInfo(_tmpId,_tmpName,_tmpCategory,_tmpKey,_tmpValue,_tmpPriority,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
