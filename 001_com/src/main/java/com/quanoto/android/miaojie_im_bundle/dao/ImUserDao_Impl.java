/*
 * Caches user ids on a RoomDatabase: inserts reuse one adapter built in the constructor and run
 * each in its own transaction, and the lookup binds the id to a pooled query, maps the first row
 * to a new ImUser and frees the cursor and query in finally.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanoto.android.miaojie_im_bundle.model.ImUser;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of ImUserDao for the im_user table (one column, userId).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImUserDao_Impl implements ImUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImUser> __insertionAdapterOfImUser;

  public ImUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImUser = new EntityInsertionAdapter<ImUser>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: a row that clashes on a unique key is skipped without an error, so the
        // earlier row stays.
        return "INSERT OR IGNORE INTO `im_user` (`userId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImUser value) {
        // userId is a primitive long, so there is no null branch.
        stmt.bindLong(1, value.getUserId());
      }
    };
  }

  @Override
  public void insert(final ImUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful ran; an insert that throws is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public ImUser findUserInfoByKeys(final long userId) {
    final String _sql = "SELECT * FROM im_user WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final ImUser _result;
      // Empty result: moveToFirst is false and null is returned.
      if (_cursor.moveToFirst()) {
        _result = new ImUser();
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query to Room's pool for later calls.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
