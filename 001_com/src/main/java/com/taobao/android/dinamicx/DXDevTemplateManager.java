/*
 * Lets a debugging session swap named templates for ones fetched from a replacement URL while the
 * engine runs. Static registries shared by every instance hold the replacement for each template
 * name, the downloaded file bytes, built widget nodes and the item last rendered from a
 * replacement, while each instance remembers which replaced names it rendered. fetchTemplate
 * rewrites a matching item to the replacement URL and starts a background download, which unzips
 * into the byte cache and posts a refresh. getTemplateWT then builds the node from those bytes and
 * caches it. Registering or recovering a replacement notifies only the instances that rendered
 * that name.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.dinamicx.notification.DXNotificationCenter;
import com.taobao.android.dinamicx.template.download.DXDownloadResult;
import com.taobao.android.dinamicx.template.download.DXIOUtils;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.download.DXTemplatePackageInfo;
import com.taobao.android.dinamicx.template.download.IDXDownloader;
import com.taobao.android.dinamicx.template.download.IDXUnzipCallback;
import com.taobao.android.dinamicx.template.loader.DXFileManager;
import com.taobao.android.dinamicx.thread.DXDownLoadRunnable;
import com.taobao.android.dinamicx.thread.DXRunnableManager;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 模版管理类
 */
public class DXDevTemplateManager extends DXTemplateManager {

    /**
     * 在线调试 模板替换缓存
     */
    private static final DXDevFileManager dxFileManager = new DXDevFileManager();
    /**
     * Replacement keyed by template name; an entry's packageInfo stays null until a download
     * unzips, and a version of -1 matches any item version.
     */
    private static final Map<String, ReplaceInfo> templateItemMap = new ConcurrentHashMap<>();
    /**
     * Instances created through newDXDevTemplateManager, held weakly so entries may refer to
     * managers that were already collected.
     */
    private static final List<WeakReference<DXDevTemplateManager>> allTemplateManager = new ArrayList<>();
    /**
     * Built widget nodes keyed by generateIdentify, shared by all instances.
     */
    private static final Map<String, DXWidgetNode> devNodeCache = new ConcurrentHashMap<>();
    /**
     * Item last rendered from a replacement, per name; fetchTemplate reads it to keep the version
     * stable while the URL is unchanged.
     */
    private static final Map<String, DXTemplateItem> replacedTemplateInfo = new ConcurrentHashMap<>();
    /**
     * Names this instance rendered from a replacement, used to choose which instances hear about
     * replace and recover.
     */
    private final Set<String> lastRenderTemplate = new CopyOnWriteArraySet<>();
    /**
     * Held weakly and cleared by clearReplaceTemplateItem, after which notifyRefresh posts
     * nothing.
     */
    private final WeakReference<DXNotificationCenter> centerWeakReference;
    private final IDXDownloader dxDownloader;

    /**
     * Package-private; newDXDevTemplateManager is the path that registers the instance for replace
     * and recover notifications.
     */
    DXDevTemplateManager(DXEngineContext context, Context appContext) {
        super(context, appContext);
        centerWeakReference = new WeakReference<>(context.getEngine().dxNotificationCenter);
        dxDownloader = DXGlobalCenter.dxDownloader;
    }

    /**
     * 在线调试：替换模版（模板和replaceTemplateItem一样才进行替换）
     */
    public static void addReplaceTemplateItem(final DXTemplateItem replaceTemplateItem) {
        // Re-registering a name evicts the node for the new item's name, version and screen width,
        // and drops the bytes of the previous replacement so hasByteCache fails and a fresh
        // download runs.
        if (templateItemMap.containsKey(replaceTemplateItem.name)) {
            devNodeCache.remove(generateIdentify(replaceTemplateItem));
            dxFileManager.removeByteCache(templateItemMap.get(replaceTemplateItem.name).packageInfo);
        }

        // The new entry starts without packageInfo; the unzip callback in downloadSingleTemplate
        // fills it in.
        ReplaceInfo replaceInfo = new ReplaceInfo();
        replaceInfo.version = replaceTemplateItem.version;
        replaceInfo.replaceUrl = replaceTemplateItem.templateUrl;
        templateItemMap.put(replaceTemplateItem.name, replaceInfo);
        // With no URL the entry still matches by name, but fetchTemplate then falls back to the
        // parent's template path.
        if (replaceTemplateItem.templateUrl != null) {
            notifyTemplateMangerReplace(replaceTemplateItem);
        }
    }

