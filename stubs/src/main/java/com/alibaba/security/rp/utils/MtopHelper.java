/* Stand-in for the real-person verification SDK (com.alibaba.security.*): no face is verified; requests go to the mtop stand-in. See README. */
package com.alibaba.security.rp.utils;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/** Sends a verification request through the mtop client and waits for its answer. */
public class MtopHelper {
    public static MtopResponse callMtopSync(Context context, String api, String version, boolean needSession, Map<String, String> params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(version);
        request.setNeedEcode(needSession);
        request.setNeedSession(needSession);
        Map<String, String> data = params == null ? new HashMap<>() : new HashMap<>(params);
        request.dataParams = data;
        request.setData(new JSONObject(data).toString());
        return Mtop.instance(context).build(request, null).syncRequest();
    }
}
