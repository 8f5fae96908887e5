/*
 * Finds the shops at the device's indoor position in one building. It loads indoor data for the
 * building if needed, then registers a location client with LocationPool. On a fix, it asks the
 * data manager for objects at that point and floor, keeps only shops, and reports them through
 * GetShopListCallBack. Two state fields track data loading and locating, and the data and location
 * callbacks advance them. Failures are reported as the ErrorCode constants.
 */
package com.taobao.quatavio.model;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.IndoorShopFilter;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.quatavio.utils.gaode.LocatingResult;
import com.taobao.quatavio.utils.gaode.LocationPool;

import java.util.Iterator;
import java.util.List;

public class IndoorShopManager {
    public static final String TAG = "IndoorShopManager";
    public static int ErrorCodeNoData = -1;
    public static int ErrorCodeNoIndoorData = 1;
    public static int ErrorCodeLocateError = 2;
    public static int ErrorCodeBlueClose = 3;
    public static int ErrorCodeExtra = 0;

    public static final int INDOOR_LOCATING_INITIAL = 0;
    public static final int INDOOR_LOCATING = 1;
    public static final int INDOOR_LOCATED = 2;
    public static final int INDOOR_LOCATE_FAILED = 3;
    public int mIndoorLocateState = INDOOR_LOCATING_INITIAL;

    public static final int INDOOR_DATA_INITIAL = 0;
    public static final int INDOOR_DATA_LOADING = 1;
    public static final int INDOOR_DATA_LOADED = 2;
    public static final int INDOOR_DATA_LOAD_FAILED = 3;
    public int mIndoorDataState = INDOOR_DATA_INITIAL;

    public double[] mLocPoint = new double[2];
    public boolean mHasLocPoint = false;
    public int mCurrentFloor;
    public String gdPoiId;

    public IndoorDataManagerEx mIndoorDataManager;
    public GetShopListCallBack callBack;
    public Context context;

    public IndoorShopManager(Context context, final String gdPoiId, long mallId, final GetShopListCallBack callBack) {
        this.gdPoiId = gdPoiId;
        mIndoorDataManager = IndoorDataManagerEx.CreateDataManager(gdPoiId, mallId);
        this.callBack = callBack;
        this.context = context;
        // When loading ends with ret 1, the state becomes loaded and the client is registered at
        // once, so the getShopList call that started the load continues without another call. Any
        // other ret reports ErrorCodeNoIndoorData.
        mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {

            }

            @Override
            public void onEnd(int ret) {
                if (ret == 1) {
                    mIndoorDataState = INDOOR_DATA_LOADED;
                    LocationPool.getInstance().registerClient(mLocationClient, gdPoiId);
                } else {
                    if (callBack != null) {
                        callBack.onFail(ErrorCodeNoIndoorData);
                    }
                }
            }
        });
    }

    /**
     * Needs getBleStatus() == 1. With data loaded and a building id set, it marks locating and
     * registers the client. Without loaded data, it requests the data and lets onEnd continue the
     * work.
     */
    public void getShopList() {
        if (NetworkUtil.getBleStatus() == 1) {
            if (mIndoorDataState == INDOOR_DATA_LOADED) {
                if (!TextUtils.isEmpty(gdPoiId)) {
                    mIndoorLocateState = INDOOR_LOCATING;
                    LocationPool.getInstance().registerClient(mLocationClient, gdPoiId);
                } else {
                    if (callBack != null) {
                        callBack.onFail(ErrorCodeExtra);
                    }
                }
            } else {
                mIndoorDataManager.requestIndoorData(context, gdPoiId);
            }
        } else {
            callBack.onFail(ErrorCodeBlueClose);
        }
    }

    public LocationPool.LocationClient mLocationClient = new LocationPool.LocationClient() {
        @Override
        public void onBuildingLocated(boolean b, String s) {
            LogUtil.logD(TAG, "onBuildingLocated:" + b);
            // Only a successful building-located event for this manager's gdPoiId moves the state
            // to INDOOR_LOCATED.
            if (b && !TextUtils.isEmpty(s) && s.equals(gdPoiId)) {
                mIndoorLocateState = INDOOR_LOCATED;
            }
        }

        @Override
        public void Locating(LocatingResult locatingResult) {
            LogUtil.logD(TAG, "Locating:" + locatingResult);
            setResult(locatingResult);
            // checkLocated reports its own failures and then returns null, so here only a non-null
            // list that is empty after filtering reports ErrorCodeNoData.
            List<IndoorObject> indoorObjects = checkLocated();
            if (indoorObjects != null && indoorObjects.size() > 0) {
                if (callBack != null) {
                    callBack.onSuccess(indoorObjects);
                }
            } else if (indoorObjects != null && callBack != null) {
                callBack.onFail(IndoorShopManager.ErrorCodeNoData);
            }
            // The client is unregistered after a fix unless data is marked as loading, so locating
            // normally stops after one result.
            if (mIndoorDataState != INDOOR_DATA_LOADING) {
                stopLocating();
            }
        }
    };

    private void stopLocating() {
        LocationPool.getInstance().unregisterClient(mLocationClient);
    }

    public void stop() {
        stopLocating();
    }

    /**
     * A null result keeps any earlier point.
     */
    private void setResult(LocatingResult locatingResult) {
        if (locatingResult == null) {
            return;
        }
        mHasLocPoint = true;
        mLocPoint[0] = locatingResult.x;
        mLocPoint[1] = locatingResult.y;
        // The z value is used as the floor passed to objectAt.
        mCurrentFloor = locatingResult.z;
    }

    /**
     * Fails with ErrorCodeLocateError until the building is located and a point is stored. Once
     * both hold, it stops locating and then looks up objects at the point, floor and 100f.
     */
    private List<IndoorObject> checkLocated() {
        if (mIndoorLocateState != IndoorShopManager.INDOOR_LOCATED) {
            LogUtil.logD(TAG, "Loading data or Locating");
            if (callBack != null) {
                callBack.onFail(ErrorCodeLocateError);
            }
            return null;
        }

        if (!mHasLocPoint) {
            LogUtil.logD(TAG, "Don't has located data");
            if (callBack != null) {
                callBack.onFail(ErrorCodeLocateError);
            }
            return null;
        }

        stopLocating();
        List<IndoorObject> li = mIndoorDataManager.objectAt(new Point2dFloat(mLocPoint[0], mLocPoint[1]), gdPoiId, mCurrentFloor, 100f, "");
        if (li == null || li.isEmpty()) {
            if (callBack != null) {
                callBack.onFail(ErrorCodeNoData);
            }
            return null;
        }
        // Removes non-null objects whose type code IndoorShopFilter does not accept as a shop;
        // null entries stay in the list.
        Iterator<IndoorObject> it = li.iterator();
        while (it.hasNext()) {
            IndoorObject io = it.next();
            if (io != null && !IndoorShopFilter.isShop(io.mTypeCode)) {
                it.remove();
            }
        }
        return li;
    }


    /**
     * onFail receives one of the ErrorCode constants.
     */
    public interface GetShopListCallBack {
        public void onFail(int code);

        public void onSuccess(List<IndoorObject> indoorObjects);
    }
}
