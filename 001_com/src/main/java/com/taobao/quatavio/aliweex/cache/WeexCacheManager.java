/*
 * Keeps a versioned disk cache of JS template bundles under the app cache directory and serves
 * templates to callers. A refresh fetches a manifest of hash-tagged file URLs over HTTP and stops
 * if the directory named after the manifest's hash already holds every listed file. Otherwise it
 * copies unchanged files from the previous version's directory, downloads the rest, and when all
 * are present writes the manifest, deletes the old directory and stores the new directory name in
 * shared preferences. Lookups read files named by the SHA-1 of the hash-stripped URL from the
 * current version directory. getTemplateByCacheFirst tries memory, then disk, then bundled assets,
 * and then starts a refresh; several fields are shared between callers and the HTTP and download
 * callbacks.
 */
package com.taobao.quatavio.aliweex.cache;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.file.FileManager;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.util.SecurityUtil;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.inner.ILoaderListener;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.aliweex.MemoryCacheService;
import com.taobao.quatavio.aliweex.MemoryCacheUtil;
import com.taobao.quatavio.aliweex.adapter.module.WXMiaoUtils;
import com.taobao.quatavio.aliweex.utils.URLUtil;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.download.DownloadManager;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.manager.CheckFileContentVaild;
import com.taobao.quatavio.tlog.WeexLog;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance, obtained through getInstance, holds the current version and any refresh in
 * progress.
 */
public class WeexCacheManager {

    private static final String TAG = WeexCacheManager.class.getSimpleName();
    private static final String WEEX_CACHE = "weex_cache";

    private static final String weexJsonObject = "weex_json_object.json";
    /**
     * Maps each hash-stripped URL of the manifest being applied to its 20-character hash and its
     * original URL. Entries are removed as files are reused or downloaded, so what remains is the
     * work still outstanding.
     */
    private final HashMap<String, Pair<String, String>> downloadingUrls = new HashMap<>();
    /**
     * The manifest of the refresh in progress; it becomes lastWeexJsonObject only when
     * finishRefresh commits it.
     */
    private WeexJsonObject downloadingJsonObject = null;
    /**
     * SHA-1 of the manifest's hash field, used as the name of the new version directory.
     */
    private String downloadingJsonObject_hash_sha1 = null;
    /**
     * Asset paths for page targets, used as the last fallback in getTemplateByCacheFirst; keys are
     * matched exactly.
     */
    private static final HashMap<String, String> assetWeexs = new HashMap<>();
    /**
     * Memoized cache root with a trailing slash, so directory names can be appended directly.
     */
    private String cachePath;
    /**
     * Directory name, relative to the root, of the version currently served; persisted under the
     * preference key, null before the first committed refresh and after clearWeexCache.
     */
    private String lastCacheDir = null;
    private WeexJsonObject lastWeexJsonObject = null;
    private static WeexCacheManager weexCacheManager;
    /**
     * True while a refresh is running, so refreshWeexCache ignores new requests; cleared on any
     * failure, when the cache is already current, on a download error, or in finishRefresh.
     */
    private boolean isrefresh = false;
    /**
     * Callback read by checkWEEXVersion; each getTemplateByNewestVersion call replaces it.
     */
    private IGetTemplateCallback callback;

