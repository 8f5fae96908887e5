/*
 * Reads the stored device location from shared preferences, measures great-circle distances in
 * kilometres from it, formats them for display and asks for location permission.
 * getDistanceStringFromCurrentLocation runs the whole path: getCachedLocation parses the strings
 * from getLat and getLng, getDistance applies the haversine formula, and getDistanceString turns
 * the result, or -1 when no location is stored, into text. When GlobalVar.envSwitch equals "1", a
 * simulated coordinate written by setSimulationLocation replaces the real one, and
 * clearSimulationLocation empties it so reads fall back to the real keys.
 */
package com.taobao.quatavio.utils.gaode;

import static java.lang.Math.PI;
import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanoto.android.runtimepermission.PermissionUtil;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;

public class LocationUtils {

    /**
     * 地球半径
     */
    private static final double AVERAGE_RADIUS_OF_EARTH = 6378.137;
    /**
     * Sentinel distance meaning no location was available; getDistanceString prints it as "--".
     */
    public static final int DISTANCE_NULL = -1;


    /**
     * Haversine distance in kilometres, the unit of the radius; swapping the two points gives the
     * same result. Example: (1, 0) to (0, 0) gives a = 0.017453 rad and b = 0, so s = a and the
     * result is about 111.32.
     */
    public static double getDistance(double currentLat, double currentLng, double previewLat, double previewLng) {
        double radLat1 = rad(currentLat);
        double radLat2 = rad(previewLat);
        double a = radLat1 - radLat2;
        double b = rad(currentLng) - rad(previewLng);

        double s =  2 * asin(sqrt(pow(sin(a/2),2) +
                cos(radLat1) * cos(radLat2)*pow(sin(b/2),2)));
        s = s * AVERAGE_RADIUS_OF_EARTH;
        return s;
    }

    /**
     * Degrees to radians, e.g. 180 becomes PI.
     */
    private static double rad(double d) {
        return d * PI / 180.0;
    }

    public static double getDistanceFromCurrentLocation(double lat, double lng){
        MLocation currentLocation = LocationUtils.getCachedLocation();
        // Same value as DISTANCE_NULL, kept when no location is stored so the caller shows "--".
        double distance  = -1;

        if(currentLocation!= null){
            distance = LocationUtils.getDistance( lat, lng, currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        return distance;
    }

    public static String getDistanceStringFromCurrentLocation(double lat, double lng){
        return getDistanceString(getDistanceFromCurrentLocation(lat, lng));
    }

    public static String getDistanceString(double distance){
        // Float.MIN_VALUE is the smallest positive float, so this is in effect an exact match with
        // -1; any other value, negative or not, is formatted.
        if(Math.abs(distance - DISTANCE_NULL) < Float.MIN_VALUE){
            return "--";
        }else{
            // One decimal, with the default locale's separator, e.g. 111.3195 becomes "111.3".
            return String.format("%.1f",distance);
        }
    }


    /**
     * Returns null instead of throwing when either stored coordinate is missing or not a number:
     * the empty default from getLat() and getLng() makes parseDouble fail.
     */
    public static MLocation getCachedLocation(){

        MLocation mLoc = new MLocation();
        try{
            String lat = LocationUtils.getLat();
            String lng = LocationUtils.getLng();
            mLoc.setLatitude(Double.parseDouble(lat));
            mLoc.setLongitude(Double.parseDouble(lng));
        }catch (Exception e){
            mLoc = null;
        }
        return mLoc;
    }

    /**
     * Boxed coordinate pair; both fields stay null until set, and getCachedLocation sets both
     * before returning it.
     */
    public static class MLocation{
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

    public static String getCityCode() {
        // Empty string when no city code has been stored.
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString("REAL_CITY_CODE_KEY","");
    }

    public static String getLat(String defaultLat) {
        String retLat = "";
        // Only the value "1" enables the simulated override; otherwise retLat stays empty and the
        // real latitude is read.
        if(GlobalVar.envSwitch.equals("1")){
            retLat = SharePreferenceHelper.getInstance().getSharedPreferences().getString("SIMULATION_LATITUDE_KEY", "");
        }

        if(TextUtils.isEmpty(retLat)){
            // 如果模拟定位是空，则用真实定位
            retLat = SharePreferenceHelper.getInstance().getSharedPreferences().getString("LATITUDE_KEY", defaultLat);
        }

        return retLat;
    }

    /**
     * Returns "" outside the "1" environment even when a simulated latitude is stored.
     */
    public static String getSimulationLat() {
        if(GlobalVar.envSwitch.equals("1")){
            return SharePreferenceHelper.getInstance().getSharedPreferences().getString("SIMULATION_LATITUDE_KEY", "");
        }else{
            return "";
        }
    }

    public static String getLat() {
        // The empty default makes getCachedLocation return null when no latitude is stored.
        return getLat("");
    }

    /**
     * Same lookup as getLat for longitude; each coordinate falls back on its own, so a simulated
     * latitude with an empty simulated longitude yields a mixed pair.
     */
    public static String getLng(String defaultLng) {
        String retLng = "";
        if(GlobalVar.envSwitch.equals("1")){
            retLng = SharePreferenceHelper.getInstance().getSharedPreferences().getString("SIMULATION_LONGITUDE_KEY", "");
        }

        if(TextUtils.isEmpty(retLng)){
            // 如果模拟定位是空，则用真实定位
            retLng = SharePreferenceHelper.getInstance().getSharedPreferences().getString("LONGITUDE_KEY", defaultLng);
        }
        return retLng;
    }

    public static String getSimulationLng() {
        if(GlobalVar.envSwitch.equals("1")){
            return SharePreferenceHelper.getInstance().getSharedPreferences().getString("SIMULATION_LONGITUDE_KEY", "");
        }else {
            return "";
        }
    }

    public static String getLng() {
        return getLng("");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so the
     * next getLat or getLng already sees these values, though only when envSwitch is "1".
     */
    public static void setSimulationLocation(String lat, String lng) {
        SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
        editor.putString("SIMULATION_LATITUDE_KEY",lat);
        editor.putString("SIMULATION_LONGITUDE_KEY", lng);
        editor.apply();
    }

    public static void clearSimulationLocation() {
        SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
        // Empty strings rather than removal: TextUtils.isEmpty treats them as absent, so reads
        // fall back to the real location.
        editor.putString("SIMULATION_LATITUDE_KEY","");
        editor.putString("SIMULATION_LONGITUDE_KEY","");
        editor.apply();
    }

    /**
     * Asks for the location permission, explaining first why it is needed: onSuccess once it is
     * granted (at once when it already is), onFail when it is refused.
     */
    public static void checkAndShowLocationAuthorizationAlert(Activity activity, final LocationRequestCallback callback) {
        PermissionUtil.buildPermissionTask(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION})
                .setRationalStr("需要获取您的位置，为您推荐附近的商场和服务")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is accepted; the result is then dropped.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                })
                .execute();
    }

    /** Told whether the location permission was granted. */
    public interface LocationRequestCallback {
        void onSuccess();

        void onFail();
    }
}
