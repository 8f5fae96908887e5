package com.quanoto.android.reproduce.processor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.reproduce.IMJSceneReproduceProcessor;
import com.quanoto.android.reproduce.MJSceneReproduceManager;
import com.quanoto.android.reproduce.task.MJSRRouteTask;
import com.quanoto.android.reproduce.utils.MJSRUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

public class MJSRRouteProcessor implements IMJSceneReproduceProcessor {

    @Override
    public boolean process(Object obj) {
        if (!(obj instanceof Intent)) {
            return false;
        }

        Intent intent = (Intent) obj;

        HashMap<String, String> urlParamHashMap = MJSRUtil.getParamFromUrlIntent(intent);
        // A null or empty parameter map skips URL routing entirely and goes straight to the extras
        // fallback.
        if (urlParamHashMap != null && urlParamHashMap.size() > 0) {
            String targetUrl = null;
            String oriUrl = intent.getDataString();
            if (oriUrl != null) {
                QTLogLoader.load("URLScheme","MJSRRouteProcessor queryUrl",oriUrl);
                String decodeUrl = null;

                try {
                    // If decoding fails, decodeUrl stays null, so neither branch below sets a
                    // target and the url parameter is tried instead.
                    decodeUrl = URLDecoder.decode(oriUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (oriUrl.startsWith("miaojie://homepage")) {
                    if(!TextUtils.isEmpty(decodeUrl)) {
                        targetUrl = decodeUrl.replace("miaojie://homepage", "miaojie://home/root");
                    }
                }else if (oriUrl.startsWith("https://www.app-portal.example") ||
                        oriUrl.startsWith("https://o2o.m.partner-mall.example") ){
                    if(!TextUtils.isEmpty(decodeUrl)) {
                        // For these web hosts the decoded URL only gates the branch; the target
                        // comes from the parsed nativeurl parameter.
                        targetUrl = urlParamHashMap.get("nativeurl");
                    }
                }
            }
            // This fallback also covers a nativeurl that is missing or empty.
            if (TextUtils.isEmpty(targetUrl)) {
                targetUrl = urlParamHashMap.get("url");
            }

            QTLogLoader.load("URLScheme","MJSRRouteProcessor url",targetUrl);

            if (!TextUtils.isEmpty(targetUrl)) {
                try {
                    // The chosen target is URL-decoded here before being stored. If this throws,
                    // no task is added, but the method still returns true below.
                    targetUrl = URLDecoder.decode(targetUrl, "UTF-8");
                    MJSRRouteTask routeTask = new MJSRRouteTask();
                    routeTask.setParams(targetUrl);
                    MJSceneReproduceManager.getInstance().addRouteTask(routeTask);
                    QTLogLoader.load("URLScheme","MJSRRouteProcessor route",targetUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        // Reached when the URL had no parameters or yielded no target; the whole extras bundle
        // becomes the route params.
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.size() > 0) {
            MJSRRouteTask routeTask = new MJSRRouteTask();
            routeTask.setParams(bundle);
            MJSceneReproduceManager.getInstance().addRouteTask(routeTask);
        }
        // Returns true for any Intent, even when neither the URL nor the extras produced a route
        // task.
        return true;
    }

    /**
     * Debug helper that logs the intent, its data string and each extra under the "mjsr" tag,
     * printing "null" for null extra values.
     */
    private void printIntentParams(Intent intent) {
        Log.d("mjsr", "MJSRRouteProcessor::intent=" + intent.toString());
        Log.d("mjsr", "MJSRRouteProcessor::data=" + intent.getDataString());

        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            Log.d("mjsr", "MJSRRouteProcessor::extras count=" + bundle.size());
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                Object ob = bundle.get(key);
                Log.d("mjsr", "MJSRRouteProcessor::extra[" + key + "]=" + (ob != null ? ob.toString() : "null"));
            }
        } else {
            Log.d("mjsr", "MJSRRouteProcessor::no extras");
        }
    }

    @Override
    public String getTaskName() {
        return "r";
    }
}
