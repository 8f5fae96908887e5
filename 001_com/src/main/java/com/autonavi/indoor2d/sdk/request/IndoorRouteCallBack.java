package com.autonavi.indoor2d.sdk.request;

import com.autonavi.indoor2d.sdk.model.RoutePathData;

/** Receives the outcome of an indoor route request: an error code, then the parsed route. */
public interface IndoorRouteCallBack {
    void onRetRouteErrorCode(int errorCode);

    void onFinishParseRouteData(RoutePathData routePathData);
}
