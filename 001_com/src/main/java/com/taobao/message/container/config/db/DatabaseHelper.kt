/*
 * Opens the SQLite database for one identifier, naming it from a fixed prefix plus the MD5 of the
 * identifier, and creates every greenDAO table when a new file is made at schema version 1.
 */
package com.taobao.message.container.config.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.taobao.message.container.config.db.orm.DaoMaster
import com.taobao.message.kit.util.MD5Util
import com.taobao.message.kit.util.MessageLog

import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.database.StandardDatabase

internal class DatabaseHelper(context: Context, identifier: String) : DatabaseOpenHelper(context, DB_NAME + "_" + MD5Util.getInstance().getMD5String(identifier), null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        MessageLog.e(TAG, "Creating tables for schema version 1")
        // The false flag makes greenDAO create tables without IF NOT EXISTS, which is fine here
        // because onCreate runs only for a newly created file.
        DaoMaster.createAllTables(StandardDatabase(db), false)
    }

    companion object {
        private val TAG = DatabaseHelper::class.java.simpleName

        private const val DB_NAME = "mp_configurable"
    }

}
