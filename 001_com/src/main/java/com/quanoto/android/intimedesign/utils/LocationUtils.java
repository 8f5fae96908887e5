/*
 * Reads the stored position and city fields from shared preferences and measures distances in
 * kilometres from that position. A simulated latitude and longitude, when non-empty, take
 * precedence over the real stored ones. getCachedLocation parses the pair into an MLocation, or
 * returns null when parsing fails; the distance helpers turn that null into DISTANCE_NULL, and
 * then into "--". The two permission helpers check coarse and fine location access. When either is
 * missing, they show a NotificationMenuManager dialog whose content is a
 * HomePermissionRequestView, and its confirm button either opens the app's system settings or
 * starts a runtime request through LivePermissions.
 */
package com.quanoto.android.intimedesign.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.quanoto.android.common.permisson.LivePermissions;
import com.quanoto.android.common.permisson.PermissionResult;
import permissions.dispatcher.PermissionUtils;
import com.quanoto.android.common.utils.SharePreferenceHelper;
import com.quanoto.android.intimedesign.widget.HomePermissionRequestView;
import com.quanoto.android.intimedesign.widget.NotificationMenuManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

public class LocationUtils {

    /**
     * Sentinel for "no usable location". Real distances are never negative, so a computed distance
     * cannot collide with -1.
     */
    public static final int DISTANCE_NULL = -1;

    /**
     * Converts degrees to radians, for example 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 根据两点间的经纬度计算其实际距离（km）
     */
    public static double getDistance(double latitude1, double longitude1, double latitude2,
                                     double longitude2) {
        // Equatorial Earth radius, so the result comes out in kilometres.
        double r = 6378.137;//地球半径（km）
        double radLat1 = rad(latitude1);
        double radLat2 = rad(latitude2);
        double a = radLat1 - radLat2;
        double b = rad(longitude1) - rad(longitude2);
        // Haversine central angle in radians. Example: two points on the equator 1° apart give a =
        // 0 and b = π/180, so s = 2·asin(sin(π/360)) = π/180 ≈ 0.017453, which times r is ≈ 111.32
        // km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * r;
        return s;
    }

    /**
     * Returns kilometres, or DISTANCE_NULL when getCachedLocation yields null because nothing
     * parsable is stored.
     */
    public static double getDistanceFromCurrentLocation(double latitude, double longitude) {
        MLocation currentLocation = getCachedLocation();
        return currentLocation != null ?
                getDistance(latitude, longitude, currentLocation.getLatitude(),
                        currentLocation.getLongitude())
                : DISTANCE_NULL;
    }

    /**
     * Yields "--" when no location is cached, otherwise one decimal place, such as "111.3".
     */
    public static String getDistanceStringFromCurrentLocation(double latitude, double longitude) {
        double distance = getDistanceFromCurrentLocation(latitude, longitude);
        return getDistanceString(distance);
    }

