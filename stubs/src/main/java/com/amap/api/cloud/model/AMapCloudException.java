/* Stand-in for the AMap cloud search SDK (com.amap.api.cloud.*): no server, searches answer empty results. See README. */
package com.amap.api.cloud.model;

/** A cloud search request the SDK refuses. */
public class AMapCloudException extends Exception {
    public AMapCloudException(String message) {
        super(message);
    }
}
