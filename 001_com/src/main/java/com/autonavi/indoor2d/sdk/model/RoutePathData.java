package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A planned indoor route as the route service answers it: status, building, total distance and
 * the route's parts floor by floor, in walking order.
 */
public class RoutePathData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mResponseStatus = "";
    public String mBuildingId = "";
    public String mBuildingName = "";
    public int mDistance;
    public ArrayList<RoutePathFloor> mFullPath = new ArrayList<RoutePathFloor>();
}
