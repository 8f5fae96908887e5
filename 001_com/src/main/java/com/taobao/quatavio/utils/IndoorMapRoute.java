/*
 * Requests an indoor route through the map SDK's IndoorRouteRequest and takes the reply through
 * the IndoorRouteCallBack methods that this class implements. Both callbacks post their work to a
 * Handler. The LoadRoutePath listener calls and the toasts therefore run on the Looper thread that
 * built this object. A successful reply stores the per-floor path list, which the getters then
 * expose. Any failure reports pathLoadFailed, and a toast appears for the status or error codes
 * that have a message.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.os.Handler;

import com.autonavi.indoor2d.sdk.model.RoutePathData;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.request.IndoorRouteCallBack;
import com.autonavi.indoor2d.sdk.request.IndoorRouteRequest;

import java.util.List;

public class IndoorMapRoute implements IndoorRouteCallBack {
    private static final String TAG = "IndoorMapRoute";

    private static final String ROUTE_SERVER = "http://m5.amap.com/";
    private IndoorMapInterfaces.LoadRoutePath mLoadRoutePath;
    /**
     * Null until a route succeeds or setRoutePaths is called; getRoutePathSize counts null as
     * zero.
     */
    private List<RoutePathFloor> mRoutePathFloorList;
    /**
     * Handler() binds to the Looper of the constructing thread, so this object must be built on a
     * thread with a Looper.
     */
    private Handler mDefaultHandler = new Handler();
    private Context mContext;

    public IndoorMapRoute(Context context, IndoorMapInterfaces.LoadRoutePath loadRoutePath) {
        mContext = context;
        mLoadRoutePath = loadRoutePath;
    }

    public int getRoutePathSize() {
        return mRoutePathFloorList == null ? 0 : mRoutePathFloorList.size();
    }

    /**
     * There is no check here, so the list must be set and index must be below getRoutePathSize.
     */
    public RoutePathFloor getRoutePath(int index) {
        return mRoutePathFloorList.get(index);
    }

    public void onFinishParseRouteData(final RoutePathData routeInfoData) {
        mDefaultHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing reply or an empty status passes true to pathLoadFailed; every other
                // failure path passes false.
                if (routeInfoData == null || routeInfoData.mResponseStatus.equals("")) {
                    mLoadRoutePath.pathLoadFailed(true);
                    return;
                }
                int responseStatus = Integer.parseInt(routeInfoData.mResponseStatus);
                // Only status 0 with a non-null path counts as success. Status 0 with a null path
                // fails and shows the default message, because pathState2Msg has no case for 0.
                if (responseStatus == 0 && routeInfoData.mFullPath != null) {
                    MJLogUtil.logD(TAG, "规划路线成功");
                    mRoutePathFloorList = routeInfoData.mFullPath;
                    // Only the distance goes to the listener, which reads the floors back through
                    // getRoutePath or getRoutePaths.
                    mLoadRoutePath.pathLoaded(routeInfoData.mDistance);
                } else {
                    mLoadRoutePath.pathLoadFailed(false);
                    ViewUtil.showToast(pathState2Msg(responseStatus));
                }
            }
        });

    }

    public void onRetRouteErrorCode(final int errorCode) {
        mDefaultHandler.post(new Runnable() {
            @Override
            public void run() {
                errorTips(errorCode);
                mLoadRoutePath.pathLoadFailed(false);
            }
        });

    }

    /**
     * Codes other than these four show no toast, but the caller still reports the failure.
     */
    private void errorTips(int errorCode) {
        switch (errorCode) {
            case 10011:
                ViewUtil.showToast("数据解析失败");
                break;
            case 10012:
                ViewUtil.showToast("http返回码错误");
                break;
            case 10016:
                ViewUtil.showToast("网络连接失败");
                break;
            case 10018:
                ViewUtil.showToast("室内数据解析失败");
                break;
        }
    }

    /**
     * The result arrives later through the callbacks, so the true return only means the request
     * was started.
     */
    public boolean requestRoutePlan(String startFloorid, int startFloorOrder, Point2dFloat startPoint,
                                    int endFloorOrder, Point2dFloat endPoint) {
        IndoorRouteRequest request = new IndoorRouteRequest("GET");
        request.setRouteCallBack(this);
        request.setParamCompress(false);
        request.setRequestUrl(ROUTE_SERVER);
        request.setRequestParams(startFloorid, startFloorOrder, startPoint, endFloorOrder, endPoint);
        request.startRequestTask();
        return true;
    }

    /**
     * Ends at the POI given by poiId instead of at an end floor and point.
     */
    public boolean requestRoutePlan(String floorID, int floorNo, Point2dFloat startPoint, String poiId) {
        IndoorRouteRequest request = new IndoorRouteRequest("GET");
        request.setRouteCallBack(this);
        request.setParamCompress(false);
        request.setRequestUrl(ROUTE_SERVER);
        request.setRequestParams(floorID, floorNo, startPoint, poiId);
        request.startRequestTask();
        return true;
    }

    public List<RoutePathFloor> getRoutePaths() {
        return mRoutePathFloorList;
    }

    public void setRoutePaths(List<RoutePathFloor> routePath) {
        mRoutePathFloorList = routePath;
    }

    private String pathState2Msg(int responseStatus) {
        switch (responseStatus) {
            case -1:
                return "规划路线失败";
            case 3:
                return "请求起点不合法";
            case 4:
                return "请求终点不合法";
            case 6:
                return "请求起终点不在同一建筑物";
            case 7:
                return "服务器错误";
            default:
                return "暂无此路线规划";
        }
    }
}
