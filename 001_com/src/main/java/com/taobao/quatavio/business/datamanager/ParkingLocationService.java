/*
 * Asks the getParkedLocation Mtop API where a given car is parked in a mall, and declares the
 * reply, which holds location and gdId under model. getParkedLocation builds a
 * ParkingLocationRequest and passes it to QueryUtils.doQuery. The caller receives the result
 * through the CallBack.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class ParkingLocationService {

    /**
     * 查询停车场定位信息
     *
     * @param mallId 集团Id
     * @param carNo  车牌号
     */
    public static void getParkedLocation(long mallId, String carNo, CallBack callBack) {
        ParkingLocationRequest request = new ParkingLocationRequest(mallId, carNo);
        QueryUtils.doQuery(Api.mtop_taobao_taojie_parking_getParkedLocation, request, callBack, ParkingLocationResponse.class);
    }

    public static class ParkingLocationRequest extends RequestParameter {
        /**
         * Unlike the charge-detail requests, carNo is stored exactly as given, with no empty check
         * or upper-casing, so a lower-case or empty plate is sent as is.
         */
        public ParkingLocationRequest(long mallId, String carNo) {
            this.mallId = mallId;
            this.carNo = carNo;
        }

        public long mallId;

        public String carNo;
    }

    public static class ParkingLocationResponse implements Serializable {

        public ParkingLocationResponseData model;
    }

    public static class ParkingLocationResponseData implements Serializable {

        public String location;

        public String gdId;
    }
}
