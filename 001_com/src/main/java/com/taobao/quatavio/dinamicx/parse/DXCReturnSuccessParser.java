/*
 * Turns a JSON response body into a DXCErrorModel that describes the outcome. parse delegates to
 * parserDXCErrorModel, which descends to data.global and passes that object to parseErrorModel to
 * bind the first result_verify entry.
 */
package com.taobao.quatavio.dinamicx.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.dinamicx.parse.model.DXCErrorModel;
import com.taobao.quatavio.utils.MJLogUtil;

public class DXCReturnSuccessParser implements IDXReturnSuccessParser {

    private static final String PAGE_RETURN_DATA_KEY = "guider_layout_sec_miaojie_recommend_shopping";

    /**
     * 提取详细的errormodel
     */
    private static DXCErrorModel parseErrorModel(JSONObject resultVerify) {
        // Keys are scanned in the map's iteration order, and only the first key starting with
        // result_verify is used; null, empty or unmatched input returns null.
        DXCErrorModel errorModel = null;
        if (resultVerify != null && resultVerify.keySet() != null && resultVerify.keySet()
                .size() > 0) {
            for (String key : resultVerify.keySet()) {
                if (!TextUtils.isEmpty(key) && key.startsWith("result_verify")) {
                    Object value = resultVerify.get(key);
                    if (value instanceof JSONArray) {
                        JSONArray tempArrays = resultVerify.getJSONArray(key);
                        if (tempArrays != null && tempArrays.size() > 0) {
                            JSONObject tempObject = tempArrays.getJSONObject(0);
                            if (tempObject != null) {
                                // For an array only element 0 counts, and only if it is a JSON
                                // object; its text is bound to the model fields by name.
                                errorModel = JSON.parseObject(tempArrays.getString(0),
                                        DXCErrorModel.class);
                            }
                        }
                    } else if (value instanceof JSONObject) {
                        JSONObject tempJson = resultVerify.getJSONObject(key);
                        errorModel = JSON.parseObject(tempJson.toJSONString(), DXCErrorModel.class);
                    } else {
                        // Other value types give a default model: msgCode 0, msgInfo null, success
                        // false.
                        errorModel = new DXCErrorModel();
                    }
                    break;
                }
            }
        }
        return errorModel;
    }

    public static DXCErrorModel parserDXCErrorModel(String response) {
        JSONObject routerDataObj;
        DXCErrorModel errorModel;
        try {
            routerDataObj = JSON.parseObject(response);
            if (routerDataObj.containsKey("data")) {
                JSONObject data = routerDataObj.getJSONObject("data");
                if (data.containsKey("global")) {
                    JSONObject resultVerify = data.getJSONObject("global");
                    // Returned as is, even when null, so the code-1000 fallback below applies only
                    // when data or global is absent.
                    return parseErrorModel(resultVerify);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or from the lookups above becomes a failure model that
            // carries the exception message.
            MJLogUtil.logE("DXConstants", e.getMessage());
            errorModel = new DXCErrorModel();
            errorModel.msgCode = 1000;
            errorModel.msgInfo = e.getMessage();
            errorModel.success = false;
            return errorModel;
        }
        errorModel = new DXCErrorModel();
        errorModel.msgCode = 1000;
        errorModel.msgInfo = "未知错误，请稍后再试";
        errorModel.success = false;
        return errorModel;
    }

    @Override
    public DXCErrorModel parse(String body) {
        return parserDXCErrorModel(body);
    }
}
