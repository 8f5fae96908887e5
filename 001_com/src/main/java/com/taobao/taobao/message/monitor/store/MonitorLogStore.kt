/*
 * Persists MonitorLog records in the SQLite table monitor_log and reads them back for reporting.
 * createTable builds the schema, and recordData inserts one column map per log. dropData deletes
 * by log_id, dropOldData purges rows past seven days, and getNeedReportDatas selects recent
 * colored rows and rebuilds them through getDataFromCursor. Write and read paths mirror each
 * other: null login, net and env become -1 and back, and mtop, accs and foreground pass through
 * DBUtil converters. The database methods take their handle from DatabaseHelper.getInstance().DB
 * and log failures, answering false or an empty list.
 */
package com.taobao.taobao.message.monitor.store

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.MonitorLog

class MonitorLogStore: ILogStore<MonitorLog, IDragParam> {
    
    companion object {
        
        const val TABLE_NAME = "monitor_log"
        const val LOG_ID = "log_id"
        const val TIME = "time"
        const val LOG_TYPE = "log_type"
        const val USR_ID = "usr_id"
        const val MODULE = "module"
        const val POINT = "point"
        const val VALUE = "value"
        const val DEVICE_ID = "device_id"
        const val APP_KEY = "app_key"
        const val APP_VERSION = "app_version"
        const val SDK_VERSION = "sdk_version"
        const val OS_VERSION = "os_version"
        const val DEVICE_VERSION = "device_version"
        const val LOGIN = "login"
        const val NET = "net"
        const val ENV = "env"
        const val MTOP = "mtop"
        const val ACCS = "accs"
        const val FOREGROUND = "foreground"
        const val COLORED = "is_colored"
        
        /**
         * Uses CREATE TABLE IF NOT EXISTS, so repeated calls leave an existing table and its rows
         * alone; a null db is raised inside the try and, like any SQL error, only logged.
         */
        fun createTable(db:SQLiteDatabase?){
            // Only value, login, net, env, mtop, accs and foreground accept NULL; every other
            // column, is_colored included, is NOT NULL. No column is unique, so several rows may
            // share one log_id.
            val createSQL = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($LOG_ID TEXT NOT NULL, $TIME INTEGER NOT NULL, $LOG_TYPE INTEGER NOT NULL, $USR_ID TEXT NOT NULL," +
                    "$MODULE TEXT NOT NULL, $POINT TEXT NOT NULL, $VALUE TEXT,$DEVICE_ID TEXT NOT NULL, $APP_KEY TEXT NOT NULL, $APP_VERSION TEXT NOT NULL, $SDK_VERSION TEXT NOT NULL," +
                    " $OS_VERSION TEXT NOT NULL, $DEVICE_VERSION TEXT NOT NULL, $LOGIN INTEGER,$NET INTEGER,$ENV INTEGER,$MTOP INTEGER, $ACCS INTEGER, $FOREGROUND INTEGER,$COLORED INTEGER NOT NULL);"
            MessageLog.e("MonitorManager", "createSQL = $createSQL")
            try {
                if (db == null) {
                    throw RuntimeException("db is null")
                }
                db.execSQL(createSQL)
            }catch (e:Exception){
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            }
        }
    }
    
    /**
     * Inserts the whole list in one transaction: any exception skips setTransactionSuccessful, so
     * endTransaction rolls back the batch and false is returned. An empty list returns true, and a
     * null database returns false before any transaction starts.
     */
    override fun recordData(logList: List<MonitorLog>): Boolean{
        val db = DatabaseHelper.getInstance().DB ?: return false
        db.beginTransaction()
        try {
            
            for(data in logList as List<MonitorLog>){
                val map = LinkedHashMap<String,Any>()
                map[LOG_ID] = data.logId
                map[TIME] = data.time
                map[LOG_TYPE] = data.logType
                map[USR_ID] = data.usrId
                map[MODULE] = data.module
                map[POINT] = data.point
                // The value key is left out when the log has no value; otherwise the value is
                // stored as a fastjson JSON string.
                data.value?.let {
                    map[VALUE] = JSON.toJSONString(it)
                }
                map[DEVICE_ID] = data.deviceId
                map[APP_KEY] = data.appKey
                map[APP_VERSION] = data.appVersion
                map[SDK_VERSION] = data.sdkVersion
                map[OS_VERSION] = data.osVer
                map[DEVICE_VERSION] = data.devVer
                // -1 encodes a null login, net or env; getDataFromCursor maps -1 back to null, so
                // a real value of -1 would also read back as null.
                map[LOGIN] = data.login ?: -1
                map[NET] = data.net ?: -1
                map[ENV] = data.env ?: -1
                // These booleans use DBUtil.transform2DBInt here and DBUtil.transformDB2Bool when
                // read back.
                map[MTOP] = DBUtil.transform2DBInt(data.mtop)
                map[ACCS] = DBUtil.transform2DBInt(data.accs)
                map[FOREGROUND] = DBUtil.transform2DBInt(data.foreground)
                map[COLORED] = data.isColored
                insertWithOnConflict(db, TABLE_NAME, null, map, SQLiteDatabase.CONFLICT_NONE)
            }
            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            db.endTransaction()
        }
        return false
    }
    
    /**
     * Deletes, within one transaction, all rows whose log_id matches any log in the list, so a
     * failure undoes every delete of the call. An id with no rows is not an error.
     */
    override fun dropData(logList: List<MonitorLog>) : Boolean{
        val db = DatabaseHelper.getInstance().DB ?: kotlin.run {
            MessageLog.e("MonitorManager", "db is null")
            return false
        }
        db.beginTransaction()
        try {
            
            for(data in logList as List<MonitorLog>){
                db.execSQL("DELETE FROM $TABLE_NAME WHERE $LOG_ID = ?", arrayOf<Any?>(data.logId))
            }
            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            db.endTransaction()
        }
        return false
    }
    
    /**
     * Debug builds get a RuntimeException; other builds get false and the table is untouched.
     */
    override fun updateData(updateDatas: List<UpdateDataParam>): Boolean {
        if(Env.isDebug()){
            throw RuntimeException("not supported")
        }
        return false
    }
    
    /**
     * 604800000 ms is 7 × 24 × 3600 × 1000, so the cutoff is now minus seven days in epoch
     * milliseconds. The strict < keeps a row stamped exactly at the cutoff.
     */
    override fun dropOldData(): Boolean {
        try {
            val db = DatabaseHelper.getInstance().DB ?: kotlin.run {
                throw RuntimeException("db is null")
            }
            // drop logs older than 7 days
            db.execSQL("DELETE FROM $TABLE_NAME WHERE $TIME < ${System.currentTimeMillis() - 604800000}")
            return true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
        return false
    }
    
    /**
     * Reads every remaining row of c into a MonitorLog, and a null cursor yields an empty list.
     * The cursor is left open for the caller to close, as getNeedReportDatas does.
     */
    private fun getDataFromCursor(c : Cursor?) : List<MonitorLog>{
        val matchList = ArrayList<MonitorLog>()
        if(c != null){
            while (c.moveToNext()) {
                val net = c.getInt(c.getColumnIndex(NET))
                val login = c.getInt(c.getColumnIndex(LOGIN))
                val env = c.getInt(c.getColumnIndex(ENV))

                val monitorLog = MonitorLog(
                        c.getString(c.getColumnIndex(LOG_ID)),
                        c.getLong(c.getColumnIndex(TIME)),
                        c.getInt(c.getColumnIndex(LOG_TYPE)),
                        c.getString(c.getColumnIndex(USR_ID)),
                        c.getString(c.getColumnIndex(MODULE)),
                        c.getString(c.getColumnIndex(POINT)),
                        c.getString(c.getColumnIndex(VALUE))?.let {
                            // A value fastjson can't parse is logged and becomes null, so one bad
                            // row doesn't abort reading the rest.
                            try {
                                JSON.parseObject(it)
                            } catch (e: Exception) {
                                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                                null
                            }
                        },
                        c.getString(c.getColumnIndex(DEVICE_ID)),
                        c.getString(c.getColumnIndex(APP_KEY)),
                        c.getString(c.getColumnIndex(APP_VERSION)),
                        c.getString(c.getColumnIndex(SDK_VERSION)),
                        c.getString(c.getColumnIndex(OS_VERSION)),
                        c.getString(c.getColumnIndex(DEVICE_VERSION)),
                        if(login == -1) null else login,
                        if(net == -1) null else net,
                        if(env == -1) null else env,
                        DBUtil.transformDB2Bool(c.getInt(c.getColumnIndex(MTOP))),
                        DBUtil.transformDB2Bool(c.getInt(c.getColumnIndex(ACCS))),
                        DBUtil.transformDB2Bool(c.getInt(c.getColumnIndex(FOREGROUND))),
                        c.getInt(c.getColumnIndex(COLORED)) == 1
                )
                matchList.add(monitorLog)
            }
        }
        return matchList
    }
    
    /**
     * 259200000 ms is 3 × 24 × 3600 × 1000, three days. With no ORDER BY, SQLite decides which of
     * more than 5000 matching rows come back.
     */
    override fun getNeedReportDatas(): List<MonitorLog> {
        // colored logs from the last 3 days
        val detectSQL = "SELECT * FROM $TABLE_NAME WHERE $TIME > ${System.currentTimeMillis() - 259200000} AND $COLORED = 1 LIMIT 5000"
        MessageLog.i("MonitorManager", "querySQL = $detectSQL")
        // A null database or failed query returns an empty list before any cursor exists. After
        // that, finally closes the cursor on success and on a read error, which also yields an
        // empty list.
        val c: Cursor = try {
            DatabaseHelper.getInstance().DB?.rawQuery(detectSQL, null)?: kotlin.run {
                 throw RuntimeException("db is null")
            }
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            return emptyList()
        }
        try {
            return getDataFromCursor(c)
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            c.close()
        }
        return emptyList()
    }
    
    override fun getDragDatas(dragParam: IDragParam): List<MonitorLog> {
        throw  RuntimeException("not impl")
    }
}
