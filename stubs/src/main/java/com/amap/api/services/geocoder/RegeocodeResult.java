/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.geocoder;

/** The answer to a {@link RegeocodeQuery}; its address is null when none was found. */
public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    /** The address found, or null. */
    public RegeocodeAddress b() {
        return address;
    }
}
