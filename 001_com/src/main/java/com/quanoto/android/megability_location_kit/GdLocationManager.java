/*
 * Runs one AMap location session that any number of waiting callbacks share. startLocating queues
 * a callback and, unless a session is already running or a fix from the last second can be reused,
 * builds the client on first use, starts it and posts a 10-second timeout on the main looper. The
 * listener hands each result to the main thread, where a fix with error code 0 is cached,
 * timestamped and uploaded through an MTOP request before the waiting callbacks are served. A
 * result or the timeout both end in onLocationComplete, which notifies and drops the callbacks and
 * then destroys the client, so the next request builds a new one.
 */
package com.quanoto.android.megability_location_kit;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.ability.result.ErrorResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GdLocationManager {
    private static final String TAG = "LocationManager";
    private static GdLocationManager mInstance;
    /**
     * In milliseconds; used both as the client's HTTP timeout and as the delay before the session
     * is force-completed.
     */
    private final int LOCATING_OVERTIME = 10000;
    /**
     * Null whenever no session is active: created in startLocating and destroyed in
     * doStopOutdoorLocation, so the options are rebuilt for each session.
     */
    private AMapLocationClient outLocationClient = null;
    private AMapLocationClientOption outLocationOption = null;
    /**
     * Last fix with error code 0; it survives across sessions and is what the timeout hands to
     * callbacks.
     */
    private AMapLocation mAMapLocation;
    /**
     * Set when a session starts and cleared only in doStopOutdoorLocation; while it is true,
     * startLocating only queues the callback.
     */
    private boolean mInLocating = false;
    /**
     * The timeout and result handling both run on the main looper, so the cache, the timestamp and
     * the callback list change on one thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time of the last good fix. startLocating reuses mAMapLocation while it is at most
     * 1000 ms old.
     */
    private long latestLocationTime = 0;
    //等待定位结果的回调
    private List<LocatedCallback> mOutdoorCallBacks = new CopyOnWriteArrayList<>();
    private AMapLocationListener outLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            //可在其中解析amapLocation获取相应内容。
            int errorCode = location.getErrorCode();
            String errorInfo = location.getErrorInfo();
            Log.v("miaojie_location", "errorCode : " + errorCode);
            Log.v("miaojie_location", "errorInfo : " + errorInfo);

            //清除定位超时的runnable
            mHandler.removeCallbacks(locationTimeOutCancelRunnable);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed fix is not cached, yet it still completes the session, and
                    // callbacks get the failed location object, so they must check its error code.
                    if (errorCode == 0) {
                        mAMapLocation = location;
                        uploadLocation(location);
                        latestLocationTime = System.currentTimeMillis();
                    }
                    onLocationComplete(location);

                }
            });
        }
    };
    /**
     * On timeout, callbacks get the last good fix, which may be older than this session or null if
     * there has never been one.
     */
    private final Runnable locationTimeOutCancelRunnable = new Runnable() {
        @Override
        public void run() {
            onLocationComplete(mAMapLocation);
        }
    };

    /**
     * Sends the fix's longitude and latitude to the save API; all three response handlers only
     * delegate to the interface defaults.
     */
    private void uploadLocation(AMapLocation location) {
        if (location != null) {
            MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.msc.member.location.save", "1.0");
            HashMap<String, Object> params = new HashMap<>();
            params.put("lng", location.getLongitude());
            params.put("lat", location.getLatitude());
            requestParams.data = params;
            MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
                @Override
                public void onError(ErrorResult error) {
                    IMegaMTOPRequestDataEvents.super.onError(error);
                }

                @Override
                public void onFailure(MTOPReceiveDataResult errorResult) {
                    IMegaMTOPRequestDataEvents.super.onFailure(errorResult);
                }

                @Override
                public void onReceiveData(MTOPReceiveDataResult data) {
                    IMegaMTOPRequestDataEvents.super.onReceiveData(data);
                }
            });
        }
    }

    public static GdLocationManager getInstance() {
        if (mInstance == null) {
            mInstance = new GdLocationManager();
        }
        return mInstance;
    }


    /**
     * Notifies a snapshot of the list and removes each callback after its call. When nothing is
     * left, the client is torn down and mInLocating is cleared.
     */
    private void onLocationComplete(AMapLocation location) {
        List<LocatedCallback> callBackList = new ArrayList<>(mOutdoorCallBacks);
        for (LocatedCallback locatedCallback : callBackList) {
            locatedCallback.afterLocated(location);
            mOutdoorCallBacks.remove(locatedCallback);
        }
        if (mOutdoorCallBacks == null || mOutdoorCallBacks.size() == 0) {
            doStopOutdoorLocation();
        }
    }


    /**
     * Starts a session with no callback; the result only refreshes the cache and gets uploaded. A
     * null callback never takes the one-second shortcut.
     */
    public void tigerLocation() {
        startLocating(null);
    }

    /**
     * 开启定位
     */
    public void startLocating(LocatedCallback locatedCallback) {
        if (locatedCallback != null) {
            if (!mOutdoorCallBacks.contains(locatedCallback)) {
                mOutdoorCallBacks.add(locatedCallback);
            }
        }
        // The callback has already been queued above, so it receives the running session's result.
        if (mInLocating) {
            return;
        }
        //1秒内已有定位结果时直接返回
        if (locatedCallback != null
                && mAMapLocation != null
                && System.currentTimeMillis() - latestLocationTime <= 1000) {
            // Example: a fix cached at t=5000 ms is handed back at t=5800 (800 ≤ 1000) but not at
            // t=6200, which starts a new session.
            locatedCallback.afterLocated(mAMapLocation);
            mOutdoorCallBacks.remove(locatedCallback);
            return;
        }
        // Set before the client is built, so if construction fails, onLocationComplete empties the
        // list and doStopOutdoorLocation clears the flag again.
        mInLocating = true;
        if (outLocationClient == null) {
            try {
                Application application = IntimeRuntime.getApplication();
                // Both privacy calls come before the constructor, which sits inside the try. On
                // failure, every waiting callback gets the cached fix.
                AMapLocationClient.updatePrivacyShow(application, true, true);
                AMapLocationClient.updatePrivacyAgree(application, true);
                outLocationClient = new AMapLocationClient(application);
            } catch (Exception e) {
                e.printStackTrace();
                onLocationComplete(mAMapLocation);
                return;
            }
            // 初始化AMapLocationClientOption对象
            outLocationOption = new AMapLocationClientOption();
            // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            outLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            outLocationOption.setHttpTimeOut(LOCATING_OVERTIME);
            outLocationOption.setNeedAddress(true);
            //给定位客户端对象设置定位参数
            outLocationClient.setLocationOption(outLocationOption);
            //设置定位监听
            outLocationClient.setLocationListener(outLocationListener);
        }
        outLocationClient.startLocation();
        // The timeout starts after the request; a result arriving earlier removes it in the
        // listener.
        mHandler.postDelayed(locationTimeOutCancelRunnable, LOCATING_OVERTIME);
    }

    /**
     * 移除回调，没有回调时停止定位
     */
    public void stopOutdoorLocation(LocatedCallback callBack) {
        if (mOutdoorCallBacks.contains(callBack)) {
            mOutdoorCallBacks.remove(callBack);
        }

        // With an empty list this stops any running session, including one started by
        // tigerLocation, whose callback list is empty from the start.
        if (mOutdoorCallBacks == null || mOutdoorCallBacks.size() == 0) {
            doStopOutdoorLocation();
        }
    }

    /**
     * 停止定位
     */
    private void doStopOutdoorLocation() {
        // Cancels the timeout, destroys the client and drops every callback, so no pending
        // callback is notified after a stop.
        mHandler.removeCallbacks(locationTimeOutCancelRunnable);
        if (outLocationClient != null) {
            if (outLocationClient != null) {
                outLocationClient.stopLocation();
                outLocationClient.onDestroy();
                outLocationClient = null;
                outLocationOption = null;
            }
        }
        mOutdoorCallBacks.clear();
        mInLocating = false;
    }


    public AMapLocation getLocationCache() {
        // A latitude of exactly 0 counts as no fix, so callers get null.
        if (mAMapLocation != null && mAMapLocation.getLatitude() != 0) {
            return mAMapLocation;
        } else {
            return null;
        }
    }

    /**
     * afterLocated may receive null, when a timeout hits with nothing cached, or a location
     * carrying a non-zero error code.
     */
    public interface LocatedCallback {
        void afterLocated(AMapLocation amapLocation);
    }
}
