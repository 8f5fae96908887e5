/*
 * Caches the device's last known GPS fix in static latitude and longitude fields and exposes them,
 * either alone or joined into one string. locationInit must run first. Until it succeeds, the
 * getters return the -1.0 defaults.
 */
package com.alipay.android.app.sys;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alipay.android.app.util.LogUtils;

public class UserLocation {
    /**
     * -1.0 stands for "no fix". It stays if GPS is disabled, if there is no last known location,
     * or if the lookup throws.
     */
    private static double mLatitude = -1.0D;
    private static double mLongitude = -1.0D;

    public static void locationInit(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            if (locationManager.isProviderEnabled("gps")) {
                Location location = locationManager.getLastKnownLocation("gps");
                if (location != null) {
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                }
            }
            return;
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    public static double getLatitude() {
        return mLatitude;
    }

    public static double getLongitude() {
        return mLongitude;
    }

    public static String getLocationInfo() {
        // Longitude comes first. For example, longitude 120.1 and latitude 30.2 give "120.1;30.2",
        // and with no fix the result is "-1.0;-1.0".
        return mLongitude + ";" + mLatitude;
    }
}
