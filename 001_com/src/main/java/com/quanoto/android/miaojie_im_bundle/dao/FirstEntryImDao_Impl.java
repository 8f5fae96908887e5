/*
 * Runs the FirstEntryImDao operations against im_first_entry_im. Two adapters built in the
 * constructor hold the INSERT and UPDATE SQL and bind a FirstEntryIm's id, userId, toUserId and
 * isFirstEntry to it. insert and update each wrap one adapter call in a transaction, and
 * findFirstEntryImByKeys reads back at most one row. upsertFirstEntryIm runs the interface's
 * default lookup-then-write logic inside an outer transaction, so the read and the write it
 * chooses commit or roll back together. isFirstEntry is stored as 1 or 0.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanoto.android.miaojie_im_bundle.model.FirstEntryIm;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FirstEntryImDao_Impl implements FirstEntryImDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FirstEntryIm> __insertionAdapterOfFirstEntryIm;

  private final EntityDeletionOrUpdateAdapter<FirstEntryIm> __updateAdapterOfFirstEntryIm;

  public FirstEntryImDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirstEntryIm = new EntityInsertionAdapter<FirstEntryIm>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an object whose id was never set does not
        // store 0. When id is the integer primary key, SQLite then assigns a new rowid. OR ABORT
        // makes a constraint conflict throw and undo this statement.
        return "INSERT OR ABORT INTO `im_first_entry_im` (`id`,`userId`,`toUserId`,`isFirstEntry`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirstEntryIm value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getToUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToUserId());
        }
        final int _tmp;
        _tmp = value.isFirstEntry() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__updateAdapterOfFirstEntryIm = new EntityDeletionOrUpdateAdapter<FirstEntryIm>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and in the WHERE clause, so the row is found by id
        // and its id stays the same. If no row has that id, the update changes nothing and raises
        // no error.
        return "UPDATE OR ABORT `im_first_entry_im` SET `id` = ?,`userId` = ?,`toUserId` = ?,`isFirstEntry` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirstEntryIm value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getToUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToUserId());
        }
        final int _tmp;
        _tmp = value.isFirstEntry() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insert(final FirstEntryIm im) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirstEntryIm.insert(im);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FirstEntryIm im) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and runs the UPDATE. Its count of changed rows is not passed back
      // to the caller.
      __updateAdapterOfFirstEntryIm.handle(im);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean upsertFirstEntryIm(final FirstEntryIm im) {
    // This transaction covers both the lookup and the write. The inner insert or update opens
    // nested transactions that commit only together with this outer one.
    __db.beginTransaction();
    try {
      // Calls the interface's default method. Its calls to find, insert and update dispatch back
      // to the overrides in this class.
      boolean _result = FirstEntryImDao.super.upsertFirstEntryIm(im);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FirstEntryIm findFirstEntryImByKeys(String userId, String toUserId) {
    final String _sql = "SELECT * FROM im_first_entry_im WHERE userId = ? AND toUserId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL. userId = NULL never matches in SQL, so the method returns
    // null for such a call.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (toUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toUserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserId");
      final int _cursorIndexOfIsFirstEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstEntry");
      final FirstEntryIm _result;
      // Only the first matching row is read. If several rows share the pair, the rest are ignored;
      // if none match, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new FirstEntryIm();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpToUserId;
        if (_cursor.isNull(_cursorIndexOfToUserId)) {
          _tmpToUserId = null;
        } else {
          _tmpToUserId = _cursor.getString(_cursorIndexOfToUserId);
        }
        _result.setToUserId(_tmpToUserId);
        final boolean _tmpIsFirstEntry;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFirstEntry);
        // Any non-zero stored value reads as true, which matches the 1 or 0 written by both
        // adapters.
        _tmpIsFirstEntry = _tmp != 0;
        _result.setFirstEntry(_tmpIsFirstEntry);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every field is a long, String or boolean, so no type converters
  // are involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