    private WeexCacheManager() {
        // Restores the version directory committed by an earlier finishRefresh, so its files can
        // be served before any refresh completes.
        lastCacheDir = SharePreferenceHelper.getInstance().getSharedPreferences().getString("WEEX_CACHE_MANAGER_KEY_1", null);
        if (lastCacheDir != null) {
            // A missing or unparseable manifest leaves this null, which makes
            // getTemplateByCacheFirst skip the disk step.
            lastWeexJsonObject = readWeexJsonObject(lastCacheDir);
        }
        assetWeexs.put("mine-main", "weex/mine-main.js");
        assetWeexs.put("home-mallPoi", "weex/home-mallPoi.js");
        assetWeexs.put("home-ItemClassification", "weex/home-ItemClassification.js");
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static WeexCacheManager getInstance() {
        if (weexCacheManager == null) {
            weexCacheManager = new WeexCacheManager();
        }
        return weexCacheManager;
    }

    /**
     * Removes the root with every version directory, then the stored directory name, the in-memory
     * manifest and the memory cache. Until a later refresh commits, lookups fall back to assets.
     */
    public void clearWeexCache() {
        WXLogUtils.d(TAG, "clearWeexCache");
        synchronized (this) {
            String cachePath = getWeexCache();
            deleteDirectory(new File(cachePath));
            SharePreferenceHelper.getInstance().removeKey("WEEX_CACHE_MANAGER_KEY_1");
            lastCacheDir = null;
            lastWeexJsonObject = null;
            MemoryCacheService.getInstance().clearCache();
        }
    }

    /**
     * Leaves the URL unchanged, except in "test" mode, where a fixed host is prepended to it. A
     * null URL yields null.
     */
    private String getWXFileUrl(String url) {
        if (url == null) {
            return null;
        } else {
            if ("test".equalsIgnoreCase(GlobalVar.mode)) {
                url = "http://daily.test-host.example".concat(url);
            }
            return url;
        }
    }

    /**
     * Asynchronous; the result only affects later lookups. The manifest is fetched from the
     * configured update URL and passed to handleWeexJson, which then owns clearing isrefresh.
     */
    public void refreshWeexCache() {

        WeexLog.log("WeexCacheManager.refreshWeexCache, 开始刷新缓存");
        WXLogUtils.d(TAG, "try to refresh weex cache");
        if (isrefresh) {
            WeexLog.log("WeexCacheManager.refreshWeexCache, 已有一个刷新缓存的处理在进行中，忽略新的刷新缓存请求");
            WXLogUtils.d(TAG, "the weex cache is refreshing");
            return;
        }
        WXRequest request = new WXRequest();
        request.url = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_UPDATE_URL, null);
        request.paramMap = new HashMap<>();
        WXSDKEngine.getIWXHttpAdapter().sendRequest(request,
                new IWXHttpAdapter.OnHttpListener() {
                    @Override
                    public void onHttpStart() {

                    }

                    @Override
                    public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                    }

                    @Override
                    public void onHttpFinish(WXResponse response) {
                        // Only a 200 response with a body goes on; anything else ends the refresh
                        // here.
                        if (response.statusCode.equals("200") && response.originalData != null) {
                            WeexLog.log("WeexCacheManager.refreshWeexCache, checkNewVersion的Json请求成功");
                            WXLogUtils.d(TAG, "download weex json success");
                            handleWeexJson(response.originalData);
                        } else {
                            WXLogUtils.d(TAG, "download weex json failed: " + request.url);
                            WeexLog.log("WeexCacheManager.refreshWeexCache, checkNewVersion的Json请求失败");
                            isrefresh = false;
                        }
                    }

                    @Override
                    public void onHttpUploadProgress(int uploadProgress) {

                    }

                    @Override
                    public void onHttpResponseProgress(int loadedLength) {

                    }
                });
        isrefresh = true;
    }

    /**
     * Logs the body as UTF-8 text and maps it onto WeexJsonObject. Any exception during decoding
     * or parsing is swallowed and yields null.
     */
    private WeexJsonObject parseWeexJson(byte[] bytes) {
        WeexJsonObject weexJson = null;
        try {
            WXLogUtils.d(TAG, "weex json: " + new String(bytes, "utf-8"));
            weexJson = JSON.parseObject(bytes, WeexJsonObject.class);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return weexJson;
    }

    /**
     * Get weex cache path.
     *
     * @return the file representing weex cache.
     */
    private String getWeexCache() {
        // The directory is created only on the first call; after that the memoized path is
        // returned even if the directory was deleted since.
        if (cachePath != null) {
            return cachePath;
        }
        Context appContext = CommonApplication.application;
        File dir = new File(appContext.getCacheDir(), WEEX_CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cachePath = dir.getPath() + "/";
        return cachePath;
    }

    //weex_cache/dir
    private String makeCacheDir(String dir) {
        // Joins the root with the relative name and creates the directory if missing; the result
        // has no trailing slash. A null name becomes the text "null" through string concatenation.
        String ret = getWeexCache() + dir;
        synchronized (this) {
            File dirFile = new File(ret);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }
        return ret;
    }

    /**
     * Overwrites the manifest file in the version directory, creating the directory and file as
     * needed. Returns true only when the write completes; an IOException gives false, which makes
     * finishRefresh skip the commit.
     */
    private boolean saveWeexJsonObject(String relative_path, String json) {

        WXLogUtils.d(TAG, "write weex json object: " + json);
        String fullFileName = makeCacheDir(relative_path) + "/" + weexJsonObject;
        OutputStream os = null;
        try {
            synchronized (this) {
                File file = new File(fullFileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                os = new FileOutputStream(file);
                os.write(json.getBytes());
                os.close();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Reads the whole manifest file into an array sized by the file length and parses it. A
     * missing file or any exception returns null. The version directory is created as a side
     * effect of building the path.
     */
    private WeexJsonObject readWeexJsonObject(String relative_path) {
        String fullFileName = makeCacheDir(relative_path) + "/" + weexJsonObject;
        InputStream is = null;
        try {
            File file = new File(fullFileName);
            if (file.exists()) {
                is = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                is.read(bytes);
                is.close();

                WXLogUtils.d(TAG, "read weex json object: " + new String(bytes, "utf-8"));
                return JSON.parseObject(bytes, WeexJsonObject.class);
            }
        } catch (Exception e) {
            WXLogUtils.e("can't read old cache json file");
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 去除Url的hash值，返回hash和去除hash值之后的url的数组
     * [hash，url]
     */
    private Pair<String, String> removeHash(String urlWithHash) {
        if (TextUtils.isEmpty(urlWithHash)) {
            return null;
        }
        // Splits at the last '-' and needs at least 20 characters after it. For "a/page-" followed
        // by 20 characters and ".gz.js", the hash is those 20 characters and the URL is
        // "a/page.gz.js". With no '-' or fewer than 20 characters after it, the result is null.
        int start = urlWithHash.lastIndexOf("-");
        if (start < 0 || start + 21 > urlWithHash.length()) {
            return null;
        }
        start += 1;
        String url = urlWithHash.substring(0, start - 1) + urlWithHash.substring(start + 20);
        String hash = urlWithHash.substring(start, start + 20);
        return new Pair<>(hash, url);
    }

    /**
     * Keys by the stripped URL, so two entries that differ only in hash keep the later one;
     * entries removeHash rejects are skipped.
     */
    private void parseUrl(String urlWithHash, HashMap container) {

        Pair<String, String> pair = removeHash(urlWithHash);
        if (pair != null) {
            container.put(pair.second, new Pair<>(pair.first, urlWithHash));
        }
    }

    /**
     * Takes the text between the last '/' and the last ".gz.js", so "x/y/home.gz.js" gives "home".
     * If either is absent, or ".gz.js" comes before the last '/', the result is null.
     */
    private String getPageName(String urlWithHash) {
        String pageName = null;
        if (!TextUtils.isEmpty(urlWithHash)) {
            int index0 = urlWithHash.lastIndexOf("/");
            int index1 = urlWithHash.lastIndexOf(".gz.js");
            if (index0 != -1 && index1 != -1) {
                try {
                    pageName = urlWithHash.substring(index0 + 1, index1);
                } catch (IndexOutOfBoundsException exp) {
                    exp.printStackTrace();
                }
            }
        }
        return pageName;
    }

    /**
     * Runs after useOlderCacheFile has removed the reused entries, so it names only the pages
     * still to be downloaded. Keys are hash-stripped, so keys ending in "a.gz.js" and "b.gz.js"
     * send data "a,b". Nothing is sent when no page name can be derived.
     */
    private void getNeedReloadPageAndBroadcast() {
        Iterator<Map.Entry<String, Pair<String, String>>> iterator = downloadingUrls.entrySet().iterator();

        if (iterator.hasNext()) {
            List<String> pageNameArray = new ArrayList<>();
            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                String pageName = getPageName((String) entry.getKey());
                if (!TextUtils.isEmpty(pageName)) {
                    pageNameArray.add(pageName);
                }
            }
            if (pageNameArray.size() > 0) {
                JSONObject refreshMessage = new JSONObject();
                refreshMessage.put("action", Constants.WX_REFRESH_PAGE);
                refreshMessage.put("data", TextUtils.join(",", pageNameArray));
                WXMiaoUtils miaoUtils = new WXMiaoUtils();
                miaoUtils.sendBroadcast(refreshMessage.toJSONString());
            }
        }
    }

    /**
     * Reuses files whose hash has not changed, so they are not downloaded again. A file is copied
     * from the old to the new directory only when the old manifest lists the same stripped URL
     * with the same hash and the old file exists. Entries with no old counterpart, a different
     * hash or a failed copy stay in downloadingUrls.
     */
    private void useOlderCacheFile() {
        WeexLog.log("WeexCacheManager.refreshWeexCache, 开始检测缓存中的哪些文件是最新的，无需重新下载");
        if (lastCacheDir == null) {
            WXLogUtils.d(TAG, "no old cache dir");
            return;
        } else {
            WeexJsonObject oldWeexJsonObject = readWeexJsonObject(lastCacheDir);
            if (oldWeexJsonObject == null) {
                return;
            }
            HashMap<String, Pair<String, String>> oldUrls = new HashMap<>();
            for (String url : oldWeexJsonObject.files) {
                parseUrl(url, oldUrls);
            }
            //cache newest files
            ArrayList<String> cacheFiles = new ArrayList<>();
            // Both directories are created if missing; the new one must exist before copies into
            // it.
            String oldDir = makeCacheDir(lastCacheDir);
            String newDir = makeCacheDir(downloadingJsonObject_hash_sha1);
            Iterator<Map.Entry<String, Pair<String, String>>> entries = downloadingUrls.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Pair<String, String>> entry = entries.next();
                String url = entry.getKey();
                WXLogUtils.d(TAG, "Try to check file in cache is same: " + url);
                Pair<String, String> value = entry.getValue();
                Pair<String, String> oldValue = oldUrls.get(url);
                if (oldValue == null) {
                    WXLogUtils.d(TAG, "no old file");
                    continue;
                }
                WXLogUtils.d(TAG, "old url: " + oldValue.second);
                WXLogUtils.d(TAG, "new url: " + value.second);
                if (!value.first.equals(oldValue.first)) {
                    WeexLog.log("WeexCacheManager.refreshWeexCache, 缓存中的文件不是最新的，新的url是：" + value.second + " 旧的url是：" + oldValue.second);
                    WXLogUtils.d(TAG, "new file is not same with old file");
                    continue;
                }
                // Cache files are named by the SHA-1 of the stripped URL, the same scheme
                // startDownloading and getFileFromCache use, so a copied file is found under the
                // same name.
                String file_name = SecurityUtil.getSHA1(url);
                if (file_name == null) {
                    continue;
                }
                File file = new File(oldDir + "/" + file_name);
                if (file.exists()) {
                    WeexLog.log("WeexCacheManager.refreshWeexCache, 缓存中的文件是最新的，文件的url是：" + value.second);
                    WXLogUtils.d(TAG, "new file's data is same with old file, just copy");
                    File newFile = new File(newDir + "/" + file_name);
                    if (FileManager.copy(file, newFile)) {
                        cacheFiles.add(url);
                    }
                }
            }
            // Removal is deferred until after the loop because removing map entries while
            // iterating its entry set would throw ConcurrentModificationException.
            for (String url : cacheFiles) {
                downloadingUrls.remove(url);
            }
            // The broadcast goes out before the downloads start.
            getNeedReloadPageAndBroadcast();
            WeexLog.log("WeexCacheManager.refreshWeexCache, 检测缓存中的哪些文件是最新的结束");
        }

    }

    /**
     * Recurses into subdirectories, then deletes the directory itself and returns that result. It
     * returns false when the directory does not exist.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Counts files already present as done and queues a download for each missing one. Each
     * successful completion removes its key and increments the shared counter; the callback that
     * reaches downloadCount calls finishRefresh. Example: three entries with one already on disk
     * leave the counter at 1 after the loop, and the second completion triggers the commit.
     */
    private void startDownloading() {

        final int downloadCount = downloadingUrls.size();
        final AtomicInteger hasDownloadCount = new AtomicInteger(0);

        if (downloadCount > 0) {
            String cacheDir = makeCacheDir(downloadingJsonObject_hash_sha1);
            Iterator<Map.Entry<String, Pair<String, String>>> entries = downloadingUrls.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Pair<String, String>> entry = entries.next();
                final String key = entry.getKey();
                Pair<String, String> value = entry.getValue();
                //如果host为空需要转成全的,否则会无法下载
                String tmp_url = URLUtil.addScheme(Uri.parse(getWXFileUrl(value.second))).toString();

                // The key is the stripped URL, so the name matches files copied by
                // useOlderCacheFile.
                String fileName = SecurityUtil.getSHA1(key);
                String filePath = cacheDir + "/" + fileName;
                final File jsBundle = new File(filePath);
                if (jsBundle.exists()) {
                    hasDownloadCount.addAndGet(1);
                    continue;
                }
                WXLogUtils.d(TAG, " download url: " + tmp_url + " parent :" + jsBundle.getParent() + "  name:" + jsBundle.getName());

                final String url = tmp_url;
                Request request = new Request.Build().setUrl(url).setName(jsBundle.getName()).setCachePath(jsBundle.getParent()).setListener(new ILoaderListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long count, long total) {
                        WeexLog.log("WeexCacheManager.refreshWeexCache, onProgress " + count + " " + total);
                    }

                    @Override
                    public void onCompleted(boolean result, long size) {
                        WeexLog.log("WeexCacheManager.refreshWeexCache, 下载最新的文件" + url + "成功，并写入缓存");
                        CheckFileContentVaild.excute(jsBundle.getPath());
                        downloadingUrls.remove(key);
                        hasDownloadCount.addAndGet(1);

                        // AtomicInteger because completions may arrive on other threads; only the
                        // callback that sees the full count commits.
                        if (hasDownloadCount.get() == downloadCount) {
                            finishRefresh();
                        }
                    }

                    @Override
                    public void onPaused(boolean flag) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        WeexLog.log("WeexCacheManager.refreshWeexCache, 下载最新的文件" + url + "失败 : code "
                                + errorCode + " msg" + errorMsg);
                        // The refresh ends without committing, so the previous version directory
                        // stays current and the next refresh starts again from the manifest.
                        isrefresh = false;
                    }
                }).build();
                DownloadManager.startDownload(request);

            }
        }
        // Covers the case where no download was queued: an empty map (0 == 0) or every file
        // already on disk.
        if (hasDownloadCount.get() == downloadCount) {
            finishRefresh();
        }

    }

    /**
     * Writes the new manifest into its version directory. Only when that succeeds and the
     * directory differs from the current one does it delete the old directory, switch the current
     * version, persist its name and clear the memory cache, so later lookups read the new files.
     * When the directory is unchanged, only the flag is cleared.
     */
    private void finishRefresh() {
        //save json
        String weex_json = JSON.toJSONString(downloadingJsonObject);
        if (saveWeexJsonObject(downloadingJsonObject_hash_sha1, weex_json)
                && !TextUtils.equals(lastCacheDir, downloadingJsonObject_hash_sha1)) {
            //delete old dir
            String lastCacheDirPath = makeCacheDir(lastCacheDir);
            deleteDirectory(new File(lastCacheDirPath));

            lastCacheDir = downloadingJsonObject_hash_sha1;
            lastWeexJsonObject = downloadingJsonObject;
            SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                    .putString("WEEX_CACHE_MANAGER_KEY_1", lastCacheDir).apply();
            MemoryCacheService.getInstance().clearCache();
        }
        isrefresh = false;
    }

    /**
     * Concatenates the root with the current directory name; before any committed version the
     * suffix is the text "null".
     */
    public String getCachePath() {
        return getWeexCache() + lastCacheDir;
    }

    public WeexJsonObject getCacheJSON() {
        return lastWeexJsonObject;
    }

    /**
     * Decides whether the fetched manifest is already fully cached. With no manifest it returns
     * true. Otherwise it needs SHA-1(hash) to equal the current directory name, that directory to
     * exist, and a file named SHA-1 of each stripped URL to exist in it. It returns false at the
     * first missing file, and entries removeHash rejects are skipped.
     */
    private boolean isNewestFileInCache() {

        boolean result = true;
        if (downloadingJsonObject == null) {
            return result;
        }
        String weex_cache = getWeexCache();
        String file_name = SecurityUtil.getSHA1(downloadingJsonObject.hash);
        // file_name equals downloadingJsonObject_hash_sha1, computed by handleWeexJson just before
        // this call.
        if (TextUtils.equals(file_name, lastCacheDir) && new File(weex_cache + file_name).exists()) {
            if (downloadingJsonObject.files != null) {
                String dirPath = weex_cache + file_name + "/";
                for (String urlWithHash : downloadingJsonObject.files) {
                    Pair<String, String> pair = removeHash(urlWithHash);
                    if (pair == null) {
                        continue;
                    }
                    String file_name_2 = SecurityUtil.getSHA1(pair.second);
                    if (!new File(dirPath + file_name_2).exists()) {
                        result = false;
                        WeexLog.log("WeexCacheManager.refreshWeexCache, weex缓存中的数据不是最新的，至少文件" + pair.first + "不是最新的，hash值为：" + file_name);
                        return result;
                    }
                }
            }
            WeexLog.log("WeexCacheManager.refreshWeexCache, weex缓存中的数据是最新的，hash值为：" + file_name);
            WXLogUtils.d(TAG, "files in cache is newest, cache file is " + file_name);
        } else {
            result = false;
            WeexLog.log("WeexCacheManager.refreshWeexCache, weex缓存中的数据不是最新的，文件夹名称与缓存不同或者文件夹不存在，hash值为：" + file_name);
        }

        return result;
    }

    /**
     * Continues the refresh after the manifest arrives, in a fixed order: parse, check that result
     * is 1, derive the directory name, stop if already cached, rebuild the pending map, reuse
     * unchanged files, then download.
     */
    private void handleWeexJson(byte[] bytes) {

        downloadingJsonObject = parseWeexJson(bytes);

        if (downloadingJsonObject == null
                || downloadingJsonObject.result != 1) {
            WeexLog.log("WeexCacheManager.refreshWeexCache, checkNewVersion返回的Json数据解析失败");
            WXLogUtils.d(TAG, "bad weex json");
            isrefresh = false;
            return;
        }
        downloadingJsonObject_hash_sha1 = SecurityUtil.getSHA1(downloadingJsonObject.hash);
        //判断console返回的hash值是不是就是当前的版本号
        if (isNewestFileInCache()) {
            isrefresh = false;
            return;
        }

        // Cleared because the map persists from any earlier refresh and would otherwise carry
        // stale entries into the counts of startDownloading.
        downloadingUrls.clear();
        for (String urlWithHash : downloadingJsonObject.files) {
            parseUrl(urlWithHash, downloadingUrls);
        }
        useOlderCacheFile();
        startDownloading();
    }

    /**
     * Returns the first entry of the current manifest whose last path segment contains identify as
     * a substring. For example, "home" would also match a segment starting "home-mallPoi", so list
     * order decides between such entries.
     */
    public String getUrlFromItem(String identify) {

        if (lastWeexJsonObject != null) {
            for (String urlWithHash : lastWeexJsonObject.files) {
                int index = urlWithHash.lastIndexOf("/");
                if (index >= 0) {
                    String temp = urlWithHash.substring(index + 1);
                    if (temp.contains(identify)) {
                        return urlWithHash;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return pair[[hash, url]]
     */
    private Pair getHashAndUrlOfFile(String identify, WeexJsonObject newJsonObject) {
        if (TextUtils.isEmpty(identify) || newJsonObject == null) {
            return null;
        }
        List<String> files = newJsonObject.files;
        if (files == null) {
            return null;
        }
        try {
            for (String urlWithHash : files) {
                if (urlWithHash == null) {
                    continue;
                }
                int index = urlWithHash.lastIndexOf("/");
                if (index == -1) {
                    continue;
                }
                String temp = urlWithHash.substring(index + 1);
                if (temp.contains(identify)) {
                    index = urlWithHash.lastIndexOf("-");
                    if (index == -1) {
                        continue;
                    }

                    String fileHash = urlWithHash.substring(index + 1, index + 1 + 20);
                    String url = urlWithHash.substring(0, index) + urlWithHash.substring(index + 1 + 20);
                    return new Pair(fileHash, url);
                }
            }
            return null;
        } catch (IndexOutOfBoundsException exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Returns cached content only when the current manifest lists the same stripped URL with the
     * same hash, meaning the cached copy is the newest one; it then reads the file from the
     * current version directory.
     */
    private String getWEEXFileInCache(Pair<String, String> hashAndUrl) {
        if (hashAndUrl == null) {
            return null;
        }

        if (lastWeexJsonObject != null && lastWeexJsonObject.files != null) {
            Pair<String, String> pair;

            for (String urlWithHash : lastWeexJsonObject.files) {
                pair = removeHash(urlWithHash);
                if (pair == null) {
                    continue;
                }
                if (TextUtils.equals(pair.second, hashAndUrl.second) && TextUtils.equals(pair.first, hashAndUrl.first)) {
                    WXLogUtils.d(TAG, hashAndUrl.first + " is newest and has already exit in cached json object");
                    return getFileFromCache(pair.second);
                }
            }
        }
        return null;
    }

    /**
     * Strips the hash and reads the file from the current version directory; unlike
     * getWEEXFileInCache, it does not compare the hash with the manifest.
     */
    public String getJSBundleByUrl(String urlWithHash) {
        if (TextUtils.isEmpty(urlWithHash)) {
            return null;
        } else {
            Pair<String, String> pair = removeHash(urlWithHash);
            if (pair != null) {
                return getFileFromCache(pair.second);
            }
        }
        return null;
    }

    /**
     * Reads the file named SHA-1(url) in the current version directory as text, in 4096-character
     * chunks, using the platform default charset. A missing file or any read error gives null.
     */
    private String getFileFromCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String fileName = SecurityUtil.getSHA1(url);
        String dir = makeCacheDir(lastCacheDir);
        String filePath = dir + "/" + fileName;
        File cache_file = new File(filePath);
        if (cache_file.exists()) {
            InputStream is = null;
            BufferedReader reader = null;
            try {
                is = new FileInputStream(cache_file);
                reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder ret = new StringBuilder();
                int len = 0;
                char[] chars = new char[4096];
                while ((len = reader.read(chars)) != -1) {
                    ret.append(chars, 0, len);
                }
                return ret.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    //获取最新的weex版本信息,然后验证缓存中是否为最新
    private void checkWEEXVersion(final String theItem) {
        // Captured at call time, so a later setGetTemplateCallback does not redirect this
        // response.
        final IGetTemplateCallback callback = this.callback;

        WXRequest request = new WXRequest();
        request.url = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_UPDATE_URL, null);
        request.paramMap = new HashMap<>();
        // Fetches the same manifest as a refresh but only compares it with the cache; nothing on
        // disk or in the fields is changed.
        WXSDKEngine.getIWXHttpAdapter().sendRequest(request,
                new IWXHttpAdapter.OnHttpListener() {
                    @Override
                    public void onHttpStart() {

                    }

                    @Override
                    public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                    }

                    @Override
                    public void onHttpFinish(WXResponse response) {

                        if (response.statusCode.equals("200") && response.originalData != null) {
                            WXLogUtils.d(TAG, "get newest weex version success");
                            WeexJsonObject newJsonObject = parseWeexJson(response.originalData);
                            if (newJsonObject == null) {
                                WXLogUtils.e(TAG, "the structure of newest weex version response is invalid");
                                if (callback != null) {
                                    callback.onFailed();
                                }
                                return;
                            }

                            //match file hash and url
                            Pair<String, String> hashAndUrl = getHashAndUrlOfFile(theItem, newJsonObject);

                            if (hashAndUrl == null) {
                                WXLogUtils.d(TAG, "the page not exist in newest weex version response");
                                callback.onFailed();
                                return;
                            }

                            // A template is returned only when the current cache already holds
                            // this file at the hash listed by the freshly fetched manifest;
                            // otherwise the caller gets onFailed.
                            String weexInfo = getWEEXFileInCache(hashAndUrl);
                            if (!TextUtils.isEmpty(weexInfo)) {
                                WXLogUtils.d(TAG, "have got newest weex file from cache");
                                callback.onSuccess(weexInfo);
                                return;
                            }

                            WXLogUtils.d(TAG, "weex file in cache is not newest or not exist in cache");
                            callback.onFailed();

                        } else {
                            if (callback != null) {
                                WXLogUtils.e(TAG, "get newest weex version failed, errorMsg: " + response.errorMsg);
                                callback.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onHttpUploadProgress(int uploadProgress) {

                    }

                    @Override
                    public void onHttpResponseProgress(int loadedLength) {

                    }
                }
        );
    }

    /**
     * 获取最新的weex版本信息,只有缓存中的文件是最新的时候才返回模板
     */
    public void getTemplateByNewestVersion(String theUrl, IGetTemplateCallback getTemplateCallback) {
        // The result arrives later, from the HTTP callback.
        this.setGetTemplateCallback(getTemplateCallback);
        checkWEEXVersion(theUrl);
    }

    /**
     * 依次从内存缓存、磁盘缓存、asset中获取模板,之后刷新缓存
     */
    public void getTemplateByCacheFirst(String target, IGetTemplateCallback getTemplateCallback) {

        // For a non-empty target, exactly one of onSuccess or onFailed is called before this
        // method returns; an empty target fails at once and starts no refresh.
        boolean successGet = false;
        if (TextUtils.isEmpty(target)) {
            getTemplateCallback.onFailed();
            return;
        }

        //内存级别缓存
        long lastTime = System.currentTimeMillis();
        String result = MemoryCacheUtil.getJSBundle(target);
        if (!TextUtils.isEmpty(result)
                && !CheckFileContentVaild.checkWeexFileTextNotVaild(result)) {
            successGet = true;
            getTemplateCallback.onSuccess(result);
            LogUtil.logI("CacheService", String.format("%s, 获取内存级别缓存耗时：%d ms", target, (System.currentTimeMillis() - lastTime)));
        }

        if (!successGet) {
            // The disk step needs both a committed directory and its loaded manifest; the target
            // is matched by substring through getUrlFromItem.
            if (lastCacheDir != null && lastWeexJsonObject != null) { //disk
                lastTime = System.currentTimeMillis();
                String urlWithHash = getUrlFromItem(target);
                if (!TextUtils.isEmpty(urlWithHash)) {
                    Pair<String, String> pair = removeHash(urlWithHash);
                    if (pair != null) {
                        String content = getFileFromCache(pair.second);
                        if (!TextUtils.isEmpty(content)
                                && !CheckFileContentVaild.checkWeexFileTextNotVaild(content)) {
                            successGet = true;
                            getTemplateCallback.onSuccess(content);
                        }
                    }
                }
                LogUtil.logI("CacheService", String.format("%s, 获取disk级别缓存：%d ms", target, (System.currentTimeMillis() - lastTime)));
            }
            if (!successGet) { // asset
                // Only the three targets registered in the constructor have an asset fallback.
                String assetFile = assetWeexs.get(target);
                if (!TextUtils.isEmpty(assetFile)) {
                    String content = WXFileUtils.loadAsset(assetFile, CommonApplication.sApp);
                    if (!TextUtils.isEmpty(content)) {
                        successGet = true;
                        getTemplateCallback.onSuccess(content);
                    }
                }

            }
        }

        if (!successGet) {
            getTemplateCallback.onFailed();
        }
        // Runs whatever the outcome, so newer files serve later calls, not this one; it is ignored
        // if a refresh is already running.
        refreshWeexCache();
    }

    /**
     * getTemplateByCacheFirst calls it synchronously, while checkWEEXVersion calls it from the
     * HTTP response.
     */
    public interface IGetTemplateCallback {
        void onSuccess(String template);

        void onFailed();
    }

    /**
     * Replaces the callback used by the next checkWEEXVersion call.
     */
    private void setGetTemplateCallback(IGetTemplateCallback callback) {
        this.callback = callback;
    }
}
