/*
 * Hands out ORMLite DAOs for entity classes through one shared session that wraps the database
 * helper, and caches each DAO by its class so later requests skip the helper. getInstance builds
 * the session on its first call, from the application context or from a given one. After that,
 * every call returns the same object and ignores the context passed in. getDao and both database
 * getters are synchronized on that session.
 */
package com.taobao.quatavio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DaoSession {
    private static DaoSession mInstance;
    private DatabaseHelper dbHelper;
    private Map<Class<?>, Dao<?, ?>> daoCache = new ConcurrentHashMap<>();

    public DaoSession(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static DaoSession getInstance() {
        if (mInstance == null) {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(CommonApplication.application);
            mInstance = new DaoSession(dbHelper);
        }
        return mInstance;
    }

    public static DaoSession getInstance(Context context) {
        if (mInstance == null) {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
            mInstance = new DaoSession(dbHelper);
        }
        return mInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T, ID> Dao<T, ID> getDao(Class<T> clazz) {
        Dao<T, ID> dao = null;
        // A lookup that throws or returns null is not cached, so the next call asks the helper
        // again. Any exception is logged and turns into a null result instead of propagating to
        // the caller.
        try {
            if (daoCache.containsKey(clazz)) {
                dao = (Dao<T, ID>) daoCache.get(clazz);
            }

            if (dao == null) {
                dao = dbHelper.getDao(clazz);
                if (dao != null) {
                    daoCache.put(clazz, dao);
                }
            }
        } catch (Exception e) {
            LogUtil.logE("DaoSession", "getDao() encountered exception! " + e);
            dao = null;
        }

        return dao;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        return dbHelper.getWritableDatabase();
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return dbHelper.getReadableDatabase();
    }

}
