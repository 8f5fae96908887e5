package com.taobao.message.x.decoration.operationarea.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The resources of one location of a chat page: its containers (subContainerList) and their
 * summaries (summaryContainerList), as the resource config delivers them.
 */
@Keep
public class ResourceModel {

    public List<ContainerVO> subContainerList;

    public List<ContainerVO> summaryContainerList;

    public ResourceModel() {
    }

    public ResourceModel(List<ContainerVO> subContainerList) {
        this.subContainerList = subContainerList;
    }

    /**
     * The model a config value describes: a JSON array of containers, a single container (an
     * object with "resourceList"), or a whole model; an empty or unreadable value gives an empty
     * model.
     */
    public static ResourceModel obtain(String data) {
        if (TextUtils.isEmpty(data)) {
            return new ResourceModel();
        }
        try {
            Object parsed = JSON.parse(data);
            if (parsed instanceof JSONArray) {
                return new ResourceModel(new ArrayList<>(JSON.parseArray(data, ContainerVO.class)));
            }
            if (parsed instanceof JSONObject) {
                JSONObject object = (JSONObject) parsed;
                if (object.containsKey("resourceList")) {
                    return new ResourceModel(Collections.singletonList(JSON.parseObject(data, ContainerVO.class)));
                }
                ResourceModel model = JSON.parseObject(data, ResourceModel.class);
                return model == null ? new ResourceModel() : model;
            }
        } catch (RuntimeException ignored) {
            // an unreadable value gives an empty model
        }
        return new ResourceModel();
    }
}
