/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.geocoder;

/** An address found by reverse geocoding. */
public class RegeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
