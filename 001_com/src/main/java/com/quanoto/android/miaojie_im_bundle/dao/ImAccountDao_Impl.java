/*
 * Runs the account DAO on a RoomDatabase: writes go through statements built once in the
 * constructor and reused, each in its own transaction, while the lookup builds a pooled query per
 * call, reads at most one row and frees the cursor and query in finally.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanoto.android.miaojie_im_bundle.model.ImAccount;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of ImAccountDao for the im_account table (one column, toUserId).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImAccountDao_Impl implements ImAccountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImAccount> __insertionAdapterOfImAccount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ImAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImAccount = new EntityInsertionAdapter<ImAccount>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a row that breaks a table constraint makes the insert throw, and the
        // transaction below then rolls back.
        return "INSERT OR ABORT INTO `im_account` (`toUserId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImAccount value) {
        // A null id is bound as SQL NULL instead of going to bindString.
        if (value.getToUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM im_account";
      }
    };
  }

  @Override
  public void insert(final ImAccount imAccount) {
    // Room's guard that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImAccount.insert(imAccount);
      // Reached only when the insert did not throw; endTransaction commits if this ran and rolls
      // back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /** Runs the DAO's query as written; the table has no column "id", so SQLite refuses it. */
  @Override
  public ImAccount queryImAccountById(final String id) {
    final String _sql = "SELECT * FROM im_account WHERE id = ?";
    // Taken from Room's pool sized for one argument and released in finally so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserId");
      final ImAccount _result;
      // Only the first row counts; an empty result returns null.
      if (_cursor.moveToFirst()) {
        _result = new ImAccount(_cursor.getString(_cursorIndexOfToUserId));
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
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, so a
    // later call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
