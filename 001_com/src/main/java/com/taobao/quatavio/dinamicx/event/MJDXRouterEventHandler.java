/*
 * Handles a router event from DX templates. The first argument is a URL to navigate to, and an
 * optional second argument is JSON describing a click tracking event. After navigation,
 * commitClickEvent reads the page name, control name and args object. It reports the click through
 * one of two TBSUtil calls, chosen by the noPagePrefix flag.
 */
package com.taobao.quatavio.dinamicx.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MJDXRouterEventHandler extends MJDXBaseEventHandler {

    /**
     * 参数1 新路由入参
     * 参数2 埋点 args 对象
     */
    public static final long DX_EVENT_ROUTER = 1063824487593119845L;
    private static final String ARGS_KEY = "args";
    private static final String ACTION_KEY = "controlName";
    private static final String PAGE_NAME_KEY = "pageName";
    private static final String NO_PAGE_PRE_FIX_KEY = "noPagePrefix";

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length > 0) {
            // A null first argument becomes null rather than the string "null", so the empty check
            // catches it and no navigation happens.
            String url = args[0] == null ? null : String.valueOf(args[0]);
            if (TextUtils.isEmpty(url)) {
                return;
            }

            NavUtil.startWithUrl(runtimeContext.getContext(), url);
            // Navigation has already happened, and any exception from parsing the second argument
            // or reporting the click is caught and ignored, so tracking never affects routing.
            try {
                if (args.length > 1) {
                    JSONObject jsonObject = JSON.parseObject(String.valueOf(args[1]));
                    commitClickEvent(jsonObject);
                }
            } catch (Exception ignore) {

            }

        }
    }

    private void commitClickEvent(JSONObject jsonObject) {
        String pageName = jsonObject.getString(PAGE_NAME_KEY);
        String action = jsonObject.getString(ACTION_KEY);
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(action)) {
            return;
        }
        // Nothing is reported unless pageName and controlName are non-empty and an args key is
        // present.
        if (!jsonObject.containsKey(ARGS_KEY)) {
            return;
        }
        // Without a noPagePrefix key, the string-map path is used; for example,
        // {"noPagePrefix":false} selects the Properties path instead.
        boolean isLowArgs = true;
        if (jsonObject.containsKey(NO_PAGE_PRE_FIX_KEY)) {
            isLowArgs = jsonObject.getBoolean(NO_PAGE_PRE_FIX_KEY);
        }

        if (isLowArgs) {
            JSONObject probsJson = jsonObject.getJSONObject(ARGS_KEY);
            // Each value is turned into a string and null values are skipped; for example, args
            // {a:1,b:null} yields {a="1"}.
            HashMap<String, String> properties = new HashMap<>(probsJson.size() * 2);
            for (Map.Entry<String, Object> entry : probsJson.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                properties.put(key, String.valueOf(value));
            }
            TBSUtil.ctrlClickedN(pageName, action, properties);
            return;
        }
        JSONObject probsJson = jsonObject.getJSONObject(ARGS_KEY);
        Properties properties = new Properties();
        for (Map.Entry<String, Object> entry : probsJson.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            // Here values keep their original types because Properties accepts any Object, and
            // nulls are skipped because Properties, as a Hashtable, rejects null values.
            properties.put(key, value);
        }
        TBSUtil.ctrlClickedRN(pageName, action, properties);

    }


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
