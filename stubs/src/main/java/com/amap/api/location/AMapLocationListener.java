/* Stand-in for the AMap location SDK (com.amap.api.location.*): one location built from the system properties location.latitude/location.longitude. See README. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
