/*
 * Sets up the downloader's shared request queue and hands it requests. init configures it with two
 * threads, the mobile network setting, auto-resume limited and stopping turned off. startDownload
 * calls init first whenever the instance or its queue is missing.
 */
package com.taobao.quatavio.download;

import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.QueueConfig;
import com.taobao.downloader.api.Request;
import com.taobao.quatavio.application.CommonApplication;

public class DownloadManager {

    public static void init(){
        DLFactory.getInstance().init(CommonApplication.application,new QueueConfig.Build()
                .setAllowStop(false)
                .setAutoResumeLimitReq(true)
                .setThreadPoolSize(2)
                .setNetwork(Request.Network.MOBILE)
                .build());
    }

    public static void startDownload(Request request){
        if (DLFactory.getInstance() == null
                || DLFactory.getInstance().getRequestQueue() == null){
            init();
        }
        // This is checked again after init, so if init still leaves no queue the request is
        // dropped without an error.
        if (DLFactory.getInstance() != null
                && DLFactory.getInstance().getRequestQueue() != null) {
            DLFactory.getInstance().getRequestQueue().add(request);
        }
    }
}
