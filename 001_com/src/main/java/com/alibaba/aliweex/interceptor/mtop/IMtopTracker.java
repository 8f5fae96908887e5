/*
 * Callbacks for following an MTOP call: request and response each have one overload for the SDK's
 * typed objects and one for JSON or raw text, and onFailed passes an error string and a message.
 */
package com.alibaba.aliweex.interceptor.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.MtopResponse;

public interface IMtopTracker {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void preRequest(RemoteBusiness request);
    void preRequest(JSONObject request);
    void onResponse(MtopResponse response);
    void onResponse(String response);
    void onFailed(String err, String msg);
}
