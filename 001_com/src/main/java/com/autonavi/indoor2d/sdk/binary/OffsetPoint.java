/*
 * Mutable pair of int latitude and longitude values with value-based equals, hashCode and
 * toString; the no-argument constructor leaves both at zero.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 偏移点
 *
 */
public class OffsetPoint {
    /**
     * 纬度
     */
    private int mLat;//4B
    /**
     * 经度
     */
    private int mLng;

    
    /**
     * @param lat 纬度
     * @param lng 经度
     */
    public OffsetPoint(int lat, int lng) {
        // Latitude comes first, so passing (lng, lat) compiles and silently swaps the axes.
        super();
        this.mLat = lat;
        this.mLng = lng;
    }


    public OffsetPoint() {
        super();
    }


    public int getLat() {
        return mLat;
    }


    public void setLat(int lat) {
        this.mLat = lat;
    }


    public int getLng() {
        return mLng;
    }


    public void setLng(int lng) {
        this.mLng = lng;
    }


    @Override
    public String toString() {
        return "OffsetPoint [mLat=" + mLat + ", mLng=" + mLng + "]";
    }


    @Override
    public int hashCode() {
        // Latitude is folded first, so (1, 2) hashes to 31 * (31 + 1) + 2 = 994 while (2, 1) gives
        // 31 * 33 + 1 = 1024, which keeps swapped points apart.
        final int prime = 31;
        int result = 1;
        result = prime * result + mLat;
        result = prime * result + mLng;
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OffsetPoint other = (OffsetPoint) obj;
        if (mLat != other.mLat)
            return false;
        if (mLng != other.mLng)
            return false;
        return true;
    }
}
