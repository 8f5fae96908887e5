/* Stand-in for the AMap map SDK (com.amap.api.maps.*): a plain view that keeps markers, overlays and camera moves. See README. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on a map. */
public class Polyline {
    private final Marker.Owner owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean dottedLine;
    private boolean removed;

    public Polyline(Marker.Owner owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.dottedLine = options.dottedLine;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /** Removes the line from the map. */
    public void a() {
        if (!removed) {
            removed = true;
            owner.onRemoved(this);
        }
    }
}
