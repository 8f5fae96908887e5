/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** An input tip: a place named while typing. */
public class Tip {
    private String poiID;
    private LatLonPoint point;
    private String name;
    private String address;

    public String getPoiID() {
        return poiID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
