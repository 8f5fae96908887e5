/*
 * Receives route results through IndoorRouteCallBack and posts them to a Handler. The
 * LoadRoutePath listener and the toasts therefore run on the Looper thread that built this object.
 * A successful reply stores the per-floor path list for the getters, and setRoutePaths can install
 * a list directly. Requests are made elsewhere with this object as their callback.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.os.Handler;

import com.autonavi.indoor2d.sdk.model.RoutePathData;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;
import com.autonavi.indoor2d.sdk.request.IndoorRouteCallBack;

import java.util.List;

public class IndoorNewMapRoute implements IndoorRouteCallBack {
    private static final String TAG = "IndoorNewMapRoute";
    private IndoorMapInterfaces.LoadRoutePath mLoadRoutePath;
    private List<RoutePathFloor> mRoutePathFloorList;
    /**
     * Bound to the constructing thread's Looper, which therefore must exist.
     */
    private Handler mDefaultHandler = new Handler();
    private Context mContext;

    public IndoorNewMapRoute(Context context, IndoorMapInterfaces.LoadRoutePath loadRoutePath) {
        mContext = context;
        mLoadRoutePath = loadRoutePath;
    }

    public int getRoutePathSize() {
        return mRoutePathFloorList == null ? 0 : mRoutePathFloorList.size();
    }

    /**
     * The list must be set and index must be below getRoutePathSize.
     */
    public RoutePathFloor getRoutePath(int index) {
        return mRoutePathFloorList.get(index);
    }

    public void onFinishParseRouteData(final RoutePathData routeInfoData) {
        mDefaultHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing reply or an empty status also passes false, the same flag as every
                // other failure here.
                if (routeInfoData == null || routeInfoData.mResponseStatus.equals("")) {
                    mLoadRoutePath.pathLoadFailed(false);
                    return;
                }
                int responseStatus = Integer.parseInt(routeInfoData.mResponseStatus);
                // Status 0 with a null path fails, with the default toast, since 0 has no case in
                // pathState2Msg.
                if (responseStatus == 0 && routeInfoData.mFullPath != null) {
                    MJLogUtil.logD(TAG, "规划路线成功");
                    mRoutePathFloorList = routeInfoData.mFullPath;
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
     * Codes other than these four show no toast; the failure is still reported.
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

    public List<RoutePathFloor> getRoutePaths() {
        return mRoutePathFloorList;
    }

    /**
     * getRoutePath and getRoutePathSize read whatever list is installed here.
     */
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
