/*
 * Process-wide front for indoor location. initInstance creates the single instance, which starts a
 * background thread to initialise NewGaodeLocationPool. registerClient and unregisterClient
 * forward clients to that pool once the thread has finished. Before each registration,
 * switchLocationSdk picks the active SDK from the init results, and when the choice moves away
 * from the Gaode pool all its clients are dropped. getInstance returns null until initInstance has
 * run. Registrations made while init is still running are logged and ignored, not queued.
 */
package com.taobao.quatavio.utils.gaode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.quatavio.tlog.LocationLog;
import com.taobao.quatavio.utils.MJLogUtil;

public class LocationPool  {
    enum LocationSdkType {
        SDK_NONE,
        SDK_GAODE
    }

    enum LocationInitStatus {
        INIT_IDEA,
        INIT_RUNNING,
        INIT_ENDED,
        INIT_ERROR
    }

    private static final String TAG="LocationPool";

    public static final int LOCATING_MAX_OVERTIME = 15 * 1000;
    private NewGaodeLocationPool mGaodeLocationPool;
    private Context mContext;
    private Thread mInitThread;
    /**
     * Each initInstance call replaces this with a new instance and a new init thread.
     */
    private static LocationPool mLocationPool;  //Singleton
    private LocationSdkType mSdkType = LocationSdkType.SDK_NONE;
    /**
     * Volatile because the init thread writes it and caller threads read it. INIT_ERROR is never
     * assigned in this class.
     */
    private volatile LocationInitStatus mInitStatus = LocationInitStatus.INIT_IDEA;
    private String mPoiId;
    private String mSinanMall;
    private boolean mSinanInited;
    /**
     * Both flags are written by the init thread before its volatile write of INIT_ENDED. Callers
     * read them only after seeing that status, so they see the written values.
     */
    private boolean mGaodeInited;

    public static void initInstance(Context context) {
        mLocationPool = new LocationPool(context);
    }

    public static LocationPool getInstance() {
        return mLocationPool;
    }

    private LocationPool(Context context) {
        mContext = context;
        mSinanInited = false;
        mGaodeInited = false;
        mGaodeLocationPool = NewGaodeLocationPool.getInstance(mContext);
        initLocationSdkThread();
        // The SDK choice starts as none and is made on the first registerClient that passes the
        // init check.
        mSdkType = LocationSdkType.SDK_NONE;
    }

    private void initLocationSdkThread() {
        mInitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mInitStatus = LocationInitStatus.INIT_RUNNING;
                try {
                    //gaode map init
                    mGaodeLocationPool.implInstance();
                    mGaodeInited = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //sinan init
                try {
                    mSinanInited = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mInitStatus = LocationInitStatus.INIT_ENDED;
            }
        });
        mInitThread.start();
    }

    private void switchLocationSdk() {
        LocationSdkType prevSdkType = mSdkType;
        // While init is still running, or if the Gaode pool failed, the choice is SDK_NONE.
        if (mInitStatus != LocationInitStatus.INIT_ENDED) {
            //not ready
            mSdkType = LocationSdkType.SDK_NONE;
        } else if (mGaodeLocationPool == null || !mGaodeInited) {
                mSdkType = LocationSdkType.SDK_NONE;
        } else {
            mSdkType = LocationSdkType.SDK_GAODE;
        }

        // Only a change away from SDK_GAODE needs cleanup; going from none to Gaode needs nothing.
        if (prevSdkType != mSdkType) {
            switch (prevSdkType) {
                case SDK_GAODE:
                    MJLogUtil.logD(TAG, "Will stop gaode location");
                    if (mGaodeLocationPool != null) {
                        mGaodeLocationPool.unregisterAllClient();
                    }
                    break;
            }
        }
    }

    public void registerClient(LocationClient client, String poiId) {
        MJLogUtil.logD(TAG, "registerClient, poiId:" + poiId);
        if (mInitStatus != LocationInitStatus.INIT_ENDED) {
            LocationLog.log("Location SDK not inited");
            return;
        }
        mPoiId = poiId;
        switchLocationSdk();

        // When no SDK is selected, the client is dropped without any callback.
        if (mSdkType == LocationSdkType.SDK_GAODE) {
            LocationLog.log("Will use gaode location");

            if (mGaodeLocationPool != null) {
                mGaodeLocationPool.registerClient(client, poiId);
            }

        }
    }

    public void unregisterClient(LocationClient client) {
        MJLogUtil.logD(TAG, "unregisterClient");
        // Uses the current choice. If the SDK was switched away, switchLocationSdk has already
        // removed all clients.
        switch (mSdkType) {
            case SDK_GAODE:
                MJLogUtil.logD(TAG, "Will stop gaode location");
                if (mGaodeLocationPool != null) {
                    mGaodeLocationPool.unregisterClient(client);
                }
                break;
        }
    }

    /**
     * 检查当前网络状态
     */
    public boolean isNetworkConnected (Context context) {
        // Returns true only when a ConnectivityManager exists and the active network reports both
        // isConnected and state CONNECTED; no active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // 判断网络连接
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface LocationClient {
        void Locating(LocatingResult result);
        void onBuildingLocated(boolean located, String buildingId);
    }
}
