/*
 * Serves .js and .css requests of a UC WebView from locally cached resource files. The last path
 * segment is looked up through ResourceUpdateModelCacheImpl, and a response is built only for an
 * existing, non-empty file that passes CheckFileContentVaild.checkVaild. A null response leaves
 * the WebView to load the URL normally. Scripts are served only when the WebView core type is 3.
 * Hits and misses for the mj_node path on gw.alipayobjects.com are reported to AppMonitor.
 */
package com.taobao.quatavio.manager;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.quatavio.tlog.H5TLog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class ResourceIntercept {
    private static final String TAG = "ResourceUpdateIntercept";

    public static WebResourceResponse interceptResource(String url) {
        WebResourceResponse response = null;
        if (url.endsWith("js") || url.endsWith("css")) {
            String urlEnd = url.substring(url.lastIndexOf('/') + 1);
            String filePath = ResourceUpdateModelCacheImpl.getInstance().getFilePath(urlEnd);
            if (!TextUtils.isEmpty(filePath)) {
                if (url.endsWith("js")) {
                    response = buildJS(filePath);
                } else {
                    response = buildCSS(filePath);
                }
                if (response != null) {
                    LogUtil.logD(TAG, "intercept local url :" + url);
                } else {
                    LogUtil.logD(TAG, "not intercept url :" + url);
                }
            }

            // Requests under this path are counted as cache hits or misses, including when no
            // local file path was found.
            if (url.indexOf("//gw.alipayobjects.com/os/mj_node/") > 0) {
                if (response == null) {
                    AppMonitor.Alarm.commitFail("MJH5Performance", "hitResourceCache", "-1", "", urlEnd);
                } else {
                    AppMonitor.Alarm.commitSuccess("MJH5Performance", "hitResourceCache", urlEnd);
                }
            }
        }
        return response;
    }


    /**
     * The stream is opened before the content check and closed only when the file is rejected.
     * When the file is accepted, the stream belongs to the returned response.
     */
    private static WebResourceResponse buildCSS(String filePath) {
        WebResourceResponse response = null;
        try {
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                FileInputStream fileInputStream = new FileInputStream(file);
                WebResourceResponse wr = new WebResourceResponse("text/css","UTF-8",fileInputStream);
                boolean b = CheckFileContentVaild.checkVaild(filePath);
                if (b){
                    response = wr;
                } else {
                    fileInputStream.close();
                }
            }
        } catch (Exception e) {
        }
        return response;

    }


    /**
     * Scripts get an explicit 200 status and headers that allow cross-origin use from any origin.
     * On any other core type no response is built, so null is returned and the normal load
     * proceeds.
     */
    private static WebResourceResponse buildJS(String filePath) {
        WebResourceResponse response = null;
        InputStream inputStream = null;
        try {
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                WebResourceResponse wr = null;
                // 3 为 U4 内核
                if(WebView.getCoreType() == 3) {
                    inputStream = new FileInputStream(file);
                    // Double-brace initialisation creates an anonymous HashMap subclass holding
                    // these headers.
                    HashMap<String, String> responseHeader = new HashMap<String, String>() {
                        {
                            put("Connection", "close");
                            put("Content-Type", "text/plain");
                            put("Access-Control-Allow-Origin", "*");
                            put("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, OPTIONS");
                            put("Access-Control-Max-Age", "600");
                            put("Access-Control-Allow-Credentials", "true");
                            put("Access-Control-Allow-Headers", "accept, authorization, Content-Type");
                        }};

                    wr = new WebResourceResponse("application/javascript", "UTF-8", inputStream);
                    wr.setStatusCodeAndReasonPhrase(200, "OK");
                    wr.setResponseHeaders(responseHeader);

                    H5TLog.log("buildJS path:" + filePath + " " + file.length());
                    TBSUtil.ctrlClickedRN("MJWebView", "MJWebViewUC", new Properties());
                } else {
                    H5TLog.log("buildJS not U4 webview core is error : " + WebView.getCoreType());
                    TBSUtil.ctrlClickedRN("MJWebView", "MJWebViewChrome", new Properties());
                }

                // Only a response built for the core type 3 path reaches the content check; a
                // rejected file has its stream closed and null is returned.
                if (wr != null){
                    boolean b = CheckFileContentVaild.checkVaild(filePath);
                    if (b){
                        response = wr;
                    } else if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            H5TLog.log("buildJS Exception:" + e.toString());
            try {
                // The stream is closed when it is not returned; on success it belongs to the
                // returned response.
                if(inputStream != null) inputStream.close();
            } catch (Exception ex) {
            }
        }
        return response;
    }
}
