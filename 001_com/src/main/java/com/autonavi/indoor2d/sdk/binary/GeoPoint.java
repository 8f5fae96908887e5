/*
 * GeoPoint is a plain mutable longitude/latitude pair in degrees. The parser builds the building
 * centre by dividing raw ints by 1e6, so 116397000 becomes 116.397.
 */
package com.autonavi.indoor2d.sdk.binary;

/** A geographic point in degrees (longitude, latitude), e.g. a building's centre. */
public class GeoPoint {
    private double mLng;
    private double mLat;

    public GeoPoint() {
    }

    /**
     * The arguments come in the order lng then lat.
     */
    public GeoPoint(double lng, double lat) {
        mLng = lng;
        mLat = lat;
    }

    public double getLng() {
        return mLng;
    }

    public void setLng(double lng) {
        mLng = lng;
    }

    public double getLat() {
        return mLat;
    }

    public void setLat(double lat) {
        mLat = lat;
    }

    @Override
    public String toString() {
        return "GeoPoint [lng=" + mLng + ", lat=" + mLat + "]";
    }
}
