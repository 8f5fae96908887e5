/*
 * A bound service that fetches first-screen promotion entries. It downloads each picture not yet
 * cached into a cache directory, naming the file by the SHA-1 of the picture URL, preloads each
 * entry's video and stores the entry list as JSON in preferences. A client calls
 * MyBinder.getFirstScreen, and the response comes back to handler as message 90001. Static helpers
 * later read the stored list, apply show-interval throttles and time windows, and return the first
 * showable entry with its cache path. saveShowStatus records the show times those throttles read.
 * The service's monitor guards cache directory creation, file writes and deletion.
 */
package com.quanoto.android.startup.promotionpopup.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.startup.promotionpopup.model.FirstScreenInfo;
import com.quanoto.android.startup.promotionpopup.model.MtopTaobaoTaojieGetFirstScreenResponseData;
import com.quanoto.android.startup.promotionpopup.util.FileUtil;
import com.quanoto.android.startup.promotionpopup.util.NumberParser;
import com.quanoto.android.startup.promotionpopup.util.PromotionPopupSPUtil;
import com.quanoto.android.startup.promotionpopup.util.SecurityUtil;
import com.quanoto.android.startup.promotionpopup.util.VideoCache;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

public class FirstScreenDownloadService extends Service {
    /**
     * Preference key holding the entry list as a JSON array, written by
     * putFirstScreenPreferenceData and read by getFirstScreenPreferenceData.
     */
    private static final String firstScreen = "first.screen.preference.data";
    private static final String TAG = "FirstScreenDownloadService";
    /**
     * Preference key for the time in milliseconds of the last non-background show. Background
     * shows are held back until backGroundRest seconds have passed since then.
     */
    public static final String lastBackGround = "first.screen.preference.lastBackGround";
    private static final String FIRST_SCREEN_CACHE = "first_screen_cache";
    private GetFirstScreenBusiness mGetFirstScreenBusiness;
    /**
     * Built in a field initializer, so it binds to the Looper of the thread that constructs the
     * service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 90001: {
                    MtopTaobaoTaojieGetFirstScreenResponseData responseData = (MtopTaobaoTaojieGetFirstScreenResponseData) msg.obj;
                    if (responseData != null && responseData.data != null) {
                        // The whole list is saved after the loop, including entries that
                        // checkShouldCache skipped.
                        for (FirstScreenInfo data : responseData.data) {
                            handleDownloadFirstScreen(data);
                            VideoCache.handlePreloadVodeo(data.video);
                        }
                        putFirstScreenPreferenceData(responseData.data);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public void getFirstScreen() {
            doGetFirstScreen();
        }

        public void cleanCache() {
            doClearCache();
        }
    }

    private void doGetFirstScreen() {
        // A new business object is made on each call and given this handler, whose case 90001
        // consumes the response.
        mGetFirstScreenBusiness = new GetFirstScreenBusiness(handler, FirstScreenDownloadService.this);
        mGetFirstScreenBusiness.getFirstScreen();
    }

    /**
     * Ends with a separator, giving the form cacheDir/first_screen_cache/.
     */
    private static String getFirstScreenCachePath() {
        return IntimeRuntime.getApplication().getCacheDir().getPath() +
                "/" + FIRST_SCREEN_CACHE + "/";
    }

    /**
     * The same picture URL always maps to the same file. This lets checkShouldCache and
     * checkShowValid find what handleFirstScreenSave wrote.
     */
    private static String getFilePath(FirstScreenInfo data) {
        String fileName = SecurityUtil.getSHA1(data.pic);
        return getFirstScreenCachePath() + fileName;
    }

    /**
     * Holds the same lock as file writes, so a directory delete cannot interleave with a save in
     * progress.
     */
    public void doClearCache() {
        synchronized (FirstScreenDownloadService.this) {
            String path = getFirstScreenCachePath();
            deleteDirectory(new File(path));
        }
    }

    private String makeCacheDir() {
        String path = getFirstScreenCachePath();
        synchronized (FirstScreenDownloadService.this) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return path;
    }

