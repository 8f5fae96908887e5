package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The part of a planned route on one floor: action, building, floor number and name, length and points. */
public class RoutePathFloor implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mAction = "";
    public String mBuildingId = "";
    public String mFloorNumber = "";
    public String mFloorName = "";
    public int mSegDistance;
    public ArrayList<IndoorPoint> mPathPointLst = new ArrayList<IndoorPoint>();
}
