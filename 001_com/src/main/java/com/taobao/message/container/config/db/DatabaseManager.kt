/*
 * Keeps one manager per identifier, and each manager owns that identifier's helper, open SQLite
 * handle and the greenDAO master and session built on that handle. The constructor opens the
 * database at once. getDb reopens it and rebuilds the session whenever the handle is missing or
 * closed, so the session wraps the current handle. Callers reach the tables through getSession.
 */
package com.taobao.message.container.config.db

import android.database.sqlite.SQLiteDatabase

import com.taobao.message.container.config.db.orm.DaoMaster
import com.taobao.message.container.config.db.orm.DaoSession
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

import org.greenrobot.greendao.database.DatabaseOpenHelper

import java.util.concurrent.ConcurrentHashMap

class DatabaseManager(identifier: String) {
    private val TAG = DatabaseManager::class.java.simpleName

    @Volatile
    private var mDaoMaster: DaoMaster? = null

    @Volatile
    private var daoSession: DaoSession? = null

    @Volatile
    private var mIdentifier = ""

    @Volatile
    private var mDatabaseHelper: DatabaseOpenHelper? = null

    @Volatile
    private var mDb: SQLiteDatabase? = null

    companion object {
        private val INSTANCES = ConcurrentHashMap<String, DatabaseManager>()

        private fun build(identifier: String): DatabaseManager {
            return DatabaseManager(identifier)
        }

        /**
         * Each identifier gets its own instance, bound to that identifier's database.
         */
        fun getInstance(identifier: String): DatabaseManager {
            // This is a double-checked lookup: the lock-free read serves existing managers, and
            // the synchronized re-read stops two threads from building two managers for one
            // identifier.
            return INSTANCES[identifier] ?: synchronized(this) {
                INSTANCES[identifier] ?: build(identifier)
                        .also {
                            INSTANCES[identifier] = it
                        }

            }
        }
    }

    init {
        mIdentifier = identifier
        val context = Env.getApplication()
        mDatabaseHelper = DatabaseHelper(context, identifier)
        mDb = getDb()
    }

    internal fun getDb(): SQLiteDatabase? {
        synchronized(this){
            try {
                if (mDatabaseHelper == null) {
                    mDatabaseHelper = DatabaseHelper(Env.getApplication(), mIdentifier)
                }
                // Reopen the database and rebuild the session when it is missing or closed
                if (mDb == null || !mDb!!.isOpen) {
                    // Write-ahead logging lets reads run while a write is in progress. The
                    // DaoMaster and session are replaced so that they wrap this new handle.
                    mDb = mDatabaseHelper!!.writableDatabase
                    mDb!!.enableWriteAheadLogging()
                    mDaoMaster = DaoMaster(mDb)
                    daoSession = mDaoMaster!!.newSession()
                    MessageLog.e(
                        TAG,
                        "mDb=$mDb isopen: ${if (mDb == null) "null" else mDb!!.isOpen} identifier: $mIdentifier"
                    )
                }
                return mDb
            }catch (e : Exception){
                e.printStackTrace()
                MessageLog.e(TAG, "getDb Exception:", e)
                MessageLog.e(TAG, "getDb Exception:"+android.util.Log.getStackTraceString(e))
                // On any exception the method returns null, and the fields keep whatever they held
                // before the throw.
                return null;
            }
        }

    }



    /**
     * This reopens only when no handle is stored. Otherwise it returns the session from the last
     * successful getDb, which is null if opening never succeeded.
     */
    fun getSession(): DaoSession? {
        if (mDb == null) {
           mDb = getDb()
        }
        return daoSession
    }
}
