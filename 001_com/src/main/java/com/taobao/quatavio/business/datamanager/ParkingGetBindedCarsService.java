/*
 * Fetches the bound cars. getBindedCar sends a request with no fields under the get-binded-cars
 * API, and the reply model is a list of BindedCarInfo records.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.util.List;

public class ParkingGetBindedCarsService {

    public static void getBindedCar(CallBack callBack){

        ParkingGetBindedCarRequest request = new ParkingGetBindedCarRequest();
        QueryUtils.doQuery(Api.mtop_taobao_taojie_parking_getBindedCars, request, callBack, ParkingGetBindedCarResponse.class);
    }

    static public class ParkingGetBindedCarRequest extends RequestParameter {
    }

    public static class ParkingGetBindedCarResponse implements Serializable {
        public List<BindedCarInfo> model;
    }

    public static class BindedCarInfo implements Serializable{
        public int id;
        public long userId;
        /**
         * gmtCreate and gmtModified are plain Strings, not parsed dates.
         */
        public String gmtCreate;
        public String gmtModified;
        public String carNo;
        /**
         * A boxed Byte, so unlike the primitive fields it can hold null; check it before unboxing.
         */
        public Byte status;
    }
}
