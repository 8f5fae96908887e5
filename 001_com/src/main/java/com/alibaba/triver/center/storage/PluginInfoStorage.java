/*
 * Keeps plugin info records and plugin-to-app subscriptions in two layers: static in-memory caches
 * in front of two database tables reached through the TriverDBProxy service. Reads check RAM
 * first, then fall back to SQL queries and refill RAM. Writes update RAM, then issue REPLACE or
 * DELETE statements. Every public instance method is synchronized on the single instance from
 * getInstance and marked for worker threads. Database work is skipped whenever the proxy reports
 * it is not ready, and string values are put into the SQL text after escapeSql doubles their
 * single quotes.
 */
package com.alibaba.triver.center.storage;

import androidx.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 存储数据类：PluginInfoStorage  对外统一提供数据存储和访问的逻辑
 */
public class PluginInfoStorage {

    public static final String TAG = "PluginInfoCenter";
    public static PluginInfoStorage mInstance;
    /**
     * Holds at most 10 records, one per pluginId, so only one version of a plugin sits in RAM at a
     * time; selectInfoById compares that cached version with the requested one.
     */
    public static LruCache<String, PluginInfoDao> sRAMCache = new LruCache<>(10);
    /**
     * Maps a pluginId to the set of appIds subscribed to it; it is a plain HashMap, guarded only
     * by the synchronized instance methods that touch it.
     */
    public static Map<String, Set<String>> sSubscriptionsRAMCache = new HashMap<>();

