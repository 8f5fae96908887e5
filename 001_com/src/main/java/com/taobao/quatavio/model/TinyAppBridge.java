/*
 * Bridges JavaScript in an H5 fragment's WebView to the ability hub. Script calls call with a
 * reference id, a module, a method and JSON arguments. The hub runs the ability asynchronously,
 * and each outcome goes back to the same WebView as tinyApp.onCallback(refId, type, data). The
 * type is success, on (still executing) or failure, and data holds the result's type and data as
 * JSON. Every reply passes through runOnUiThread, which runs it at once on the main thread or else
 * posts it to the WebView.
 */
package com.taobao.quatavio.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.uc.webview.export.WebView;

import java.io.Serializable;

public class TinyAppBridge implements Handler.Callback, Serializable {
    private static final String TAG = "TinyAppEngine";
    /**
     * Every reply is this prefix followed by ('refId','type',json), so the page must define
     * tinyApp.onCallback.
     */
    private static final String NATIVE_TO_JS_CALLBACK_PREFIX = "javascript:tinyApp.onCallback";

    private H5CommonFragment h5CommonFragment;
    private WebView mWebView;
    private Context mContext;

    public TinyAppBridge(Context context, @NonNull H5CommonFragment h5CommonFragment) {
        mContext = context;
        this.h5CommonFragment = h5CommonFragment;
        // Read once, so every later reply targets this WebView instance.
        mWebView = h5CommonFragment.getWebView();
    }

    /**
     * Called from JS: runs the module method through the ability hub on the main thread
     * and reports the result back via tinyApp.onCallback.
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void call(final String refId, final String module, final String method, String arguments) {

        // Both are needed to route to an ability; if either is missing, a failure goes straight
        // back to the script without reaching the hub.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
            LogUtils.loge(TAG, "pha module or method is empty refId = [" + refId + "]");
            valuateJavascriptOnUiThread(NATIVE_TO_JS_CALLBACK_PREFIX + "('" + refId + "','failure',{\"data\":\"module or method is empty\"});");
        } else {
            // A fresh env and adapter are built per call, tagged with the refId and a fixed
            // business name.
            final AbilityEnv env = new AbilityEnv(refId, "miaojie");
            env.withContext(mContext);

            final AbilityHubAdapter adapter = new AbilityHubAdapter(env);
            JSONObject temp = new JSONObject();
            // Null, empty, or the literal text undefined in any case becomes an empty object;
            // anything else is parsed by fastjson as a JSON object.
            JSONObject params = (!TextUtils.isEmpty(arguments) && !arguments.equalsIgnoreCase("undefined")) ? JSON.parseObject(arguments) : temp;


            final AbilityContext abilityContext = new AbilityContext();
            abilityContext.withInvokeView(mWebView);
            abilityContext.setUserContext(h5CommonFragment);
            final JSONObject finalParams = params;

            // JavascriptInterface methods are not invoked on the main thread, so the hub call is
            // posted to the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.asyncCall(module, method, abilityContext, finalParams, new IOnCallbackListener() {
                        @Override
                        public void onCallback(@NonNull ExecuteResult result) {
                            // Status 0 is success, 1 is executing, and 100 or above is failure.
                            // Any other code, e.g. 50 or -1, sends nothing back to the script.
                            if (result.getStatusCode() == 0) {
                                successCallback(refId, result);
                            } else if (result.getStatusCode() == 1) {
                                executingCallback(refId, result);
                            } else if (result.getStatusCode() != 99 && result.getStatusCode() >= 100) {
                                failureCallback(refId, result);
                            }
                        }
                    });

                }
            });
        }

    }

    //执行中状态下的回调
    private void executingCallback(String refId, ExecuteResult callback) {
        // Same JSON shape as success and failure; only this type word differs, so the script
        // branches on the second argument.
        final String type = "on";
        JSONObject data = new JSONObject();
        // A null result still sends an empty object, so the script always receives valid JSON.
        if (callback != null) {
            data.put("type", callback.getType());
            data.put("data", callback.getData());
        }
        String js = NATIVE_TO_JS_CALLBACK_PREFIX + "('" + refId + "','" + type + "'," + data.toJSONString() + ");";
        valuateJavascriptOnUiThread(js);
    }

    //失败的时候回调
    private void failureCallback(String refId, ExecuteResult callback) {
        final String type = "failure";
        JSONObject data = new JSONObject();
        if (callback != null) {
            data.put("type", callback.getType());
            data.put("data", callback.getData());
        }
        String js = NATIVE_TO_JS_CALLBACK_PREFIX + "('" + refId + "','" + type + "'," + data.toJSONString() + ");";
        valuateJavascriptOnUiThread(js);
        Log.i(TAG, "同步调用结束");
    }

    private void runOnUiThread(Runnable runnable) {
        try {
            // On the main thread the reply runs inline. Otherwise it is posted to the WebView, and
            // with no WebView the reply is dropped.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                if (mWebView != null) {
                    mWebView.post(runnable);
                }
            }
        } catch (Throwable throwable) {
            // Errors are only printed, so a failed reply never throws back into the caller.
            throwable.printStackTrace();
        }
    }
    //成功的时候结束回调
    private void successCallback(String refId, ExecuteResult callback) {
        final String type = "success";
        JSONObject data = new JSONObject();
        if (callback != null) {
            data.put("type", callback.getType());
            data.put("data", callback.getData());
        }
        String js = NATIVE_TO_JS_CALLBACK_PREFIX + "('" + refId + "','" + type + "'," + data.toJSONString() + ");";
        valuateJavascriptOnUiThread(js);
        Log.i(TAG, "同步调用结束");

    }



    private void valuateJavascriptOnUiThread(final String js) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes no result callback, so any value the script returns is ignored.
                mWebView.evaluateJavascript(js, null);
            }
        });
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

}
