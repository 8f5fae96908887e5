/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/** The walk within a bus path. */
public class RouteBusWalkItem extends WalkPath {
}