    /**
     * Creates the single instance lazily under the class lock; the caches are static, so they are
     * shared regardless of instance.
     */
    public static synchronized PluginInfoStorage getInstance() {
        if (mInstance == null) {
            mInstance = new PluginInfoStorage();
        }
        return mInstance;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling quotes keeps a value such as O'Neil inside one literal, 'O''Neil'; null is
        // passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    @WorkerThread
    public synchronized void insertOrUpdateInfo(PluginInfoDao record) {
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            // When the proxy is not ready nothing is written, not even the RAM cache, because
            // insertOrUpdate is only reached from here.
            if (triverDBProxy.isReady()) {
                String sql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSql(record.pluginId) + "'";
                List<PluginInfoDao> list = triverDBProxy.queryPluginSQL(sql);
                if (list.size() >= 3) {
                    PluginInfoDao min = null;
                    for (PluginInfoDao record2 : list) {
                        if (min == null || RVResourceUtils.compareVersion(min.version, record2.version) > 0) {
                            min = record2;
                        }
                    }
                }
                insertOrUpdate(record);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfo error", e);
        }
    }

    /**
     * Writes one row with REPLACE; it calls execSQL without its own readiness check, relying on
     * the caller having done it.
     */
    private void insertOrUpdate(PluginInfoDao record) {
        PluginInfoDao cachedRecord = sRAMCache.get(record.pluginId);
        // RAM is refreshed only when the plugin is already cached, so a write never pushes other
        // entries out of the LRU; an uncached plugin enters RAM on its next selectInfoById.
        if (cachedRecord != null) {
            sRAMCache.put(record.pluginId, record);
        }
        // pluginInfo is serialized to JSON with fastjson and quoted, while the two timestamps
        // below go into the statement as unquoted numbers.
        String pluginInfo = "'" + escapeSql(JSON.toJSONString(record.pluginInfo)) + "'";
        // Null version, type and extra are stored as empty strings.
        String version = record.version == null ? "" : record.version;
        String type = record.type == null ? "" : record.type;
        String extra = record.extra == null ? "" : record.extra;
        String sql = "REPLACE INTO cached_plugin_info(pluginId, lastUsedTimeStamp, lastRequestTimeStamp, version, pluginInfo, type, extra) VALUES('"
                + escapeSql(record.pluginId) + "', " + record.lastUsedTimeStamp + ", " + record.lastRequestTimeStamp + ", '" + escapeSql(version) + "', " + pluginInfo + ", '" + escapeSql(type) + "', '" + escapeSql(extra)
                + "')";
        RVProxy.get(TriverDBProxy.class).execSQL(sql);
    }

    @WorkerThread
    public synchronized PluginInfoDao selectInfoById(String pluginId, String version) {
        try {
            PluginInfoDao result = null;
            // Only a concrete version is matched; null, empty or "*" accepts any version.
            boolean checkVersion = !TextUtils.isEmpty(version) && !"*".equals(version);
            //read from RAM
            result = sRAMCache.get(pluginId);
            // Example: with 1.2.0 cached, a request for "*" or "1.2.0" returns it from RAM, while
            // a request for "1.3.0" falls through to the database.
            if (result != null && (!checkVersion || version.equals(result.version))) {
                RVLogger.d(TAG, pluginId + " hit RAMCache");
                return result;
            }
            //read from DB
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                String sql;
                List<PluginInfoDao> list;
                // Rows come back newest id first.
                if (checkVersion)
                    sql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSql(pluginId) + "' AND version='" + escapeSql(version) + "' ORDER BY id DESC";
                else
                    sql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSql(pluginId) + "' ORDER BY id DESC";
                list = triverDBProxy.queryPluginSQL(sql);
                if (list != null) {
                    // With several rows, the highest version by compareVersion wins; for 1.0.0,
                    // 1.2.0 and 1.1.0 the result is 1.2.0, and ties keep the earlier row, which
                    // has the higher id.
                    if (list.size() == 1) {
                        result = list.get(0);
                    } else {
                        result = null;
                        for (PluginInfoDao record : list) {
                            if (result == null || RVResourceUtils.compareVersion(record.version, result.version) > 0) {
                                result = record;
                            }
                        }
                    }
                }
                if (result != null) {
                    // The row is cached even when the version check below rejects it.
                    sRAMCache.put(pluginId, result);
                    if (checkVersion && !version.equals(result.version)) {
                        RVLogger.d(TAG, pluginId + " don't hit DBCache, version is different!");
                        return null;
                    }
                    RVLogger.d(TAG, pluginId + " hit DBCache");
                    return result;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectInfoById error", e);
        }
        return null;
    }

    @WorkerThread
    public synchronized boolean deleteSubscription(String pluginId, String appId) {
        // An empty pluginId returns false without touching the cache or the database.
        if (TextUtils.isEmpty(pluginId)){
            return false;
        }
        //检查缓存
        Set<String> ramSubscriptions = sSubscriptionsRAMCache.get(pluginId);
        if (ramSubscriptions != null){
            // With an appId only that app is removed from the set; without one, the plugin's whole
            // entry is dropped, matching the broader DELETE built below.
            if (!TextUtils.isEmpty(appId)){
                ramSubscriptions.remove(appId);
            } else {
                sSubscriptionsRAMCache.remove(pluginId);
            }
        }

        //删除数据库内对应的记录
        TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
        if (triverDBProxy.isReady()) {
            String sql = "DELETE FROM cached_plugin_subscription WHERE pluginId='" + escapeSql(pluginId) + "'";
            if(!TextUtils.isEmpty(appId)){
                sql += " And appId='" + escapeSql(appId) +"'";
            }
            // Returns execSQL's result; the RAM change above has already happened even when the
            // database is not ready and false is returned.
            return RVProxy.get(TriverDBProxy.class).execSQL(sql);
        }
        return false;
    }

    @WorkerThread
    public synchronized boolean selectSubscription(String pluginId, String appId) {
        //读取RAM缓存
        Set<String> ramSubscriptions = sSubscriptionsRAMCache.get(pluginId);
        // A RAM miss is not final, because the set may hold only apps added since the last load,
        // so the database is asked next.
        if (ramSubscriptions != null && ramSubscriptions.contains(appId)) {
            return true;
        }
        //从DB读
        TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
        if (triverDBProxy.isReady()) {
            String sql = "SELECT * FROM cached_plugin_subscription WHERE pluginId='" + escapeSql(pluginId) + "'";
            Set<String> subscriptions = triverDBProxy.queryPluginSubscriptionSQL(sql);
            // An empty or null database result is not cached, so the next call queries again; on
            // success the loaded set replaces the RAM entry.
            if (subscriptions != null && !subscriptions.isEmpty()) {
                sSubscriptionsRAMCache.put(pluginId, subscriptions);
                return subscriptions.contains(appId);
            }
        }
        return false;
    }

    @WorkerThread
    public synchronized void insertOrUpdatePluginSubscriptions(String pluginId, String appId) {
        // Creates the set on the first subscription for a plugin; the put below stores it.
        Set<String> ramCache = sSubscriptionsRAMCache.get(pluginId);
        if (ramCache == null) {
            ramCache = new HashSet<>();
        }
        ramCache.add(appId);
        sSubscriptionsRAMCache.put(pluginId, ramCache);  //pluginId vs appId1  appId2 appId3等等的数据存储

        TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
        if (triverDBProxy.isReady()) {
            // Stamps the current time as lastRequestTimeStamp, which clearUnusedExcept uses to
            // expire rows; extra is stored empty.
            String sql = "REPLACE INTO cached_plugin_subscription(pluginId, appId, lastRequestTimeStamp, extra) VALUES('"
                    + escapeSql(pluginId) + "', '" + escapeSql(appId) + "'," + System.currentTimeMillis() + ",''" + ")";
            RVProxy.get(TriverDBProxy.class).execSQL(sql);
        }
    }

    @WorkerThread
    public synchronized void clearUnusedExcept(long expire, List<String> exceptIds) {
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                StringBuilder exceptBuilder = new StringBuilder();
                if (exceptIds != null) {
                    // Joins the ids as a quoted, comma-separated list, e.g. 'a','b'.
                    for (Iterator<String> iter = exceptIds.iterator(); iter.hasNext(); ) {
                        exceptBuilder.append("'");
                        exceptBuilder.append(escapeSql(iter.next()));
                        exceptBuilder.append("'");
                        if (iter.hasNext()) {
                            exceptBuilder.append(",");
                        }
                    }
                }
                long expireTime = System.currentTimeMillis() - expire;
                triverDBProxy.execSQL("DELETE FROM cached_plugin_info WHERE lastRequestTimeStamp < " + expireTime
                        + " AND pluginId NOT IN (" + exceptBuilder.toString() + ")");
                // Subscriptions expire by age alone, with no exception list.
                triverDBProxy.execSQL("DELETE FROM cached_plugin_subscription WHERE lastRequestTimeStamp < " + expireTime);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    @WorkerThread
    public synchronized void clearAll() {
        // RAM is cleared first, even when the database is not ready.
        if (sRAMCache != null) {
            sRAMCache.evictAll();
        }
        if (sSubscriptionsRAMCache != null) {
            sSubscriptionsRAMCache.clear();
        }
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                triverDBProxy.execSQL("DELETE FROM cached_plugin_info");
                triverDBProxy.execSQL("DELETE FROM cached_plugin_subscription");
            }
        }catch (Exception e){
            RVLogger.e(TAG,"deleteById error",e);
        }
    }

    @WorkerThread
    public synchronized void deleteById(String pluginId) {
        // Dropping the RAM entry first makes later reads go to the database.
        sRAMCache.remove(pluginId);
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                String sql = "DELETE FROM cached_plugin_info WHERE pluginId='" + escapeSql(pluginId) + "'";
                triverDBProxy.execSQL(sql);
            }
        }catch (Exception e){
            RVLogger.e(TAG,"deleteById error",e);
        }
    }

    @WorkerThread
    public synchronized void deleteByIdAndVersion(String pluginId,String version) {
        // Removes the cached record whatever its version, while only rows with the given version
        // are deleted from the database.
        sRAMCache.remove(pluginId);
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                String sql = "DELETE FROM cached_plugin_info WHERE pluginId='" + escapeSql(pluginId) + "' AND version='" + escapeSql(version) + "'";
                triverDBProxy.execSQL(sql);
            }
        }catch (Exception e){
            RVLogger.e(TAG,"deleteByIdAndVersion error",e);
        }
    }
}
