/*
 * Keeps track of which version of the H5 page bundle to serve: the bundled one in assets, or a
 * newer one downloaded as a zip and unpacked under the cache download directory. The singleton
 * picks the newest valid bundle at construction, and later loadZip → requestZip → unzipFiles →
 * updateJsVersionCode installs a newer version, records it, lists its hot-reload pages and posts
 * an event. The fields generalPath, entity, jsVersionCode and upgradePages are shared state that
 * those steps update together. getPageInfo builds page URLs from generalPath, and loadFacade
 * chooses the start activity from a server setting.
 */
package com.dradator.shopcore.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.dradator.shopcore.model.FacadeModel;
import com.dradator.shopcore.model.H5ResConfigEntity;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.ui.FacadeActivity;
import com.dradator.shopcore.ui.TabActivity;
import com.dradator.shopcore.utils.DownloadListener;
import com.dradator.shopcore.utils.DownloadUtil;
import com.dradator.shopcore.utils.FileUtil2;
import com.dradator.shopcore.utils.SpUtil;
import com.dradator.shopcore.utils.UrlUtils;

import api.request.CloudLoginApi;
import app.context.AppContextHolder2;
import network.JsonCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PagesManager {
    /**
     * Empty while the bundled assets are in use; once a downloaded bundle is active it holds that
     * bundle's root, e.g. "<cache>/download/shopcore-12".
     */
    private String generalPath = "";
    private H5ResConfigEntity entity;
    private int jsVersionCode = 0;

    /**
     * Page names from the active bundle's comma-separated pages field; read by needReloadByHot.
     */
    private List<String> upgradePages = new ArrayList<>();
    /**
     * Filled with the download dir and a version, e.g. "<cache>/download/" and 12 give
     * "<cache>/download/shopcore-12".
     */
    private static final String GENERAL_PATH = "%sshopcore-%d";
    private static final String TAG = "PagesManager";

    public H5ResConfigEntity getEntity() {
        return entity;
    }

    public int getJsVersionCode() {
        // Prefers the active entity's resVersion and falls back to the field only when no
        // info.json could be read.
        return entity != null ? entity.resVersion : jsVersionCode;
    }
    private String downloadPath;

    private String getDownloadPath() {
        if (TextUtils.isEmpty(downloadPath)) {
            downloadPath = DownloadUtil.getCacheDirPath() + "/download/";
        }
        return downloadPath;
    }

    public static PagesManager getInstance() {
        return PagesManager.InstanceHolder.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is built on first getInstance, so the constructor's file and
     * preference reads happen then and need AppContextHolder2.appContext to be set.
     */
    public static final class InstanceHolder {
        public static volatile PagesManager INSTANCE = new PagesManager();

    }

    private PagesManager() {
        init();
    }

    private void init() {
        // Starts from the info.json bundled in assets, then switches to a downloaded bundle only
        // if the recorded version is newer and its own info.json confirms it.
        entity = getVersionEntityInAssets();
        if (entity != null) {
            jsVersionCode = entity.resVersion;
        }
        Context context = AppContextHolder2.appContext;
        // Version saved after the last successful unzip; 0 when none was ever installed.
        int localJsVersionCode = context.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE).getInt("jsVersionCode", 0);
        Log.i(TAG, "init: jsVersionCode" + jsVersionCode + "localJsVersionCode" + localJsVersionCode);
        // 本地已下载的资源版本更高时使用下载的资源，并清理下载目录中的其他文件
        if (jsVersionCode < localJsVersionCode) {
            String outPath = String.format(GENERAL_PATH, getDownloadPath(), localJsVersionCode);
            H5ResConfigEntity localEntity = getVersionEntityInRes(outPath);
            // A stored version with no matching info.json on disk (e.g. deleted cache) is ignored,
            // so the assets bundle stays active.
            if (localEntity != null && localEntity.resVersion == localJsVersionCode) {
                jsVersionCode = localJsVersionCode;
                generalPath = outPath;
                entity = localEntity;
                if (!TextUtils.isEmpty(getDownloadPath()) && !TextUtils.isEmpty(outPath)) {
                    File rootFile = new File(getDownloadPath());
                    File curFile = new File(outPath);
                    File[] files = rootFile.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            // Keeps only the active version's directory; older shopcore-N folders
                            // and leftover zips in the download dir are removed.
                            if (!files[i].getPath().equals(curFile.getPath())) {
                                FileUtil2.deleteRecursively(files[i]);
                            }
                        }
                    }
                }
            }
        }

    }

    public void loadFacade(FacadeCallback callback) {
            // Runs the business config request 5 s later, independent of the facade request below.
            loadBusinessConfig();
            //判断是否显示外观
            JsonCallback<FacadeModel> businessConfig = new JsonCallback<FacadeModel>(AppContextHolder2.appContext) {
                @Override
                public final TypeReference<FacadeModel> getTypeReference() {
                    return new FacadeModelTypeReference();
                }

                @Override
                public final void onError(int code, String message) {
                    super.onError(code, message);
                    callback.complete(getActivity(0));
                }

                @Override
                public final void onNext(FacadeModel model) {
                    // Only showType 2 leads to FacadeActivity; a null model, any other value or an
                    // error leads to TabActivity.
                    callback.complete(getActivity(model != null && model.getShowType() == 2 ? 1 : 0));
                }
            };
            CloudLoginApi.SingletonHolder.instance.get("api/social/getshopfrontconfig", null, businessConfig);
    }

    private Class getActivity(int showType){
        if(showType == 0){
            return TabActivity.class;
        }else{
            return FacadeActivity.class;
        }
    }
    private void loadBusinessConfig() {
        // The no-argument Handler binds to the calling thread's Looper, so loadFacade must be
        // called from a thread that has one.
        new Handler().postDelayed(new BusinessConfigTask(), 5000);
    }


    private void loadPagesFromJson() {
    }


    public interface FacadeCallback{
        void complete(Class target);
    }
    public void loadZip(String zipUrl, int jsVersionCode) {
        String outPath = String.format(GENERAL_PATH, getDownloadPath(), jsVersionCode);
        Uri uri = Uri.parse(zipUrl);
        String zipFileName = uri.getLastPathSegment();
        // The zip is stored in the download dir under the URL's last path segment, next to the
        // shopcore-N folders.
        String filePath = DownloadUtil.getCacheDirPath() + "/download" + File.separator + zipFileName;
        Log.i(TAG, "getGeneralSavedFilePath: " + filePath + " outPath: " + outPath);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // A stale zip is deleted only when no download is running, so an in-progress file is never
        // removed.
        if (!isDealWithZip && file.exists()) {
            file.delete();
        }
        requestZip(zipUrl, filePath, jsVersionCode);
    }

    /**
     * Returns true for every URL when no page list is known; otherwise true only if the URL
     * contains a listed page, e.g. pages "goods,cart" match ".../pages/goods/index.html".
     */
    public boolean needReloadByHot(String url) {
        if (upgradePages == null || upgradePages.isEmpty()) {
            return true;
        }

        boolean needReloadByHot = false;
        for (String page : upgradePages) {
            if (url.contains(page)) {
                needReloadByHot = true;
                Log.i(TAG, "needReloadByHot: " + upgradePages + ",url" + url);
                break;
            }
        }
        return needReloadByHot;

    }

    private void updateJsVersionCode(int jsVersionCode) {
        String outPath = String.format(GENERAL_PATH, getDownloadPath(), jsVersionCode);
        // Commits fields, event 9 and the stored version only after the unpacked info.json is
        // confirmed.
        if (compareResConfig(outPath, jsVersionCode)) {
            this.jsVersionCode = jsVersionCode;
            generalPath = outPath;
            EventBus.getDefault().post(new MessageEvent(9));
            SpUtil.putValue("jsVersionCode", jsVersionCode);
            ConsoleMessageManager.getInstance().addMessage("-- upgrade success --", "");
        }
    }

    private boolean compareResConfig(String outPath, int jsVersionCode) {
        H5ResConfigEntity localEntity = getVersionEntityInRes(outPath);
        // Accepts only a bundle whose info.json reports exactly the requested version and is newer
        // than the active one, so an equal or older zip never replaces the current bundle.
        if (localEntity != null && localEntity.resVersion == jsVersionCode && localEntity.resVersion > this.jsVersionCode) {
            // Cleared first so a bundle with an empty pages field leaves an empty list, which
            // makes needReloadByHot return true for all URLs.
            upgradePages.clear();
            //更新需要热更新的页面
            if (!TextUtils.isEmpty(localEntity.pages)) {
                String[] pages = localEntity.pages.split(",");
                upgradePages = new ArrayList(Arrays.asList(pages));
            }
            entity = localEntity;
            return true;
        }
        return false;
    }

    /**
     * True from the start of a download until unzipFiles finishes or the download fails; guards
     * against overlapping downloads.
     */
    private volatile boolean isDealWithZip = false;

    /**
     * synchronized with the flag check means only one download-and-unzip runs at a time; further
     * calls return at once until the flag is reset.
     */
    public synchronized void requestZip(String zipUrl, String filePath, int jsVersionCode) {
        if (isDealWithZip) {
            return;
        }
        Log.i(TAG, "requestZip: " + isDealWithZip);
        isDealWithZip = true;
        CloudLoginApi.SingletonHolder.instance.downloadFile(zipUrl, filePath, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentLength) {

            }

            @Override
            public void onFinish(String destPath) {
                unzipFiles(destPath, jsVersionCode);
            }

            @Override
            public void onFail(String errorInfo) {
                // Reset on failure so a later loadZip can retry.
                isDealWithZip = false;
            }
        });
    }

    private void unzipFiles(String destPath, int jsVersionCode) {
        Log.i(TAG, "开始解压 unzipFiles: " + destPath);
        boolean result = false;
        String outPath = String.format(GENERAL_PATH, getDownloadPath(), jsVersionCode);
        try {
            // Anything not ending in ".zip" leaves result false, so the version is not changed.
            if (!TextUtils.isEmpty(destPath) && destPath.endsWith(".zip")) {
                File outFile = new File(outPath);
                // Removes any partial output of an earlier attempt before unpacking; if mkdirs
                // fails, nothing is unzipped.
                if (outFile.exists()) {
                    FileUtil2.deleteRecursively(outFile);
                }
                if (outFile.mkdirs()) {
                    result = FileUtil2.unzip(destPath, outPath);
                }
            }
        } catch (Exception e) {
            result = false;
        }
        if (result) {
            updateJsVersionCode(jsVersionCode);
            Log.i(TAG, "解压成功 unzipFiles: " + generalPath);
        }
        // Reset whether or not the unzip succeeded, re-enabling requestZip.
        isDealWithZip = false;
    }


    private H5ResConfigEntity getVersionEntityInAssets() {
        try {
            Gson gs = new Gson();
            InputStreamReader inputReader = new InputStreamReader(AppContextHolder2.get().getResources().getAssets().open("shopcore/www/info.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, which is fine for JSON content.
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            bufReader.close();
            inputReader.close();
            return gs.fromJson(sb.toString(), H5ResConfigEntity.class);
        } catch (Exception e) {
            Log.i(TAG, "getVersionEntity: " + e.toString());
        }
        return null;
    }

    private H5ResConfigEntity getVersionEntityInRes(String outPath) {
        // Expects the layout <outPath>/www/info.json inside the unpacked zip; returns null when
        // the file is missing or cannot be parsed.
        File file = new File(outPath + File.separator + "www/info.json");
        if (!file.exists()) {
            return null;
        }
        try (FileReader fileReader = new FileReader(file)) {
            Gson gs = new Gson();
            H5ResConfigEntity entity = gs.fromJson(fileReader, H5ResConfigEntity.class);
            fileReader.close();
            return entity;
        } catch (Exception e) {
            return null;
        }
    }

    public String getPageInfo(String key) {
        // An empty generalPath passes "" so UrlUtils.buildH5Url decides the base itself; otherwise
        // pages come from <generalPath>/www/pages/.
        String path = generalPath.isEmpty() ? "" : generalPath + File.separator + "www/pages/";
        return UrlUtils.buildH5Url(key, path);
    }


}
