/*
 * Gathers cell tower identifiers and the last known coordinates as strings. A lazily created
 * shared instance keeps the TelephonyManager stored by init(Context), which getCellId and getLac
 * read. If init was never called, the null reference throws inside their try block, is logged, and
 * an empty string comes back. Each getter first checks the coarse location permission against the
 * context held by MicroModuleContext and returns an empty string without it. getLal reaches the
 * location service only through reflection on class and method names, and formatLocation turns the
 * reflected result into text.
 */
package com.alipay.mobile.verifyidentity.info;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.utils.ReflectUtils;
import com.taobao.verify.Verifier;

/**
 * 地理位置信息采集类
 *
 */
public class LocationInfo {

    private static final String TAG = LocationInfo.class.getSimpleName();

    private static LocationInfo instance;

    private TelephonyManager telephonyManager;

    public LocationInfo() {
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Creates the instance on first use; the second null check inside the class lock stops two
     * racing callers from both constructing one.
     */
    public static LocationInfo getInstance() {
        if (instance == null) {
            synchronized (LocationInfo.class) {
                if (instance == null) {
                    instance = new LocationInfo();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    }

    /**
     * 获取基站ID
     */
    public String getCellId() {
        // The permission is checked against the MicroModuleContext context, not the one given to
        // init.
        if (ContextCompat.checkSelfPermission(MicroModuleContext.getInstance().getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String cellId = "";
        try {
            CellLocation location = telephonyManager.getCellLocation();
            if (location != null) {
                if (location instanceof GsmCellLocation) {

                    // Appending to an empty string turns the int into text, e.g. a cid of 4321
                    // becomes "4321".
                    cellId = cellId + ((GsmCellLocation) location).getCid();
                    return cellId;
                }
                if (location instanceof CdmaCellLocation) {

                    // CDMA networks report a base station id, which is used here as the cell id.
                    cellId = cellId + ((CdmaCellLocation) location).getBaseStationId();
                    return cellId;
                }
            }
        } catch (Exception e) {
            VerifyLogCat.e(TAG, "", e);
        }

        return cellId;

    }

    /**
     * 获取lac值
     */
    public String getLac() {
        if (ContextCompat.checkSelfPermission(MicroModuleContext.getInstance().getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String lac = "";
        try {
            CellLocation location = telephonyManager.getCellLocation();
            if (location != null) {
                if (location instanceof GsmCellLocation) {

                    lac = lac + ((GsmCellLocation) location).getLac();
                    return lac;
                }
                if (location instanceof CdmaCellLocation) {

                    // For CDMA the returned value comes from the base station longitude rather
                    // than an area code.
                    lac = lac + ((CdmaCellLocation) location).getBaseStationLongitude();
                    return lac;
                }
            }
        } catch (Exception e) {
            VerifyLogCat.e(TAG, "", e);
        }

        return lac;

    }

    /**
     * 获取位置，格式为"经度,纬度"
     *
     * @param context
     */
    public String getLal(Context context) {

        if (ContextCompat.checkSelfPermission(MicroModuleContext.getInstance().getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        String ret = "";

        try {
            Object locationManagerProxy =
                    ReflectUtils.invokeStatic("com.alipay.mobile.common.lbs.LBSLocationManagerProxy", "getInstance");
            // A null proxy from the reflective getInstance call ends here with an empty string.
            if (locationManagerProxy == null) {
                return ret;
            }

            // The context passed to getLal, not the init context, goes to getLastKnownLocation.
            Object location = ReflectUtils.invoke(locationManagerProxy, "getLastKnownLocation", new Class[]{Context.class}, new Object[]{context});
            // Unless ReflectUtils.isInstance accepts the result as the named LBSLocation type, an empty
            // string is returned.
            if (!ReflectUtils.isInstance(location, "com.alipay.mobile.common.lbs.LBSLocation")) {
                return ret;
            }
            ret = formatLocation(location);
        } catch (Exception e) {
            VerifyLogCat.e(TAG, "", e);
        }

        return ret;
    }

    /**
     * Calls getLongitude and getLatitude reflectively and joins them with a comma, e.g. 120.1 and
     * 30.2 give "120.1,30.2"; a null from either call, or an exception, leaves the empty string.
     */
    private static String formatLocation(Object location) {
        String ret = "";
        try {
            if (location != null) {
                Object longitude = ReflectUtils.invoke(location, "getLongitude");
                Object latitude = ReflectUtils.invoke(location, "getLatitude");
                if (longitude == null || latitude == null)
                    return ret;

                ret = longitude + "," + latitude;
            }
        } catch (Exception e) {
            VerifyLogCat.e(TAG, "", e);
        }
        return ret;
    }

}
