/*
 * Implements IndoorRouteCallBack for route planning. Both callbacks have empty bodies, and
 * requestRoutePlan returns -1 without using its arguments.
 */
package com.autonavi.indoor2d.sdk;

import android.content.Context;

import com.autonavi.indoor2d.sdk.model.RoutePathData;
import com.autonavi.indoor2d.sdk.request.IndoorRouteCallBack;

/**
 * 路径规划类
 */
public class IndoorRouteManager implements IndoorRouteCallBack {

    /**
     * 路径规划
     * @param context
     * @param needDoubleCheck
     * @return 发起路径规划的返回码，真实的路径规划结果通过回调接口通知
     */
    private int requestRoutePlan(Context context, boolean needDoubleCheck) {

        return -1;
    }

    /**
     * 路径规划获取返回码回调接口
     *
     * @param errorCode
     */
    @Override
    public void onRetRouteErrorCode(int errorCode) {


    }

    /**
     * 解析路径完成后回调接口
     */
    @Override
    public void onFinishParseRouteData(RoutePathData routePathData) {


    }
}
