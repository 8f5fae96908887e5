/*
 * Finds a Weex template for a render URL in an in-memory map, then in MMKV storage, then over the
 * network by the URL's pageName parameter, and reports the result through TemplateListener. A
 * stored MMKV copy is delivered at once, yet a refresh fetch still starts unless one is already
 * running. The shared loadingTemplate flag allows one fetch at a time, and fetched non-HTML
 * templates are written back to both caches.
 */
package com.taobao.quatavio.widget.ugc;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.aliweex.cache.IWeexManager;
import com.taobao.quatavio.aliweex.cache.WeexManager;
import com.taobao.quatavio.db.MMKVHelper;
import com.taobao.weex.bridge.MJWXBridgeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取wx缓存
 */

public class UgcWeexManager {

    private static final String UGC_WEEX = "ugc_weex";
    private volatile static UgcWeexManager instance;
    /**
     * Cleared in both callbacks; while set, callers with no stored copy fail instead of starting
     * another fetch.
     */
    volatile boolean loadingTemplate = false;
    /**
     * Keyed by the full render URL, not by pageName.
     */
    Map<String, String> mTemplateMap = new HashMap<>();

    /**
     * Double-checked locking; the volatile field publishes the built instance to other threads.
     */
    public static UgcWeexManager getInstance() {

        if (instance == null) {
            synchronized (UgcWeexManager.class) {
                if (instance == null) {
                    instance = new UgcWeexManager();
                }
            }
        }

        return instance;
    }

    public void getTemplate(Activity activity, String renderUrl, String params, final TemplateListener listener) {

        if (listener == null) {
            throw new IllegalArgumentException("Template 监听不允许为空！");
        }

        Uri uri = Uri.parse(renderUrl);
        // Without a pageName nothing can be fetched, so the listener fails at once.
        final String pageName = (uri == null) ? null : uri.getQueryParameter("pageName");
        if (TextUtils.isEmpty(pageName)) {
            listener.onFail(pageName, params, renderUrl);
            return;
        }

        final String cachedTemplate;
        String mmkvTemplate;
        //1.从内存中加载缓存
        if (!TextUtils.isEmpty(cachedTemplate = mTemplateMap.get(renderUrl))) {
            //如果内存有则 直接用
            listener.onFetchTemplateSuccess(pageName, cachedTemplate, params, renderUrl);
            return;
        } else
            //2.从MMKV中加载
            if (!TextUtils.isEmpty(mmkvTemplate = MMKVHelper.get(UGC_WEEX, false, renderUrl, ""))) {
                listener.onFetchTemplateSuccess(pageName, mmkvTemplate, params, renderUrl);

                //如果正在加载则 不发起请求
                if (loadingTemplate) {
                    return;
                }
            } else

                //3.本地也没有
                if (activity == null || loadingTemplate) {
                    listener.onFail(pageName, params, renderUrl);
                    return;
                }

        // Reached with no stored copy and a non-null activity, or after an MMKV hit with no fetch
        // running, where the fetch only refreshes the caches.
        loadingTemplate = true;
        //4.从网络加载
        WeexManager.getInstance().getTemplateByPageAsync(pageName, new IWeexManager.IGetJsBundleCallback() {
            @Override
            public void onFailed() {
                loadingTemplate = false;
                listener.onFail(pageName, params, renderUrl);
            }

            @Override
            public void onSuccess(final String template) {
                loadingTemplate = false;
                //4.1 结果错误
                if (WXPageFragment.isHtml(template)) {
                    listener.onFail(pageName, params, renderUrl);
                    return;
                } else {
                    //4.2 结果正确
                    MJWXBridgeManager.onInitFrameworkCall(new MJWXBridgeManager.Call() {
                        @Override
                        public void call() {
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFetchTemplateSuccess(pageName, template, params, renderUrl);
                                }
                            });
                        }
                    });
                }

                mTemplateMap.put(renderUrl, template);
                MMKVHelper.put(UGC_WEEX, false, renderUrl, template);

            }
        });


    }

    public interface TemplateListener {
        void onFetchTemplateSuccess(String pageName, String template, String params, String resourceUrl);

        void onFail(String pageName, String params, String resourceUrl);
    }
}
