/*
 * Turns feed JSON parsed by fastjson into UgcDataModel lists. Each object is written back to a
 * JSON string and parsed into UgcGetResponseRealData, and its fields are copied onto a new model,
 * so array input and single-object input both end up as lists of models.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.feeds_video_bundle.second.mtop.UgcGetResponseRealData;

import java.util.ArrayList;
import java.util.List;

public class DataConvertUtil {

    /**
     * A null array yields an empty list. Elements that are not JSON objects are skipped, so the
     * result can be shorter than the input.
     */
    public static List<UgcDataModel> dataConvert(JSONArray jsonArray) {
        List<UgcDataModel> dataModelList = new ArrayList<>();
        if (jsonArray == null) return dataModelList;
        // JSONArray转List
        for (Object o : jsonArray) {
            if (o instanceof JSONObject) {
                UgcDataModel model = convertSigleData((JSONObject) o);
                dataModelList.add(model);
            }
        }
        return dataModelList;
    }

    /**
     * A null object makes convertSigleData return null, which gives an empty list instead of a
     * list holding null.
     */
    public static List<UgcDataModel> dataConvert(JSONObject jsonArray) {
        UgcDataModel model = convertSigleData(jsonArray);
        List<UgcDataModel> dataModelList = new ArrayList<>();
        if (model != null) {
            dataModelList.add(model);
        }
        return dataModelList;
    }

    public static UgcDataModel convertSigleData(JSONObject object) {
        if (object instanceof JSONObject) {
            // The same string feeds both the typed parse and setWeexData, so the model keeps the
            // raw item text alongside the typed fields.
            String jsonStr = object.toJSONString();
            UgcGetResponseRealData responseRealData =
                    JSONObject.parseObject(jsonStr, UgcGetResponseRealData.class);

            UgcDataModel model = new UgcDataModel(responseRealData.resourceType, responseRealData.getPicVideoMix(),
                    responseRealData.getPics(), responseRealData.getVideoUrl(), responseRealData.getViewPoster());
            model.setWeexData(jsonStr);
            model.setSearchShadingWords(responseRealData.searchShadingWords);
            model.setResourceId(responseRealData.resourceId);
            model.setWeexPath(responseRealData.weexPath);
            model.setTraceId(responseRealData.traceId);
            model.setItemIds(responseRealData.getItemIds());
            model.setVideoId(responseRealData.getVideoId());
            model.setVideo(responseRealData.getVideo());
            // The top-level cover is copied onto the live object before it is stored. With no live
            // object, the cover is not kept.
            UgcDataModel.Live live = responseRealData.getLive();
            if (live != null) live.cover = responseRealData.cover;
            model.setLive(live);
            model.setVideoLocalPath(responseRealData.getVideoPath());
            model.setAuditStatus(responseRealData.auditStatus);
            model.setAuditTips(responseRealData.auditTips);
            model.setContent(responseRealData.content);
            return model;
        }
        return null;
    }
}