    /**
     * 得到当前缓存的城市code
     **/
    public static String getCityCode() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString("REAL_CITY_CODE_KEY", "");
    }

    /**
     * 获取缓存的城市id
     */
    public static String getCityId() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString("REAL_CITY_ID_KEY", "");
    }

    /**
     * 获取缓存的城市name
     */
    public static String getCityName() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString("REAL_CITY_NAME_KEY", "");
    }

    public static String getDistanceString(double distance) {
        // The tolerance is so small that this is effectively an exact match with -1.0. Any other
        // value, including other negatives, falls through and is formatted.
        if (Math.abs(distance - (double) DISTANCE_NULL) < 1.401298464324817e-45D) {
            return "--";
        }

        // Uses the default locale, so in some locales the decimal separator is a comma; for
        // example, 111.3195 gives "111.3" or "111,3".
        return String.format("%.1f", distance);
    }

    /**
     * A new MLocation is built on each call. getLat()/getLng() default to "", and
     * Double.parseDouble throws on empty or non-numeric text; the catch turns that into null, so
     * callers must null-check.
     */
    public static MLocation getCachedLocation() {
        MLocation currentLocaton = new MLocation();
        try {
            String latitude = LocationUtils.getLat();
            String longitude = LocationUtils.getLng();
            currentLocaton.setLatitude(Double.parseDouble(latitude));
            currentLocaton.setLongitude(Double.parseDouble(longitude));
        } catch (Exception e) {
            return null;
        }
        return currentLocaton;
    }

    /**
     * The simulated latitude wins when non-empty. Otherwise the real one is used, and defaultValue
     * only when LATITUDE_KEY is absent; a stored empty string is returned as "".
     */
    public static String getLat(String defaultValue) {

        String latitude = SharePreferenceHelper.getInstance().getSharedPreferences().getString(
                "SIMULATION_LATITUDE_KEY", "");
        if(TextUtils.isEmpty(latitude)){
            return SharePreferenceHelper.getInstance().getSharedPreferences().getString(
                    "LATITUDE_KEY", defaultValue);
        }
        return latitude;
    }

    /**
     * 获取模拟位置纬度
     */
    public static String getSimulationLat() {

        // Returns "" when the simulated latitude was never set or has been cleared.
        String latitude = SharePreferenceHelper.getInstance().getSharedPreferences().getString(
                "SIMULATION_LATITUDE_KEY", "");
        return latitude;
    }

    /**
     * 主页接口的路由 ，需要加上当前经纬度
     */
    public static String getHomeMainUrlParamsLatLng(String url) {
        // null or empty URLs are returned unchanged. Otherwise the parameters are appended with
        // "&", so the URL must already carry a query string.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // posX carries latitude and posY longitude. With nothing stored, "a?b=1" becomes
        // "a?b=1&posX=0&posY=0".
        url += "&posX=" + LocationUtils.getLat("0") + "&posY=" + LocationUtils
                .getLng("0");

        return url;
    }

    /**
     * The "" default makes getCachedLocation fail to parse, and so return null, when no latitude
     * is stored.
     */
    public static String getLat() {
        return getLat("");
    }

    /**
     * Mirrors getLat for longitude, with the same simulated-first fallback.
     */
    public static String getLng(String defaultValue) {

        String lngitude = SharePreferenceHelper.getInstance().getSharedPreferences().getString(
                "SIMULATION_LONGITUDE_KEY", "");
        if(TextUtils.isEmpty(lngitude)){
            return SharePreferenceHelper.getInstance().getSharedPreferences().getString(
                    "LONGITUDE_KEY", defaultValue);
        }
        return lngitude;
    }

    /**
     * 获取模拟位置经度
     */
    public static String getSimulationLng() {

        String lngitude = SharePreferenceHelper.getInstance().getSharedPreferences().getString(
                "SIMULATION_LONGITUDE_KEY", "");
        return lngitude;
    }

    public static String getLng() {
        return getLng("");
    }

    /**
     * 保存模拟位置
     */
    public static void setSimulationLocation(String simulation_latitude, String simulation_longitude) {
        // Writes both keys in one editor. apply() updates the in-memory values at once, so the
        // next getLat/getLng read returns the simulated pair.
        SharedPreferences.Editor editor = SharePreferenceHelper.getInstance()
                .getSharedPreferencesEditor();
        editor.putString("SIMULATION_LATITUDE_KEY", simulation_latitude);
        editor.putString("SIMULATION_LONGITUDE_KEY", simulation_longitude);
        editor.apply();
    }

    /**
     * 清除模拟位置
     */
    public static void clearSimulationLocation() {
        SharedPreferences.Editor editor = SharePreferenceHelper.getInstance()
                .getSharedPreferencesEditor();
        // Stores empty strings instead of removing the keys; getLat/getLng treat empty as unset
        // and fall back to the real coordinates.
        editor.putString("SIMULATION_LATITUDE_KEY", "");
        editor.putString("SIMULATION_LONGITUDE_KEY", "");
        editor.apply();
    }

    /**
     * Boxed fields stay null until set; getCachedLocation sets both before returning an instance.
     */
    public static class MLocation {
        private Double Latitude;
        private Double longitude;

        public Double getLatitude() {
            return Latitude;
        }

        public void setLatitude(Double latitude) {
            Latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }
    }


    /**
     * Returns true only when both location permissions are held. Otherwise it shows the dialog and
     * returns false at once, without waiting for the user, and the outcome is never reported back.
     */
    public static boolean showRequestPermissionDialog(Activity activity) {
        if (activity == null)
            return false;
        boolean hasPermission = PermissionUtils
                .hasSelfPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        if (!hasPermission) {
            NotificationMenuManager notificationMenuManager = new NotificationMenuManager(activity);

            // false hides the view's status row.
            HomePermissionRequestView homePermissionRequestView = new HomePermissionRequestView(false, new HomePermissionRequestView.PermissionResultCallback() {
                @Override
                public void onGranted() {
                    // The "package:" URI opens this app's own details page in system settings.
                    // NEW_TASK lets the intent start outside the current task.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            notificationMenuManager.setDialogCloseable(true);
            notificationMenuManager.setMenuView(homePermissionRequestView);
            notificationMenuManager.showDialog();
            return false;
        } else {
            return true;
        }

    }

    public interface LocationRequestCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * With a null callback nothing happens and no dialog is shown. A null activity fails the
     * instanceof check and gets onFail, because LivePermissions needs the support FragmentManager.
     * When both permissions are already held, onSuccess is called synchronously.
     */
    public static void checkAndShowLocationAuthorizationAlert(Activity activity, LocationRequestCallback callback) {
        if (callback == null) {
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            callback.onFail();
            return;
        }

        boolean hasPermission = PermissionUtils
                .hasSelfPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        if (!hasPermission) {
            NotificationMenuManager notificationMenuManager = new NotificationMenuManager(activity);

            HomePermissionRequestView homePermissionRequestView = new HomePermissionRequestView(false, new HomePermissionRequestView.PermissionResultCallback() {
                @Override
                public void onGranted() {
                    List<String> permissionList = Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                    try {
                        // The result arrives later in onChanged, observed with the activity as
                        // lifecycle owner. A null result or any denial reports onFail.
                        LivePermissions.build(((FragmentActivity) activity).getSupportFragmentManager())
                                .force(true)
                                .request(permissionList)
                                .observe((FragmentActivity) activity, new Observer<PermissionResult>() {
                                    @Override
                                    public void onChanged(PermissionResult permissionResult) {
                                        if (permissionResult != null && permissionResult.isPermissionGranted()) {
                                            callback.onSuccess();
                                        } else {
                                            callback.onFail();
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        // Exceptions thrown while building or starting the request still produce
                        // onFail, so the caller is not left without an answer.
                        callback.onFail();
                        e.printStackTrace();
                    }
                }

            });
            notificationMenuManager.setDialogCloseable(true);
            notificationMenuManager.setMenuView(homePermissionRequestView);
            // Cancelling and the close button both report onFail and dismiss. The confirm path's
            // dismissal is done inside HomePermissionRequestView.
            notificationMenuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
                @Override
                public void onCancel() {
                    callback.onFail();
                    notificationMenuManager.dismiss();
                }
            });
            notificationMenuManager.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onFail();
                    notificationMenuManager.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            notificationMenuManager.showDialog();
        } else {
            callback.onSuccess();
        }

    }
}
