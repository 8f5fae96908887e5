/*
 * Builds DeviceDataRequestModel objects. Both factories run fillRequest first, which reads
 * appName, sessionId and rpcVersion from the parameter map, gathers the token, umid token and
 * dynamic key, and loads the stored apdid with a backup-store fallback. The two factories then
 * differ in the data map builder they use, and only createRequest sets bizType to "3".
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.security.mobile.module.http.model.DeviceDataRequestModel;

import java.util.Map;

public class DeviceDataRequestFactory {

    public static DeviceDataRequestModel createRequest(Context ctx, Map<String, String> p) {
        DeviceDataRequestModel r = new DeviceDataRequestModel();
        fillRequest(ctx, r, p);
        r.bizType = "3";
        r.dataMap = DataMapBuilder.buildDataMap(ctx, p);
        return r;
    }

    public static DeviceDataRequestModel createRequestWithoutApdid(Context ctx, Map<String, String> p) {
        DeviceDataRequestModel r = new DeviceDataRequestModel();
        fillRequest(ctx, r, p);
        r.dataMap = DataMapBuilder.buildDataMapWithoutApdid(ctx, p);
        return r;
    }

    private static void fillRequest(Context ctx, DeviceDataRequestModel r, Map<String, String> p) {
        String appName = EmptyChecker.getOrDefault(p, "appName", "");
        String sessionId = EmptyChecker.getOrDefault(p, "sessionId", "");
        String rpcVersion = EmptyChecker.getOrDefault(p, "rpcVersion", "");

        String token = TokenUtils.getToken(ctx, appName);
        String umidToken = UmidUtils.getUmidToken(ctx);
        String dk = DynamicKeyHelper.getDynamicKey(ctx);

        // A non-empty sessionId overrides the token. For example, sessionId "abc" makes r.token
        // "abc" even though TokenUtils.getToken was still called and returned something.
        if (EmptyChecker.isNotEmpty(sessionId))
            r.token = sessionId;
        else
            r.token = token;

        r.umidToken = umidToken;
        r.dynamicKey = dk;
        r.os = "android";

        String priApdid = "";
        String lastTimeApdidGenerated = "";

        // lastTimeApdidGenerated is taken from the same record as the apdid, so the pair always
        // comes from one store.
        ApdidRecord record = ApdidStore.getRecord(ctx);
        if (record != null) {
            priApdid = record.apdid;
            lastTimeApdidGenerated = record.lastTimeApdidGenerated;
        }

        // fall back to the backup store when no apdid is stored
        if (EmptyChecker.isEmpty(priApdid)) {
            ApdidBackupRecord recordBackup = ApdidBackupStore.getRecord(ctx);
            if (recordBackup != null) {
                priApdid = recordBackup.apdid;
                lastTimeApdidGenerated = recordBackup.lastTimeApdidGenerated;
            }
        }

        r.priApdid = priApdid;
        // pubApdid is always sent as an empty string.
        r.pubApdid = "";
        r.rpcVersion = rpcVersion;

        // When neither store yields an apdid, both fields are cleared together, so a generation
        // time is never sent without an apdid.
        if (EmptyChecker.isEmpty(priApdid)) {
            r.apdid = "";
            r.lastTimeApdidGenerated = "";
        } else {
            r.apdid = priApdid;
            r.lastTimeApdidGenerated = lastTimeApdidGenerated;
        }
    }
}
