/*
 * Reads stored city fields and coordinates from preferences kept by PromotionPopupSPUtil, and
 * computes great-circle distances from them. getLat and getLng prefer the simulated keys while
 * GlobalVar.envSwitch is "1", then fall back to the real keys. getCachedLocation parses both
 * strings into an MLocation, or returns null when either fails to parse.
 * getDistanceFromCurrentLocation turns that null into DISTANCE_NULL, which getDistanceString
 * renders as "--". setSimulationLocation and clearSimulationLocation write the keys that getLat
 * and getLng check first.
 */
package com.quanoto.android.startup.promotionpopup.util;

import android.text.TextUtils;

public class LocationUtils {

    /**
     * Sentinel for "no usable cached location"; the haversine result is never negative, so -1
     * cannot collide with a real distance.
     */
    public static final int DISTANCE_NULL = -1;

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * Haversine formula on a sphere of radius 6378.137 km, so the result is in kilometres; for
     * example, two points one degree of latitude apart on the same meridian give a = 0.0174533
     * rad, s = a, and about 111.32 km.
     */
    public static double getDistance(double beginLat, double beginLng, double endLat, double endLng) {
        double EARTH_RADIUS = 6378.137;

        double a = rad(beginLat) - rad(endLat);
        double b = rad(beginLng) - rad(endLng);

        // Central angle between the two points in radians, computed with the haversine form.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(rad(beginLat)) * Math.cos(rad(endLat)) * Math.pow(Math.sin(b / 2), 2)));

        s = s * EARTH_RADIUS;

        return s;
    }

    public static double getDistanceFromCurrentLocation(double lat, double lng) {
        // A null here means that no coordinates are stored, or that one of them is not a number.
        MLocation mLocation = getCachedLocation();

        if (mLocation != null) {
            return getDistance(lat, lng, mLocation.getLatitude(), mLocation.getLongitude());
        }
        return DISTANCE_NULL;
    }

    public static String getDistanceStringFromCurrentLocation(double lat, double lng) {
        double distance = getDistanceFromCurrentLocation(lat, lng);
        return getDistanceString(distance);
    }

    public static String getDistanceString(double distance) {
        // The Float.MIN_VALUE tolerance makes this effectively an exact match on -1, so only the
        // sentinel prints "--"; 12.36 prints "12.4", and the decimal separator follows the default
        // locale.
        if (Math.abs(distance - DISTANCE_NULL) < Float.MIN_VALUE) {
            return "--";
        }
        return String.format("%.1f", distance);
    }

    public interface LocationRequestCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * The city fields are returned as stored, or as an empty string when the key was never
     * written.
     */
    public static String getCityCode(){
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString("REAL_CITY_CODE_KEY", "");
    }

    public static String getCityId() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString("REAL_CITY_ID_KEY", "");
    }

    public static String getCityName() { return PromotionPopupSPUtil.Companion.getSPFUtil().getString("REAL_CITY_NAME_KEY", ""); }

    // simulated latitude wins when the environment switch is on
    public static String getLat(String defaultLatitude) {
        String ret = "";
        if (GlobalVar.envSwitch.equals("1")) {
            ret = PromotionPopupSPUtil.Companion.getSPFUtil().getString("SIMULATION_LATITUDE_KEY", "");
        }
        // An empty simulated value falls back to the real stored latitude, and then to the
        // caller's default; this covers a switch that is off, a cleared simulation, or a
        // simulation never set.
        if(TextUtils.isEmpty(ret)){
            ret = PromotionPopupSPUtil.Companion.getSPFUtil().getString("LATITUDE_KEY",
                    defaultLatitude);
        }

        return ret;
    }

    /**
     * Returns "" whenever the switch is off, even if a simulated value is stored.
     */
    public static String getSimulationLat() {
        String ret = "";
        if (GlobalVar.envSwitch.equals("1")) {
            ret = PromotionPopupSPUtil.Companion.getSPFUtil().getString("SIMULATION_LATITUDE_KEY", "");
        }
        return ret;
    }

    /**
     * Appends with "&", so the URL is expected to carry a query already; "page?a=1" becomes
     * "page?a=1&posX=<lat>&posY=<lng>", with "0" for a missing coordinate; a null or empty URL is
     * returned unchanged.
     */
    public static String getHomeMainUrlParamsLatLng(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + "&posX=" + getLat("0") + "&posY=" + getLng("0");
    }

    /**
     * With the empty default, a missing latitude makes getCachedLocation fail to parse and return
     * null.
     */
    public static String getLat() {
        return getLat("");
    }

    // simulated longitude wins when the environment switch is on
    public static String getLng(String defaultLongitude) {
        String ret = "";
        if (GlobalVar.envSwitch.equals("1")) {
            ret = PromotionPopupSPUtil.Companion.getSPFUtil().getString("SIMULATION_LONGITUDE_KEY", "");
        }
        // Same fallback order as getLat: the simulated value, then the real stored longitude, then
        // the default.
        if(TextUtils.isEmpty(ret)){
            ret = PromotionPopupSPUtil.Companion.getSPFUtil().getString("LONGITUDE_KEY", defaultLongitude);
        }
        return ret;
    }

    public static String getSimulationLng() {
        String ret = "";
        if (GlobalVar.envSwitch.equals("1")) {
            ret = PromotionPopupSPUtil.Companion.getSPFUtil().getString("SIMULATION_LONGITUDE_KEY", "");
        }
        return ret;
    }

    public static String getLng() {
        return getLng("");
    }

    /**
     * These values override the real ones only while envSwitch is "1".
     */
    public static void setSimulationLocation(String lat, String lng) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString("SIMULATION_LATITUDE_KEY", lat);
        PromotionPopupSPUtil.Companion.getSPFUtil().putString("SIMULATION_LONGITUDE_KEY", lng);
    }

    /**
     * Writing empty strings, rather than removing the keys, is enough, because getLat and getLng
     * fall back on any empty value.
     */
    public static void clearSimulationLocation() {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString("SIMULATION_LATITUDE_KEY", "");
        PromotionPopupSPUtil.Companion.getSPFUtil().putString("SIMULATION_LONGITUDE_KEY", "");
    }

    public static MLocation getCachedLocation() {
        MLocation mLocation = new MLocation();

        // Double.parseDouble throws on an empty, null or non-numeric string, and any such failure
        // yields null instead of a half-filled MLocation.
        try {
            String lat = getLat();
            String lng = getLng();

            mLocation.setLatitude(Double.parseDouble(lat));
            mLocation.setLongitude(Double.parseDouble(lng));
        } catch (Exception e) {
            return null;
        }

        return mLocation;
    }

    /**
     * Plain holder with boxed fields that stay null until set; getCachedLocation sets both before
     * returning it.
     */
    public static class MLocation {
        private Double latitude;
        private Double longitude;

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }
    }
}
