/*
 * Builds the floating "back" flag task from an intent's data URI. It reads the backurl query
 * parameter and takes the scheme before "://". It then looks that scheme up in a fixed JSON table
 * of scheme to display label. On a match it stores the back URL, the label and the original data
 * string on the single "fb" task, creating and registering that task if it is missing, and returns
 * true. Every other case returns false.
 */
package com.quanoto.android.reproduce.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.reproduce.IMJSceneReproduceProcessor;
import com.quanoto.android.reproduce.MJSceneReproduceManager;
import com.quanoto.android.reproduce.task.MJFloatingBackFlagTask;

public class MJFloatingBackFlagProcessor implements IMJSceneReproduceProcessor {
    /**
     * Keys are URL schemes and values are the labels shown for them; a back URL whose scheme is
     * not listed produces no task.
     */
    private static final String DEFAULT_CONFIG = "{" +
            "\"baiduboxapp\":\"百度\"," +
            "\"tbpb\":\"贴吧\"," +
            "\"baiduhaokan\":\"好看\"," +
            "\"snssdk141\":\"今日头条\"," +
            "\"snssdk143\":\"今日头条\"," +
            "\"snssdk35\":\"今日头条\"," +
            "\"snssdk32\":\"西瓜视频\"," +
            "\"snssdk1128\":\"抖音\"," +
            "\"snssdk1112\":\"火山\"" +
            "}";

    private static final String PARAM_BACK_URL = "backurl";

    @Override
    public boolean process(Object obj) {
        if (obj instanceof Intent) {
            String desc = null;
            String backUrl = null;
            Intent intent = (Intent) obj;

            String ourl = intent.getDataString();
            if (TextUtils.isEmpty(ourl)) {
                return false;
            }

            if (!TextUtils.isEmpty(ourl)) {
                Uri uri = Uri.parse(ourl);
                if (uri == null) {
                    return false;
                }
                // getQueryParameter already decodes the value once, and Uri.decode decodes it
                // again, so a doubly encoded backurl ends up plain.
                backUrl = Uri.decode(uri.getQueryParameter(PARAM_BACK_URL));
                if (TextUtils.isEmpty(backUrl)) {
                    return false;
                }

            }

            String schema = backUrl.split("://")[0];
            // The table is parsed again on every call, so each lookup works on a fresh object.
            JSONObject descJson = JSONObject.parseObject(DEFAULT_CONFIG);

            if (!TextUtils.isEmpty(schema) && descJson != null) {
                desc = descJson.getString(schema);

            }
            if (!TextUtils.isEmpty(desc)&&!TextUtils.isEmpty(backUrl)) {
                // An existing "fb" task is reused, so a later matching intent overwrites its
                // params instead of adding a second task.
                MJFloatingBackFlagTask flagTask = (MJFloatingBackFlagTask) MJSceneReproduceManager.getInstance().getTask(getTaskName());
                if (flagTask == null) {
                    flagTask = new MJFloatingBackFlagTask();
                    MJSceneReproduceManager.getInstance().addTask(flagTask);
                }
                JSONObject params = new JSONObject();
                params.put("url",backUrl);
                params.put("text",desc);
                params.put("ourl" ,ourl);
                flagTask.setParams(params);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getTaskName() {
        return "fb";
    }
}
