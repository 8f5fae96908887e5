/*
 * Keeps a process-wide registry from engine type to engine class and turns page paths into
 * absolute resource URLs. registerEngine and getEngine share one concurrent map, so a lookup finds
 * only classes registered before it, and a later registration for the same type replaces the
 * earlier one.
 */
package com.alibaba.triver.kernel;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TriverKernel {

    public static final String TAG = "TriverKernel";

    /**
     * ConcurrentHashMap rejects null keys and values, so registering a null type or class throws
     * NullPointerException.
     */
    private static Map<EngineType, Class<? extends BaseEngineImpl>> mClazzMap = new ConcurrentHashMap<EngineType, Class<? extends BaseEngineImpl>>();

    public static Class<? extends BaseEngineImpl> getEngine(EngineType engineType) {
        // The guard keeps get from throwing on a null key; unregistered types return null.
        if (engineType == null) {
            return null;
        }
        return mClazzMap.get(engineType);
    }

    public static String pathToResourceUrl(App app, String path) {
        boolean valid;
        // A path that already has a scheme is returned unchanged; if Uri.parse throws, any path
        // containing :// is treated as absolute.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        try {
            valid = !TextUtils.isEmpty(Uri.parse(path).getScheme());
        } catch (Exception e) {
            RVLogger.e(TAG, "pathToResourceUrl parse path error. path:" + path, e);
            valid = false;
            if (path.startsWith("http://") || path.startsWith("https://") || path.contains("://")) {
                valid = true;
            }
        }
        if (valid) {
            return path;
        }
        // Relative paths are joined to the app's vhost, or to the fixed default host when the app,
        // its model or its vhost is missing or empty.
        String baseUrl = null;
        AppModel appModel = app != null ? app.getData(AppModel.class) : null;
        AppInfoModel appInfoModel = appModel != null ? appModel.getAppInfoModel() : null;
        if (appInfoModel != null) {
            baseUrl = appInfoModel.getVhost();
        }
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://hybrid.miniapp.taobao.com";
        }
        return (path.startsWith("/") ? baseUrl : baseUrl + "/") + path;
    }

    public static void registerEngine(EngineType engineType, Class<? extends BaseEngineImpl> clazz) {
        mClazzMap.put(engineType, clazz);
    }
}
