/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/** The answer to a walk route query. */
public class WalkRouteResult extends RouteResult {
    private final List<WalkPath> paths = new ArrayList<>();

    WalkRouteResult(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo);
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
