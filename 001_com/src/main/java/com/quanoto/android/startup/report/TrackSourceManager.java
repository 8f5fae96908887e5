/*
 * Sends a source record for a TrackSourceType to mtop.mos.member.register.record.update through
 * MegaMTOP. report hands reportTask to InTimeThreadPool in a Runnable, and reportTask fills a flat
 * string map from ReportTool and MegaUser before sending it. Unlike JuLangReportManager, the
 * fields go directly as request data rather than as one nested JSON string. The callbacks only
 * call the interface defaults.
 */
package com.quanoto.android.startup.report;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.utils.InTimeThreadPool;

import java.util.HashMap;
import java.util.Map;

public class TrackSourceManager {

    public static void report(TrackSourceType trackSourceType) {
        InTimeThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                reportTask(trackSourceType);
            }
        });
    }

    private static void reportTask(TrackSourceType trackSourceType) {
        Map<String, String> dataMap = new HashMap<>();

        dataMap.put("origin", "APP");
        dataMap.put("activeOs", "ANDROID");
        dataMap.put("deviceId", ReportTool.getDeviceId());
        // This is the local time text from ReportTool.getCurrentTime, or the epoch milliseconds if
        // formatting fails.
        dataMap.put("activeTime", ReportTool.getCurrentTime());
        dataMap.put("appVersion", ReportTool.getAppVersion());
        dataMap.put("type", trackSourceType.type);
        // UUID is sent empty on every call, as is idfa below.
        dataMap.put("UUID", "");
        // lat and lng fall back to "0.0" when nothing is stored.
        dataMap.put("lat", ReportTool.getLat());
        dataMap.put("lng", ReportTool.getLng());
        dataMap.put("channelPackageId", "701103");
        dataMap.put("idfa", "");
        dataMap.put("oaid", ReportTool.getOaid());
        // Boolean.TRUE.equals avoids unboxing a null result. tbUserId is added only when the login
        // check reports exactly true; otherwise the key is absent.
        if (Boolean.TRUE.equals(MegaUser.createInstance().isLogin().getData())) {
            dataMap.put("tbUserId", ((UserAccountUser) MegaUser.createInstance().getUser().getData()).userId);
        }

        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.member.register.record.update", "1.0");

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
