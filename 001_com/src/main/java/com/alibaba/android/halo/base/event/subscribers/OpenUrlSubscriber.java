/*
 * Handles an open-url event: reads the event's fields into an OpenUrlEventModel, checks that a
 * page type and url are present, and hands the url to the engine's navigation service for a
 * Native, H5 or Weex target. onHandleEvent is the entry point and chooses the jump method. Every
 * jump reads currRequestCode, which onHandleEvent increments first, so each navigation is started
 * for result with a new code. The outcome is reported through commitProcessFailure or
 * commitProcessSuccess.
 */
package com.alibaba.android.halo.base.event.subscribers;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.event.bean.OpenUrlEventModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.Set;

@SubscriberExtension(needControlFrequency = true)
public class OpenUrlSubscriber extends BaseSubscriber {
    /**
     * tag
     */
    public static final String TAG = "openUrl";
    /**
     * H5传参 id
     */
    public static final String KEY_H5_DATA_PREFIX = "data=";

    public static final String KEY_H5_POST_DATA = "postdata";

    public static final String KEY_H5_QUERY_DATA = "querydata";

    /**
     * 进入页面类型 H5
     */
    public static final String TYPE_OPEN_URL_H5 = "H5";
    /**
     * method get
     */
    public static final String TYPE_OPEN_URL_METHOD_GET = "get";
    /**
     * method post
     */
    public static final String TYPE_OPEN_URL_METHOD_POST = "post";
    /**
     * 进入页面类型 Native
     */
    public static final String TYPE_OPEN_URL_NATIVE = "Native";
    /**
     * post url 标记
     */
    public static final String KEY_OPEN_URL_H5_IS_POST_URL = "isPostUrl";
    /**
     * 进入页面类型 Weex
     */
    public static final String TYPE_OPEN_URL_WEEX = "Weex";
    /**
     * 从params中取出旧组件数据的key
     */
    public static final String KET_OPEN_URL_H5_OLD_COMPONENT = "__oldComponent";

    /**
     * 路由请求跳转的记录码
     */
    protected int currRequestCode = 102;

    private int COUNT_KB = 200 * 1024;

    @Override
    public void onHandleEvent(@NonNull BaseEvent baseEvent) {
        // Without a navigation service no jump is possible, so the event is dropped with only a
        // log line and no failure is committed.
        if (mHaloEngine.getGlobalConfig().getHaloNavServiceInterface() == null) {
            Log.d(TAG, "HaloEngineGlobalConfig.haloNavServiceInterface 未初始化");
            return;
        }
        IDMEvent idmEvent = getIDMEvent();
        // A missing event or field set is reported as a failure and ends handling.
        if (idmEvent == null || idmEvent.getFields() == null) {
            commitProcessFailure("idmEvent=" + idmEvent + ";idmEvent.getFields()=" + (idmEvent == null ? null : idmEvent.getFields()));
            return;
        }
        JSON fields = idmEvent.getFields();
        OpenUrlEventModel model;
        try {
            // The fields are turned into a JSON string and parsed back to bind them to the model.
            // Any parse exception becomes a null model, so it takes the same failure path as a
            // null result.
            model = JSON.parseObject(fields.toJSONString(), OpenUrlEventModel.class);
        } catch (Exception e) {
            model = null;
        }
        if (model == null) {
            commitProcessFailure("解析openUrl的model失败");
            return;
        }

        String type = model.getPageType();
        //若没有配置url 默认是null
        String url = model.getUrl();
        //若没有配置params 默认是null
        JSONObject params = model.getParams();

        // Both type and url are required, but params may be missing. After this check
        // currRequestCode is incremented before any jump; it starts at 102, so the first jump uses
        // 103. That same value is stored as the event's activityRequestCode extra and passed to
        // forResult.
        if (type == null || url == null) {
            commitProcessFailure("type=" + type + ";url=" + url);
            return;
        }

        //requestCode++
        currRequestCode++;
        //把想要跳转的页面的requestCode设置到event.extraData中
        baseEvent.setExtraData("activityRequestCode", currRequestCode);
        //进行跳转
        switch (type) {
            // Type matching is exact and case-sensitive ("Native", "H5", "Weex"). Any other value
            // jumps nowhere, but the request code has already been used, and the code below still
            // sets the current event and commits success.
            case TYPE_OPEN_URL_NATIVE:
                jumpToNative(url, params);
                break;
            case TYPE_OPEN_URL_H5:
                jumpToH5(url, params, model.getMethod());
                break;
            case TYPE_OPEN_URL_WEEX:
                jumpToWeex(url, params);
                break;
            default:
                break;
        }
        //把新的event设置到当前处理的地方
        mHaloEngine.setCurrentEvent(baseEvent);
        commitProcessSuccess("url=" + url);
    }

