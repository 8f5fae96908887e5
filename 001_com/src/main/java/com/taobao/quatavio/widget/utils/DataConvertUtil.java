/*
 * Turns UGC JSON into UgcDataModel objects: each object is re-serialised, bound to
 * UgcGetResponseRealData with fastjson, and copied field by field into a model that also keeps the
 * raw JSON string as its Weex data. The two dataConvert overloads wrap this single-object
 * conversion for an array or a lone object and always return a list, never null.
 */
package com.taobao.quatavio.widget.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.business.UgcGetResponseRealData;
import com.taobao.quatavio.widget.ugc.UgcDataModel;

import java.util.ArrayList;
import java.util.List;

public class DataConvertUtil {

    public static UgcDataModel convertSigleData(JSONObject dataJson) {
        // The instanceof test is false for null, which is the only way this returns null.
        if (dataJson instanceof JSONObject) {
            String json = dataJson.toJSONString();
            // Round-tripping through a string lets fastjson bind the generic JSONObject to the
            // typed response class.
            UgcGetResponseRealData responseRealData = JSON.parseObject(json, UgcGetResponseRealData.class);

            UgcDataModel model = new UgcDataModel(responseRealData.resourceType, responseRealData.getPicVideoMix(),responseRealData.getPics(),responseRealData.getVideoUrl(),responseRealData.getViewPoster());
            model.setWeexData(json);

            model.setSearchShadingWords(responseRealData.searchShadingWords);
            model.setResourceId(responseRealData.resourceId);
            model.setWeexPath(responseRealData.weexPath);
            model.setTraceId(responseRealData.traceId);
            model.setItemIds(responseRealData.getItemIds());

            model.setVideoId(responseRealData.getVideoId());
            model.setVideo(responseRealData.getVideo());

            UgcDataModel.Live live = responseRealData.getLive();
            if (live != null) {
                // The live block's cover comes from the top-level cover field, overwriting any
                // cover it was parsed with.
                live.cover = responseRealData.cover;
            }

            model.setLive(live);
            model.setVideoLocalPath(responseRealData.getVideoPath());
            model.setAuditStatus(responseRealData.auditStatus);
            model.setAuditTips(responseRealData.auditTips);
            model.setContent(responseRealData.content);

            return model;

        }
        return null;
    }

    public static List<UgcDataModel> dataConvert(JSONArray jsonObjects) {

        List<UgcDataModel> models = new ArrayList<>();
        if (jsonObjects == null) {
            return models;
        }

        //对每一个数据进行遍历
        for (Object object : jsonObjects) {
            // Non-object entries such as strings or numbers are skipped, so the result can be
            // shorter than the array.
            if (object instanceof JSONObject) {

                JSONObject dataJson = (JSONObject) object;
                UgcDataModel model = convertSigleData(dataJson);
                models.add(model);
            }
        }

        return models;

    }

    public static List<UgcDataModel> dataConvert(JSONObject dataJson){
        UgcDataModel model = convertSigleData(dataJson);
        List<UgcDataModel> models = new ArrayList<>();
        if (model != null) {
            models.add(model);
        }
        return models;
    }
}
