/*
 * Keeps full-link trace logs in a SQLite table and serves them back for upload, for on-demand
 * queries and for cleanup. Every method gets the shared database from DatabaseHelper, and if it is
 * null or a statement throws, the error is logged and an empty list or false is returned instead
 * of being thrown. `createTable` must run before any other method can find the table. Rows are
 * written through `insertWithOnConflict` and `update` in LogStoreHelper, and every query is turned
 * back into `FullLinkLog` objects by `getDataFromCursor`. Writes that cover several rows run in a
 * single transaction.
 */
package com.taobao.taobao.message.monitor.store

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.FullLinkDragParam
import com.taobao.taobao.message.monitor.model.FullLinkLog

/**
 * The store has no fields of its own, so separate instances all work on the same table through the
 * DatabaseHelper singleton.
 */
class FullLinkLogStore : ILogStore<FullLinkLog, FullLinkDragParam> {
    companion object {
        const val TABLE_NAME = "full_link_log"
        const val LOG_ID = "log_id"
        const val TYPE_ID = "type_id"
        const val USR_ID = "usr_id"
        const val TRACE_ID = "tcid"
        const val SERVER_ID = "srvid"
        const val TRACE_TYPE = "tctp"
        const val SUB_TRACE_TYPE = "stctp"
        const val STEP_ID = "step_id"
        const val PARENT = "parent"
        const val CODE = "code"
        const val DIRECTION = "direction"
        const val SDK_VERSION = "sdk_version"
        const val DEVICE_ID = "device_id"
        const val APP_KEY = "app_key"
        const val APP_VERSION = "app_version"
        const val TIME = "time"
        const val EXT = "ext"
        const val TILE_EXT = "tile_ext"
        /**
         * The colored flag is stored as an INTEGER, 1 for true and 0 for false, and it is read
         * back by comparing with 1.
         */
        const val COLORED = "is_colored"

        /**
         * The column constants above define the table, so the inserts and reads below rely on this
         * column list. `srvid`, `ext` and `tile_ext` are the only nullable columns. IF NOT EXISTS
         * lets this run on every start without wiping stored rows.
         */
        fun createTable(db: SQLiteDatabase?) {
            val createSQL = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                    "$LOG_ID TEXT NOT NULL, " +
                    "$TYPE_ID INTEGER NOT NULL, " +
                    "$USR_ID TEXT NOT NULL," +
                    "$TRACE_ID TEXT NOT NULL, " +
                    "$SERVER_ID TEXT, " +
                    "$TRACE_TYPE TEXT NOT NULL," +
                    "$SUB_TRACE_TYPE TEXT NOT NULL, " +
                    "$STEP_ID TEXT NOT NULL, " +
                    "$PARENT TEXT NOT NULL," +
                    "$CODE TEXT NOT NULL, " +
                    "$DIRECTION INTEGER NOT NULL, " +
                    "$SDK_VERSION TEXT NOT NULL, " +
                    "$DEVICE_ID TEXT NOT NULL, " +
                    "$APP_KEY TEXT NOT NULL," +
                    "$APP_VERSION TEXT NOT NULL, " +
                    "$COLORED INTEGER NOT NULL," +
                    "$TIME INTEGER NOT NULL," +
                    "$EXT TEXT, " +
                    "$TILE_EXT TEXT);"
            MessageLog.e("MonitorManager", "createSQL = $createSQL")
            try {
                // A null database is thrown as an exception so that it is logged by the same catch
                // block as a SQL failure.
                if (db == null) {
                    throw RuntimeException("db is null")
                }
                db.execSQL(createSQL)
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * Returns the colored rows from roughly the last three days, for reporting. The query is
     * capped at 5000 rows and the rows are not deleted here.
     */
    override fun getNeedReportDatas(): List<FullLinkLog> {
        var cursor: Cursor? = null
        // The three-day window is 1000*60*60*24*3 = 259,200,000 ms, which still fits in Int. At
        // now = 1,000,000,000,000 the filter becomes time > 999,740,800,000.
        val querySQL = "SELECT * FROM $TABLE_NAME " +
                "WHERE $TIME > ${System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 3}" +
                " AND $COLORED = ${1} LIMIT 5000"
        MessageLog.i("MonitorManager", "querySQL = $querySQL")
        return try {
            // The `?:` turns a null database into an exception, so the catch below returns an
            // empty list.
            cursor = DatabaseHelper.getInstance().db?.rawQuery(querySQL, null) ?: throw RuntimeException("db is null")
            getDataFromCursor(cursor)
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            emptyList()
        } finally {
            // The cursor is closed on the success path and on the failure path.
            // `getDataFromCursor` has already copied every row into the list by then.
            cursor?.close()
        }
    }

    /**
     * Queries one user's logs of one type within an inclusive time range, optionally narrowed to a
     * trace type. The result is capped at 5000 rows.
     */
    override fun getDragDatas(dragParam: FullLinkDragParam): List<FullLinkLog> {
        var cursor: Cursor? = null
        // Only the user id and the trace type are bound as parameters. The type id and the two
        // timestamps are numbers written straight into the SQL text.
        val selectionArgs = arrayListOf(dragParam.userId.toString())
        val dragSQL = StringBuilder("SELECT * FROM $TABLE_NAME " +
                "WHERE $TYPE_ID = ${dragParam.typeId} " +
                "AND $USR_ID = ? " +
                "AND $TIME >= ${dragParam.startTime} " +
                "AND $TIME <= ${dragParam.endTime} ")
        // With a trace type, the query matches that type and also rows whose trace type is "-2".
        // Its value is added as the second bind argument, after the user id, which matches the
        // order of the `?` marks.
        dragParam.traceType?.let {
            dragSQL.append(" AND $TRACE_TYPE in (?, \"-2\") ")
            selectionArgs.add(it)
        }
        // LIMIT has to come after any optional condition, so it is appended last.
        dragSQL.append(" LIMIT 5000")
        MessageLog.e("MonitorManager", "dragSQL = $dragSQL")
        return try {
            cursor = DatabaseHelper.getInstance().db?.rawQuery(dragSQL.toString(), selectionArgs.toTypedArray()) ?: throw RuntimeException("db is null")
            getDataFromCursor(cursor)
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            ArrayList()
        } finally {
            cursor?.close()
        }
    }

    /**
     * Inserts the whole batch in one transaction and returns false if the database is null or an
     * exception escapes the loop. In that case endTransaction runs without
     * setTransactionSuccessful, so the batch is rolled back.
     */
    override fun recordData(logList: List<FullLinkLog>): Boolean {
        var db = DatabaseHelper.getInstance().db
        return if (db != null) {
            db.beginTransaction()
            try {
                for (log in logList) {
                    // A LinkedHashMap keeps the insertion order, so the column list and the `?`
                    // values that the helper builds line up in this order.
                    var insertMap = LinkedHashMap<String, Any>()
                    insertMap[LOG_ID] = log.logId
                    insertMap[TYPE_ID] = log.typeId
                    insertMap[USR_ID] = log.usrId
                    insertMap[TRACE_ID] = log.tcid
                    // Nullable fields are left out of the map when they are null, so their columns
                    // stay NULL.
                    log.srvid?.let {
                        insertMap[SERVER_ID] = it
                    }
                    insertMap[TRACE_TYPE] = log.tctp
                    insertMap[SUB_TRACE_TYPE] = log.stctp
                    insertMap[STEP_ID] = log.stepId
                    insertMap[PARENT] = log.parent
                    insertMap[CODE] = log.code
                    insertMap[DIRECTION] = log.direction
                    insertMap[SDK_VERSION] = log.sdkVersion
                    insertMap[DEVICE_ID] = log.deviceId
                    insertMap[APP_KEY] = log.appKey
                    insertMap[APP_VERSION] = log.appVersion
                    insertMap[COLORED] = log.isColored
                    insertMap[TIME] = log.ttime
                    // `ext` and `tileExt` are stored as JSON text, which `getDataFromCursor`
                    // parses back.
                    log.ext?.let {
                        insertMap[EXT] = JSON.toJSONString(it)
                    }
                    log.tileExt?.let {
                        insertMap[TILE_EXT] = JSON.toJSONString(it)
                    }
                    // CONFLICT_NONE picks the empty prefix, so this is a plain INSERT. The helper
                    // catches its own errors and returns a Boolean that is not checked here, so a
                    // single failing row does not stop the loop.
                    insertWithOnConflict(db, TABLE_NAME, null, insertMap, SQLiteDatabase.CONFLICT_NONE)
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                return false
            } finally {
                db.endTransaction()
            }
            true
        } else {
            false
        }
    }

    /**
     * Deletes every row older than seven days, 604,800,000 ms. This is a longer window than the
     * three days used for reporting.
     */
    override fun dropOldData(): Boolean {
        return try {
            val db = DatabaseHelper.getInstance().db ?: throw RuntimeException("db is null")
            val deleteSQL = "DELETE FROM $TABLE_NAME " +
                    "WHERE $TIME < ${System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7}"
            db.execSQL(deleteSQL)
            true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            false
        }
    }

    /**
     * Deletes rows by log id, one statement per log, in one transaction. An empty list commits
     * nothing and returns true.
     */
    override fun dropData(logList: List<FullLinkLog>): Boolean {
        var db = DatabaseHelper.getInstance().db
        if (db == null) {
            MessageLog.e("MonitorManager", "db is null")
            return false
        }
        return try {
            db.beginTransaction()
            for (log in logList) {
                db.execSQL("DELETE FROM $TABLE_NAME WHERE $LOG_ID = ?", arrayOf<Any?>(log.logId))
            }
            db.setTransactionSuccessful()
            true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            false
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Sets one column to one value per entry, keyed by log id, in a single transaction. A null
     * database returns false without starting a transaction.
     */
    override fun updateData(updateDatas: List<UpdateDataParam>): Boolean {
        var db = DatabaseHelper.getInstance().db
        if (db != null) {
            db.beginTransaction()
            try {
                for (data in updateDatas) {
                    // `updateKey` is placed into the SQL as a column name, while the value and the
                    // log id are bound.
                    update(db, TABLE_NAME, data.updateKey, data.value, LOG_ID, data.logId)
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                return false
            } finally {
                db.endTransaction()
            }
            return true
        }
        return false
    }

    /**
     * Reads every remaining row from the cursor's current position. A null cursor gives an empty
     * list.
     */
    private fun getDataFromCursor(cursor: Cursor?): List<FullLinkLog> {
        var result = ArrayList<FullLinkLog>()
        cursor?.let {
            while (cursor.moveToNext()) {
                // `ext` becomes a map of strings by calling toString on each JSON value, so nested
                // objects turn into JSON text. Text that cannot be parsed gives null instead of
                // failing the row.
                val ext = cursor.getString(cursor.getColumnIndex(EXT))?.let {
                    try {
                        JSON.parseObject(it)?.entries?.map { it.key to it.value.toString() }?.toMap() ?: emptyMap()
                    } catch (e: Exception) {
                        null
                    }
                }
                // `tile_ext` is kept as the parsed JSON object, and text that cannot be parsed
                // gives null.
                val tileExt = cursor.getString(cursor.getColumnIndex(TILE_EXT))?.let {
                    try {
                        JSON.parseObject(it)
                    } catch (e: Exception) {
                        null
                    }
                }
                // The arguments are passed by position, so their order has to match the
                // FullLinkLog constructor. The colored flag is true only when the stored integer
                // is exactly 1.
                var log = FullLinkLog(
                        cursor.getString(cursor.getColumnIndex(LOG_ID)),
                        cursor.getInt(cursor.getColumnIndex(TYPE_ID)),
                        cursor.getString(cursor.getColumnIndex(USR_ID)),
                        cursor.getString(cursor.getColumnIndex(TRACE_ID)),
                        cursor.getString(cursor.getColumnIndex(SERVER_ID)),
                        cursor.getString(cursor.getColumnIndex(TRACE_TYPE)),
                        cursor.getString(cursor.getColumnIndex(SUB_TRACE_TYPE)),
                        cursor.getString(cursor.getColumnIndex(STEP_ID)),
                        cursor.getString(cursor.getColumnIndex(PARENT)),
                        cursor.getString(cursor.getColumnIndex(CODE)),
                        cursor.getInt(cursor.getColumnIndex(DIRECTION)),
                        cursor.getString(cursor.getColumnIndex(SDK_VERSION)),
                        cursor.getString(cursor.getColumnIndex(DEVICE_ID)),
                        cursor.getString(cursor.getColumnIndex(APP_KEY)),
                        cursor.getString(cursor.getColumnIndex(APP_VERSION)),
                        cursor.getLong(cursor.getColumnIndex(TIME)),
                        ext,
                        tileExt,
                        cursor.getInt(cursor.getColumnIndex(COLORED)) == 1
                )
                result.add(log)
            }
        }
        return result
    }
}
