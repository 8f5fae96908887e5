/*
 * Builds a DinamicX template download item from an Ultron DynamicTemplate by copying its name,
 * numeric version and template URL.
 */
package com.alibaba.android.fancy.ultron.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;

/**
 * 数据处理工具类
 */
public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    /**
     * DynamicTemplate 转 DXTemplateItem；
     */
    public static DXTemplateItem convertToDXTemplateItem(DynamicTemplate dynamicTemplate){
        DXTemplateItem item = new DXTemplateItem();
        // When name is empty, the name falls back to the first entry of the type array. It stays
        // "" when both are missing.
        String name = "";
        if (!TextUtils.isEmpty(dynamicTemplate.name)){
            name = dynamicTemplate.name;
        }else {
            JSONArray type = dynamicTemplate.type;
            if (type != null && !type.isEmpty()){
                name = dynamicTemplate.type.getString(0);
            }
        }
        item.name = name;
        // A null version maps to -1. A non-numeric version string makes Long.parseLong throw
        // NumberFormatException.
        item.version = dynamicTemplate.version == null ? -1 : Long.parseLong(dynamicTemplate.version);
        item.templateUrl = dynamicTemplate.url;
        return item;
    }

}
