/*
 * Submits a scanned QR code for a mall and channel to the submitQRcode API. It defines the reply:
 * success flags for adding a ticket and for issuing a parking coupon, plus a code and a message.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class SubmitQRcodeService {




    public static class SubmitQRcodeModel implements Serializable {

        /**
         * These are Strings compared against the code field, so use equals rather than a numeric
         * comparison; -2000 to -2005 name empty, invalid and date sequence errors, the ticket
         * limit, cost not enough and ticket fetch failure.
         */
        public static final String SEQUENCE_EMPTY_ERROR = "-2000";
        public static final String SEQUENCE_INVALID_ERROR = "-2001";
        public static final String SEQUENCE_DATE_ERROR = "-2002";
        public static final String TICKET_NUMBER_LIMIT = "-2003";
        public static final String COST_NOT_ENOUGH = "-2004";
        public static final String GET_TICKET_FAIL = "-2005";
        public boolean addTicketSuccess;
        public boolean getParkingCouponSuccess;//停车券的发放结果，true表示成功
        public String code;
        public String msg;
    }

    public static class SubmitQRcodeResponse implements Serializable {
        public SubmitQRcodeModel model;
    }
    public static class SubmitQRcodeRequest extends RequestParameter {

        public long mallId;
        public String channel;
        public String qrcode;
    }
    /**
     * Any RequestParameter is accepted, and nothing here checks it, so the caller must set mallId,
     * channel and qrcode on a SubmitQRcodeRequest.
     */
    public static void doQuery(RequestParameter params, Class clazz, CallBack callback) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_submitQRcode, params, callback, clazz);
    }

}
