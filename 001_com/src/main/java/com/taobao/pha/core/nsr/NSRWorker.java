/*
 * Runs page rendering script inside a dedicated JS engine. createJSEngine asks JSEngineManager for
 * a uniquely named engine. Once the engine is ready, four native bindings are registered, the
 * client script from the assets handler runs, and the caller is told of success. startRender
 * records the render whose context the bindings read and runs the request script, which calls back
 * through the bindings to fetch page data and module sources and to return HTML or an error.
 * release tears the engine down, and a flag makes an engine that arrives after release dispose of
 * itself.
 */
package com.taobao.pha.core.nsr;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IDataHandler;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IFunction;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class NSRWorker {
    /**
     * Set by startRender; every binding reads the current context through it and does nothing
     * while it is null.
     */
    private NSRenderInternal mNSRender;
    private IJSEngineInstance mJSEngine;
    /**
     * Read by the engine-ready callback, which may run after release(); when it is true, that
     * callback disposes of the new engine instead of keeping it.
     */
    private boolean mIsReleased;

    /**
     * Static, so engine names stay unique across all workers: nsr0, nsr1 and so on.
     */
    private static final AtomicInteger mCounter  = new AtomicInteger();

    /**
     * The script passes an error type and a message as arguments 0 and 1. They are only logged,
     * and the render is told of failure with code 1004 for the context's URL key. Nothing happens
     * when there is no render or context, or the key is empty; the binding always returns null to
     * the script.
     */
    private void registerBindingErrorCallback() {
        mJSEngine.registerBinding("__nsr_error_callback__", new IBindingCallback() {

            @Override
            public Object onCallback(IParams params) {
                if (mNSRender != null) {
                    NSRContext context = mNSRender.getNSRContext();
                    if (context != null && !TextUtils.isEmpty(context.mUrlKey)) {
                        String urlKey = context.mUrlKey;
                        String errType = params.getString(0);
                        String errMsg = params.getString(1);
                        LogUtils.loge("error type:" + errType + " msg:" + errMsg);
                        mNSRender.nsrErrorCallback(urlKey, 1004);
                    }
                }
                return null;
            }

        });
    }


    /**
     * The script passes a function as argument 0. The context's data handler is asked for the page
     * URL's data, and that function is then called with [jsonData, pageUrl] on success or with
     * null on failure.
     */
    private void registerBindingGetPageData() {
        mJSEngine.registerBinding("__get_page_data__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                if (mNSRender != null) {
                    final NSRContext context = mNSRender.getNSRContext();
                    // Needs a render, a context with a page URL, and a data handler; otherwise the
                    // script's function is never called.
                    if (context != null && !TextUtils.isEmpty(context.mPageUrl) && context.dataHandler != null) {
                        final IFunction callback = params.getFunction(0);

                        LogUtils.loge("binging get page data start");

                        IDataCallback<IDataHandler.Response> dataResponseCallback = new IDataCallback<IDataHandler.Response>() {
                            @Override
                            public void onFail(String s) {
                                LogUtils.loge("onError");
                                if (callback != null) {
                                    callback.call(null);
                                }
                            }

                            @Override
                            public void onSuccess(IDataHandler.Response response) {
                                // A success whose jsonData is empty calls nothing, so the script's
                                // function is not called in that case.
                                if (!TextUtils.isEmpty(response.jsonData) && callback != null) {
                                    LogUtils.loge("binging get page data cb");
                                    ArrayList<Object> array = new ArrayList<>();
                                    array.add(response.jsonData);
                                    array.add(context.mPageUrl);

                                    callback.call(array);
                                }
                            }
                        };

                        context.dataHandler.getData(context.mPageUrl, dataResponseCallback);
                    }
                }
                return null;
            }
        });
    }

    /**
     * 获取页面依赖的模块
     */
    private void registerBindingGetPageModulesResource() {
        // Argument 0 is the module URL and argument 1 the function to call back. The resource
        // handler loads the module for the page URL, and the function then receives [source] on
        // success or null on failure; an empty source calls nothing.
        mJSEngine.registerBinding("__get_page_modules_js__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                if (mNSRender != null) {
                    NSRContext context = mNSRender.getNSRContext();
                    if (context != null && context.moduleResourceHandler != null && !TextUtils.isEmpty(context.mPageUrl)) {

                        String url = params.getString(0);
                        final IFunction callback = params.getFunction(1);

                        // An empty module URL returns before any handler call, so the script's
                        // function is not called.
                        if (TextUtils.isEmpty(url))
                            return null;

                        IDataCallback<String> dataCallback = new IDataCallback<String>() {
                            @Override
                            public void onFail(String s) {
                                if (callback != null) {
                                    callback.call(null);
                                }
                            }

                            @Override
                            public void onSuccess(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    if (callback != null) {
                                        ArrayList<Object> array = new ArrayList<>();
                                        array.add(s);
                                        callback.call(array);
                                    }
                                }
                            }
                        };

                        context.moduleResourceHandler.getResource(context.mPageUrl, url, dataCallback);
                    }
                }
                return null;
            }
        });
    }

    private void registerBindingHtmlCallback() {
        // The script passes the rendered HTML as argument 0, and the context's result handler
        // turns it into the final string that is cached and forwarded.
        mJSEngine.registerBinding("__nsr_html_callback__", new IBindingCallback() {

            @Override
            public Object onCallback(IParams params) {
                if (mNSRender != null) {
                    NSRContext context = mNSRender.getNSRContext();
                    if (context != null && context.nsrResultHandler != null) {
                        String html = params.getString(0);
                        // Defaults to false, so the result is cached when there is no config or no
                        // page URL.
                        boolean enableRT = false;
                        INSRConfig nsrConfig = PHAGlobal.instance().nsrConfig();
                        if (nsrConfig != null && !TextUtils.isEmpty(context.mPageUrl)) {
                            enableRT = nsrConfig.enableRT(Uri.parse(context.mPageUrl));
                        }
                        String ssr = context.nsrResultHandler.onResult(context, html);
                        if (!TextUtils.isEmpty(ssr) && !TextUtils.isEmpty(context.mUrlKey)) {
                            // When the config enables RT for the page URL, the result goes to the
                            // render without being cached; otherwise it is first cached under the
                            // context's URL key.
                            if (!enableRT) {
                                NSRCacheManager.getInstance().putToCache(context.mUrlKey, ssr);
                            }
                            LogUtils.loge("client ssr html callback");
                            mNSRender.nsrSuccessCallback(context.mUrlKey, ssr);
                        } else {
                            // An empty result or an empty URL key is reported as failure code
                            // 1007, passing the key as it is, even if empty.
                            mNSRender.nsrErrorCallback(context.mUrlKey, 1007);
                        }
                    }
                }
                return null;
            }

        });
    }

    /**
     * The connect callback hears of success only after the bindings are registered and the client
     * script has run. A failure passes the engine's message through unchanged.
     */
    void createJSEngine(final IJSEngineInstance.IInitCallback connectCallback) {
        // getAndAdd(1) returns the value before the increment, so the first engine is named
        // "nsr0".
        String engineName = "nsr" + mCounter.getAndAdd(1);
        IJSEngineInstance engineInstance = JSEngineManager.getInstance().createJSEngine(engineName, new IJSEngineInstance.IInitCallback() {
            @Override
            public void onSuccess(IJSEngineInstance jsEngineInstance) {
                // The connect callback is not called in this case.
                if (mIsReleased /* 实例已被释放，销毁连接后直接返回 */) {
                    jsEngineInstance.release();
                    JSEngineManager.getInstance().removeJSEngine(jsEngineInstance);
                    return;
                }

                mJSEngine = jsEngineInstance;
                // Bindings are registered before the client script runs, so they already exist
                // when it executes.
                registerBindingHtmlCallback();
                registerBindingGetPageData();
                registerBindingGetPageModulesResource();
                registerBindingErrorCallback();
                // 执行pha-client的代码
                IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();
                if (assetsHandler != null) {
                    String phaJs = assetsHandler.getPHAJs();
                    // A missing assets handler or an empty script skips execution but still
                    // reports success.
                    if (!TextUtils.isEmpty(phaJs)) {
                        mJSEngine.executeJavaScript(phaJs);
                    }
                }
                if (null != connectCallback) {
                    connectCallback.onSuccess(jsEngineInstance);
                }
            }

            @Override
            public void onFail(String message) {
                if (null != connectCallback) {
                    connectCallback.onFail(message);
                }
            }
        });
        // JS errors are reported against the current context's page URL. They are dropped when
        // there is no render, engine handler, context or page URL.
        if (engineInstance != null) {
            engineInstance.setJSErrorListener(new IJSEngineInstance.OnJSErrorListener() {
                @Override
                public void onJSError(String errorMessage) {
                    IJSEngineHandler jsEngineHandler = PHAGlobal.instance().jsEngineHandler();
                    if (mNSRender != null && jsEngineHandler != null) {
                        NSRContext context = mNSRender.getNSRContext();
                        if (context != null && !TextUtils.isEmpty(context.mPageUrl)) {
                            jsEngineHandler.reportJSError(context.mPageUrl, errorMessage);
                        }
                    }
                }
            });
        }
    }

    /**
     * False until the ready callback has stored the engine; after that it is whatever the engine
     * reports.
     */
    public boolean isJSEngineInitialized() {
        if (mJSEngine != null) {
            return mJSEngine.isInitialized();
        }
        return false;
    }

    /**
     * Sets the flag even before the engine has arrived, so a ready callback that comes later
     * disposes of that engine.
     */
    public void release() {
        if (mJSEngine != null) {
            mJSEngine.release();
            JSEngineManager.getInstance().removeJSEngine(mJSEngine);
        }

        mIsReleased = true;
    }

    /**
     * The render is stored before the script runs so that bindings called by it see its context.
     * If the engine is not ready yet, the request script is not run, but the render is still
     * recorded.
     */
    void startRender(NSRenderInternal render, final String requestData) {
        mNSRender = render;

        if (mJSEngine != null) {
            mJSEngine.executeJavaScript(requestData);
        }
    }
}
