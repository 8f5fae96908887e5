/* Stand-in for the AMap cloud search SDK (com.amap.api.cloud.*): no server, searches answer empty results. See README. */
package com.amap.api.cloud.model;

/** A cloud table row looked up by id. */
public class CloudItemDetail extends CloudItem {
    public CloudItemDetail(String id, LatLonPoint latLonPoint, String title, String snippet) {
        super(id, latLonPoint, title, snippet);
    }
}
