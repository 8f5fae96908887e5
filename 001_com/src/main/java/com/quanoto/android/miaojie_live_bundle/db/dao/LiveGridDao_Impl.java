/*
 * Carries out both LiveGridDao operations against live_grid_bean on the RoomDatabase passed to the
 * constructor. insert binds a bean's fourteen properties into an INSERT OR IGNORE statement and
 * runs it inside a transaction. query binds the tab id, reads at most ten rows and maps each row
 * into a new LiveGridBean, keeping SQL NULL as Java null.
 */
package com.quanoto.android.miaojie_live_bundle.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanoto.android.miaojie_live_bundle.db.bean.LiveGridBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LiveGridDao_Impl implements LiveGridDao {
	private final RoomDatabase __db;

	// Created once in the constructor and used by every insert call.
	private final EntityInsertionAdapter<LiveGridBean> __insertionAdapterOfLiveGridBean;

	public LiveGridDao_Impl(final RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfLiveGridBean = new EntityInsertionAdapter<LiveGridBean>(__db) {
			@Override
			public String createQuery() {
				// The placeholder order fixes the bind indices used below: 1 is resourceId, 2 is
				// type, 3 is tabTagId, and so on up to 14 for playUrl. OR IGNORE makes SQLite skip
				// a row that breaks a constraint instead of failing.
				return "INSERT OR IGNORE INTO `live_grid_bean` (`resourceId`,`type`,`tabTagId`,`coverImage`,`jumpAddress`,`coverIcon`,`authorHead`,`liveName`,`liveTitle`,`goodsImage`,`goodsName`,`goodsPrice`,`scribePrice`,`playUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(final SupportSQLiteStatement stmt, final LiveGridBean value) {
				if (value.getResourceId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getResourceId());
				}
				if (value.getType() == null) {
					stmt.bindNull(2);
				} else {
					// The Integer is unboxed and widened to long for SQLite's integer binding; for
					// example, type 3 is bound as 3L.
					stmt.bindLong(2, value.getType());
				}
				if (value.getTabTagId() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindLong(3, value.getTabTagId());
				}
				if (value.getCoverImage() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getCoverImage());
				}
				if (value.getJumpAddress() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.getJumpAddress());
				}
				if (value.getCoverIcon() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, value.getCoverIcon());
				}
				if (value.getAuthorHead() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.getAuthorHead());
				}
				if (value.getLiveName() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.getLiveName());
				}
				if (value.getLiveTitle() == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.getLiveTitle());
				}
				if (value.getGoodsImage() == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, value.getGoodsImage());
				}
				if (value.getGoodsName() == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, value.getGoodsName());
				}
				if (value.getGoodsPrice() == null) {
					stmt.bindNull(12);
				} else {
					stmt.bindString(12, value.getGoodsPrice());
				}
				if (value.getScribePrice() == null) {
					stmt.bindNull(13);
				} else {
					stmt.bindString(13, value.getScribePrice());
				}
				if (value.getPlayUrl() == null) {
					stmt.bindNull(14);
				} else {
					stmt.bindString(14, value.getPlayUrl());
				}
			}
		};
	}

	@Override
	public void insert(final LiveGridBean gridBean) {
		// The insert runs in a transaction: if it throws, setTransactionSuccessful is never
		// reached and the endTransaction in the finally block rolls the insert back.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__insertionAdapterOfLiveGridBean.insert(gridBean);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public List<LiveGridBean> query(final int tabTagId) {
		// The SQL repeats the @Query text with :tabTagId replaced by ?, which is bound as argument
		// 1 below.
		final String _sql = "SELECT * FROM live_grid_bean WHERE tabTagId = ?  ORDER BY type DESC LIMIT 10";
		// Takes a pooled statement sized for one argument; the release in the finally block
		// returns it to the pool.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, tabTagId);
		__db.assertNotSuspendingTransaction();
		// false tells Room not to copy the cursor, and null means no cancellation signal.
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Column positions are looked up once before the loop; a missing column throws here
			// instead of letting the code read the wrong one.
			final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
			final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
			final int _cursorIndexOfTabTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tabTagId");
			final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
			final int _cursorIndexOfJumpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpAddress");
			final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "coverIcon");
			final int _cursorIndexOfAuthorHead = CursorUtil.getColumnIndexOrThrow(_cursor, "authorHead");
			final int _cursorIndexOfLiveName = CursorUtil.getColumnIndexOrThrow(_cursor, "liveName");
			final int _cursorIndexOfLiveTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "liveTitle");
			final int _cursorIndexOfGoodsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsImage");
			final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsName");
			final int _cursorIndexOfGoodsPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsPrice");
			final int _cursorIndexOfScribePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "scribePrice");
			final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playUrl");
			// Sized from the row count, which LIMIT keeps at ten or fewer; a tab with no rows
			// yields an empty list, not null.
			final List<LiveGridBean> _result = new ArrayList<LiveGridBean>(_cursor.getCount());
			// Each row becomes a new bean. Every column is tested for NULL before it is read, so
			// null strings stay null and a NULL type or tabTagId stays null instead of being read
			// as 0.
			while(_cursor.moveToNext()) {
				final LiveGridBean _item;
				_item = new LiveGridBean();
				final String _tmpResourceId;
				if (_cursor.isNull(_cursorIndexOfResourceId)) {
					_tmpResourceId = null;
				} else {
					_tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
				}
				_item.setResourceId(_tmpResourceId);
				final Integer _tmpType;
				if (_cursor.isNull(_cursorIndexOfType)) {
					_tmpType = null;
				} else {
					_tmpType = _cursor.getInt(_cursorIndexOfType);
				}
				_item.setType(_tmpType);
				final Integer _tmpTabTagId;
				if (_cursor.isNull(_cursorIndexOfTabTagId)) {
					_tmpTabTagId = null;
				} else {
					_tmpTabTagId = _cursor.getInt(_cursorIndexOfTabTagId);
				}
				_item.setTabTagId(_tmpTabTagId);
				final String _tmpCoverImage;
				if (_cursor.isNull(_cursorIndexOfCoverImage)) {
					_tmpCoverImage = null;
				} else {
					_tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
				}
				_item.setCoverImage(_tmpCoverImage);
				final String _tmpJumpAddress;
				if (_cursor.isNull(_cursorIndexOfJumpAddress)) {
					_tmpJumpAddress = null;
				} else {
					_tmpJumpAddress = _cursor.getString(_cursorIndexOfJumpAddress);
				}
				_item.setJumpAddress(_tmpJumpAddress);
				final String _tmpCoverIcon;
				if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
					_tmpCoverIcon = null;
				} else {
					_tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
				}
				_item.setCoverIcon(_tmpCoverIcon);
				final String _tmpAuthorHead;
				if (_cursor.isNull(_cursorIndexOfAuthorHead)) {
					_tmpAuthorHead = null;
				} else {
					_tmpAuthorHead = _cursor.getString(_cursorIndexOfAuthorHead);
				}
				_item.setAuthorHead(_tmpAuthorHead);
				final String _tmpLiveName;
				if (_cursor.isNull(_cursorIndexOfLiveName)) {
					_tmpLiveName = null;
				} else {
					_tmpLiveName = _cursor.getString(_cursorIndexOfLiveName);
				}
				_item.setLiveName(_tmpLiveName);
				final String _tmpLiveTitle;
				if (_cursor.isNull(_cursorIndexOfLiveTitle)) {
					_tmpLiveTitle = null;
				} else {
					_tmpLiveTitle = _cursor.getString(_cursorIndexOfLiveTitle);
				}
				_item.setLiveTitle(_tmpLiveTitle);
				final String _tmpGoodsImage;
				if (_cursor.isNull(_cursorIndexOfGoodsImage)) {
					_tmpGoodsImage = null;
				} else {
					_tmpGoodsImage = _cursor.getString(_cursorIndexOfGoodsImage);
				}
				_item.setGoodsImage(_tmpGoodsImage);
				final String _tmpGoodsName;
				if (_cursor.isNull(_cursorIndexOfGoodsName)) {
					_tmpGoodsName = null;
				} else {
					_tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
				}
				_item.setGoodsName(_tmpGoodsName);
				final String _tmpGoodsPrice;
				if (_cursor.isNull(_cursorIndexOfGoodsPrice)) {
					_tmpGoodsPrice = null;
				} else {
					_tmpGoodsPrice = _cursor.getString(_cursorIndexOfGoodsPrice);
				}
				_item.setGoodsPrice(_tmpGoodsPrice);
				final String _tmpScribePrice;
				if (_cursor.isNull(_cursorIndexOfScribePrice)) {
					_tmpScribePrice = null;
				} else {
					_tmpScribePrice = _cursor.getString(_cursorIndexOfScribePrice);
				}
				_item.setScribePrice(_tmpScribePrice);
				final String _tmpPlayUrl;
				if (_cursor.isNull(_cursorIndexOfPlayUrl)) {
					_tmpPlayUrl = null;
				} else {
					_tmpPlayUrl = _cursor.getString(_cursorIndexOfPlayUrl);
				}
				_item.setPlayUrl(_tmpPlayUrl);
				_result.add(_item);
			}
			return _result;
		} finally {
			// Both run even when mapping throws, so neither the cursor nor the pooled statement is
			// left open.
			_cursor.close();
			_statement.release();
		}
	}

	// No type converters are needed because every column maps directly to a String or an Integer;
	// LiveRoomDB_Impl gathers this list in getRequiredTypeConverters.
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}
}
