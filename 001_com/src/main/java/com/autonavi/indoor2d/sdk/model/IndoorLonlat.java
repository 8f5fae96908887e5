package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;

/**
 * A point given by longitude (x) and latitude (y); the renderer also uses it for canvas points
 * when it tests whether a touch falls inside an outline.
 */
public class IndoorLonlat implements Serializable {
    private static final long serialVersionUID = 1L;

    public double mLongitude;
    public double mLatitude;

    public IndoorLonlat() {
    }

    public IndoorLonlat(double longitude, double latitude) {
        mLongitude = longitude;
        mLatitude = latitude;
    }

    @Override
    public String toString() {
        return "(" + mLongitude + "," + mLatitude + ")";
    }
}
