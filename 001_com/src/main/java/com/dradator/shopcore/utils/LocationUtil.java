package com.dradator.shopcore.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * Finds the device's position for a shop page: the newest last-known fix of the platform's
 * location providers, told to the callback at once (or a failure when there is none or the
 * location permission is missing).
 */
public final class LocationUtil {

    /** Told the position found, or why none was found. */
    public interface AddressCallback {
        void onGetLocation(double latitude, double longitude);

        void fail(String error);
    }

    public LocationUtil(Activity activity, AddressCallback callback) {
        locate(activity, callback);
    }

    private static void locate(Context context, AddressCallback callback) {
        if (callback == null) {
            return;
        }
        if (context == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            callback.fail("没有定位权限");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                try {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException ignored) {
                }
            }
        }
        if (best == null) {
            callback.fail("定位失败");
        } else {
            callback.onGetLocation(best.getLatitude(), best.getLongitude());
        }
    }
}