    /**
     * 跳转到weex
     */
    protected void jumpToWeex(String url, JSONObject params) {

    }

    /**
     * 跳转到h5
     * 判断type 是H5
     */
    protected void jumpToH5(String url, JSONObject params, String method) {
        // The H5 jump takes the get route whenever params carry no __oldComponent string, whatever
        // the method says. Only when that string is present does the method matter, and an empty
        // method counts as post. Example: params {'__oldComponent':'{"a":1}'} with no method go
        // the post route, while the same params with method "get" open the plain url.
        String oldCompjsonString = null;
        if (params != null) {
            oldCompjsonString = params.getString(KET_OPEN_URL_H5_OLD_COMPONENT);
        }
        if (TextUtils.isEmpty(method)) {
            method = TYPE_OPEN_URL_METHOD_POST;
        }
        //没有旧组件数据时按get跳转，否则按method（默认post）
        if (TYPE_OPEN_URL_METHOD_GET.equals(oldCompjsonString == null || params == null ? TYPE_OPEN_URL_METHOD_GET : method)) {
            // Get route: the url is opened as given, with no extras.
            mHaloEngine.getGlobalConfig().getHaloNavServiceInterface()
                    .from(mContext)
                    .forResult(currRequestCode)
                    .toUri(url);
            return;
        } else {

            // Post route: the component JSON is percent-encoded behind the data= prefix and stored
            // under postdata, and isPostUrl is set to true in the same bundle.
            Bundle bundle = new Bundle();
            if (oldCompjsonString != null) {
                try {
                    bundle.putString(KEY_H5_POST_DATA, KEY_H5_DATA_PREFIX + Uri.encode(oldCompjsonString));
                } catch (Exception e) {

                }

            }

            bundle.putBoolean(KEY_OPEN_URL_H5_IS_POST_URL, true);

            JSONObject jsonObject;
            try {
                // If the string is not valid JSON, an empty object is passed to createPostUri
                // instead, and the jump still goes ahead.
                jsonObject = JSON.parseObject(oldCompjsonString);
            } catch (Throwable e) {
                jsonObject = new JSONObject();
            }
            // The target is the uri returned by createPostUri, not the raw url, and the bundle
            // travels with it as extras.
            Uri uri = mHaloEngine.getGlobalConfig().getHaloNavServiceInterface().from(mContext).createPostUri(url, jsonObject);
            mHaloEngine.getGlobalConfig().getHaloNavServiceInterface()
                    .from(mContext)
                    .forResult(currRequestCode)
                    .withExtras(bundle)
                    .toUri(uri);
        }

    }

    /**
     * 跳转到native
     */
    protected void jumpToNative(String url, JSONObject params) {
        // Params are copied into the bundle only when their value is a Boolean, Integer, Double,
        // Long or String. Nested objects, arrays and other types are dropped without notice, as
        // are null or empty keys. Example: {'id':7,'vip':true,'tags':[1]} gives int id=7 and
        // boolean vip=true, with no tags.
        Bundle bundle = new Bundle();
        if (params != null) {
            Object value;
            Set<String> paramKeys = params.keySet();
            for (String paramKey : paramKeys) {
                if (TextUtils.isEmpty(paramKey)) {
                    continue;
                }
                value = params.get(paramKey);
                if (value instanceof Boolean) {
                    bundle.putBoolean(paramKey, (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(paramKey, (Integer) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(paramKey, (Double) value);
                } else if (value instanceof Long) {
                    bundle.putLong(paramKey, (Long) value);
                } else if (value instanceof String) {
                    bundle.putString(paramKey, (String) value);
                }
            }
        }
        mHaloEngine.getGlobalConfig().getHaloNavServiceInterface()
                .from(mContext)
                .forResult(currRequestCode)
                .withExtras(bundle)
                .toUri(url);
    }
}