    /**
     * 清空替换的模板
     */
    public static void clearReplaceTemplateItem() {
        // Each entry is recovered with its stored version, so a -1 entry still passes needReplace
        // and notifies the managers that rendered it.
        for (Map.Entry<String, ReplaceInfo> e : templateItemMap.entrySet()) {
            DXTemplateItem dxTemplateItem = new DXTemplateItem();
            dxTemplateItem.name = e.getKey();
            dxTemplateItem.version = e.getValue().version;
            recoverReplaceTemplateItem(dxTemplateItem);
        }

        // Clearing each center reference stops those instances from posting further refresh
        // notifications.
        for (WeakReference<DXDevTemplateManager> wm : allTemplateManager) {
            final DXDevTemplateManager dM = wm.get();
            if (dM != null) {
                dM.lastRenderTemplate.clear();
                dM.centerWeakReference.clear();
            }
        }
        allTemplateManager.clear();
        templateItemMap.clear();
        replacedTemplateInfo.clear();
        dxFileManager.devFileCache.clear();
        devNodeCache.clear();
    }

    /**
     * The class lock serializes every download and its checks, so when an earlier task already
     * filled the byte cache a later one returns without fetching.
     */
    private void downloadSingleTemplate(final DXTemplateItem item) {
        DXDownLoadRunnable task = new DXDownLoadRunnable(0, new Runnable() {
            @Override
            public void run() {
                synchronized (DXDevTemplateManager.class) {
                    // needReplace ensures the map entry exists before its packageInfo is read; a
                    // complete byte cache means there is nothing to fetch.
                    if (item == null|| !needReplace(item) || dxFileManager.hasByteCache(templateItemMap.get(item.name).packageInfo)) {
                        return;
                    }

                    boolean success = false;
                    DXError dxError = new DXError("previewInBiz");

                    byte[] data = dxDownloader.download(item.templateUrl);
                    if (data != null) {
                        // Unzip target is the file manager's directory plus name and version, so
                        // name card with version 5 gives <dir>/card/5/.
                        String tmpUrl = DXFileManager.getInstance().getFilePath() +
                                "/" + item.name + "/" + item.version + "/";
                        success = DXIOUtils.unzip(
                                item,
                                data,
                                tmpUrl,
                                new IDXUnzipCallback() {
                                    @Override
                                    public void onUnzipFinished(DXTemplateItem dxTemplateItem, Map<String, byte[]> fileMap) {
                                        if (fileMap != null && fileMap.size() > 0) {
                                            Iterator<Map.Entry<String, byte[]>> iterator = fileMap.entrySet().iterator();
                                            while (iterator.hasNext()) {
                                                Map.Entry<String, byte[]> f = iterator.next();
                                                String k = f.getKey();
                                                byte[] v = f.getValue();
                                                // Every unzipped file goes into the shared byte
                                                // cache keyed by its path, which
                                                // DXDevFileManager.load serves before the parent's
                                                // lookup.
                                                dxFileManager.putDevFileCache(k, v);
                                                // 替换之后dxTemplateItem.packageInfo会修改
                                                templateItemMap.get(dxTemplateItem.name).packageInfo = dxTemplateItem.packageInfo;
                                            }
                                        }
                                    }
                                },dxError);
                    }
                    // A refresh is posted whether or not download and unzip succeeded, carrying
                    // the outcome.
                    notifyRefresh(item, success);
                }
            }
        });
        DXRunnableManager.runForDownLoad(task);
    }

    /**
     * The key includes screen width, so a node built at one width is not reused at another; name
     * card, version 5, width 1080 gives card_5_1080.
     */
    private static String generateIdentify(DXTemplateItem dxTemplateItem) {
        int screenWidth = DXScreenTool.getScreenWidth(DinamicXEngine.getApplicationContext());
        return dxTemplateItem.name + "_" + dxTemplateItem.version + "_" + screenWidth;
    }

    public static DXDevFileManager getDXDevFileManager() {
        return dxFileManager;
    }

    /**
     * Empty names never match; a stored version of -1 matches every version, otherwise the
     * versions must be equal.
     */
    private static boolean needReplace(DXTemplateItem dxTemplateItem) {
        if (TextUtils.isEmpty(dxTemplateItem.name) || !templateItemMap.containsKey(dxTemplateItem.name)) {
            return false;
        }
        ReplaceInfo ri = templateItemMap.get(dxTemplateItem.name);
        return ri.version == -1 || ri.version == dxTemplateItem.version;
    }

