/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/** The answer to a bus route query. */
public class BusRouteResult extends RouteResult {
    private final List<BusPath> paths = new ArrayList<>();

    BusRouteResult(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo);
    }

    public List<BusPath> getPaths() {
        return paths;
    }

    /** Taxi fare estimate (no server: 0). */
    public float getTaxiCost() {
        return 0f;
    }
}
