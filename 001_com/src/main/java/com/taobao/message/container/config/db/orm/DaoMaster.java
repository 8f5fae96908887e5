/*
 * Sets up the greenDAO schema of the page-config database at version 1, where ResourceModelPODao
 * creates and drops the only table. The constructor registers that DAO so its config lands in
 * daoConfigMap, and each session opened here is built from that map.
 */
package com.taobao.message.container.config.db.orm;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The page-config database at schema version 1: makes its tables and opens sessions on it. */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ResourceModelPODao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ResourceModelPODao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Without this registration, daoConfigMap would hold no entry for ResourceModelPODao, and
        // the DaoSession constructor's lookup would find no config to clone.
        registerDaoClass(ResourceModelPODao.class);
    }

    @Override
    public DaoSession newSession() {
        // By default, session identity scope is used, so within one session the same row loaded
        // twice gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
