package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

/**
 * The cities where the app has malls.
 */
public class QueryCityListResponse implements Serializable {
    public List<CityBean> model;

    /**
     * One city; cityName is how it is shown and matched by name.
     */
    public static class CityBean implements Serializable {
        private String cityId;
        private String cityName;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
