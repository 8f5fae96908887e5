/*
 * Runs a native-side pre-render of a page in a JS worker and hands the resulting HTML, or a
 * failure, to a callback the caller registers. startRender creates the NSRWorker; once its JS
 * engine is up, startRenderInternal fetches the cached page template on the global handler, pulls
 * the manifest's nsrScript out of it, fetches that script and starts the worker. Outcomes go
 * through nsrSuccessCallback or nsrErrorCallback, which post to the main thread and release the
 * context and worker. setNSRenderingCallback either replays a result already stored in mStatus or
 * registers the callback with a 3-second fallback to failure.
 */
package com.taobao.pha.core.nsr;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NSRenderInternal {
    /**
     * MANIFEST_PREFIX and MANIFEST_SUFFIX bracket the manifest JSON embedded in the page template.
     * Only the text between the first prefix and the first suffix after it is parsed.
     */
    private static final String MANIFEST_SUFFIX = "</script>";
    private static final String MANIFEST_PREFIX = "<script type=\"application/manifest+json\">";
    /**
     * Pending receiver of the render result. Success, failure and the fallback each clear it after
     * delivering, so whichever path runs later finds it null and skips it.
     */
    private INSRenderingCallback mNSRenderingCallback;
    /**
     * When true, a result that arrives while no callback is registered is kept in mStatus for
     * later replay. startRenderInternal sets it from INSRConfig.enableRT for the URI, and it is
     * reset after a replay or a fallback.
     */
    private boolean mNSRRt;
    /**
     * Results stored per url key until setNSRenderingCallback picks them up and removes them.
     */
    private Map<String, HtmlCallbackStatus> mStatus = new ConcurrentHashMap<String, HtmlCallbackStatus>();
    /**
     * Set when a callback is registered, and nsrSuccessCallback measures elapsed time from it. It
     * stays -1 until the first registration.
     */
    private long mNSRRenderingStartTime = -1;

    /**
     * Shared render context: startRenderInternal fills in the template and handlers, and release()
     * nulls it. That is why the posted task checks it for null.
     */
    NSRContext mContext;
    NSRWorker mWorker;

    public NSRenderInternal(NSRContext context) {
        this.mContext = context;
    }

    /**
     * Records errorCode as nsr_result for urlKey and commits it. With no monitor configured
     * nothing is reported.
     */
    private void errorMonitor(String urlKey, int errorCode) {
        IPHAMonitorHandler monitor = PHAGlobal.instance().nsrMonitor();
        if (null != monitor) {
            monitor.setData(urlKey, "nsr_result", errorCode);
            monitor.commitData(urlKey);
        }
    }

    /**
     * Called once the worker's JS engine is ready. An empty urlKey returns without any callback.
     * The rest runs on PHAGlobal's handler, and each failure point reports its own error code
     * through nsrErrorCallback.
     */
    private void startRenderInternal(Uri uri, final String pageUrl, final String urlKey) {
        LogUtils.logd("startPreloadInternal");
        if (TextUtils.isEmpty(urlKey)) {
            return;
        }

        final INSRConfig config = PHAGlobal.instance().nsrConfig();
        // The RT flag is decided per URI before the asynchronous work starts, so every result of
        // this run is stored or dropped according to it.
        if (config != null) {
            this.mNSRRt = config.enableRT(uri);
        }

        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final INSRPageCacheHandler pageCacheHandler = PHAGlobal.instance().nsrPageCacheHandler();
                    final INSRDataHandler dataHandler = PHAGlobal.instance().nsrDataHandler();
                    final INSRResourceHandler resourceHandler = PHAGlobal.instance().nsrResourceHandler();
                    final INSRResultHandler resultHandler = PHAGlobal.instance().nsrResultHandler();
                    final IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();
                    // All five global handlers and the context are required, and release() may
                    // already have nulled mContext.
                    if (pageCacheHandler == null || dataHandler == null || resourceHandler == null || resultHandler == null || assetsHandler == null || NSRenderInternal.this.mContext == null) {
                        nsrErrorCallback(urlKey, 1012);
                        return;
                    }

                    pageCacheHandler.getPageCache(pageUrl, new IDataCallback<String>() {
                        @Override
                        public void onSuccess(final String pageTemplate) {
                            boolean nsrStartRunning = false;
                            // 从页面模板中提取 manifest，读取其中的 nsrScript
                            if (!TextUtils.isEmpty(pageTemplate)) {
                                int startIndex = pageTemplate.indexOf(MANIFEST_PREFIX);
                                if (startIndex >= 0) {
                                    // Parsing starts just after the prefix, and the suffix is
                                    // searched only in the remainder. Example: if the prefix is
                                    // found at index 10, the JSON begins at 10 plus the prefix
                                    // length and ends at the first closing script tag after that
                                    // point.
                                    startIndex = startIndex + MANIFEST_PREFIX.length();
                                    String subTemplate = pageTemplate.substring(startIndex);
                                    int endIndex = subTemplate.indexOf(MANIFEST_SUFFIX);
                                    if (endIndex >= 0) {
                                        subTemplate = subTemplate.substring(0, endIndex);
                                        if (!TextUtils.isEmpty(subTemplate)) {
                                            try {
                                                JSONObject application = JSON.parseObject(subTemplate);
                                                PHAContainerModel model = JSON.toJavaObject(application, PHAContainerModel.class);
                                                // Only a non-empty nsrScript starts rendering. The
                                                // flag is set before the asynchronous script fetch,
                                                // so the 1011 fallback below covers only templates
                                                // with no usable manifest or a parse failure.
                                                if (model != null && !TextUtils.isEmpty(model.nsrScript)) {
                                                    nsrStartRunning = true;
                                                    // The context is completed before the script fetch,
                                                    // so it is fully filled in by the time the worker is
                                                    // started with this instance.
                                                    NSRContext nsrContext = mContext;
                                                    nsrContext.pageTemplate = pageTemplate;
                                                    nsrContext.dataHandler = dataHandler;
                                                    nsrContext.moduleResourceHandler = resourceHandler;
                                                    nsrContext.nsrResultHandler = resultHandler;
                                                    resourceHandler.getResource(pageUrl, model.nsrScript, new IDataCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String nsrScript) {
                                                            if (!TextUtils.isEmpty(nsrScript)) {
                                                                // Passing this instance gives the worker access to
                                                                // getNSRContext and the package-private result
                                                                // callbacks. An empty script starts nothing.
                                                                mWorker.startRender(NSRenderInternal.this, nsrScript);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(String msg) {
                                                            nsrErrorCallback(urlKey, 1011);
                                                        }
                                                    });
                                                }
                                            } catch (Throwable t) {
                                                // A parse or conversion error is only logged here.
                                                // nsrStartRunning stays false, so the run ends in
                                                // the 1011 error below.
                                                t.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }

                            if (!nsrStartRunning) {
                                nsrErrorCallback(urlKey, 1011);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            nsrErrorCallback(urlKey, 1005);
                        }
                    });
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Any exception thrown while setting up on the handler thread becomes error
                    // 1002.
                    nsrErrorCallback(urlKey, 1002);
                }
            }
        });
    }

    public NSRContext getNSRContext() {
        return this.mContext;
    }

    /**
     * Delivery is posted to the main thread, but release() runs at once on the calling thread, so
     * the context and worker are gone before the callback fires. With no callback registered and
     * RT on, the failure is stored with null html, which setNSRenderingCallback treats as a
     * failure.
     */
    void nsrErrorCallback(final String urlKey, final int errorCode) {
        LogUtils.logd("nsrErrorCallback");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.loge("nsr error:" + errorCode + Thread.currentThread().getName() + " mNSRenderingCallback " + mNSRenderingCallback);
                errorMonitor(urlKey, errorCode);
                if (null != mNSRenderingCallback) {
                    // The callback gets an empty message; the error code goes only to the monitor.
                    mNSRenderingCallback.onRenderFail("");
                    mNSRenderingCallback = null;
                } else if (mNSRRt) {
                    mStatus.put(urlKey, new HtmlCallbackStatus(false, null));
                }
            }
        });
        release();
    }

    /**
     * Uses the same ordering as the error path: it reports the elapsed time and the value 1000 to
     * the monitor, then delivers the HTML or stores it for replay, and releases immediately.
     */
    void nsrSuccessCallback(final String urlKey, final String html) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                IPHAMonitorHandler monitor = PHAGlobal.instance().nsrMonitor();
                if (null != monitor) {
                    long current = System.currentTimeMillis();
                    // Elapsed time counts from the latest setNSRenderingCallback. Example: a
                    // callback registered at 5,000 ms and a success at 5,800 ms record 800.
                    long elapsed = current - mNSRRenderingStartTime;
                    monitor.setData(urlKey, "nsr_result_tm", elapsed);
                    monitor.setData(urlKey, "nsr_result", 1000);
                    monitor.commitData(urlKey);
                }
                if (null != mNSRenderingCallback) {
                    mNSRenderingCallback.onRenderSucess(html);
                    mNSRenderingCallback = null;
                } else if (mNSRRt) {
                    mStatus.put(urlKey, new HtmlCallbackStatus(true, html));
                }

            }
        });
        release();
    }

    /**
     * Repeated calls do nothing further, because both fields are nulled after being released.
     */
    public void release() {
        if (null != this.mContext) {
            this.mContext.release();
            this.mContext = null;
        }

        if (null != this.mWorker) {
            this.mWorker.release();
        }
        this.mWorker = null;
    }

    /**
     * Registers the receiver for the current render. A null uri fails at once. A stored result for
     * the url key is replayed immediately and then removed. Otherwise the callback is kept only if
     * the worker's JS engine is initialized; if it is not, the callback fails at once and no
     * fallback is scheduled.
     */
    public void setNSRenderingCallback(Uri uri, INSRenderingCallback callback) {
        if (null == uri) {
            LogUtils.loge("page url is empty");
            if (null != callback) {
                callback.onRenderFail("page url is empty");
            }
            return;
        }
        final String urlKey = CommonUtils.getUrlKey(uri);
        LogUtils.loge("setNSRenderingCallback");

        // Reset on every registration, so success timing is measured from this call.
        this.mNSRRenderingStartTime = System.currentTimeMillis();
        HtmlCallbackStatus status = mStatus.get(urlKey);
        if (null != status) {
            // A stored success is replayed even with empty HTML; the entry is then removed.
            if ((!status.status && TextUtils.isEmpty(status.html))) {
                if (null != callback) {
                    callback.onRenderFail("render fail");
                }
            } else if (status.status) {
                if (null != callback) {
                    callback.onRenderSucess(status.html);
                }
            }
            mStatus.remove(urlKey);
            // Clearing RT after a replay means later results on this instance are no longer
            // stored.
            mNSRRt = false;
        } else {
            NSRWorker worker = mWorker;
            if (null != worker && worker.isJSEngineInitialized()) {
                LogUtils.loge("set callback locally");
                this.mNSRenderingCallback = callback;
            } else {
                LogUtils.loge("js engine not initialized");
                if (null != callback) {
                    callback.onRenderFail("js engine not initialized");
                }
                return;
            }
        }

        // 3 秒内仍未回调则按失败处理
        Handler handler = new Handler(Looper.getMainLooper());
        // This runs on the main thread like the result runnables, so whichever runs first clears
        // mNSRenderingCallback and the other skips. Example: a result delivered at 2.5 s leaves
        // nothing for the 3 s fallback to do.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mNSRenderingCallback) {
                    LogUtils.loge("nsr fallback error callback");
                    mNSRenderingCallback.onRenderFail("nsr fallback error callback");
                    mNSRenderingCallback = null;
                    mNSRRt = false;
                    errorMonitor(urlKey, 1013);
                }
            }
        }, 3000);
    }

    /**
     * Starts a render for url; template work begins only after the new worker's JS engine reports
     * success. Three known engine failure messages map to their own error codes, and any other
     * message, including a null one, maps to 1003.
     */
    public void startRender(final Uri url) {
        final String pageUrl = url.toString();
        final String urlKey = CommonUtils.getUrlKey(url);
        mWorker = new NSRWorker();
        mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {
            @Override
            public void onSuccess(IJSEngineInstance instance) {
                startRenderInternal(url, pageUrl, urlKey);
            }

            @Override
            public void onFail(String msg) {
                String errorMsg = msg != null ? msg : "js engine init failed";
                LogUtils.loge(errorMsg);
                if ("JS Engine setup error".equals(errorMsg)) {
                    nsrErrorCallback(urlKey, 1015);
                } else if ("ipc dead".equals(errorMsg)) {
                    nsrErrorCallback(urlKey, 1008);
                } else if ("ipc is not ready".equals(errorMsg)) {
                    nsrErrorCallback(urlKey, 1014);
                } else {
                    nsrErrorCallback(urlKey, 1003);
                }
            }
        });
    }

    /**
     * Stored outcome: status true carries the rendered HTML, while a failure is stored as false
     * with null html.
     */
    private static class HtmlCallbackStatus {
        boolean status;

        String html;

        HtmlCallbackStatus(boolean status, String html) {
            this.status = status;
            this.html = html;
        }
    }
}
