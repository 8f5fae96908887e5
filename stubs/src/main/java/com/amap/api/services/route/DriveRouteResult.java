/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/** The answer to a drive route query. */
public class DriveRouteResult extends RouteResult {
    private final List<DrivePath> paths = new ArrayList<>();

    DriveRouteResult(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo);
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    /** Taxi fare estimate (no server: 0). */
    public float getTaxiCost() {
        return 0f;
    }
}
