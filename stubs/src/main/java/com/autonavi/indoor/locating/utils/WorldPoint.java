/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor.locating.utils;

/** A located point: x (longitude), y (latitude) and the floor (layer); a layer of -100 or less is no fix. */
public class WorldPoint {
    public double x;
    public double y;
    public int layerId = -100;
}
