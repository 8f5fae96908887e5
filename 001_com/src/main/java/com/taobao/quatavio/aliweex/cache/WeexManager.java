/*
 * Caches Weex page templates (JS bundle text) in a 10 MB memory LRU, a disk cache and three app
 * assets, and resolves a page name by trying memory, then disk, then a direct network download,
 * then the asset. refresh() runs on one background worker thread: it applies the stored JSON
 * config, then a remote one, rebuilding the page-name and file-name maps from the listed bundle
 * URLs, and when the remote hash differs it saves the config, deletes disk files no longer listed
 * and queues downloads for new ones. prefetch() uses the config's mtop entries to send a request
 * and stores the outcome in Weex storage. The worker thread replaces the maps while lookups read
 * them from callers' threads. Before refresh has filled the maps, lookups can only answer from
 * memory or assets.
 */
package com.taobao.quatavio.aliweex.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.LruCache;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONObject;
import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.inner.ILoaderListener;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * <p/>
 * store the template to localdir
 */
public class WeexManager implements IPrefetch, IWeexManager {
    /**
     * Keyed by page name; values are template text, weighed in bytes by sizeOf below.
     */
    private LruCache<String, String> memoryCache;// cache weex template

    /**
     * Holds one file per bundle, named by the bundle's file name (page name, dash, md5,
     * extension).
     */
    private DiskCache diskCache;// cache weex template to disk

    private static final String DISK_CACHE_PATH = "weexCache";

    private static final String WEEX_CONFIG_KEY = "weex_json";

    private static WeexManager weexManager;

    protected static final String TAG = "WeexLog";

    /**
     * Page name to bundle; volatile and replaced whole in parseMaps, so a reader on another thread
     * sees either the old map or the complete new one, never a half-filled map.
     */
    private volatile Map<String, JsBundleBean> pageNameBeanMap = new HashMap<>();

    /**
     * File name to bundle. refresh reuses it as a work list: files already on disk are removed
     * from it, so afterwards it holds only bundles still to download, not the whole config.
     */
    private Map<String, JsBundleBean> fileNameBeanMap = new HashMap<>();

    /**
     * Page name to a JSON description of an Mtop request, read by prefetch through the keys api,
     * v, ecode, data and dataType.
     */
    private Map<String, JSONObject> mtopMaps = new HashMap<>();

    /**
     * Page names with a template shipped in the app assets; the last fallback in both lookups and
     * the page set refreshCorePage preloads.
     */
    private static final HashMap<String, String> assetWeexs = new HashMap<>();

    /**
     * A single background thread started at class load; refresh, preloading, disk deletes and
     * network fallbacks are queued on it in order.
     */
    private static HandlerThread sWorkerThread = new HandlerThread("weex_work");
    static {
        sWorkerThread.start();
    }

    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    /**
     * Runs inline when already on the worker thread, otherwise queues; this keeps work on the
     * worker thread and lets code already on it avoid waiting behind its own queue.
     */
    private static void runOnWorkerThread(Runnable task) {
        if (sWorkerThread.getThreadId() == Process.myTid()) {
            task.run();
        } else {
            sWorker.post(task);
        }
    }

    /**
     * Lazy singleton; the first call builds both caches and registers the asset pages.
     */
    public static WeexManager getInstance() {
        if (null == weexManager) {
            weexManager = new WeexManager();
        }
        return weexManager;
    }

    /**
     * Field initializers run before the constructor body, so preferences are ready before any
     * method uses them.
     */
    private SharedPreferences sharedPreferences =
            SharePreferenceHelper.getInstance().getSharedPreferences();

