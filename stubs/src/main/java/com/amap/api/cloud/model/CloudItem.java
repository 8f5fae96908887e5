/* Stand-in for the AMap cloud search SDK (com.amap.api.cloud.*): no server, searches answer empty results. See README. */
package com.amap.api.cloud.model;

import java.util.HashMap;

/** A row of a cloud table. */
public class CloudItem {
    private final String id;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final HashMap<String, String> customfield = new HashMap<>();
    private int distance = -1;

    public CloudItem(String id, LatLonPoint latLonPoint, String title, String snippet) {
        this.id = id;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getID() {
        return id;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The table's own columns, by name. */
    public HashMap<String, String> getCustomfield() {
        return customfield;
    }

    /** Metres from the search centre, -1 when unknown. */
    public int getDistance() {
        return distance;
    }
}
