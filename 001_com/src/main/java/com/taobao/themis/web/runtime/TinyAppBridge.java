/*
 * Lets JavaScript in a web page call native abilities by module and method name and answers
 * through tinyApp.onCallback in the same web view. call checks its arguments, parses params into a
 * fastjson object, marks the ability context as an async call and posts asyncCall on the main
 * looper. The listener maps status codes to success, in-progress ("on") or failure scripts keyed
 * by refId. Every script is sent through valuateJavascriptOnUiThread, which keeps
 * evaluateJavascript on the main thread. Unlike the other bridge, the empty module/method error
 * uses the same three-argument form as the result callbacks.
 */
package com.taobao.themis.web.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSONObject;
import com.uc.webview.export.WebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TinyAppBridge implements Handler.Callback, Serializable {
    /**
     * Used only by the early error in call; the result callbacks spell out the same target inline.
     */
    private static final String NATIVE_TO_JS_CALLBACK_PREFIX = "javascript:tinyApp.onCallback";
    private static final String TAG = "TinyAppEngine";

    private WebView mWebView;
    private Context mContext;
    /**
     * Stores the view that invokes abilities and also receives every callback script.
     */
    public TinyAppBridge(Context mContext, WVUCWebView webView) {
        this.mContext = mContext;
        this.mWebView = webView;
    }

    /**
     * Carries both the platform and the UC JavascriptInterface annotations, so either web view
     * type can expose it. refId is echoed in every callback so the page can match replies to
     * requests.
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void call(String refId, String module, String method, String params) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
            // The error is sent as a failure with a data field, so the page handles it the same
            // way as an ability failure, and no ability is called.
            valuateJavascriptOnUiThread(NATIVE_TO_JS_CALLBACK_PREFIX + "('" + refId + "','failure',{\"data\":\"module or method is empty\"});");
            return;
        }
        // A new environment and adapter are built on every call, tied to this call's refId and the
        // stored context.
        final AbilityEnv env = new AbilityEnv(refId, "miaojie");
        env.withContext(this.mContext);
        final AbilityHubAdapter adapter = new AbilityHubAdapter(env);
        //解析外部参数
        JSONObject paramsObj = new JSONObject();
        // The text "undefined" from a JavaScript undefined is treated like an empty value, so
        // "{\"a\":1}" is parsed while "undefined" or "" leaves an empty object.
        if (!TextUtils.isEmpty(params) && !params.equalsIgnoreCase("undefined")) {
            paramsObj = JSONObject.parseObject(params);
        }
        final AbilityContext abilityContext = new AbilityContext();
        // The context's user data gets callType set to "asyncCall", matching the asyncCall used
        // below.
        Map<String, Object> map = new HashMap<>();
        map.put("callType", "asyncCall");
        abilityContext.setUserDataMap(map);
        abilityContext.withInvokeView(mWebView);
        final JSONObject finalParams = paramsObj;
        // JavascriptInterface methods run on a background thread, so the ability call is moved to
        // the main looper here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.asyncCall(module, method, abilityContext, finalParams, new IOnCallbackListener() {
                    @Override
                    public void onCallback(ExecuteResult executeResult) {
                        //调用结果，0：成功，1：处理中，99：不回调，>=100：错误
                        if (executeResult.getStatusCode() == 0) {
                            // Status 99, codes from 2 to 98 and negative codes all fall through,
                            // and the page gets no callback for them.
                            successCallback(refId, executeResult);
                        } else if (executeResult.getStatusCode() == 1) {
                            executingCallback(refId, executeResult);
                        } else if (executeResult.getStatusCode() == 99) {
                        } else if (executeResult.getStatusCode() >= 100) {
                            failureCallback(refId, executeResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * With a null result the payload is {}; otherwise it is inserted as an object literal, e.g.
     * javascript:tinyApp.onCallback('r1','success',{"type":"x","data":{}});
     */
    private void successCallback(String purpose, ExecuteResult onlineResult) {
        JSONObject data = new JSONObject();
        if (onlineResult != null) {
            data.put("type", onlineResult.getType());
            data.put("data", onlineResult.getData());
        }
        //返回结构：{"type":...,"data":...}
        valuateJavascriptOnUiThread("javascript:tinyApp.onCallback('" + purpose + "','success'," + data.toJSONString() + ");");
        Log.i(TAG, "同步调用结束");
    }

    /**
     * Same payload as successCallback, with status "failure" for codes of 100 or above.
     */
    private void failureCallback(String purpose, ExecuteResult onlineResult) {
        JSONObject data = new JSONObject();
        if (onlineResult != null) {
            data.put("type", onlineResult.getType());
            data.put("data", onlineResult.getData());
        }
        //返回结构：{"type":...,"data":...}
        valuateJavascriptOnUiThread("javascript:tinyApp.onCallback('" + purpose + "','failure'," + data.toJSONString() + ");");
        Log.i(TAG, "同步调用结束");
    }

    /**
     * Status "on" marks an in-progress result; unlike the success and failure paths, nothing is
     * logged.
     */
    private void executingCallback(String purpose, ExecuteResult onlineResult) {
        JSONObject data = new JSONObject();
        if (onlineResult != null) {
            data.put("type", onlineResult.getType());
            data.put("data", onlineResult.getData());
        }
        //返回结构：{"type":...,"data":...}
        valuateJavascriptOnUiThread("javascript:tinyApp.onCallback('" + purpose + "','on'," + data.toJSONString() + ");");
    }

    /**
     * Every script sent to the page passes through here so that evaluateJavascript is called on
     * the main thread.
     */
    private void valuateJavascriptOnUiThread(final String valuateCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(valuateCode, null);
            }
        });
    }

    /**
     * Runs the task inline when already on the main thread; otherwise it posts it to the web view,
     * and drops it if the view is null. Throwables are printed, not rethrown.
     */
    private void runOnUiThread(Runnable r) {
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                r.run();
            } else {
                if (mWebView != null) {
                    mWebView.post(r);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returns false, meaning the message is not handled.
        return false;
    }
}
