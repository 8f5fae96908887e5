package com.taobao.taobao.message.monitor.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

/** The monitor's SQLite database (file [DB_NAME]), with the full-link and monitor log tables. */
class DatabaseHelper private constructor(context: Context?) :
        SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        FullLinkLogStore.createTable(db)
        MonitorLogStore.createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    /** The database, open for writing, or null when it cannot be opened (no application yet). */
    val DB: SQLiteDatabase?
        get() = try {
            writableDatabase
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            null
        }

    /** Same as [DB]. */
    val db: SQLiteDatabase?
        get() = DB

    companion object {
        const val DB_NAME = "message_monitor.db"
        private const val DB_VERSION = 1

        @Volatile
        private var instance: DatabaseHelper? = null

        @JvmStatic
        fun getInstance(): DatabaseHelper {
            return instance ?: synchronized(this) {
                instance ?: DatabaseHelper(Env.getApplication()).also { instance = it }
            }
        }
    }
}
