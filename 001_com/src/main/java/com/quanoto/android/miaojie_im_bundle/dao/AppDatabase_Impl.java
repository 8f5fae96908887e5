/*
 * Defines a six-table SQLite schema at version 6 and opens it through Room, with foreign-key
 * enforcement turned on for each connection. createOpenHelper builds the callback that creates the
 * tables, drops them on destructive migration, and checks the stored schema against the expected
 * one table by table. The invalidation tracker, clearAllTables and the DAO accessors all use the
 * same database instance, and each DAO is created once, on first request, under the instance lock.
 * clearAllTables must run off the main thread and wipes all six tables in one transaction.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is null until its accessor first runs and is never reset afterwards; volatile
   * lets the unlocked fast-path read see a fully built instance published by another thread.
   */
  private volatile ImUserInfoDao _imUserInfoDao;

  private volatile ImUserDao _imUserDao;

  private volatile FirstEntryImDao _firstEntryImDao;

  private volatile ImProductDao _imProductDao;

  /**
   * Backs contactDao(), whose queries read and write the im_fans table rather than a table of its
   * own name.
   */
  private volatile ContactDao _contactDao;

  private volatile ImAccountDao _imAccountDao;

  /**
   * Room calls this once while building the database, and the helper it returns is what
   * getOpenHelper() later hands to clearAllTables and the DAOs.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 6 and two hashes; RoomOpenHelper compares the first with
    // the hash stored in room_master_table to decide whether the on-disk schema matches, and
    // validates or migrates when it does not.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Rows here depend on im_user: deleting an im_user row removes every im_user_info row with
        // that userId, but only while foreign keys are enabled, which onOpen does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_user_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tjNick` TEXT, `logoUrl` TEXT, `tbUserId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `displayName` TEXT, `counterName` TEXT, `vvipCorrelationRoleType` TEXT, `vvipMaintainOwnRelateion` INTEGER NOT NULL, `isGuider` INTEGER NOT NULL, `status` TEXT, FOREIGN KEY(`userId`) REFERENCES `im_user`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // An index on the foreign-key column keeps cascade deletes and the parent-key checks from
        // scanning the whole child table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_im_user_info_userId` ON `im_user_info` (`userId`)");
        // The pair must be unique, so inserting tbUserId 5, userId 7 a second time fails unless
        // the DAO asks for REPLACE or IGNORE.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_user_info_tbUserId_userId` ON `im_user_info` (`tbUserId`, `userId`)");
        // Parent table for im_user_info; it holds only the key, so a userId must exist here before
        // a matching im_user_info row can be inserted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_user` (`userId` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Unlike im_user_info, userId and toUserId are TEXT and nullable here, and no foreign key
        // links this table to im_user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_first_entry_im` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `toUserId` TEXT, `isFirstEntry` INTEGER NOT NULL)");
        // The id is supplied by the caller, because this primary key has no AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_product` (`id` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `price` TEXT, `picUrl` TEXT, `url` TEXT, PRIMARY KEY(`id`))");
        // im_fans keeps almost every field as nullable TEXT; only id, sex and status are NOT NULL
        // integers, so a Fans object with those three unset still stores zeros.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_fans` (`attributes` TEXT, `binded` TEXT, `displayName` TEXT, `enteredLifeCycle` TEXT, `followToId` TEXT, `gmtCreate` TEXT, `gmtModified` TEXT, `hasBindAlipay` TEXT, `hasSentPointFirstLogin` TEXT, `hasUnreadMsg` TEXT, `id` INTEGER NOT NULL, `isFollow` TEXT, `isGuider` TEXT, `isNewUser` TEXT, `likeCount` TEXT, `logoUrl` TEXT, `retailMember` TEXT, `seqId` TEXT, `sex` INTEGER NOT NULL, `showPackage` TEXT, `smResult` TEXT, `status` INTEGER NOT NULL, `tbUserId` TEXT, `tjNick` TEXT, `unregisterFromMj` TEXT, `useAlipayOpenId` TEXT, `userInfo` TEXT, `userType` TEXT, `userId` TEXT, PRIMARY KEY(`id`))");
        // toUserId is the only column and the key, so an account row is just a unique non-null
        // string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_account` (`toUserId` TEXT NOT NULL, PRIMARY KEY(`toUserId`))");
        // Room reads the hash written in the next statement on later opens to tell whether this
        // schema is still current; the row is replaced, not duplicated, on each creation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9bfafd4578e39ff2578c7f961dba820a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Each drop uses IF EXISTS, so a partly created database can still be wiped; the child
        // table im_user_info is dropped before its parent im_user.
        _db.execSQL("DROP TABLE IF EXISTS `im_user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `im_user`");
        _db.execSQL("DROP TABLE IF EXISTS `im_first_entry_im`");
        _db.execSQL("DROP TABLE IF EXISTS `im_product`");
        _db.execSQL("DROP TABLE IF EXISTS `im_fans`");
        _db.execSQL("DROP TABLE IF EXISTS `im_account`");
        // Callbacks registered on the database builder are told after the tables are gone, so they
        // can react to the data loss.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a brand-new file, so registered callbacks see the finished
        // schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Kept so the base class can run transactions and queries on this connection.
        mDatabase = _db;
        // SQLite leaves foreign-key checks off on each new connection, so without this the CASCADE
        // from im_user to im_user_info would silently not fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the triggers the tracker uses to notice writes; it needs the open connection and
        // must come before callbacks that might write.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any full-text-search sync triggers before migrations alter tables; the schema
        // declares no shadow tables, so it has nothing to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each block builds the expected columns, foreign keys and indexes of one table, reads the
        // real ones from SQLite and compares them; the first table that differs ends validation.
        final HashMap<String, TableInfo.Column> _columnsImUserInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsImUserInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUserInfo.put("tjNick", new TableInfo.Column("tjNick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUserInfo.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUserInfo.put("tbUserId", new TableInfo.Column("tbUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUserInfo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUserInfo.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUserInfo.put("counterName", new TableInfo.Column("counterName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUserInfo.put("vvipCorrelationRoleType", new TableInfo.Column("vvipCorrelationRoleType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUserInfo.put("vvipMaintainOwnRelateion", new TableInfo.Column("vvipMaintainOwnRelateion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUserInfo.put("isGuider", new TableInfo.Column("isGuider", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUserInfo.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImUserInfo = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments run referenced table, ON DELETE action, ON UPDATE action, child columns,
        // parent columns, matching the clause in createAllTables.
        _foreignKeysImUserInfo.add(new TableInfo.ForeignKey("im_user", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("userId")));
        final HashSet<TableInfo.Index> _indicesImUserInfo = new HashSet<TableInfo.Index>(2);
        _indicesImUserInfo.add(new TableInfo.Index("index_im_user_info_userId", false, Arrays.asList("userId")));
        _indicesImUserInfo.add(new TableInfo.Index("index_im_user_info_tbUserId_userId", true, Arrays.asList("tbUserId","userId")));
        final TableInfo _infoImUserInfo = new TableInfo("im_user_info", _columnsImUserInfo, _foreignKeysImUserInfo, _indicesImUserInfo);
        // TableInfo.read queries the live table's structure, so a column added by hand or a
        // missing index makes the comparison fail.
        final TableInfo _existingImUserInfo = TableInfo.read(_db, "im_user_info");
        // The message names the table and model class and prints both structures, which is what
        // appears when a migration leaves the schema wrong.
        if (!_infoImUserInfo.equals(_existingImUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "im_user_info(com.quanoto.android.miaojie_im_bundle.model.ImUserInfo).\n"
                  + " Expected:\n" + _infoImUserInfo + "\n"
                  + " Found:\n" + _existingImUserInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsImUser = new HashMap<String, TableInfo.Column>(1);
        _columnsImUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImUser = new TableInfo("im_user", _columnsImUser, _foreignKeysImUser, _indicesImUser);
        final TableInfo _existingImUser = TableInfo.read(_db, "im_user");
        if (!_infoImUser.equals(_existingImUser)) {
          return new RoomOpenHelper.ValidationResult(false, "im_user(com.quanoto.android.miaojie_im_bundle.model.ImUser).\n"
                  + " Expected:\n" + _infoImUser + "\n"
                  + " Found:\n" + _existingImUser);
        }
        final HashMap<String, TableInfo.Column> _columnsImFirstEntryIm = new HashMap<String, TableInfo.Column>(4);
        _columnsImFirstEntryIm.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFirstEntryIm.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFirstEntryIm.put("toUserId", new TableInfo.Column("toUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFirstEntryIm.put("isFirstEntry", new TableInfo.Column("isFirstEntry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImFirstEntryIm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImFirstEntryIm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImFirstEntryIm = new TableInfo("im_first_entry_im", _columnsImFirstEntryIm, _foreignKeysImFirstEntryIm, _indicesImFirstEntryIm);
        final TableInfo _existingImFirstEntryIm = TableInfo.read(_db, "im_first_entry_im");
        if (!_infoImFirstEntryIm.equals(_existingImFirstEntryIm)) {
          return new RoomOpenHelper.ValidationResult(false, "im_first_entry_im(com.quanoto.android.miaojie_im_bundle.model.FirstEntryIm).\n"
                  + " Expected:\n" + _infoImFirstEntryIm + "\n"
                  + " Found:\n" + _existingImFirstEntryIm);
        }
        final HashMap<String, TableInfo.Column> _columnsImProduct = new HashMap<String, TableInfo.Column>(6);
        _columnsImProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImProduct.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImProduct.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImProduct.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImProduct.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImProduct.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImProduct = new TableInfo("im_product", _columnsImProduct, _foreignKeysImProduct, _indicesImProduct);
        final TableInfo _existingImProduct = TableInfo.read(_db, "im_product");
        if (!_infoImProduct.equals(_existingImProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "im_product(com.quanoto.android.miaojie_im_bundle.model.ImProduct).\n"
                  + " Expected:\n" + _infoImProduct + "\n"
                  + " Found:\n" + _existingImProduct);
        }
        // Capacity 29 matches the column count; every entry must match the CREATE statement for
        // im_fans, including nullability, or opening the database fails.
        final HashMap<String, TableInfo.Column> _columnsImFans = new HashMap<String, TableInfo.Column>(29);
        _columnsImFans.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("binded", new TableInfo.Column("binded", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("enteredLifeCycle", new TableInfo.Column("enteredLifeCycle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("followToId", new TableInfo.Column("followToId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("gmtCreate", new TableInfo.Column("gmtCreate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("gmtModified", new TableInfo.Column("gmtModified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("hasBindAlipay", new TableInfo.Column("hasBindAlipay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("hasSentPointFirstLogin", new TableInfo.Column("hasSentPointFirstLogin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("hasUnreadMsg", new TableInfo.Column("hasUnreadMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("isFollow", new TableInfo.Column("isFollow", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("isGuider", new TableInfo.Column("isGuider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("isNewUser", new TableInfo.Column("isNewUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("likeCount", new TableInfo.Column("likeCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("retailMember", new TableInfo.Column("retailMember", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("seqId", new TableInfo.Column("seqId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("showPackage", new TableInfo.Column("showPackage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("smResult", new TableInfo.Column("smResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("tbUserId", new TableInfo.Column("tbUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("tjNick", new TableInfo.Column("tjNick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("unregisterFromMj", new TableInfo.Column("unregisterFromMj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("useAlipayOpenId", new TableInfo.Column("useAlipayOpenId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("userInfo", new TableInfo.Column("userInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("userType", new TableInfo.Column("userType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFans.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImFans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImFans = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImFans = new TableInfo("im_fans", _columnsImFans, _foreignKeysImFans, _indicesImFans);
        final TableInfo _existingImFans = TableInfo.read(_db, "im_fans");
        if (!_infoImFans.equals(_existingImFans)) {
          return new RoomOpenHelper.ValidationResult(false, "im_fans(com.quanoto.android.miaojie_im_bundle.model.Fans).\n"
                  + " Expected:\n" + _infoImFans + "\n"
                  + " Found:\n" + _existingImFans);
        }
        final HashMap<String, TableInfo.Column> _columnsImAccount = new HashMap<String, TableInfo.Column>(1);
        _columnsImAccount.put("toUserId", new TableInfo.Column("toUserId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImAccount = new TableInfo("im_account", _columnsImAccount, _foreignKeysImAccount, _indicesImAccount);
        final TableInfo _existingImAccount = TableInfo.read(_db, "im_account");
        if (!_infoImAccount.equals(_existingImAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "im_account(com.quanoto.android.miaojie_im_bundle.model.ImAccount).\n"
                  + " Expected:\n" + _infoImAccount + "\n"
                  + " Found:\n" + _existingImAccount);
        }
        // Reached only when all six tables match; a null message marks success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No work is needed after migrating, because the schema declares no full-text-search tables
      // whose triggers would need rebuilding.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "9bfafd4578e39ff2578c7f961dba820a", "c2f24fe099ef0e67a3ae5d1db2a389ce");
    // The file name comes from the builder configuration, and the callback above is what makes
    // creation, migration and validation happen on open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Uses the factory chosen in the configuration, so another SQLite implementation can be
    // swapped in without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can watch these six tables; there are no views or full-text-search shadow tables
    // to map onto them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "im_user_info","im_user","im_first_entry_im","im_product","im_fans","im_account");
  }

  @Override
  public void clearAllTables() {
    // The deletes and VACUUM below block on disk I/O, so calling this on the main thread throws
    // instead.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction makes the six deletes all-or-nothing: a failure leaves every table
      // unchanged.
      super.beginTransaction();
      // Foreign-key violations are checked only at commit, so the delete order here does not
      // matter as long as the end state is consistent.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `im_user_info`");
      _db.execSQL("DELETE FROM `im_user`");
      _db.execSQL("DELETE FROM `im_first_entry_im`");
      _db.execSQL("DELETE FROM `im_product`");
      _db.execSQL("DELETE FROM `im_fans`");
      _db.execSQL("DELETE FROM `im_account`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a delete failed; the checkpoint copies the write-ahead log back into the main
      // file so VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller was already in an
      // outer transaction that endTransaction did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that all of them were supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ImUserInfoDao.class, ImUserInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImUserDao.class, ImUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FirstEntryImDao.class, FirstEntryImDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImProductDao.class, ImProductDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImAccountDao.class, ImAccountDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration specs are declared.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist, so upgrades from older versions depend on migrations added
    // through the builder.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public ImUserInfoDao imUserInfoDao() {
    // Fast path: once the DAO exists, callers skip the lock.
    if (_imUserInfoDao != null) {
      return _imUserInfoDao;
    } else {
      // The null check is repeated under the lock so two threads racing here still create only one
      // instance; the other five accessors follow the same pattern.
      synchronized(this) {
        if(_imUserInfoDao == null) {
          _imUserInfoDao = new ImUserInfoDao_Impl(this);
        }
        return _imUserInfoDao;
      }
    }
  }

  @Override
  public ImUserDao imUserDao() {
    if (_imUserDao != null) {
      return _imUserDao;
    } else {
      synchronized(this) {
        if(_imUserDao == null) {
          _imUserDao = new ImUserDao_Impl(this);
        }
        return _imUserDao;
      }
    }
  }

  @Override
  public FirstEntryImDao firstEntryImDao() {
    if (_firstEntryImDao != null) {
      return _firstEntryImDao;
    } else {
      synchronized(this) {
        if(_firstEntryImDao == null) {
          _firstEntryImDao = new FirstEntryImDao_Impl(this);
        }
        return _firstEntryImDao;
      }
    }
  }

  @Override
  public ImProductDao imProductDao() {
    if (_imProductDao != null) {
      return _imProductDao;
    } else {
      synchronized(this) {
        if(_imProductDao == null) {
          _imProductDao = new ImProductDao_Impl(this);
        }
        return _imProductDao;
      }
    }
  }

  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  @Override
  public ImAccountDao imAccountDao() {
    if (_imAccountDao != null) {
      return _imAccountDao;
    } else {
      synchronized(this) {
        if(_imAccountDao == null) {
          _imAccountDao = new ImAccountDao_Impl(this);
        }
        return _imAccountDao;
      }
    }
  }
}
