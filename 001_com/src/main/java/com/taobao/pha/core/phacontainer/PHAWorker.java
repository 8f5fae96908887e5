/*
 * Runs a page's worker script in its own JS engine and bridges that script to native code.
 * createJSEngine asks the engine manager for a numbered engine. Once the engine is ready, the
 * worker stores it, exposes the page URL as bundleUrl, registers two bindings, runs the shared PHA
 * script from the assets handler, and then runs any script queued earlier by executeJavaScript.
 * Scripts reach native APIs through the message-queue binding and push app data to a listener on
 * the main thread, while native code calls into the scripts through callJS. release tears down the
 * engine, the API adapter and the context, and clears the queued-script state.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PHAWorker {
       private IJSEngineInstance mJSEngine;
       /**
        * Shared by all instances so each engine gets a distinct name such as pha_tab0, pha_tab1.
        */
       private static final AtomicInteger mCounter            = new AtomicInteger();
       /**
        * Holds a script passed to executeJavaScript that has not run yet, so onSuccess can replay
        * it once the engine exists.
        */
       private String                   mExecutedJS;
       /**
        * Becomes true once a script has actually run; after that, executeJavaScript only stores
        * scripts until release resets it.
        */
       private boolean                  mExecuteFinished      = false;
       private IPHAAppDataListener      mDataListener;
       private IJSEngineInstance.OnJSErrorListener mJSErrorListener;
       private AppContext mContext;
    PHAWorker(AppContext taskContext, IPHAAppDataListener dataListener, IJSEngineInstance.OnJSErrorListener jsErrorListener) {
        this.mContext = taskContext;
        this.mDataListener = dataListener;
        this.mJSErrorListener = jsErrorListener;
    }

    private void registerBindingMessageQueue() {
        // Scripts call native APIs through this binding: argument 0 is the API name and argument 1
        // its parameter string. The call is silently dropped when no adapter or API is available,
        // and the script always gets null back.
        mJSEngine.registerBinding("__nativeMessageQueue__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                String apiName = params.getString(0);
                String apiParams = params.getString(1);
                LogUtils.loge("TAB", "PHA Worker call native " + apiName);
                PHAContainerAdapter phaContainerAdapter = PHAGlobal.instance().phaContainerAdapter();
                if (phaContainerAdapter != null && phaContainerAdapter.getApi() != null) {
                    phaContainerAdapter.getApi().call(mContext, mJSEngine, apiName, apiParams);
                }
                return null;
            }
        });
    }
        private void registerBindingPHAAppData() {
                mJSEngine.registerBinding("__phaAppData__", new IBindingCallback() {
                        @Override
                        public Object onCallback(IParams params) {
                                String phaAppData = params.getString(0);
                                if (!TextUtils.isEmpty(phaAppData)) {
                                        // The cast requires the payload to be a JSON object at the
                                        // top level; an array or a primitive fails the cast.
                                        final JSONObject dataObj = (JSONObject) JSON.parse(phaAppData);
                                        // Delivers the data on the main thread whatever thread the
                                        // engine calls back on; the listener is read inside run
                                        // because release may clear it before the post runs.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                        if (mDataListener != null) {
                                                                mDataListener.onGetData(dataObj);
                                                        }
                                                }
                                        });
                                }
                                return null;
                        }
                });
        }

    private void registerBundleUrl() {
            if (mContext != null) {
                String initUrl = mContext.getPageUrl();
                if (!TextUtils.isEmpty(initUrl)) {
                    if (mJSEngine != null) {
                        Uri uri = Uri.parse(initUrl);
                        if (uri != null) {
                            String httpsUrl = uri.buildUpon().scheme("https").toString();
                            Map<String, Object> values = new HashMap<>();
                            values.put("bundleUrl", httpsUrl);
                            // Exposed to scripts as the global value bundleUrl.
                            mJSEngine.registerValue(values);
                        }

                    }
                }
            }
    }

        public void callJS(Object obj) {
                if (mJSEngine != null) {
                        ArrayList<Object> arguments = new ArrayList<>();
                        // A JSONObject is passed as its JSON string and any other value is passed
                        // unchanged. Before the engine is ready the call is dropped rather than
                        // queued.
                        if (obj instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) obj;
                                arguments.add(jsonObject.toJSONString());
                        } else {
                                arguments.add(obj);
                        }

						LogUtils.logd("Tab Worker callJS");
                        // The target function __jsbridge__.callJS must already be defined by a
                        // script running in the engine.
                        mJSEngine.callGlobalFunction("__jsbridge__.callJS", arguments);
                }
        }

        void createJSEngine(final IJSEngineInstance.IInitCallback callback) {
                // getAndAdd returns the old value, so the first engine is named pha_tab0.
                String engineName = "pha_tab" + mCounter.getAndAdd(1);
                IJSEngineInstance jsEngine = JSEngineManager.getInstance().createJSEngine(engineName, new IJSEngineInstance.IInitCallback() {
                        @Override
                        public void onSuccess(IJSEngineInstance jsEngine) {
                                // A null context means release ran before initialization finished,
                                // so the new engine is freed and unregistered instead of kept.
                                if (mContext == null && jsEngine != null) {
                                        LogUtils.loge("context has been destroyed");
                                        jsEngine.release();
                                        JSEngineManager.getInstance().removeJSEngine(jsEngine);
                                } else {
                                        mJSEngine = jsEngine;
                                        // Values and bindings are registered before any script
                                        // runs so that scripts can use them at top level, and the
                                        // PHA runtime script runs before the page script.
                                        registerBundleUrl();
                                        registerBindingMessageQueue();
                                        registerBindingPHAAppData();
                                        IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();
                                        if (assetsHandler != null) {
                                                String phaJs = assetsHandler.getPHAJs();
                                                if (!TextUtils.isEmpty(phaJs)) {
                                                        mJSEngine.executeJavaScript(phaJs);
                                                }
                                        }
                                        // Replays the queued script. When nothing is queued, this
                                        // only stores null again.
                                        executeJavaScript(mExecutedJS);
                                        if (callback != null) {
                                                callback.onSuccess(jsEngine);
                                        }
                                }
                        }

                        @Override
                        public void onFail(String s) {
                                LogUtils.loge("js engine init fail");
                                if (callback != null) {
                                        callback.onFail(s);
                                }
                        }
                });
            if (jsEngine != null) {
                // Attached to the returned engine straight away, before initialization completes.
                // Errors are reported to the global handler with the page URL and then forwarded
                // to the caller's listener.
                jsEngine.setJSErrorListener(new IJSEngineInstance.OnJSErrorListener() {
                    @Override
                    public void onJSError(String errorMsg) {
                        IJSEngineHandler jsEngineHandler = PHAGlobal.instance().jsEngineHandler();
                        if (jsEngineHandler != null && mContext != null) {
                            jsEngineHandler.reportJSError(mContext.getPageUrl(), errorMsg);
                        }

                        if (mJSErrorListener != null) {
                            mJSErrorListener.onJSError(errorMsg);
                        }
                    }
                });

            }
        }

        void executeJavaScript(String js) {
                // Runs at most one script per engine until release. If the engine is not ready,
                // the script was already run, or js is empty, the script is stored instead,
                // overwriting any earlier queued one.
                if (mJSEngine != null && !mExecuteFinished && !TextUtils.isEmpty(js)) {
                        mExecuteFinished = true;
                        mJSEngine.executeJavaScript(js);
                } else {
                        mExecutedJS = js;
                }
        }

        public void release() {
                if (mJSEngine != null) {
                        // The engine is released and then unregistered from the manager, matching
                        // the cleanup done for a late engine in onSuccess.
                        mJSEngine.release();
                        JSEngineManager.getInstance().removeJSEngine(mJSEngine);
                }

                PHAContainerAdapter adapter = PHAGlobal.instance().phaContainerAdapter();
                if (adapter != null && adapter.getApi() != null) {
                    adapter.getApi().destroy();
                }

                if (mContext != null) {
                    mContext.destroy();
                    // Clearing the context also makes a still-pending onSuccess discard its
                    // engine, and it stops error reports that need a page URL.
                    mContext = null;
                }
                if (mDataListener != null) {
                        mDataListener = null;
                }
                if (mJSErrorListener != null) {
                    mJSErrorListener = null;
                }
                mExecutedJS = null;
                // Lets a later script run again after a new engine is created.
                mExecuteFinished = false;
        }

        /**
         * Receives app data pushed by scripts through __phaAppData__, already parsed and delivered
         * on the main thread.
         */
        public interface IPHAAppDataListener {
                void onGetData(JSONObject obj);
        }
}
