/*
 * Sends a behaviour report built from device identifiers, with transformType, source and channel
 * fields, through QueryUtils, and hands the result to the caller's CallBack.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class JulangRecordService {
    /**
     * Callers fill these public fields directly before passing the request to registerRecord.
     */
    public static class RecordRequest extends RequestParameter {
        public String imei;
        public String imeiMd5;
        public int transformType;
        public String androidId;
        public String androidIdMd5;
        public String aid;
        public String aidMd5;
        public String source;
        public String deliveryChannelID;
    }

    /**
     * Has no fields, so a successful answer carries no data back to the CallBack.
     */
    public static class RecordResponse implements Serializable {
    }

    //注册事件
    public static void registerRecord(RecordRequest request, CallBack callBack) {
        // Runs the shared query helper with the report API constant, and gives RecordResponse as
        // the type the answer is parsed into.
        QueryUtils.doQuery(Api.mtop_alibaba_mos_sophon_behavior_newReport, request, callBack, RecordResponse.class);

    }

}
