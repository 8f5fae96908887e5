/*
 * Implements the database declared in LiveRoomDB on top of Room's open helper. createOpenHelper
 * installs a delegate that creates, drops, validates and opens the two tables whenever Room opens
 * the file, and createInvalidationTracker observes the same two tables. Each DAO is built on its
 * first request and then reused. clearAllTables empties both tables in one transaction and then
 * compacts the file.
 */
package com.quanoto.android.miaojie_live_bundle.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.quanoto.android.miaojie_live_bundle.db.dao.LiveGridDao;
import com.quanoto.android.miaojie_live_bundle.db.dao.LiveGridDao_Impl;
import com.quanoto.android.miaojie_live_bundle.db.dao.LiveTabDao;
import com.quanoto.android.miaojie_live_bundle.db.dao.LiveTabDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LiveRoomDB_Impl extends LiveRoomDB {
	// Volatile, so a thread that reads it without the lock in getLiveTabDao sees a fully built
	// DAO; _liveGridDao follows the same rule.
	private volatile LiveTabDao _liveTabDao;

	private volatile LiveGridDao _liveGridDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
		// Version 1 here must match the version in LiveRoomDB's @Database annotation;
		// RoomOpenHelper calls this delegate while the file is created, opened or migrated.
		final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(final SupportSQLiteDatabase _db) {
				// The columns and NOT NULL flags must match what onValidateSchema expects below;
				// tabTagId and number are NOT NULL because LiveTabBean holds them as int.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `live_tab_bean` (`tabTagId` INTEGER NOT NULL, `name` TEXT, `countDesc` TEXT, `number` INTEGER NOT NULL, PRIMARY KEY(`tabTagId`))");
				// Only resourceId is NOT NULL; type and tabTagId are nullable INTEGER columns,
				// matching the Integer values that LiveGridDao_Impl reads back.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `live_grid_bean` (`resourceId` TEXT NOT NULL, `type` INTEGER, `tabTagId` INTEGER, `coverImage` TEXT, `jumpAddress` TEXT, `coverIcon` TEXT, `authorHead` TEXT, `liveName` TEXT, `liveTitle` TEXT, `goodsImage` TEXT, `goodsName` TEXT, `goodsPrice` TEXT, `scribePrice` TEXT, `playUrl` TEXT, PRIMARY KEY(`resourceId`))");
				// The identity_hash written here must equal the first hash string passed to
				// RoomOpenHelper below, or later opens of the file fail the identity check.
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e7073827512be7c941686125212f419')");
			}

			@Override
			public void dropAllTables(final SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `live_tab_bean`");
				_db.execSQL("DROP TABLE IF EXISTS `live_grid_bean`");
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onDestructiveMigration(_db);
					}
				}
			}

			@Override
			public void onCreate(final SupportSQLiteDatabase _db) {
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(final SupportSQLiteDatabase _db) {
				// mDatabase is set before the invalidation tracker is initialised and before the
				// callbacks run, so both see the open connection.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			public void onPreMigrate(final SupportSQLiteDatabase _db) {
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public void onPostMigrate(final SupportSQLiteDatabase _db) {
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(
					final SupportSQLiteDatabase _db) {
				final HashMap<String, TableInfo.Column> _columnsLiveTabBean = new HashMap<String, TableInfo.Column>(4);
				// The arguments are name, SQL type, not-null flag, primary-key position (1 for the
				// single key column, 0 otherwise), default value and origin.
				_columnsLiveTabBean.put("tabTagId", new TableInfo.Column("tabTagId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveTabBean.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveTabBean.put("countDesc", new TableInfo.Column("countDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveTabBean.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysLiveTabBean = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesLiveTabBean = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoLiveTabBean = new TableInfo("live_tab_bean", _columnsLiveTabBean, _foreignKeysLiveTabBean, _indicesLiveTabBean);
				final TableInfo _existingLiveTabBean = TableInfo.read(_db, "live_tab_bean");
				// The comparison covers the columns along with the empty foreign-key and index
				// sets built above.
				if (! _infoLiveTabBean.equals(_existingLiveTabBean)) {
					return new RoomOpenHelper.ValidationResult(false, "live_tab_bean(com.quanoto.android.miaojie_live_bundle.db.bean.LiveTabBean).\n"
							+ " Expected:\n" + _infoLiveTabBean + "\n"
							+ " Found:\n" + _existingLiveTabBean);
				}
				final HashMap<String, TableInfo.Column> _columnsLiveGridBean = new HashMap<String, TableInfo.Column>(14);
				_columnsLiveGridBean.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("tabTagId", new TableInfo.Column("tabTagId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("jumpAddress", new TableInfo.Column("jumpAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("coverIcon", new TableInfo.Column("coverIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("authorHead", new TableInfo.Column("authorHead", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("liveName", new TableInfo.Column("liveName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("liveTitle", new TableInfo.Column("liveTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("goodsImage", new TableInfo.Column("goodsImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("goodsName", new TableInfo.Column("goodsName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("goodsPrice", new TableInfo.Column("goodsPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("scribePrice", new TableInfo.Column("scribePrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLiveGridBean.put("playUrl", new TableInfo.Column("playUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysLiveGridBean = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesLiveGridBean = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoLiveGridBean = new TableInfo("live_grid_bean", _columnsLiveGridBean, _foreignKeysLiveGridBean, _indicesLiveGridBean);
				final TableInfo _existingLiveGridBean = TableInfo.read(_db, "live_grid_bean");
				if (! _infoLiveGridBean.equals(_existingLiveGridBean)) {
					return new RoomOpenHelper.ValidationResult(false, "live_grid_bean(com.quanoto.android.miaojie_live_bundle.db.bean.LiveGridBean).\n"
							+ " Expected:\n" + _infoLiveGridBean + "\n"
							+ " Found:\n" + _existingLiveGridBean);
				}
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "8e7073827512be7c941686125212f419", "8c728b42b57c43ad69c1b6a5cabf69b5");
		// The RoomOpenHelper is installed as the SQLite callback, so create, upgrade and open
		// events for the named file all pass through the delegate above.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// There are no shadow tables and no views, so both maps are empty and only the two entity
		// tables are observed.
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "live_tab_bean","live_grid_bean");
	}

	@Override
	public void clearAllTables() {
		// Room skips this thread check when main-thread queries were allowed on the builder, as
		// they are in LiveRoomDB.getInstance.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// Both DELETEs share one transaction: if either one throws, setTransactionSuccessful
			// is skipped and neither table loses its rows.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `live_tab_bean`");
			_db.execSQL("DELETE FROM `live_grid_bean`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// Runs after the transaction has ended. A full WAL checkpoint writes the deletions
			// into the main file, and the returned cursor is closed at once because only the side
			// effect is needed.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// SQLite rejects VACUUM inside an open transaction, so it is skipped when
			// clearAllTables was called from within an outer transaction.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		_typeConvertersMap.put(LiveTabDao.class, LiveTabDao_Impl.getRequiredConverters());
		_typeConvertersMap.put(LiveGridDao.class, LiveGridDao_Impl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
		return _autoMigrationSpecsSet;
	}

	@Override
	public List<Migration> getAutoMigrations(
			final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
		return Arrays.asList();
	}

	@Override
	public LiveTabDao getLiveTabDao() {
		// Double-checked locking: the unlocked read serves the common case, and the second null
		// check inside the lock stops two threads that both saw null from building two DAOs.
		if (_liveTabDao != null) {
			return _liveTabDao;
		} else {
			synchronized(this) {
				if(_liveTabDao == null) {
					_liveTabDao = new LiveTabDao_Impl(this);
				}
				return _liveTabDao;
			}
		}
	}

	@Override
	public LiveGridDao getLiveGridDao() {
		if (_liveGridDao != null) {
			return _liveGridDao;
		} else {
			synchronized(this) {
				if(_liveGridDao == null) {
					_liveGridDao = new LiveGridDao_Impl(this);
				}
				return _liveGridDao;
			}
		}
	}
}
