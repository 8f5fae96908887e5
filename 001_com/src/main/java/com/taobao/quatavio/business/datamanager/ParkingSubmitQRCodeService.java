/*
 * Submits a scanned QR code string for a mall to the submitQRcode Mtop API and declares the reply
 * shape. submitQRCode wraps both values in a ParkingSubmitQRCodeRequest and passes it to
 * QueryUtils.doQuery. The reply holds code, msg, title, the QRCode value and two success flags
 * under model.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class ParkingSubmitQRCodeService {

    /**
     * 提交二维码
     */
    public static void submitQRCode(String qrcode, long mallId, CallBack qrCallBack) {

        ParkingSubmitQRCodeRequest request = new ParkingSubmitQRCodeRequest(qrcode, mallId);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_submitQRcode, request, qrCallBack, ParkingSubmitQRCodeResponse.class);

    }


    public static class ParkingSubmitQRCodeRequest extends RequestParameter {

        public ParkingSubmitQRCodeRequest(String qrcode, long mallId) {
            // qrcode is stored unchanged; nothing here checks it for null or empty.
            this.qrcode = qrcode;
            this.mallId = mallId;
        }

        public String qrcode;
        public long mallId;
    }


    public static class ParkingSubmitQRCodeResponse implements Serializable {

        public ParkingSubmitQRCodeResponseData model;
    }

    public static class ParkingSubmitQRCodeResponseData implements Serializable {

        public String code;
        public String msg;
        public String title;
        public String QRCode;
        public boolean addTicketSuccess;
        public boolean getParkingCouponSuccess;

        /**
         * These constants are static, so they are not per-reply data. Because code is a String, it
         * is compared with them through equals.
         */
        public final static String SEQUENCE_EMPTY_ERROR = "-2000";
        public final static String SEQUENCE_INVALID_ERROR = "-2001";
        public final static String SEQUENCE_DATE_ERROR = "-2002";
        public final static String TICKET_INVALID_ERROR = "-1009";
        public final static String TICKET_NUMBER_LIMIT = "-2003";
        public final static String COST_NOT_ENOUGH = "-2004";
        public final static String GET_TICKET_FAIL = "-2005";
        public final static String NOT_PARK_CODE = "-2006";
    }

}
