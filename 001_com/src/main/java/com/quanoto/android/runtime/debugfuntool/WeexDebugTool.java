/*
 * Fetches a page's JS template from a development server at a saved host for local debugging. The
 * public method first checks the stored host, then downloads pageList.json on a pool thread. Only
 * if that list contains the page name in quotes does it download the page's .js file. Every branch
 * reports success or failure to the callback on the main thread, and a stored boolean picks one of
 * two ports for both requests.
 */
package com.quanoto.android.runtime.debugfuntool;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.quatavio.utils.AliThreadPool;
import com.quanoto.android.runtime.utils.CommonUtil;
import com.quanoto.android.runtime.utils.DebugfunToolSPUtil;
import com.taobao.quatavio.utils.IOUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class WeexDebugTool implements IWeexDebugTool {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile WeexDebugTool instance;

    public static WeexDebugTool getInstance() {
        if (instance == null) {
            synchronized (WeexDebugTool.class) {
                if (instance == null) {
                    instance = new WeexDebugTool();
                }
            }
        }
        return instance;
    }

    public static final String TAG = "WeexDebugTool";

    /**
     * The callback may be null; each branch checks it before calling.
     */
    @Override
    public void getTemplateByPageFromWeexLocalDebugAsync(final String pageName, final IGetDebugJsBundleCallback callback) {
        final String ip = DebugfunToolSPUtil.Companion.getString("DAILY_IP_ADDRESS");
        final boolean raxMode = DebugfunToolSPUtil.Companion.getBoolean("DAILY_WEEX_DEBUG_MODE");
        if (IPCheck.isIP(ip)) {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    String pageListUrl = "http://" + ip + ":" + (raxMode ? "3333" : "6001") + "/" + "pageList.json";
                    String pageListString = getPageListFromNet(pageListUrl);
                    Log.w(TAG, "pageListString = " + pageListString);
                    // Quoting the name makes the substring check match a whole JSON string, so "a"
                    // is not found inside "ab".
                    String pageNameJson = "\"" + pageName + "\"";
                    if (CommonUtil.isNotEmpty(pageListString) && pageListString.contains(pageNameJson)) {
                        // The template is fetched from the same host and port, at the page name
                        // plus .js.
                        final String templateUrl = "http://" + ip + ":" + (raxMode ? "3333" : "6001") + "/" + pageName + (".js");
                        // The same download helper serves both requests and returns null on any
                        // failure, which leads to onFailed.
                        final String template = getPageListFromNet(templateUrl);
                        if (CommonUtil.isNotEmpty(template)) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        Log.w(TAG, "调试的 template 下载成功");
                                        callback.onSuccess(template);
                                    }
                                }
                            });
                        } else {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != callback) {
                                        Log.w(TAG, "调试的 template 加载失败");
                                        callback.onFailed();
                                    }
                                }
                            });
                        }
                    } else {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    Log.w(TAG, "调试的 template 加载失败");
                                    callback.onFailed();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // A missing or invalid host fails without any network request, yet still on the main
            // thread, so callers see the same thread either way.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            });

        }

    }

    /**
     * Posting to the main looper is what moves the callbacks off the pool thread.
     */
    private void runOnMainThread(Runnable runable) {
        new Handler(Looper.getMainLooper()).post(runable);
    }

    /**
     * Returns the response body as text, or null for an empty URL or any exception.
     */
    private String getPageListFromNet(String decsUrl) {
        if (!CommonUtil.isNotEmpty(decsUrl)) {
            return null;
        }
        String text = null;
        InputStream is = null;
        try {
            URL url = new URL(decsUrl);
            URLConnection con = url.openConnection();
            con.connect();
            is = con.getInputStream();
            // getContentLength is -1 when the server sends no length, and it counts bytes while
            // length() counts chars, so a mismatch is only logged and the text is still returned.
            int fileSize = con.getContentLength();
            text = IOUtil.convertStreamToString(is);

            int length = text.length();
            if (length != fileSize) {
                Log.w(TAG, "下载" + decsUrl + "大小不一致," + "fileSize: " + fileSize + " length: " + length);
            }
        } catch (Exception ex) {
            Log.w(TAG, "download " + decsUrl + " error: " + ex.getMessage());
        } finally {
            // The stream is closed in finally so it is released on errors too; failures during
            // close are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        return text;
    }



}
