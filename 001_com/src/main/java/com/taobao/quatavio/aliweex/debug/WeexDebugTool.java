/*
 * Fetches a page's debug script from a local development server at the IP stored in preferences.
 * getTemplateByPageFromWeexLocalDebugAsync first checks the IP, then on AliThreadPool downloads
 * pageList.json. If the page name appears in that list, it downloads <pageName>.js; both downloads
 * go through getPageListFromNet. The port depends on the DAILY_WEEX_DEBUG_MODE flag. Every outcome
 * is reported to the callback on the main looper, and onSuccess carries the script text.
 */
package com.taobao.quatavio.aliweex.debug;

import com.quanoto.android.runtime.debugfuntool.IPCheck;
import android.os.Handler;
import android.os.Looper;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.MJLogUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class WeexDebugTool implements IWeexDebugTool {
    public static final String TAG = "WeexDebugTool";
    private static volatile WeexDebugTool instance;

    /**
     * Downloads a URL's body as a string over a plain URLConnection; returns null for an empty
     * URL, or when any step throws before the string is read.
     */
    private String getPageListFromNet(String url){
        if(!CommonUtil.isNotEmpty(url)) return null;
        URLConnection conn = null;
        String str = null;
        InputStream is = null;
        try {
            conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            // getContentLength is a byte count, or -1 when the header is absent, while length()
            // counts chars. A mismatch, such as a 1200-byte body read as 1100 chars, is only
            // logged, and the text is still returned.
            int fileSize = conn.getContentLength();						// 根据响应获取文件大小
            str = IOUtil.convertStreamToString(is);
            int length = str.length();
            if(length != fileSize){
                MJLogUtil.tlogE(TAG, "下载" + url + "大小不一致,"+ "fileSize: " + fileSize + " length: "  + length);
            }
        } catch (Exception e) {
            MJLogUtil.tlogE(TAG, "download " + url + " error: " + e.getMessage());
        } finally {
            // The stream is closed on every path, and close failures are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        return str;
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the constructed instance visible
     * across threads.
     */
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

    /**
     * Posts to a new main-looper Handler, so callbacks never run on the pool thread.
     */
    private void runOnMainThread(Runnable runnable){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    @Override
    public void getTemplateByPageFromWeexLocalDebugAsync(final String pageName, final IGetDebugJsBundleCallback callback) {
        // Both settings are read on the calling thread before the work is handed to the pool.
        final String ip = SharePreferenceHelper.getInstance().getSharedPreferences().getString("DAILY_IP_ADDRESS", "");
        final boolean raxMode = SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean("DAILY_WEEX_DEBUG_MODE", false);
        // An invalid IP fails without any network request, still reported through the main looper.
        if(IPCheck.isIP(ip)){
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    // Uses port 3333 when the mode flag is set and 6001 otherwise; the same port
                    // serves both the page list and the script.
                    String pageListUrl = "http://" + ip + ":" + (raxMode ? "3333" : "6001") + "/" + "pageList.json";
                    String pageListString = getPageListFromNet(pageListUrl);
                    MJLogUtil.logE(TAG, "pageListString = " + pageListString);
                    // The check is a substring search of the raw page-list text for the name in
                    // double quotes. For pageName home it looks for "home", which matches any
                    // quoted home anywhere in the file but not homepage.
                    String findValue = "\"" + pageName + "\"";
                    if(!CommonUtil.isNotEmpty(pageListString) || !pageListString.contains(findValue)){
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Null callbacks are skipped, so the outcome then goes unreported.
                                if(callback != null){
                                    MJLogUtil.logE(TAG, "调试的 template 加载失败");
                                    callback.onFailed();
                                }
                            }
                        });
                    }else {
                        final String apiUrl = "http://" + ip + ":" + (raxMode ? "3333" : "6001") + "/" + pageName + ".js";
                        final String template = getPageListFromNet(apiUrl);
                        // An empty or null script body counts as a failure.
                        if(CommonUtil.isNotEmpty(template)){
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null){
                                        MJLogUtil.logE(TAG, "调试的 template 下载成功");
                                        callback.onSuccess(template);
                                    }
                                }
                            });
                        }else {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null){
                                        MJLogUtil.logE(TAG, "调试的 template 加载失败");
                                        callback.onFailed();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onFailed();
                    }
                }
            });
        }
    }

}
