/*
 * Stores and reads a signed-in user's chat partners in the im_user_info table through Room. The
 * constructor prepares an insertion adapter and a shared UPDATE statement once, and the three DAO
 * methods reuse them. batchUpsert runs the adapter inside one transaction, and updateState borrows
 * the shared statement, binds it and hands it back. getUserInfoByIds builds an IN query sized to
 * the id list and maps each cursor row back to an ImUserInfo. Each write ends its transaction in a
 * finally block, so a thrown error rolls back instead of leaving the database inside a
 * transaction.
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

import com.quanoto.android.miaojie_im_bundle.model.ImUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of ImUserInfoDao for the im_user_info table; each ImUserInfo field maps to
 * the column of the same name (booleans as 0/1, an id of 0 lets SQLite number the row).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImUserInfoDao_Impl implements ImUserInfoDao {
  // The database every statement runs against; it opens, marks and ends the transactions.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every batchUpsert call.
  private final EntityInsertionAdapter<ImUserInfo> __insertionAdapterOfImUserInfo;

  // One compiled UPDATE shared by all updateState calls, lent out by acquire and taken back by
  // release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  public ImUserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImUserInfo = new EntityInsertionAdapter<ImUserInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL so SQLite assigns a new row id, while any
        // other id is kept and, with OR REPLACE, overwrites the row that conflicts; e.g. id 0 adds
        // a row, id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `im_user_info` (`id`,`tjNick`,`logoUrl`,`tbUserId`,`userId`,`displayName`,`counterName`,`vvipCorrelationRoleType`,`vvipMaintainOwnRelateion`,`isGuider`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImUserInfo value) {
        // Placeholders are numbered from 1 in the column order of createQuery, so a change to one
        // must be mirrored in the other.
        stmt.bindLong(1, value.getId());
        bindText(stmt, 2, value.getTjNick());
        bindText(stmt, 3, value.getLogoUrl());
        stmt.bindLong(4, value.getTbUserId());
        stmt.bindLong(5, value.getUserId());
        bindText(stmt, 6, value.getDisplayName());
        bindText(stmt, 7, value.getCounterName());
        bindText(stmt, 8, value.getVvipCorrelationRoleType());
        // Booleans are written as 1 or 0; getUserInfoByIds reads any non-zero value back as true.
        stmt.bindLong(9, value.isVvipMaintainOwnRelateion() ? 1 : 0);
        stmt.bindLong(10, value.isGuider() ? 1 : 0);
        bindText(stmt, 11, value.getStatus());
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters are bound in the order status, userId, tbUserId, matching the DAO's
        // updateState query.
        return "UPDATE im_user_info SET status = ? WHERE userId = ? AND tbUserId = ?";
      }
    };
  }

  // Keeps a null string as SQL NULL rather than handing null to bindString.
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void batchUpsert(final List<ImUserInfo> userInfoList) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: if any row throws, setTransactionSuccessful is never
    // reached and endTransaction rolls all rows back; an empty list writes nothing and commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfImUserInfo.insert(userInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateState(final long userId, final long toUserId, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    // Arguments are bound before the transaction starts; the statement is already borrowed at this
    // point, so it is returned only by the finally below.
    bindText(_stmt, 1, status);
    _stmt.bindLong(2, userId);
    _stmt.bindLong(3, toUserId);
    __db.beginTransaction();
    try {
      // The changed-row count is ignored; a partner that is not stored changes nothing and raises
      // no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and also when the update throws, so the shared
      // statement is always given back.
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  @Override
  public List<ImUserInfo> getUserInfoByIds(final long userId, final List<Long> toUserIds) {
    // A null list counts as empty and gives "IN ()", which in SQLite matches nothing, so the
    // result is an empty list.
    final int _inputSize = toUserIds == null ? 0 : toUserIds.size();
    final StringBuilder _sql = new StringBuilder("SELECT * FROM im_user_info WHERE userId = ? AND tbUserId IN (");
    for (int i = 0; i < _inputSize; i++) {
      // One placeholder per id; e.g. three ids give "IN (?,?,?)".
      _sql.append(i == 0 ? "?" : ",?");
    }
    _sql.append(")");
    // Argument slot 1 holds userId and slots 2 onward the ids, so three ids need 4 slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql.toString(), 1 + _inputSize);
    _statement.bindLong(1, userId);
    int _argIndex = 2;
    for (int i = 0; i < _inputSize; i++) {
      Long _item = toUserIds.get(i);
      if (_item == null) {
        // A null id is bound as NULL, which never equals tbUserId, so it matches no row.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws here
      // instead of reading a wrong column.
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _tjNick = CursorUtil.getColumnIndexOrThrow(_cursor, "tjNick");
      final int _logoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _tbUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "tbUserId");
      final int _userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _displayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _counterName = CursorUtil.getColumnIndexOrThrow(_cursor, "counterName");
      final int _roleType = CursorUtil.getColumnIndexOrThrow(_cursor, "vvipCorrelationRoleType");
      final int _maintainOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "vvipMaintainOwnRelateion");
      final int _isGuider = CursorUtil.getColumnIndexOrThrow(_cursor, "isGuider");
      final int _status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<ImUserInfo> _result = new ArrayList<ImUserInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImUserInfo _item = new ImUserInfo();
        _item.setId(_cursor.getLong(_id));
        // Text columns check for NULL so a stored NULL comes back as null.
        _item.setTjNick(_cursor.isNull(_tjNick) ? null : _cursor.getString(_tjNick));
        _item.setLogoUrl(_cursor.isNull(_logoUrl) ? null : _cursor.getString(_logoUrl));
        _item.setTbUserId(_cursor.getLong(_tbUserId));
        _item.setUserId(_cursor.getLong(_userId));
        _item.setDisplayName(_cursor.isNull(_displayName) ? null : _cursor.getString(_displayName));
        _item.setCounterName(_cursor.isNull(_counterName) ? null : _cursor.getString(_counterName));
        _item.setVvipCorrelationRoleType(_cursor.isNull(_roleType) ? null : _cursor.getString(_roleType));
        // Any non-zero value becomes true, matching the 1/0 written by the insertion adapter.
        _item.setVvipMaintainOwnRelateion(_cursor.getInt(_maintainOwn) != 0);
        _item.setGuider(_cursor.getInt(_isGuider) != 0);
        _item.setStatus(_cursor.isNull(_status) ? null : _cursor.getString(_status));
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite returns them, since the query has no ORDER BY.
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Every column is a primitive or a string, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
