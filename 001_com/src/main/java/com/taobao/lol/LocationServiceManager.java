package com.taobao.lol;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known position, for the click logs. */
class LocationServiceManager {

    private LocationServiceManager() {
    }

    /** A latitude/longitude pair as text; both null when no position is known. */
    static class LocationDTO {
        private final String latitude;
        private final String longitude;

        LocationDTO(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        String getLatitude() {
            return latitude;
        }

        String getLongitude() {
            return longitude;
        }
    }

    /**
     * The newest last-known position of any provider. Nothing is requested; without permission
     * or position the DTO holds nulls.
     */
    static LocationDTO getCachedLocation(Context context) {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) {
            return new LocationDTO(null, null);
        }
        return new LocationDTO(String.valueOf(best.getLatitude()), String.valueOf(best.getLongitude()));
    }
}
