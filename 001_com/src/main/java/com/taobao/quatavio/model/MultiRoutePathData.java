/*
 * Adds start and end endpoint descriptors to the SDK route path data; either may be null if not
 * set.
 */
package com.taobao.quatavio.model;

import com.autonavi.indoor2d.sdk.model.RoutePathData;

/**
 * Desc:  多层路线规划 PathData
 */
public class MultiRoutePathData extends RoutePathData {
    public PathDataStartOrEnd mPathDataStart;

    public PathDataStartOrEnd mPathDataEnd;
}
