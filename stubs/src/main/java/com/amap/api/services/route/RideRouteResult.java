/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.route;

/** The answer to a ride route query (never asked for by the app). */
public class RideRouteResult extends RouteResult {
    RideRouteResult(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo);
    }
}