    private WeexManager() {
        LogUtil.logD(TAG, "WeexManager instantiation");
        // Capacity is counted in the units sizeOf returns, here bytes, so 10 * 1024 * 1024 means
        // 10 MB of template text.
        memoryCache = new LruCache<String, String>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, String value) {
                int size = 0;
                try {
                    // Java's UTF-16 encoder writes a 2-byte byte-order mark, then 2 bytes per
                    // char, so "abc" weighs 8. If the charset were missing, the default sizeOf of
                    // 1 per entry would be used instead.
                    size = value.getBytes("UTF-16").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    size = super.sizeOf(key, value);
                }

                return size;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, String oldValue,
                                        String newValue) {
                // Called on eviction and also on explicit remove or replace; evicted tells which.
                LogUtil.logD(TAG, key + " has been evicted? " + evicted);
            }
        };

        diskCache = new DiskCache(DISK_CACHE_PATH);

        // Only these three pages have an asset fallback; the value is a path inside the app
        // assets.
        assetWeexs.put("mine-main", "weex/mine-main.js");
        assetWeexs.put("home-mallPoi", "weex/home-mallPoi.js");
        assetWeexs.put("home-ItemClassification", "weex/home-ItemClassification.js");
    }

    /**
     * Returns null for empty or unparseable input, which callers treat as no config.
     */
    private WeexJsonObject parseWeexJson(String json) {
        WeexJsonObject weexJsonObject = null;
        if (TextUtils.isEmpty(json)) {
            return weexJsonObject;
        }
        try {
            weexJsonObject = JSONObject.parseObject(json, WeexJsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weexJsonObject;
    }
    
    @Override
    public void refresh() {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The stored config is applied first so the maps work even if the remote fetch
                // below fails.
                String localJsonString = getLocalConfig();
                WeexJsonObject localJson = parseWeexJson(localJsonString);
                if (null != localJson) {
                    parseMaps(localJson);
                }
                // Resolves the update URL for the current environment, with null as the default.
                String url = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_UPDATE_URL, null);
                String remoteJsonString = getRemoteConfig(url);
                WeexJsonObject remoteJson = parseWeexJson(remoteJsonString);
                if (null != remoteJson) {
                    parseMaps(remoteJson);
                    // The remote maps are applied every time, but disk sync runs only when there
                    // is no stored config, no stored hash, or the hash changed.
                    if (localJson == null || null == localJson.hash || !localJson.hash.equals(remoteJson.hash)) {
                        //存储新配置的信息
                        saveLocalConfig(remoteJsonString);

                        // Example: disk holds a-1.js and b-2.js and the config lists b-2.js and
                        // c-3.js; after the loop removes is [a-1.js] and fileNameBeanMap holds
                        // only c-3.js, the one file to download.
                        List<String> fileList = diskCache.getDiskCacheFiles();
                        List<String> removes = new ArrayList<>();
                        for (String f : fileList) {
                            if (!fileNameBeanMap.containsKey(f)) {
                                removes.add(f);
                            } else {
                                fileNameBeanMap.remove(f);
                            }
                        }
                        LogUtil.logD(TAG, "Need delete file num: " + removes.size());
                        LogUtil.logD(TAG, "Need download file num: " + fileNameBeanMap.size());

                        //先删除不需要的文件
                        for (String r : removes) {
                            // Recovers the page name from the file name so the memory copy of a
                            // dropped bundle is evicted too, not only the disk file.
                            String pageName = fileNameToPageName(r);
                            if (null != pageName) {
                                memoryCache.remove(pageName);
                            }
                            diskCache.delete(r);
                        }
                        //添加新增的文件
                        if (fileNameBeanMap.values().size() > 0) {
                            // Each download is queued with the disk cache directory and the
                            // bundle's file name, the name getTemplateFromDisk later reads.
                            for (JsBundleBean bean : fileNameBeanMap.values()) {
                                downloadFile(bean);
                            }
                        }
                    }
                } else {
                    // When the remote config cannot be parsed, the maps keep what the stored
                    // config gave them.
                    LogUtil.tlogE(TAG, "解析remoteJson错误，String: " + remoteJsonString);
                }
            }
        });
    }

    /**
     * Preloads the core pages (the ones the app also ships in its assets: mine-main, home-mallPoi,
     * home-ItemClassification) into the memory cache on the worker thread, from disk, the net or
     * the assets as {@link #getTemplateByPage} finds them, so their first open needs no load.
     */
    public void refreshCorePage() {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy of the page names.
                for (String pageName : new ArrayList<>(assetWeexs.keySet())) {
                    String template = getTemplateByPage(pageName);
                    if (!TextUtils.isEmpty(template)) {
                        // getTemplateByPage caches disk and network results itself but not asset
                        // results; this put makes asset templates memory-resident as well.
                        memoryCache.put(pageName, template);
                    }
                }
            }
        });
    }

    private void saveLocalConfig(String configString) {
        // apply writes asynchronously; the value is readable from this preferences object at once.
        sharedPreferences.edit().putString(WEEX_CONFIG_KEY, configString).apply();
    }

    private String getLocalConfig() {
        // Empty string when nothing is stored, which parseWeexJson turns into null.
        return sharedPreferences.getString(WEEX_CONFIG_KEY, "");
    }

    @Override
    public String prefetch(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            LogUtil.logE(TAG, "uri string null");
            return null;
        }
        String key = null;
        try {
            final Uri uri = Uri.parse(uriString);
            String pageName = uri.getQueryParameter("pageName");
            // A missing pageName parameter gives a null key, which finds no entry and returns null
            // below.
            JSONObject json = mtopMaps.get(pageName);

            if (null == json) {
                LogUtil.logE(TAG, "json null");
                return null;
            }

            MtopRequest request = new MtopRequest();
            request.setApiName(json.getString("api"));
            request.setVersion(json.getString("v"));
            request.setNeedEcode(json.getIntValue("ecode") == 1);

            // Each key of the entry's data object is filled from the query parameter of the same
            // name, e.g. data {"itemId":""} with ?pageName=p&itemId=42 becomes {"itemId":"42"}; a
            // missing parameter gives null.
            JSONObject data = json.getJSONObject("data");
            Set<String> keySet = data.keySet();
            for (String k : keySet) {
                String value = uri.getQueryParameter(k);
                data.put(k, value);
            }
            request.setData(data.toJSONString());
            // Taken after data is filled, so the same page with different query values gets a
            // different storage key.
            key = json.toJSONString();

            final String cacheKey = key;
            MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID), request);
            // dataType must name a JsonTypeEnum constant once trimmed and upper-cased; otherwise
            // the exception is logged below and the key set above is still returned.
            mtopBusiness.setJsonType(JsonTypeEnum.valueOf(json.getString("dataType").trim().toUpperCase(Locale.ROOT)));

            mtopBusiness.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    onFailed(mtopResponse);
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    // Success record: {t: time, data: parsed response body, status: 0}.
                    JSONObject result = new JSONObject();
                    result.put("t", System.currentTimeMillis());
                    result.put("data", JSONObject.parseObject(new String(mtopResponse.getBytedata())));
                    result.put("status", 0);// 0 success , else error

                    WXSDKEngine.getIWXStorageAdapter().setItem(cacheKey, result.toJSONString(), new IWXStorageAdapter.OnResultReceivedListener() {
                        @Override
                        public void onReceived(Map<String, Object> data) {
                            LogUtil.logD(TAG, data.toString());
                        }
                    });
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    onFailed(mtopResponse);
                }

                // System and business errors both store {t: time, errorExt: {code, msg}, status:
                // -1} under the same key as a success would.
                private void onFailed(MtopResponse response) {
                    JSONObject error = new JSONObject();
                    error.put("code", response.getRetCode());
                    error.put("msg", response.getRetMsg());

                    JSONObject ret = new JSONObject();
                    ret.put("t", System.currentTimeMillis());
                    ret.put("errorExt", error);
                    ret.put("status", -1);// 0 success , else error

                    WXSDKEngine.getIWXStorageAdapter().setItem(cacheKey, ret.toJSONString(), new IWXStorageAdapter.OnResultReceivedListener() {
                        @Override
                        public void onReceived(Map<String, Object> data) {
                            LogUtil.logD(TAG, data.toString());
                        }
                    });
                }
            });

            // Asynchronous; the key is returned before the result reaches storage, so readers may
            // find nothing yet.
            mtopBusiness.startRequest();
        } catch (Exception e) {
            LogUtil.logE(TAG, "mtop error: " + e.getMessage());
        }
        return key;
    }

    /**
     * When files is present both bundle maps are rebuilt from it; the page map is built aside and
     * swapped in whole, while fileNameBeanMap is cleared and refilled in place. A config without
     * files keeps the current maps, and mtopMaps is replaced only when present.
     */
    private void parseMaps(WeexJsonObject weexJson) {
        if (weexJson == null) {
            return;
        }
        if (null != weexJson.files) {
            List<String> urls = weexJson.files;
            Map<String, JsBundleBean> pages = new HashMap<>();
            fileNameBeanMap.clear();
            for (String url : urls) {
                JsBundleBean bean = pareJsURLToBean(url);
                // Beans without md5, page name or file name are dropped.
                if (bean != null && bean.isExactly()) {
                    pages.put(bean.pageName, bean);
                    fileNameBeanMap.put(bean.fileName, bean);
                }
            }
            pageNameBeanMap = pages;
        }

        if (null != weexJson.mtopMaps) {
            mtopMaps = weexJson.mtopMaps;
        }
    }

    private String fileNameToPageName(String fileName) {
        String result = null;
        try {
            // "home-mallPoi-abc123.js" gives "home-mallPoi"; a name without a dash makes substring
            // throw, and null is returned.
            result = fileName.substring(0, fileName.lastIndexOf("-"));
        } catch (Exception e) {
            LogUtil.tlogE(TAG, "parse file " + fileName + " error!" + e.getMessage());
        }
        return result;
    }

    private JsBundleBean pareJsURLToBean(String URL) {
        // For "/weex/home-mallPoi-abc123.js": fileName "home-mallPoi-abc123.js", md5 "abc123"
        // (between the last dash and the next dot), pageName "home-mallPoi", url the node host
        // plus the path; a URL starting "//" gets "https:" instead. The bean exists before the
        // substrings run, so a throw leaves it partly filled and isExactly then rejects it.
        JsBundleBean bean = null;
        try {
            int pageIndex = URL.lastIndexOf("/");
            int md5Index = URL.lastIndexOf("-");
            int JSIndex = URL.indexOf(".", md5Index);
            if (pageIndex < 0) {
                pageIndex = -1;
            }
            bean = new JsBundleBean();
            bean.fileName = URL.substring(pageIndex + 1, URL.length());
            bean.md5 = URL.substring(md5Index + 1, JSIndex);
            bean.pageName = URL.substring(pageIndex + 1, md5Index);
            bean.url = URL.startsWith("//") ? "https:" + URL : CommonUtil.getNodeHostName() + URL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    public void clear() {
        memoryCache.evictAll();
        sharedPreferences.edit().remove(WEEX_CONFIG_KEY).apply();
        diskCache.clear();
    }

    @Override
    public String getTemplateByPage(String pageName) {

        String template = null;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("must not UI Thread");
        }
        template = memoryCache.get(pageName);
        if (!TextUtils.isEmpty(template)) {
            LogUtil.logV(TAG, "getTemplate from memory: " + pageName);
        } else {
            JsBundleBean bean = pageNameBeanMap.get(pageName);
            if (null != bean) {
                template = diskCache.getTemplateFromDisk(bean.fileName);
                if (!TextUtils.isEmpty(template)) {
                    memoryCache.put(pageName, template);
                    LogUtil.logV(TAG, "getTemplate from disk: " + pageName);
                    return template;
                }
                template = getTemplateFromNet(bean);
                if (!TextUtils.isEmpty(template)) {
                    memoryCache.put(bean.pageName, template);
                    diskCache.save(bean.fileName, template);
                    LogUtil.logV(TAG, "getTemplate from net: " + pageName);
                    return template;
                }
            } else {
                LogUtil.tlogE(TAG, "pageName: " + pageName + "在Map中不存在!");
            }
            // Reached when the page has no bean or both disk and network failed; the asset result
            // is not cached here.
            String assertJS = assetWeexs.get(pageName);
            if (!TextUtils.isEmpty(assertJS)) {
                template = getTemplateFromAssert(assertJS);
            }
            // Logged even when the page has no asset, in which case null is returned.
            LogUtil.logV(TAG, "getTemplate from Asset: " + pageName);
        }
        return template;
    }

    private String getTemplateFromAssert(String assertJS) {
        // Reads the whole asset as a string; null when there is no application context or the open
        // fails.
        String template = null;
        Context context = CommonApplication.sApp;
        if (context != null && !TextUtils.isEmpty(assertJS)) {
            AssetManager assets = context.getAssets();
            try {
                template = IOUtil.convertStreamToString(assets.open(assertJS));
            } catch (Exception e) {
                LogUtil.tlogE(TAG, "get " + assertJS + " error: " + e.getMessage());
            }
        }
        return template;
    }

    private String getTemplateFromNet(JsBundleBean bean) {
        // Fetches bean.url with a plain URLConnection on the calling thread; any failure is logged
        // and gives null.
        String template = null;
        if (null != bean) {
            InputStream is = null;
            try {
                URL url = new URL(bean.url);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                is = urlConnection.getInputStream();
                int fileSize = urlConnection.getContentLength();
                template = IOUtil.convertStreamToString(is);
                // The char count is compared with Content-Length only to log a mismatch; the
                // template is returned either way. Content-Length is -1 when the server sends
                // none.
                int length = template.length();
                if (length != fileSize) {
                    LogUtil.tlogE(TAG, "下载" + bean.fileName + "大小不一致,fileSize: " + fileSize + " length: " + length);
                }
                is.close();
            } catch (Exception e) {
                LogUtil.tlogE(TAG, "download " + bean.fileName + " error: " + e.getMessage());
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return template;
    }

    private void downloadFile(JsBundleBean bean) {
        // Without a downloader queue nothing is queued; the page can still be fetched later
        // through getTemplateFromNet.
        if (DLFactory.getInstance().getRequestQueue() != null) {
            final JsBundleBean finalBean = bean;

            Request request = new Request.Build()
                    .setUrl(bean.url)
                    .setName(bean.fileName)
                    .setCachePath(diskCache.getDiskCachePath())
                    .setListener(new ILoaderListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(long count, long total) {
                        }

                        @Override
                        public void onCompleted(boolean b, long l) {
                            LogUtil.logD(TAG, "download file: " + finalBean.fileName + " completed, l: " + l);
                        }

                        @Override
                        public void onPaused(boolean paused) {
                        }

                        @Override
                        public void onCanceled() {
                        }

                        @Override
                        public void onError(int i, String s) {
                            LogUtil.logD(TAG, "download file: " + finalBean.fileName + " error, i: " + i + " s: " + s);
                        }
                    })
                    .build();
            DLFactory.getInstance().getRequestQueue().add(request);
        }
    }

    @Override
    public void getTemplateByPageAsync(final String pageName, final IGetJsBundleCallback callback) {
        String template = memoryCache.get(pageName);
        if (!TextUtils.isEmpty(template)) {
            LogUtil.logD(TAG, "getTemplate from memory: " + pageName);
            callback.onSuccess(template);
        } else {
            final JsBundleBean bean = pageNameBeanMap.get(pageName);
            if (null != bean) {
                String temp = diskCache.getTemplateFromDisk(bean.fileName);
                if (!TextUtils.isEmpty(temp)) {
                    memoryCache.put(pageName, temp);
                    LogUtil.logD(TAG, "getTemplate from disk: " + pageName);
                    callback.onSuccess(temp);
                    return;
                }
            } else {
                LogUtil.tlogE(TAG, "pageName: " + pageName + "在Map中不存在!");
            }
            // Built from the caller's Looper, so the caller must run on a thread that has one.
            final Handler handler = new Handler(Looper.myLooper());
            runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    String template;
                    if (null != bean) {
                        template = getTemplateFromNet(bean);
                        if (!TextUtils.isEmpty(template)) {
                            memoryCache.put(bean.pageName, template);
                            diskCache.save(bean.fileName, template);
                            LogUtil.logV(TAG, "getTemplate from net: " + pageName);
                            final String finalTemplate = template;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(finalTemplate);
                                }
                            });
                            return;
                        }
                    }
                    // Reached when there is no bean or the download failed; asset templates are
                    // passed on but not cached.
                    String assertJS = assetWeexs.get(pageName);
                    if (!TextUtils.isEmpty(assertJS)) {
                        template = getTemplateFromAssert(assertJS);
                        if (!TextUtils.isEmpty(template)) {
                            LogUtil.logD(TAG, "getTemplate from Asset: " + pageName);
                            final String finalTemplate = template;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(finalTemplate);
                                }
                            });
                            return;
                        }
                    }

                    // Neither network nor asset produced text, so the caller is told of failure on
                    // its own thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void add(String pageName, String template) {
        // A null page name or template is only logged, never stored.
        if (null != pageName && null != template) {
            memoryCache.put(pageName, template);
        } else {
            LogUtil.logD(TAG, "weex add null to memory, pageName: " + pageName + " template: " + template);
        }
    }

    @Override
    public void remove(final String pageName) {
        if (null != pageName) {
            // The memory copy goes at once; the disk delete is queued on the worker thread, after
            // any pending refresh, and uses the page map as it is then.
            memoryCache.remove(pageName);
            runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    JsBundleBean bean = pageNameBeanMap.get(pageName);
                    if (null != bean) {
                        diskCache.delete(bean.fileName);
                    }
                }
            });
        }
    }

    /**
     * One parsed bundle URL: its file name, md5 part, page name and absolute download URL.
     */
    class JsBundleBean {
        String fileName;
        String md5;
        String pageName;
        String url;

        boolean isExactly() {
            // The url field is not checked, only md5, pageName and fileName.
            if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(fileName)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 下载远程配置
     */
    private String getRemoteConfig(String url) {
        // Synchronous fetch, so it runs only inside refresh on the worker thread.
        DegradableNetwork degradableNetwork = new DegradableNetwork(CommonApplication.application);
        RequestImpl requestImpl = new RequestImpl(url);
        Response response = degradableNetwork.syncSend(requestImpl, null);
        // Any positive status code counts as a reply and its body is returned; otherwise an empty
        // string, which parseWeexJson turns into null.
        return response.getStatusCode() > 0 ? new String(response.getBytedata()) : "";
    }


}
