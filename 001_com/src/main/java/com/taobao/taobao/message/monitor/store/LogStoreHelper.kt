package com.taobao.taobao.message.monitor.store

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.taobao.message.kit.util.MessageLog

/**
 * The index is one of SQLiteDatabase's CONFLICT_* constants, from 0 for NONE to 5 for REPLACE. It
 * picks the clause that goes after INSERT.
 */
private val CONFLICT_VALUES =
        arrayOf("", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE ")

/**
 * Builds and runs an INSERT from an ordered map of column names to values. Errors are logged and
 * reported as false instead of being thrown.
 */
fun insertWithOnConflict(
        db: SQLiteDatabase,
        table: String,
        nullColumnHack: String?,
        initialValues: Map<String, Any>,
        conflictAlgorithm: Int
): Boolean {
    try {
        val sql = StringBuilder()
        sql.append("INSERT")
        // A value outside 0 to 5 throws an index exception here, and the catch below turns it into
        // a return of false.
        sql.append(CONFLICT_VALUES[conflictAlgorithm])
        sql.append(" INTO ")
        sql.append(table)
        sql.append('(')

        var bindArgs: Array<Any?>? = null
        val size = if (initialValues != null && initialValues.isNotEmpty()) {
            initialValues.size
        } else {
            0
        }
        // For the map {log_id, type_id} the SQL becomes "INSERT INTO full_link_log(log_id,type_id)
        // VALUES (?,?)", with the values bound in the map's iteration order.
        if (size > 0) {
            bindArgs = arrayOfNulls(size)
            var i = 0
            val keys = initialValues.keys
            for (colName in keys) {
                sql.append(if (i > 0) "," else "")
                sql.append(colName)
                val o = initialValues[colName]
                if (o != null) {
                    bindArgs[i++] = o
                }
            }
            sql.append(')')
            sql.append(" VALUES (")
            for (i in 0 until size) {
                sql.append(if (i > 0) ",?" else "?")
            }
        } else {
            // An empty map inserts a single NULL into the `nullColumnHack` column, and `bindArgs`
            // stays null.
            sql.append("$nullColumnHack) VALUES (NULL")
        }
        sql.append(')')
        MessageLog.i("MonitorManager", "sql = $sql")
        db.execSQL(sql.toString(), bindArgs)
    } catch (e: Exception) {
        MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        return false
    }
    return true
}

/**
 * Sets one column on the rows where another column equals a value. Both column names go into the
 * SQL text and both values are bound. Failures are logged and return false.
 */
fun update(
        db: SQLiteDatabase,
        table: String,
        updateKey: String,
        updateValue: Any,
        whereKey: String,
        whereValue: Any
): Boolean {
    try {
        val sql = StringBuilder()
        sql.append(
                "UPDATE $table SET $updateKey = ? " +
                        "WHERE $whereKey = ?"
        )
        MessageLog.e("MonitorManager", "update SQL = $sql")
        db.execSQL(sql.toString(), arrayOf(updateValue, whereValue))
    } catch (e: Exception) {
        MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        return false
    }
    return true
}