    public static DXDevTemplateManager newDXDevTemplateManager(DXEngineContext context, Context appContext) {
        DXDevTemplateManager dxDevTemplateManager = new DXDevTemplateManager(context, appContext);
        WeakReference<DXDevTemplateManager> ref = new WeakReference<>(dxDevTemplateManager);
        allTemplateManager.add(ref);
        return dxDevTemplateManager;
    }

    /**
     * Posts only while the notification center is still reachable; otherwise the result is
     * dropped.
     */
    private void notifyRefresh(DXTemplateItem item, boolean success) {
        DXDownloadResult downloadResult = new DXDownloadResult();
        downloadResult.setSuccess(success);
        downloadResult.setItem(item);
        if (this.centerWeakReference != null && this.centerWeakReference.get() != null) {
            this.centerWeakReference.get().postNotification(downloadResult);
        }
    }

    private void notifyRefresh(DXTemplateItem item) {
        notifyRefresh(item, true);
    }

    /**
     * Managers that rendered the name reload the regular template through downloadTemplates and
     * then post a success refresh so their views re-render.
     */
    private static void notifyTemplateMangerRecover(final DXTemplateItem item) {
        for (WeakReference<DXDevTemplateManager> ref : allTemplateManager) {
            DXDevTemplateManager tmpManager = ref.get();
            if (tmpManager != null) {
                // 发通知重新渲染
                if (tmpManager.lastRenderTemplate.contains(item.name)) {
                    tmpManager.downloadTemplates(Collections.singletonList(item));
                    tmpManager.notifyRefresh(item);
                }
            }
        }
    }

    /**
     * Only managers that already rendered the name start a download; others pick up the
     * replacement at their next fetchTemplate.
     */
    private static void notifyTemplateMangerReplace(final DXTemplateItem item) {
        for (WeakReference<DXDevTemplateManager> ref : allTemplateManager) {
            DXDevTemplateManager tmpManager = ref.get();
            if (tmpManager != null) {
                // 发通知重新渲染
                if (tmpManager.lastRenderTemplate.contains(item.name)) {
                    tmpManager.downloadSingleTemplate(item);
                }
            }
        }
    }

    /**
     * 在线调试：移除替换的模版
     */
    public static void recoverReplaceTemplateItem(DXTemplateItem item) {
        // Entries whose version differs from the item's, and names without an entry, are left
        // unchanged.
        if (needReplace(item)) {
            ReplaceInfo ri = templateItemMap.get(item.name);
            // Removing the entry first makes needReplace fail from here on, so fetchTemplate and
            // getTemplateWT go to the parent's path.
            templateItemMap.remove(item.name);// 先移除，从模板管理器取
            devNodeCache.remove(generateIdentify(item));

            if (ri != null) {
                // Dropping the downloaded bytes makes load fall through to the parent file manager
                // for those paths.
                dxFileManager.removeByteCache(ri.packageInfo);
                notifyTemplateMangerRecover(item);
            }
        }
    }

    @Override
    DXTemplateItem fetchTemplate(DXTemplateItem dxTemplateItem) {
        // For a matching replacement that has a URL, the item itself is rewritten and returned
        // instead of being passed to the parent.
        if (needReplace(dxTemplateItem)) {
            ReplaceInfo replaceInfo = templateItemMap.get(dxTemplateItem.name);
            if(!TextUtils.isEmpty(replaceInfo.replaceUrl)){
                dxTemplateItem.templateUrl = replaceInfo.replaceUrl;
                // Version choice: the first replacement of a name takes the current time; the same
                // URL as the last rendered replacement reuses its version so the node cache key
                // stays the same; a new URL takes a new time so a new node is built.
                if (!replacedTemplateInfo.containsKey(dxTemplateItem.name)) {
                    dxTemplateItem.version = System.currentTimeMillis();
                } else {
                    if (!TextUtils.equals(dxTemplateItem.templateUrl,
                            replacedTemplateInfo.get(dxTemplateItem.name).templateUrl)){
                        dxTemplateItem.version = System.currentTimeMillis();
                    }else{
                        dxTemplateItem.version = replacedTemplateInfo.get(dxTemplateItem.name).version;
                    }
                }
                // A download starts only while the replacement's bytes are incomplete; the
                // returned item already carries the replacement URL before it finishes.
                if (!dxFileManager.hasByteCache(replaceInfo.packageInfo)) {
                    this.downloadSingleTemplate(dxTemplateItem);
                }
            } else {
                return super.fetchTemplate(dxTemplateItem);
            }
        } else {
            return super.fetchTemplate(dxTemplateItem);
        }
        return dxTemplateItem;
    }

