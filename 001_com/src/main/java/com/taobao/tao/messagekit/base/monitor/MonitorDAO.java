/*
 * Keeps monitor report entries in two places: a static in-memory map keyed by ReportInfo.key, and
 * the MonitorManager SQLite table reached through MsgDao.DB. record puts an entry in the map and
 * inserts its row, while query reloads up to MAX_SIZE rows into the map. get hands out entries and
 * drops them from memory only; remove with removeDB true also deletes their rows. createTable and
 * upgradeTable define the columns that query and the DELETE statement depend on, and all methods
 * share the one static map.
 */
package com.taobao.tao.messagekit.base.monitor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;

import com.taobao.tao.messagekit.core.MsgDao;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.tao.messagekit.core.utils.MsgMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorDAO {
    /**
     * Caps both the number of entries held in memory and the number of rows query reads back.
     */
    private static final int MAX_SIZE = 5000;

    /**
     * 内存中缓存的上报实体
     * key : ReportInfo.key
     */
    private static Map<Long, MonitorManager.ReportInfo> memReportInfoList = new HashMap<>();

    private static void put(MonitorManager.ReportInfo reportInfo) {
        // Once 5000 entries are held, further entries are logged and not kept in memory, although
        // record still writes their rows.
        if (memReportInfoList.size() >= MAX_SIZE) {
            MsgLog.e("MonitorManager", "!!! ReportInfoList reach MAX ");
        } else {
            // An entry with an existing key replaces the earlier one, so the map holds at most one
            // entry per key.
            memReportInfoList.put(reportInfo.key, reportInfo);
        }
    }

    private static void remove(MonitorManager.ReportInfo reportInfo) {
        memReportInfoList.remove(reportInfo.key);
    }

    public static int size() {
        return memReportInfoList.size();
    }

    /**
     * A negative size means no limit. Null values are skipped and not counted. Entries come out in
     * HashMap iteration order, so which ones are picked is unspecified; with 10 entries and size
     * 3, three are returned and seven remain.
     */
    public static List<MonitorManager.ReportInfo> get(int size) {
        List<MonitorManager.ReportInfo> result = new ArrayList<>();
        if (null != memReportInfoList && memReportInfoList.size() > 0) {
            int j = 0;
            for (MonitorManager.ReportInfo val : memReportInfoList.values()) {
                if (size < 0 || j < size) {
                    if (val != null) {
                        j++;
                        result.add(val);
                    }
                } else {
                    break;
                }
            }
            // Drops the handed-out entries from memory only; their rows stay in the table until
            // remove is called with removeDB true.
            remove(result, false);
            MsgLog.i("MonitorManager", "dump count >> " , j);
            return result;
        }
        return result;
    }

    public static void record(@NonNull MonitorManager.ReportInfo reportInfo) {
        put(reportInfo);
        // An id below 1 counts as a failed insert. The entry already put in memory stays there,
        // and the failure is reported as an io count.
        long id = MsgDao.DB.insert("MonitorManager", "taskId", reportInfo.toContentValue());
        if(id < 1){
            MsgLog.e("MonitorManager","insert error ",reportInfo.id);
            MsgMonitor.commitCount("MKT", "io", 1.0);
        }
    }

    /**
     * Puts each entry into the map under the same MAX_SIZE limit; the table is not touched.
     */
    public static void add(@NonNull List<MonitorManager.ReportInfo> idList) {
        for (int i = 0; i < idList.size(); i++) {
            put(idList.get(i));
        }
    }

    public static void remove(List<MonitorManager.ReportInfo> idList,boolean removeDB) {
        if (null == idList || idList.isEmpty()) {
            return;
        }
        // The numeric keys are appended straight into the SQL text rather than bound as arguments.
        StringBuilder whereClauseScript = new StringBuilder("DELETE FROM ").append("MonitorManager")
                .append(" WHERE ").append("key").append(" IN ( ");

        for (int i = 0; i < idList.size(); i++) {
            Long data = idList.get(i).key;
            remove(idList.get(i));
            if (removeDB) {
                // A comma goes before every key except the first, so keys 7 and 9 give "IN ( 7,9
                // )".
                if (i != 0) {
                    whereClauseScript.append(",");
                }
                whereClauseScript.append(data);
            }
        }

        if (removeDB) {
            whereClauseScript.append(" )");
            MsgDao.DB.execSQL(whereClauseScript.toString(), null);
        }
    }

    static void query() {
        Cursor cursor = null;
        try {
            cursor = MsgDao.DB.rawQuery("SELECT * FROM MonitorManager LIMIT " + MAX_SIZE, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String idStr = cursor.getString(cursor.getColumnIndex("id"));
                    long id = cursor.getLong(cursor.getColumnIndex("key"));
                    // A key of 0 ends the loop, so no rows after it are loaded.
                    if (0L == id)
                        break;

                    MonitorManager.ReportInfo reportInfo = new MonitorManager.ReportInfo( idStr,
                            cursor.getInt(cursor.getColumnIndex("type")),
                            cursor.getInt(cursor.getColumnIndex("bizCode")),
                            cursor.getString(cursor.getColumnIndex("topic")),
                            cursor.getString(cursor.getColumnIndex("bizTag")),
                            cursor.getInt(cursor.getColumnIndex("code")),
                            cursor.getInt(cursor.getColumnIndex("mode")));
                    reportInfo.source = cursor.getInt(cursor.getColumnIndex("source"));
                    reportInfo.taskId = cursor.getString(cursor.getColumnIndex("taskId"));
                    reportInfo.time = cursor.getLong(cursor.getColumnIndex("time"));
                    reportInfo.mtopTime = cursor.getLong(cursor.getColumnIndex("mtopTime"));
                    reportInfo.serverTime = cursor.getLong(cursor.getColumnIndex("serverTime"));
                    reportInfo.mark = cursor.getInt(cursor.getColumnIndex("mark"));
                    // Restores the stored key so that a later remove matches both the map entry
                    // and the row.
                    reportInfo.key = id;

                    put(reportInfo);
                }
            }

        } catch (Exception e) {
            // Entries loaded before the exception stay in the map, and the cursor is still closed
            // in finally.
            MsgLog.e("MonitorManager", e);
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        MsgLog.d("MonitorManager", "query from db >", memReportInfoList.size());
    }

    public static void createTable(SQLiteDatabase db){
        String dbSQL = "CREATE TABLE IF NOT EXISTS MonitorManager(" +
                "id VARCHAR(128) not null," +
                "bizCode INTEGER," +
                "topic VARCHAR(128)," +
                "bizTag VARCHAR(64)," +
                "code INTEGER," +
                "source INTEGER," +
                "type INTEGER," +
                "taskId VARCHAR(128)," +
                "mode INTEGER," +
                "time INTEGER," +
                "mtopTime INTEGER," +
                "serverTime INTEGER," +
                "mark INTEGER," +
                "key INTEGER," +
                "ext1 VARCHAR(128)," +
                "ext2 VARCHAR(128)" + ");";
        db.execSQL(dbSQL);
    }

    public static void upgradeTable(SQLiteDatabase db, int originalVersion, int newVersion){
        // Any database older than version 4 loses its stored rows: the table is dropped and
        // recreated empty.
        if(originalVersion < 4){
            MsgLog.e("MonitorManager", originalVersion + "upgradeTable >>" + newVersion);
            db.execSQL("DROP TABLE IF EXISTS MonitorManager;");
            createTable(db);
        }
    }

}
