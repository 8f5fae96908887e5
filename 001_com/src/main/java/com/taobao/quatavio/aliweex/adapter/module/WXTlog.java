/*
 * Forwards a log line from a Weex page to LogUtil's tlog methods under the tag Weex, with the
 * level chosen from the JSON's level field.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.text.TextUtils;

import com.taobao.quatavio.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONObject;

public class WXTlog extends WXModule {
    @JSMethod
    public void weexTlog(String args, JSCallback callback) {
        try {
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                String level = json.getString("level");
                String content = json.getString("content");
                if (!TextUtils.isEmpty(content)) {
                    if (TextUtils.isEmpty(level)) {
                        LogUtil.tlogD("Weex", content);
                    } else {
                        if (level.equals("debug")) {
                            LogUtil.tlogD("Weex", content);
                        } else if (level.equals("info")) {
                            LogUtil.tlogI("Weex", content);
                        } else if (level.equals("error")) {
                            LogUtil.tlogE("Weex", content);
                        } else {
                            LogUtil.tlogD("Weex", content);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
