/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** The walk within a bus path: a walk path with where it starts and ends. */
public class RouteBusWalkItem extends WalkPath {
    private LatLonPoint origin;
    private LatLonPoint destination;

    public LatLonPoint getOrigin() {
        return origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }
}
