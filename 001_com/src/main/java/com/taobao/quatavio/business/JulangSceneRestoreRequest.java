/*
 * Asks the server for a scene-restore URL. It packs device info, namely the os marker, the oaid
 * and its MD5, into a JSON string, sends it through QueryUtils, and parses the answer into a
 * response holding one url.
 */
package com.taobao.quatavio.business;

import com.ali.user.mobile.utils.MD5Util;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.etc.GlobalVar;

import java.io.Serializable;
import java.util.HashMap;

public class JulangSceneRestoreRequest {
    public static class JulangSceneRestoreResponse implements Serializable {
        public String url;
    }

    public static class RegisterRecordRequest extends RequestParameter {
    }

    //手机厂商基本信息
    public static void sceneRestore(CallBack callBack) {
        RegisterRecordRequest request = new RegisterRecordRequest();
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("os", "0");
        deviceInfo.put("oaid", GlobalVar.oaid);
        // Prefixing "" turns a null oaid into the text "null", so getMD5 always gets a non-null
        // string.
        deviceInfo.put("oaidMd5", MD5Util.getMD5("" + GlobalVar.oaid));
        HashMap<String, String> paraMap = new HashMap<>();
        // deviceInfo travels as one serialized JSON string under the key "deviceInfo", not as
        // separate parameters.
        paraMap.put("deviceInfo", deviceInfo.toJSONString());
        request.paramMap = paraMap;
        // The CallBack receives the answer parsed as JulangSceneRestoreResponse, whose url may be
        // null if the server sends none.
        QueryUtils.doQuery(Api.mtop_mtop_alibaba_mos_sophon_scene_restoration, request, callBack, JulangSceneRestoreRequest.JulangSceneRestoreResponse.class);

    }

}
