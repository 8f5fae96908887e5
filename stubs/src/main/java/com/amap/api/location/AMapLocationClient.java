/* Stand-in for the AMap location SDK (com.amap.api.location.*): one location built from the system properties location.latitude/location.longitude. See README. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A location client without a positioning engine. {@link #startLocation()} delivers one location to
 * the listeners on the main thread, built from the system properties {@code location.latitude},
 * {@code location.longitude} and the optional {@code location.city}; with no (or an unreadable)
 * latitude/longitude it delivers a location whose error code is
 * {@link AMapLocation#ERROR_CODE_FAILURE_LOCATION}.
 */
public class AMapLocationClient {
    public static final String PROP_LATITUDE = "location.latitude";
    public static final String PROP_LONGITUDE = "location.longitude";
    public static final String PROP_CITY = "location.city";

    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastKnownLocation;
    private boolean started;
    private boolean destroyed;
    private int pending;

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Posts one location (or a location error) to the listeners on the main thread. */
    public void startLocation() {
        if (destroyed) {
            return;
        }
        started = true;
        final int ticket = ++pending;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || !started || ticket != pending) {
                    return;
                }
                AMapLocation location = readLocation();
                lastKnownLocation = location;
                for (AMapLocationListener l : new ArrayList<>(listeners)) {
                    l.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
        pending++;
    }

    public void onDestroy() {
        stopLocation();
        destroyed = true;
        listeners.clear();
    }

    /** Builds the location from the system properties. */
    static AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("stand-in");
        String lat = System.getProperty(PROP_LATITUDE);
        String lng = System.getProperty(PROP_LONGITUDE);
        try {
            if (lat == null || lng == null) {
                throw new NumberFormatException("no location set");
            }
            location.setLatitude(Double.parseDouble(lat.trim()));
            location.setLongitude(Double.parseDouble(lng.trim()));
            location.setTime(System.currentTimeMillis());
            String city = System.getProperty(PROP_CITY);
            if (city != null) {
                location.setCity(city);
            }
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no location: set the system properties " + PROP_LATITUDE + " and " + PROP_LONGITUDE);
        }
        return location;
    }
}
