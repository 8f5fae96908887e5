/*
 * Extends the SDK indoor data manager for one building id and picks the service endpoint and key
 * from GlobalVar.mode when it is built. A static table shared by all instances records when each
 * building's data last loaded successfully, and an entry counts for 12 hours. requestIndoorData
 * first checks the phone-state permission. It then uses that table to delete stale building files
 * and tells the parent whether a valid entry exists. Load progress from the SDK goes to an
 * optional MiaoIndoorDataCallback on the thread that built the instance, and a load that returns
 * code 1 records a new cache entry.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.autonavi.indoor2d.sdk.IndoorDataManager;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.view.IndoorDataManagerCallBack;
import com.taobao.quatavio.R;
import com.taobao.quatavio.etc.GlobalVar;

import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

public class IndoorDataManagerEx extends IndoorDataManager {

    public interface MiaoIndoorDataCallback {
        public void onStarting();

        public void onEnd(int result);
    }

    private String mPoiId;
    private MiaoIndoorDataCallback mCallback;
    /**
     * Returned by getFloorIdByNona when no floor matches.
     */
    public static  final int ERROR_FLOOR_ID = -100;

    /**
     * Created in the field initializer, so it posts to the looper of the thread that constructs
     * the manager, and that thread must have a looper.
     */
    private Handler mHandler = new Handler();

    /**
     * The only runtime permission that requestIndoorData checks before loading.
     */
    private static final String[] PERMISSION_ACTIONNEEDCAMERAPERMISSION = new String[]{
            "android.permission.READ_PHONE_STATE"
    };

    /* 缓存 map<poiid,缓存创建的时间点(秒)>，12小时内有效。 */
    private static HashMap<String,Long> mPoiCaches = new HashMap<String,Long>();

    public boolean hasCached(String poiId)
    {
        Long timestamp;
        synchronized (mPoiCaches)
        {
            timestamp = mPoiCaches.get(poiId);
        }
        if (timestamp == null)
        {
            return false;
        }
        // Timestamps are in seconds, and 43200 s is 12 hours. For example, an entry stored at
        // second 1000 stays valid while the current second is at most 44200.
        return (timestamp + 43200 >= System.currentTimeMillis()/1000);
    }

    public static void clearCache()
    {
        synchronized (mPoiCaches)
        {
            mPoiCaches.clear();
        }
    }

    public void addCached(String poiId)
    {
        synchronized (mPoiCaches)
        {
            // A still-valid entry keeps its first timestamp, so repeated successes do not extend
            // its 12 hours. hasCached locks the same monitor again, which Java allows.
            if (hasCached(poiId))
            {
                return;
            }
            mPoiCaches.put(poiId,System.currentTimeMillis()/1000);
        }
    }

    protected IndoorDataManagerEx(String path, String poiId) {
        super(poiId);
        mPoiId = poiId;

        if ("prod".equals(GlobalVar.mode)) {
            Init("https://indoormap.example", "your_app_key");
        } else if ("dev".equals(GlobalVar.mode)) {
            Init("https://pre-indoormap.example", "your_app_key");
        } else {
            Init("http://daily-indoormap.example",
                    "your_app_key");
        }
        setIndoorDataManagerCallBack(new IndoorDataManagerCallBack() {
            @Override
            public void loadingStart() {
                if (mCallback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onStarting();
                        }
                    });
                }
            }

            @Override
            public void loadingEnd(int iRetCode) {
                // Only return code 1 marks the building as cached, but the callback receives every
                // code.
                if (1 == iRetCode)
                {
                    addCached(mPoiId);
                }
                if (mCallback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onEnd(iRetCode);
                        }
                    });
                }
            }
        });
    }

    public void setMiaoIndoorDataCallback(MiaoIndoorDataCallback callback) {
        mCallback = callback;
    }

    public static IndoorDataManagerEx CreateDataManager(String path, long poiId) {
        return new IndoorDataManagerEx(path, String.valueOf(poiId));
    }

    /**
     * Returns null without a toast when the context is null, and null after a toast when the
     * permission is missing.
     */
    public IndoorBuilding requestIndoorData(Context context, String vUserKey) {
        if (context != null) {
            if (PermissionUtils.hasSelfPermissions(context, PERMISSION_ACTIONNEEDCAMERAPERMISSION)) {
                boolean hasCache = hasCached(mPoiId);
                if (!hasCache)
                {
                    // 缓存过期，先删除缓存文件
                    clearBuildingCache(mPoiId);
                }
                // The third argument is true exactly when no valid cache entry existed.
                return super.requestIndoorData(context, mPoiId, !hasCache);
            } else {
                ViewUtil.showToast(context.getResources().getString(R.string.open_phone_permission_hint), Toast.LENGTH_LONG);
            }
        }
        return null;
    }

    /**
     * 根据NONA获取floor id
     */
    public int getFloorIdByNona(String nona) {
        List<Integer> floorIds = getAllFloorIds();
        List<String> nonas = getAllFloorNonas();
        // Floor ids and names are parallel lists, and the lookup runs only when both exist, are
        // non-empty and have equal length. Example: names ["B1","F1"] with ids [-1, 1] map "F1" to
        // 1, and any other name gives ERROR_FLOOR_ID.
        if (floorIds!=null&&nonas!=null&&floorIds.size()==nonas.size()&&floorIds.size()!=0) {
            int index = nonas.indexOf(nona);
            if (index>=0) return floorIds.get(index);
        }
        return ERROR_FLOOR_ID;
    }
}
