/*
 * Sends a store, a time type and a buyer delivery address to the querytdappointments Mtop API, and
 * reads the reply's model into AppointmentDay. querytdappointments is static and builds the
 * QueryTDAppointmentsRequest itself. Callers pass plain values and receive the result through the
 * CallBack.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.AppointmentDay;

import java.io.Serializable;

/**
 * 确认订单配送验证
 */
public class QueryTDAppointmentsService {

    public static void querytdappointments(Long storeId, int timeType, String buyerDeliverAddress, CallBack callBack) {
        QueryTDAppointmentsRequest request = new QueryTDAppointmentsRequest(storeId, timeType, buyerDeliverAddress);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_goods_querytdappointments, request, callBack, QueryTDAppointmentsResponse.class);

    }

    public static class QueryTDAppointmentsRequest extends RequestParameter {

        public Long storeId;

        public int timeType;

        public String buyerDeliverAddress;


        /**
         * All three values are stored as given. storeId is a boxed Long and may be null, while
         * timeType is a primitive int.
         */
        public QueryTDAppointmentsRequest(Long storeId, int timeType, String buyerDeliverAddress) {
            this.storeId = storeId;
            this.timeType = timeType;
            this.buyerDeliverAddress = buyerDeliverAddress;
        }
    }

    public static class QueryTDAppointmentsResponse implements Serializable {

        public AppointmentDay model;
    }
}
