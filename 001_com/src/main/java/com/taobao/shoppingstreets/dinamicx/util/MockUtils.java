/*
 * Loads JSON from asset files and parses it with fastjson, either from a given path, from
 * orderdetail.json, or from data.json, whose bytes are read once and kept in a static field for
 * later calls.
 */
package com.taobao.shoppingstreets.dinamicx.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dxcontainer.DXContainerModel;

public class MockUtils {
    /**
     * Raw contents of data.json, filled on first use by init and shared by every later getFileds
     * call.
     */
    private static byte[] bytes = null;

    /**
     * 提供Mock数据
     */
    private static JSONObject getFileds(Context mContext) {
        if (null == bytes) {
            init(mContext);
        }
        return JSON.parseObject(new String(bytes));
    }

    public static JSONObject getJSONData(Context context, String path) {
        byte[] bytes = IOUtils.getAssertsFile(context, path);
        if (bytes == null) {
            return null;
        }
        String json = new String(bytes);
        // An asset that reads as zero bytes becomes an empty string, which gives null instead of
        // being parsed.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json);
    }

    private static void init(Context context) {
        if (null == bytes) {
            bytes = IOUtils.getAssertsFile(context, "data.json");
        }
    }

    public static JSONObject getJSONData(Context mContext) {
        byte[] bytes = IOUtils.getAssertsFile(mContext, "orderdetail.json");
        return bytes == null ? null : JSON.parseObject(new String(bytes));
    }

    public static DXContainerModel getMockDXCModel(Context mContext){
        return null;
    }
}
