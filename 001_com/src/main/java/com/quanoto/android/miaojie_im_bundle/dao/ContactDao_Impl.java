/*
 * Stores and loads Fans records in the im_fans table through Room. The constructor builds one
 * insertion adapter whose SQL and bind method map the 29 fields of a Fans object to numbered
 * parameters. insert pushes a whole list through that adapter inside one transaction. getFans runs
 * a SELECT filtered by userId and rebuilds one Fans per row, finding each column by name. Writing
 * and reading share the same column set, so a column added on one side must also be added on the
 * other and in the table. All work blocks on the caller's thread through the shared RoomDatabase.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanoto.android.miaojie_im_bundle.model.Fans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDao_Impl implements ContactDao {
  // Database that every method here goes through for its connection, transactions and pooled query
  // statements.
  private final RoomDatabase __db;

  // Created once in the constructor and reused by every insert call; it binds each entity through
  // the bind method below before executing the INSERT.
  private final EntityInsertionAdapter<Fans> __insertionAdapterOfFans;

  // Only sets up the adapter; no query runs while the DAO is being constructed.
  public ContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFans = new EntityInsertionAdapter<Fans>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that conflicts with an existing one on the primary key
        // or a unique constraint makes SQLite delete the old row and write this one, so
        // re-inserting a fan overwrites it instead of failing. The order of the column list fixes
        // the parameter numbers used in bind: attributes is 1, id is 11, sex is 19, status is 22
        // and userId is 29.
        return "INSERT OR REPLACE INTO `im_fans` (`attributes`,`binded`,`displayName`,`enteredLifeCycle`,`followToId`,`gmtCreate`,`gmtModified`,`hasBindAlipay`,`hasSentPointFirstLogin`,`hasUnreadMsg`,`id`,`isFollow`,`isGuider`,`isNewUser`,`likeCount`,`logoUrl`,`retailMember`,`seqId`,`sex`,`showPackage`,`smResult`,`status`,`tbUserId`,`tjNick`,`unregisterFromMj`,`useAlipayOpenId`,`userInfo`,`userType`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Fans value) {
        // Every String getter is checked first. A null is written as SQL NULL and any other value
        // as text, because bindString does not accept null.
        if (value.getAttributes() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAttributes());
        }
        if (value.getBinded() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBinded());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getEnteredLifeCycle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEnteredLifeCycle());
        }
        if (value.getFollowToId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFollowToId());
        }
        if (value.getGmtCreate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGmtCreate());
        }
        if (value.getGmtModified() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGmtModified());
        }
        if (value.getHasBindAlipay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHasBindAlipay());
        }
        if (value.getHasSentPointFirstLogin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHasSentPointFirstLogin());
        }
        if (value.getHasUnreadMsg() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHasUnreadMsg());
        }
        // id comes from a primitive getter, so it has no NULL case and is written exactly as
        // given, 0 included.
        stmt.bindLong(11, value.getId());
        if (value.getIsFollow() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIsFollow());
        }
        if (value.getIsGuider() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIsGuider());
        }
        if (value.getIsNewUser() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIsNewUser());
        }
        if (value.getLikeCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLikeCount());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLogoUrl());
        }
        if (value.getRetailMember() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRetailMember());
        }
        if (value.getSeqId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSeqId());
        }
        // sex here and status below are primitive ints, widened to long by bindLong and always
        // written as numbers.
        stmt.bindLong(19, value.getSex());
        if (value.getShowPackage() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getShowPackage());
        }
        if (value.getSmResult() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSmResult());
        }
        stmt.bindLong(22, value.getStatus());
        if (value.getTbUserId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTbUserId());
        }
        if (value.getTjNick() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTjNick());
        }
        if (value.getUnregisterFromMj() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getUnregisterFromMj());
        }
        if (value.getUseAlipayOpenId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getUseAlipayOpenId());
        }
        if (value.getUserInfo() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUserInfo());
        }
        if (value.getUserType() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getUserType());
        }
        // userId is the last placeholder and is also the column getFans filters on. A fan saved
        // with a null userId can never be returned by getFans, because userId = NULL is never true
        // in SQL.
        if (value.getUserId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getUserId());
        }
      }
    };
  }

  // Writes every fan in the list inside one transaction. If any row throws, endTransaction runs
  // without setTransactionSuccessful and the whole batch is rolled back, so the table never keeps
  // only part of a list. An empty list commits a transaction that changes nothing.
  @Override
  public void insert(final List<Fans> fans) {
    // Room's guard against mixing this blocking call with a suspending transaction; it throws
    // instead of running the write.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFans.insert(fans);
      // Reached only when every row was inserted without an exception; it marks the batch for
      // commit.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction. It commits if the transaction was marked successful and rolls
      // back otherwise.
      __db.endTransaction();
    }
  }

  // Returns every fan whose userId equals the argument, one Fans per row. There is no ORDER BY, so
  // the query does not fix the order. The result is an empty list, never null, when nothing
  // matches.
  @Override
  public List<Fans> getFans(String userId) {
    final String _sql = "SELECT * FROM im_fans WHERE userId = ?";
    // Takes a pooled statement sized for one argument. It must be handed back with release, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId is bound as NULL. Because userId = NULL never matches, such a call returns an
    // empty list, not the rows whose userId is NULL.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. false means the cursor is used directly rather than
    // copied, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, because SELECT * fixes no
      // column order. If any of the 29 columns is missing, getColumnIndexOrThrow throws, and the
      // finally block still closes the cursor.
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfBinded = CursorUtil.getColumnIndexOrThrow(_cursor, "binded");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfEnteredLifeCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "enteredLifeCycle");
      final int _cursorIndexOfFollowToId = CursorUtil.getColumnIndexOrThrow(_cursor, "followToId");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtCreate");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtModified");
      final int _cursorIndexOfHasBindAlipay = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBindAlipay");
      final int _cursorIndexOfHasSentPointFirstLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSentPointFirstLogin");
      final int _cursorIndexOfHasUnreadMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "hasUnreadMsg");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollow");
      final int _cursorIndexOfIsGuider = CursorUtil.getColumnIndexOrThrow(_cursor, "isGuider");
      final int _cursorIndexOfIsNewUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewUser");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfRetailMember = CursorUtil.getColumnIndexOrThrow(_cursor, "retailMember");
      final int _cursorIndexOfSeqId = CursorUtil.getColumnIndexOrThrow(_cursor, "seqId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfShowPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "showPackage");
      final int _cursorIndexOfSmResult = CursorUtil.getColumnIndexOrThrow(_cursor, "smResult");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTbUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "tbUserId");
      final int _cursorIndexOfTjNick = CursorUtil.getColumnIndexOrThrow(_cursor, "tjNick");
      final int _cursorIndexOfUnregisterFromMj = CursorUtil.getColumnIndexOrThrow(_cursor, "unregisterFromMj");
      final int _cursorIndexOfUseAlipayOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "useAlipayOpenId");
      final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // Sized to the row count up front, so the list does not have to grow while it is filled.
      final List<Fans> _result = new ArrayList<Fans>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once and does nothing
      // on an empty cursor.
      while(_cursor.moveToNext()) {
        final Fans _item;
        // Each row gets a fresh Fans filled through setters, so Fans needs a no-argument
        // constructor and one setter per column.
        _item = new Fans();
        final String _tmpAttributes;
        // Nullable text columns are checked with isNull first, so an SQL NULL becomes a Java null.
        // The same pattern repeats for every String field below.
        if (_cursor.isNull(_cursorIndexOfAttributes)) {
          _tmpAttributes = null;
        } else {
          _tmpAttributes = _cursor.getString(_cursorIndexOfAttributes);
        }
        _item.setAttributes(_tmpAttributes);
        final String _tmpBinded;
        if (_cursor.isNull(_cursorIndexOfBinded)) {
          _tmpBinded = null;
        } else {
          _tmpBinded = _cursor.getString(_cursorIndexOfBinded);
        }
        _item.setBinded(_tmpBinded);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpEnteredLifeCycle;
        if (_cursor.isNull(_cursorIndexOfEnteredLifeCycle)) {
          _tmpEnteredLifeCycle = null;
        } else {
          _tmpEnteredLifeCycle = _cursor.getString(_cursorIndexOfEnteredLifeCycle);
        }
        _item.setEnteredLifeCycle(_tmpEnteredLifeCycle);
        final String _tmpFollowToId;
        if (_cursor.isNull(_cursorIndexOfFollowToId)) {
          _tmpFollowToId = null;
        } else {
          _tmpFollowToId = _cursor.getString(_cursorIndexOfFollowToId);
        }
        _item.setFollowToId(_tmpFollowToId);
        final String _tmpGmtCreate;
        if (_cursor.isNull(_cursorIndexOfGmtCreate)) {
          _tmpGmtCreate = null;
        } else {
          _tmpGmtCreate = _cursor.getString(_cursorIndexOfGmtCreate);
        }
        _item.setGmtCreate(_tmpGmtCreate);
        final String _tmpGmtModified;
        if (_cursor.isNull(_cursorIndexOfGmtModified)) {
          _tmpGmtModified = null;
        } else {
          _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
        }
        _item.setGmtModified(_tmpGmtModified);
        final String _tmpHasBindAlipay;
        if (_cursor.isNull(_cursorIndexOfHasBindAlipay)) {
          _tmpHasBindAlipay = null;
        } else {
          _tmpHasBindAlipay = _cursor.getString(_cursorIndexOfHasBindAlipay);
        }
        _item.setHasBindAlipay(_tmpHasBindAlipay);
        final String _tmpHasSentPointFirstLogin;
        if (_cursor.isNull(_cursorIndexOfHasSentPointFirstLogin)) {
          _tmpHasSentPointFirstLogin = null;
        } else {
          _tmpHasSentPointFirstLogin = _cursor.getString(_cursorIndexOfHasSentPointFirstLogin);
        }
        _item.setHasSentPointFirstLogin(_tmpHasSentPointFirstLogin);
        final String _tmpHasUnreadMsg;
        if (_cursor.isNull(_cursorIndexOfHasUnreadMsg)) {
          _tmpHasUnreadMsg = null;
        } else {
          _tmpHasUnreadMsg = _cursor.getString(_cursorIndexOfHasUnreadMsg);
        }
        _item.setHasUnreadMsg(_tmpHasUnreadMsg);
        // id, sex and status are read as plain numbers with no isNull branch, mirroring how bind
        // writes them from primitives.
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIsFollow;
        if (_cursor.isNull(_cursorIndexOfIsFollow)) {
          _tmpIsFollow = null;
        } else {
          _tmpIsFollow = _cursor.getString(_cursorIndexOfIsFollow);
        }
        _item.setIsFollow(_tmpIsFollow);
        final String _tmpIsGuider;
        if (_cursor.isNull(_cursorIndexOfIsGuider)) {
          _tmpIsGuider = null;
        } else {
          _tmpIsGuider = _cursor.getString(_cursorIndexOfIsGuider);
        }
        _item.setIsGuider(_tmpIsGuider);
        final String _tmpIsNewUser;
        if (_cursor.isNull(_cursorIndexOfIsNewUser)) {
          _tmpIsNewUser = null;
        } else {
          _tmpIsNewUser = _cursor.getString(_cursorIndexOfIsNewUser);
        }
        _item.setIsNewUser(_tmpIsNewUser);
        final String _tmpLikeCount;
        if (_cursor.isNull(_cursorIndexOfLikeCount)) {
          _tmpLikeCount = null;
        } else {
          _tmpLikeCount = _cursor.getString(_cursorIndexOfLikeCount);
        }
        _item.setLikeCount(_tmpLikeCount);
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        _item.setLogoUrl(_tmpLogoUrl);
        final String _tmpRetailMember;
        if (_cursor.isNull(_cursorIndexOfRetailMember)) {
          _tmpRetailMember = null;
        } else {
          _tmpRetailMember = _cursor.getString(_cursorIndexOfRetailMember);
        }
        _item.setRetailMember(_tmpRetailMember);
        final String _tmpSeqId;
        if (_cursor.isNull(_cursorIndexOfSeqId)) {
          _tmpSeqId = null;
        } else {
          _tmpSeqId = _cursor.getString(_cursorIndexOfSeqId);
        }
        _item.setSeqId(_tmpSeqId);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final String _tmpShowPackage;
        if (_cursor.isNull(_cursorIndexOfShowPackage)) {
          _tmpShowPackage = null;
        } else {
          _tmpShowPackage = _cursor.getString(_cursorIndexOfShowPackage);
        }
        _item.setShowPackage(_tmpShowPackage);
        final String _tmpSmResult;
        if (_cursor.isNull(_cursorIndexOfSmResult)) {
          _tmpSmResult = null;
        } else {
          _tmpSmResult = _cursor.getString(_cursorIndexOfSmResult);
        }
        _item.setSmResult(_tmpSmResult);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpTbUserId;
        if (_cursor.isNull(_cursorIndexOfTbUserId)) {
          _tmpTbUserId = null;
        } else {
          _tmpTbUserId = _cursor.getString(_cursorIndexOfTbUserId);
        }
        _item.setTbUserId(_tmpTbUserId);
        final String _tmpTjNick;
        if (_cursor.isNull(_cursorIndexOfTjNick)) {
          _tmpTjNick = null;
        } else {
          _tmpTjNick = _cursor.getString(_cursorIndexOfTjNick);
        }
        _item.setTjNick(_tmpTjNick);
        final String _tmpUnregisterFromMj;
        if (_cursor.isNull(_cursorIndexOfUnregisterFromMj)) {
          _tmpUnregisterFromMj = null;
        } else {
          _tmpUnregisterFromMj = _cursor.getString(_cursorIndexOfUnregisterFromMj);
        }
        _item.setUnregisterFromMj(_tmpUnregisterFromMj);
        final String _tmpUseAlipayOpenId;
        if (_cursor.isNull(_cursorIndexOfUseAlipayOpenId)) {
          _tmpUseAlipayOpenId = null;
        } else {
          _tmpUseAlipayOpenId = _cursor.getString(_cursorIndexOfUseAlipayOpenId);
        }
        _item.setUseAlipayOpenId(_tmpUseAlipayOpenId);
        final String _tmpUserInfo;
        if (_cursor.isNull(_cursorIndexOfUserInfo)) {
          _tmpUserInfo = null;
        } else {
          _tmpUserInfo = _cursor.getString(_cursorIndexOfUserInfo);
        }
        _item.setUserInfo(_tmpUserInfo);
        final String _tmpUserType;
        if (_cursor.isNull(_cursorIndexOfUserType)) {
          _tmpUserType = null;
        } else {
          _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        }
        _item.setUserType(_tmpUserType);
        // userId is the last field read; the filled object is then appended, so the list follows
        // cursor order.
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on any exception. It closes the cursor and returns the statement to
      // Room's pool, after which the statement must not be touched.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps directly to String, long or int, so no type
  // converters are involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
