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

    public AMapLocation(Location location) {
        super(location);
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

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
