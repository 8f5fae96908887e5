/*
 * Builds the page-level settings model from a response body. parserDXCGlobalModel descends to
 * data.global, and parseGlobalModel binds the first page_config entry onto this class's public
 * fields by name while keeping the raw JSON in originalData. A missing data or global level, no
 * page_config key, or any exception gives null; exceptions are logged under the DXConstants tag.
 * Tab and next-page request descriptions are carried as nested DXCRequestModel objects.
 */
package com.taobao.quatavio.dinamicx.parse.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.utils.MJLogUtil;

import java.io.Serializable;

/**
 * @desc：模板的全局内容
 */
public class DXCGlobalModel implements Serializable {


    public String bgColor;

    /**
     * 是否有tab
     */
    public boolean hasTab;

    /**
     * 是否还有更多数据
     */
    public boolean hasMoreData;

    /**
     * 传递tab的跳转参数
     * <p>
     * tab需要用到的请求信息
     * <p>
     * 这个参数传递给页面上下文
     */
    public DXCRequestModel tabRequest;

    /**
     * 下一页的请求，需要调接口的
     * <p>
     * 传递给页面上下文
     */
    public DXCRequestModel nextRequest;

    /**
     * 需要自动滚动的组件id， +index
     */
    public String autoScrollComponentId;

    public String title;

    /**
     * Raw page_config object the fields were bound from, so callers can read keys that have no
     * field here.
     */
    public JSONObject originalData;

    /**
     * 提取page_config开头的全局配置
     */
    private static DXCGlobalModel parseGlobalModel(JSONObject global) {
        // Only the first key starting with page_config, in the map's iteration order, is used; any
        // later ones are ignored.
        DXCGlobalModel globalModel = null;
        if (global != null && global.keySet() != null && global.keySet().size() > 0) {
            for (String key : global.keySet()) {
                if (!TextUtils.isEmpty(key) && key.startsWith("page_config")) {
                    Object value = global.get(key);
                    if (value instanceof JSONArray) {
                        JSONArray tempArrays = global.getJSONArray(key);
                        if (tempArrays != null && tempArrays.size() > 0) {
                            JSONObject tempObject = tempArrays.getJSONObject(0);
                            if (tempObject != null) {
                                String jsonString = tempArrays.getString(0);
                                globalModel = JSON.parseObject(jsonString, DXCGlobalModel.class);
                                try {
                                    // Parsed a second time to keep an untyped copy; a failure here
                                    // only loses originalData and leaves the bound model intact.
                                    globalModel.originalData = JSON.parseObject(jsonString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (value instanceof JSONObject) {
                        JSONObject tempJson = global.getJSONObject(key);
                        globalModel = JSON.parseObject(tempJson.toJSONString(),
                                DXCGlobalModel.class);
                        // Holds the same JSONObject instance found in global, not a re-parsed
                        // copy.
                        globalModel.originalData = tempJson;
                    } else {
                        // Values that are neither objects nor arrays give a model with default
                        // fields and null originalData.
                        globalModel = new DXCGlobalModel();
                    }
                    break;
                }
            }
        }
        return globalModel;
    }

    public static DXCGlobalModel parserDXCGlobalModel(String response) {
        JSONObject routerDataObj;

        DXCGlobalModel dxcGlobalModel = null;
        try {
            routerDataObj = JSON.parseObject(response);
            if (routerDataObj.containsKey("data")) {
                JSONObject data = routerDataObj.getJSONObject("data");
                if (data.containsKey("global")) {
                    JSONObject global = data.getJSONObject("global");
                    dxcGlobalModel = parseGlobalModel(global);
                }
            }
        } catch (Exception e) {
            MJLogUtil.logE("DXConstants", e.getMessage());
        }
        return dxcGlobalModel;
    }
}
