/*
 * Groups a mall, device and city context with a location as public fields.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class EnvironmentInfo implements Serializable {

    public String mallId;
    /**
     * Starts non-null, so callers can set lng and lat directly without creating a LngLat first.
     */
    public LngLat lngLat = new LngLat();
    public String deviceId;
    public String gdMallId;
    public String cityCode;
    public String cityName;
    public String selectedCityName;
    public String selectedCityCode;


    public static class LngLat implements Serializable {
        public String lng;
        public String lat;

    }


}