    /**
     * Returns early for null entries and for entries that checkShouldCache rejects. Otherwise it
     * loads the picture, and only a success with a non-null bitmap leads to a save.
     */
    private void handleDownloadFirstScreen(final FirstScreenInfo data) {

        if (data == null) {
            return;
        }

        if (!checkShouldCache(data)) {
            return;
        }

        IPhenixListener<FailPhenixEvent> failListener = new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                return false;
            }
        };

        IPhenixListener<SuccPhenixEvent> succListener = new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(final SuccPhenixEvent succPhenixEvent) {
                if (succPhenixEvent.getDrawable() != null && succPhenixEvent.getDrawable().getBitmap() != null) {
                    handleFirstScreenSave(data, succPhenixEvent.getDrawable().getBitmap());
                }
                return false;
            }
        };

        Phenix.instance()
                .with(IntimeRuntime.getApplication())
                .load(data.pic)
                .failListener(failListener)
                .succListener(succListener)
                .fetch();
    }

    /**
     * Saves the bitmap as JPEG at quality 100 under the SHA-1 name. A directory of that name is
     * removed first. The bitmap is recycled on every path, so the caller must not use it
     * afterwards.
     */
    private void handleFirstScreenSave(FirstScreenInfo info, Bitmap bitmap) {
        String fileName = SecurityUtil.getSHA1(info.pic);
        String filePath = makeCacheDir() + "/" + fileName;
        OutputStream bos = null;
        try {
            synchronized (FirstScreenDownloadService.this) {
                File saveImg = new File(filePath);
                if (saveImg.isDirectory()) {
                    deleteDirectory(saveImg);
                }
                if (!saveImg.exists()) {
                    saveImg.createNewFile();
                }
                bos = new FileOutputStream(saveImg);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // Closed inside the lock so that the file is complete before another thread may
                // touch the directory.
                bos.close();
            }

            FirstScreenPreferenceData info1 = new FirstScreenPreferenceData();
            info1.info = info;
            info1.savedUrl = filePath;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when the write fails, so the bitmap is released either way.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Rejects an entry with no picture, an expired entry (endTime is compared in milliseconds) or
     * an entry whose file already exists, so each picture is downloaded at most once while valid.
     */
    public static boolean checkShouldCache(FirstScreenInfo info) {
        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(info.pic)) {
            return false;
        }

        if (now >= info.endTime) {
            //已过期
            return false;
        }

        if (FileUtil.exists(getFilePath(info))) {
            //已经存在
            return false;
        }

        return true;
    }

    public static FirstScreenPreferenceData getFirstScreenPreferenceData(boolean isBackGround) {
        String firstScreenDataStr = PromotionPopupSPUtil.Companion.getSPFUtil().getString(firstScreen, null);
        List<FirstScreenInfo> dataList = null;
        if (!TextUtils.isEmpty(firstScreenDataStr)) {
            try {
                dataList = JSON.parseArray(firstScreenDataStr, FirstScreenInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A missing, unparsable or empty stored list all give null.
        if (dataList == null || dataList.size() == 0) {
            return null;
        }

        if (dataList.get(0) instanceof FirstScreenInfo == false) {
            return null;
        }

        // Both the string and the fallback mean 7200 seconds (two hours); 300 is five minutes.
        // Elapsed times below are divided by 1000 so that they are compared in seconds.
        final long restOfApp = NumberParser.safeParseLong("7200", 2 * 3600);
        final long newApp = NumberParser.safeParseLong("7200", 2 * 3600);
        final long backGroundRest = NumberParser.safeParseLong("300", 5 * 60);
        final long stayTime = NumberParser.safeParseLong("", 3);

        long timeInterval = newApp;
        // The Application hash code stored by saveShowStatus. It differs from the current one when
        // it came from another Application instance or when nothing was stored (0).
        int innerVersionCode = PromotionPopupSPUtil.Companion.getSPFUtil().getInt("getFirstScreen.id.applicationId", 0);

        if (innerVersionCode != IntimeRuntime.getApplication().hashCode()) {
            timeInterval = restOfApp;
        }
        long now = System.currentTimeMillis();
        // Background and foreground each keep their own key, getFirstScreen.id.true or .false plus
        // .lastShowAtTime. If the last show of this kind was 3600 s ago, 3600 < 7200, so nothing
        // is shown.
        if (((now - PromotionPopupSPUtil.Companion.getSPFUtil().getLong("getFirstScreen.id." + isBackGround + ".lastShowAtTime", 0)) / 1000) < timeInterval) {
            return null;
        }

        // A background show also waits five minutes after the last foreground show. A foreground
        // show 120 s ago gives 120 < 300, so the result is null.
        if (isBackGround &&
                (now - PromotionPopupSPUtil.Companion.getSPFUtil().getLong(lastBackGround, 0)) / 1000 < backGroundRest) {
            return null;
        }

        FirstScreenInfo showInfo = getFirstMatchScreenInfo(dataList);
        if (showInfo == null) {
            return null;
        }

        FirstScreenPreferenceData info1 = new FirstScreenPreferenceData();
        // Overwrites the stored stay time on the returned entry.
        showInfo.staySec = (int) stayTime;
        info1.info = showInfo;
        // The expected cache path, which need not exist for a gif entry that checkShowValid
        // accepted.
        info1.savedUrl = getFilePath(info1.info);
        return info1;
    }

    /**
     * A null list stores an empty string, which getFirstScreenPreferenceData treats as no data.
     */
    public static void putFirstScreenPreferenceData(List<FirstScreenInfo> dataList) {
        if (dataList != null) {
            String result = JSON.toJSONString(dataList);
            PromotionPopupSPUtil.Companion.getSPFUtil().putString(firstScreen, result);
        } else {
            PromotionPopupSPUtil.Companion.getSPFUtil().putString(firstScreen, "");
        }

    }

    /**
     * Picks the first valid entry in stored order, so earlier entries take priority.
     */
    private static FirstScreenInfo getFirstMatchScreenInfo(List<FirstScreenInfo> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        for (FirstScreenInfo info : dataList) {
            if (checkShowValid(info)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Valid only strictly inside (startTime, endTime). The picture must also be cached, except
     * when its URL ends in gif, which may be shown without a cached file.
     */
    public static boolean checkShowValid(FirstScreenInfo info) {

        long now = System.currentTimeMillis();

        if (info == null) {
            return false;
        }

        if (TextUtils.isEmpty(info.pic)) {
            return false;
        }

        if (now <= info.startTime || now >= info.endTime) {
            return false;
        }

        String cachePath = getFilePath(info);
        boolean cacheExist = FileUtil.exists(cachePath);

        if (!cacheExist && (TextUtils.isEmpty(info.pic) || !info.pic.endsWith("gif"))) {
            return false;
        }

        return true;

    }

    /**
     * Must be called after a show so that the next getFirstScreenPreferenceData call applies its
     * intervals. It records the per-mode show time, a per-rid time and the current Application
     * hash, and for foreground shows also the lastBackGround time.
     */
    public static void saveShowStatus(FirstScreenInfo info, boolean isBackGround) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putLong("getFirstScreen.id." + isBackGround + ".lastShowAtTime", System.currentTimeMillis());
        PromotionPopupSPUtil.Companion.getSPFUtil().putLong("getFirstScreen.id.res." + info.rid + ".lastResShowAtTime", System.currentTimeMillis());
        PromotionPopupSPUtil.Companion.getSPFUtil().putInt("getFirstScreen.id.applicationId", IntimeRuntime.getApplication().hashCode());
        if (!isBackGround) {
            PromotionPopupSPUtil.Companion.getSPFUtil().putLong(lastBackGround, System.currentTimeMillis());
        }
    }

    /**
     * Empties dir recursively and then deletes it. Returns whether that final delete succeeded, so
     * a missing dir gives false.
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
        return (dir.delete());
    }

    /**
     * Pairs an entry with the local file path where its picture is, or would be, cached.
     */
    public static class FirstScreenPreferenceData implements Serializable {
        public FirstScreenInfo info;
        public String savedUrl;
    }
}
