/*
 * Builds a device-identity conversion report for a JuLangReportType and sends it through MegaMTOP
 * to the mtop.alibaba.mos.sophon.behavior.report API. report wraps reportTask in a Runnable handed
 * to InTimeThreadPool. reportTask gathers identifiers from ReportTool, adds a channel id from the
 * julang_report_sp SharedPreferences file when one is stored, serializes them to one JSON string
 * and sends it. The response callbacks only delegate to the interface defaults, so nothing here
 * acts on the result.
 */
package com.quanoto.android.startup.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.utils.InTimeThreadPool;

import java.util.HashMap;
import java.util.Map;

public class JuLangReportManager {

    /**
     * This class only reads this file and key. The channel id appears in reports only once a value
     * has been stored under these same names.
     */
    private static final String JULANG_REPORT_SP = "julang_report_sp";
    private static final String JULANG_CHANNEL_ID = "julang_channel_id";

    /**
     * All data is gathered inside the Runnable, so identifiers and the stored channel id are read
     * when the pool runs the task, not when report is called.
     */
    public static void report(JuLangReportType juLangReportType) {
        InTimeThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                reportTask(juLangReportType);
            }
        });
    }

    private static void reportTask(JuLangReportType juLangReportType) {
        Map<String, String> reportInfoMap = new HashMap<>();

        reportInfoMap.put("os", "0");
        // The enum's numeric code: ACTIVATE gives "1" and MULTI_RELATED gives "-1".
        reportInfoMap.put("transformType", String.valueOf(juLangReportType.value));
        reportInfoMap.put("androidId", ReportTool.getAndroidId());
        reportInfoMap.put("androidIdMd5", ReportTool.getMD5(ReportTool.getAndroidId()));
        reportInfoMap.put("utdid", ReportTool.getDeviceId());
        reportInfoMap.put("deviceId", ReportTool.getDeviceId());
        reportInfoMap.put("oaid", ReportTool.getOaid());
        SharedPreferences sharedPreferences = IntimeRuntime.getApplication().getSharedPreferences(JULANG_REPORT_SP, Context.MODE_PRIVATE);
        // A missing key yields "", which the check below treats like an empty stored value, so the
        // field is left out.
        String juLangChannelId = sharedPreferences.getString(JULANG_CHANNEL_ID, "");
        if (!TextUtils.isEmpty(juLangChannelId)) {
            reportInfoMap.put("deliveryChannelID", juLangChannelId);
        }

        Map<String, String> dataMap = new HashMap<>();
        // The whole identity map is nested as one JSON string under reportInfo rather than sent as
        // separate request fields.
        dataMap.put("reportInfo", JSONObject.toJSONString(reportInfoMap));

        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.sophon.behavior.report", "1.0");

        requestParams.data = dataMap;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                IMegaMTOPRequestDataEvents.super.onReceiveData(data);

            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                IMegaMTOPRequestDataEvents.super.onFailure(data);
            }

            @Override
            public void onError(ErrorResult error) {

                IMegaMTOPRequestDataEvents.super.onError(error);
            }
        });

    }


}