    @Override
    synchronized DXWidgetNode getTemplateWT(DXRuntimeContext dxRuntimeContext) {
        if (dxRuntimeContext != null) {
            // The clone has no widget node, gets a fresh error tied to the original item and drops
            // both user contexts before loading.
            DXRuntimeContext devDXRuntimeContext = dxRuntimeContext.cloneWithWidgetNode(null);
            devDXRuntimeContext.dxError = new DXError(bizType);
            devDXRuntimeContext.dxError.dxTemplateItem = dxRuntimeContext.dxTemplateItem;
            devDXRuntimeContext.userContext = null;
            devDXRuntimeContext.dxUserContext = null;

            // 在线调试：替换模版（模板和replaceTemplateItem一样才进行替换）
            final DXTemplateItem dxItem = devDXRuntimeContext.dxTemplateItem;
            if (needReplace(dxItem)) {
                ReplaceInfo replaceInfo = templateItemMap.get(dxItem.name);
                DXTemplatePackageInfo packageInfo = replaceInfo.packageInfo;
                // packageInfo is applied only once every file is cached; otherwise the item keeps
                // its own.
                if (dxFileManager.hasByteCache(packageInfo)) {
                    dxItem.packageInfo = packageInfo;
                }
                DXWidgetNode devDXWidgetNode = devNodeCache.get(generateIdentify(dxItem));

                if (devDXWidgetNode == null) {
                    devDXWidgetNode = loaderManager.load(dxItem, devDXRuntimeContext, context);
                    // Only successful loads are cached, so a failed load is tried again on the
                    // next call.
                    if (devDXWidgetNode != null) {
                        devDXWidgetNode.setStatFlag(1);
                        devNodeCache.put(generateIdentify(dxItem), devDXWidgetNode);
                    }
                }

                if (devDXWidgetNode != null) {
                    // Recording the name lets later replace and recover calls reach this instance,
                    // and the stored item feeds fetchTemplate's version choice.
                    lastRenderTemplate.add(dxItem.name);
                    // 记录替换了的模板，自动更新的时候用
                    replacedTemplateInfo.put(dxItem.name, dxItem);
                    return devDXWidgetNode;
                }
            }
        }
        // A null context, no matching replacement or a failed load falls through to the parent's
        // path.
        return super.getTemplateWT(dxRuntimeContext);
    }

    private static class ReplaceInfo {
        String replaceUrl;
        long version;
        DXTemplatePackageInfo packageInfo;
    }

    /**
     * File manager whose in-memory cache of downloaded replacement files is checked before the
     * parent's loading.
     */
    private static class DXDevFileManager extends DXFileManager {
        public final Map<String, byte[]> devFileCache = new ConcurrentHashMap<>();

        /**
         * 替换模板的缓存
         */
        public boolean hasByteCache(DXTemplatePackageInfo packageInfo) {
            // True only when the main file and every sub file path are cached; a null packageInfo
            // or main path counts as missing.
            if (packageInfo == null
                    || packageInfo.mainFilePath == null
                    || !devFileCache.containsKey(packageInfo.mainFilePath)) {
                return false;
            }
            if (packageInfo.subFilePathDict != null) {
                for (String sub : packageInfo.subFilePathDict.values()) {
                    if (!devFileCache.containsKey(sub)) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public byte[] load(String cacheKey, DXRuntimeContext dxRuntimeContext) {
            // Null or empty cached bytes fall through to the parent's load.
            if (!TextUtils.isEmpty(cacheKey) && devFileCache.containsKey(cacheKey)) {
                byte[] b = devFileCache.get(cacheKey);
                if (b != null && b.length != 0) {
                    return b;
                }
            }

            return super.load(cacheKey, dxRuntimeContext);
        }

        public void putDevFileCache(String cacheKey, byte[] v) {
            // Null or empty keys are ignored.
            if (!TextUtils.isEmpty(cacheKey)) {
                devFileCache.put(cacheKey, v);
            }
        }

        /**
         * Removes the main entry and every sub file entry; absent keys are ignored.
         */
        public void removeByteCache(DXTemplatePackageInfo packageInfo) {
            if (packageInfo == null) {
                return;
            }

            if (packageInfo.mainFilePath != null) {
                devFileCache.remove(packageInfo.mainFilePath);
            }

            if (packageInfo.subFilePathDict != null) {
                for (String sub : packageInfo.subFilePathDict.values()) {
                    devFileCache.remove(sub);
                }
            }
        }
    }

}
