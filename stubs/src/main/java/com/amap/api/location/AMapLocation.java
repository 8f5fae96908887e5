/* Stand-in for the AMap location SDK (com.amap.api.location.*): one location built from the system properties location.latitude/location.longitude. See README. */
package com.amap.api.location;

import android.location.Location;

/** A location fix, or a failed one (error code other than {@link #LOCATION_SUCCESS}). */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No location is set (the system properties are missing or not numbers). */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String city = "";
    private String cityCode = "";
    private String province = "";
    private String district = "";
    private String address = "";
    private String adCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
