/*
 * Stores and reads LiveTabBean rows in the live_tab_bean table through Room. insert binds four
 * columns into one reused statement and writes inside a transaction. query reads every row, sorted
 * by number, back into new beans. Both methods share the RoomDatabase given to the constructor,
 * and each asserts first that no suspending transaction is open.
 */
package com.quanoto.android.miaojie_live_bundle.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanoto.android.miaojie_live_bundle.db.bean.LiveTabBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LiveTabDao_Impl implements LiveTabDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call.
  private final EntityInsertionAdapter<LiveTabBean> __insertionAdapterOfLiveTabBean;

  public LiveTabDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveTabBean = new EntityInsertionAdapter<LiveTabBean>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that breaks a uniqueness constraint on the table is dropped
        // without error, and the stored row stays unchanged.
        return "INSERT OR IGNORE INTO `live_tab_bean` (`tabTagId`,`name`,`countDesc`,`number`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveTabBean value) {
        // Placeholder indexes start at 1 and follow the column list in createQuery, so reordering
        // columns means renumbering these binds.
        stmt.bindLong(1, value.getTabTagId());
        // A null name is written as SQL NULL instead of being passed to bindString; countDesc
        // below is handled the same way.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCountDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountDesc());
        }
        // number is the column that query sorts by.
        stmt.bindLong(4, value.getNumber());
      }
    };
  }

  @Override
  public void insert(LiveTabBean bean) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped, so endTransaction in finally rolls
    // the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiveTabBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LiveTabBean> query() {
    // Rows with equal number have no defined order among themselves.
    final String _sql = "SELECT * FROM live_tab_bean ORDER BY number ASC";
    // The statement comes from a pool and takes no arguments; it must be released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws here, so a schema change fails loudly instead of filling beans
      // with wrong data.
      final int _cursorIndexOfTabTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tabTagId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCountDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "countDesc");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      // An empty table gives an empty list, never null.
      final List<LiveTabBean> _result = new ArrayList<LiveTabBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LiveTabBean _item;
        _item = new LiveTabBean();
        final int _tmpTabTagId;
        _tmpTabTagId = _cursor.getInt(_cursorIndexOfTabTagId);
        _item.setTabTagId(_tmpTabTagId);
        final String _tmpName;
        // A NULL column becomes a null field on the bean.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpCountDesc;
        if (_cursor.isNull(_cursorIndexOfCountDesc)) {
          _tmpCountDesc = null;
        } else {
          _tmpCountDesc = _cursor.getString(_cursorIndexOfCountDesc);
        }
        _item.setCountDesc(_tmpCountDesc);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement run even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps to an int, long or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
