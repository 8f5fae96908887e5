/* Stand-in for the AMap map SDK (com.amap.api.maps.*): a plain view that keeps markers, overlays and camera moves. See README. */
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A named point on the map. */
public class Poi implements Parcelable {
    private final String name;
    private final LatLng coordinate;
    /**
     * This stub offers no getter for this id, unlike the SDK's Poi, whose getPoiId() returns it.
     */
    private final String poiId;

    public Poi(String name, LatLng coordinate) {
        this(name, coordinate, "");
    }

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Poi)) {
            return false;
        }
        Poi other = (Poi) o;
        return eq(name, other.name) && eq(coordinate, other.coordinate) && eq(poiId, other.poiId);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int h = name == null ? 0 : name.hashCode();
        h = h * 31 + (coordinate == null ? 0 : coordinate.hashCode());
        return h * 31 + (poiId == null ? 0 : poiId.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(coordinate, flags);
        dest.writeString(poiId);
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            String name = in.readString();
            LatLng coordinate = in.readParcelable(LatLng.class.getClassLoader());
            return new Poi(name, coordinate, in.readString());
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };
}
