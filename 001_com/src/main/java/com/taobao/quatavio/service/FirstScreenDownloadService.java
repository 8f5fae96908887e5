/*
 * Downloads the splash images the server lists, caches each as a JPEG under the app cache
 * directory, and decides whether the stored entry may be shown. A bound client calls
 * MyBinder.getFirstScreen, which starts GetFirstScreenBusiness, and the reply reaches handler.
 * Each listed entry that passes checkShouldCache is fetched with Phenix, and handleFirstScreenSave
 * writes the file and then the entry plus its path as JSON into one preference slot, so the entry
 * saved last wins. getFirstScreenPreferenceData re-checks that entry with checkShowValid against
 * counters that saveShowStatus updates. Cache-folder file work synchronizes on the service
 * instance.
 */
package com.taobao.quatavio.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.util.FileUtil;
import com.alipay.mobile.h5container.util.SecurityUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.quatavio.aliweex.cache.WeexCacheManager;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.GetFirstScreenBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetFirstScreenResponseData;
import com.taobao.shoppingstreets.business.datatype.FirstScreenInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.tlog.SplashLog;
import com.taobao.quatavio.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

public class FirstScreenDownloadService extends Service {
    private static final String TAG = FirstScreenDownloadService.class.getSimpleName();
    /**
     * Preference key for the JSON of the one stored FirstScreenPreferenceData;
     * putFirstScreenPreferenceData(null) leaves an empty string there, which the reader treats as
     * nothing stored.
     */
    private static final String firstScreen = "first.screen.preference.data";

    private GetFirstScreenBusiness mGetFirstScreenBusiness;
    private static final String FIRST_SCREEN_CACHE = "first_screen_cache";

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the service. Message 90001 carries the response in msg.obj, and its data list goes to
     * handleDownloadFirstScreen; 90002 and 90003 are only logged, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            LogUtil.logD(FirstScreenDownloadService.TAG, "handleMessage: "+ msg.toString());
            SplashLog.log("FirstScreenDownloadService.handler :" + msg.what);
            switch (msg.what) {
                case 90001:{
                    LogUtil.logD(TAG, "查询启动图成功 ");
                    MtopTaobaoTaojieGetFirstScreenResponseData data = (MtopTaobaoTaojieGetFirstScreenResponseData)msg.obj;
                    handleDownloadFirstScreen(data.data);
                    break;
                }
                case 90002:
                case 90003:
                    LogUtil.logD(TAG, "查询启动图失败 ");
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public void getFirstScreen(){
            doGetFirstScreen();
        }
        public void cleanCache(){
            doClearCache();
        }
    }

    private void doGetFirstScreen(){
        LogUtil.logD(TAG, "getFirstScreen");

        // Any earlier request is destroyed before it is replaced, so the service holds one request
        // object at a time.
        if(mGetFirstScreenBusiness != null)
            mGetFirstScreenBusiness.destroy();

        mGetFirstScreenBusiness = new GetFirstScreenBusiness(handler,this);
        mGetFirstScreenBusiness.getFirstScreen();
    }

    /**
     * Returns the cache folder path with a trailing slash, e.g. <cacheDir>/first_screen_cache/, so
     * getFilePath can append the SHA-1 of the image URL directly.
     */
    private static String getFirstScreenCache(){
        return CommonApplication.application.getCacheDir() .getPath()+ "/"+FIRST_SCREEN_CACHE+"/";
    }
    /**
     * Deletes the whole cache folder under the service lock, so it cannot interleave with
     * makeCacheDir or a save. The stored preference entry is kept, and checkShowValid then rejects
     * it because its file no longer exists.
     */
    public void doClearCache(){
        LogUtil.logD(TAG, "删除缓存！");
        synchronized (this){
            String keep = getFirstScreenCache();
            File dir = new File(keep);
            WeexCacheManager.deleteDirectory(dir);
        }

    }
    /**
     * Creates the cache folder on demand and returns its path, which already ends in a slash.
     */
    private String makeCacheDir(){
        String keep = getFirstScreenCache();
        synchronized(this){
            File keep_file = new File(keep);
            if(!keep_file.exists()){
                keep_file.mkdirs();
            }
        }
        return keep;
    }

    /**
     * The answer's list: null clears the stored data; otherwise each entry goes through the
     * one-entry download below, as the startup version of this service does with its list.
     */
    private void handleDownloadFirstScreen(List<FirstScreenInfo> list){
        if(list == null){
            handleDownloadFirstScreen((FirstScreenInfo) null);
            return;
        }
        for(FirstScreenInfo info : list){
            handleDownloadFirstScreen(info);
        }
    }

    private void handleDownloadFirstScreen(final FirstScreenInfo data){

        if(data != null) {
            if (checkShouldCache(data)) {

                IPhenixListener<FailPhenixEvent> failLis = new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        LogUtil.logD(TAG, "下载失败，url: " + data.pic);
                        return false;
                    }
                };

                IPhenixListener<SuccPhenixEvent> succLis = new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        LogUtil.logD(TAG, "下载成功，url: " + data.pic);

                        // Only an event with a decoded bitmap is saved; a success without one is
                        // just logged, and nothing is stored for that entry.
                        if (event.getDrawable() != null && event.getDrawable().getBitmap() != null) {
                            handleFirstScreenSave(data, event.getDrawable().getBitmap());
                        } else {
                            LogUtil.logD(TAG, "Phenix下载图片成功, 但是没有图片，这是什么鬼啊！！");
                        }
                        return false;
                    }
                };
                // Saving happens only from succLis, so nothing is written by this method directly.
                Phenix.instance().with(CommonApplication.application).load(data.pic).
                        failListener(failLis).succListener(succLis).fetch();
            } else {
                LogUtil.logD(TAG, "图片不需要下载");
            }
        }else{
            putFirstScreenPreferenceData(null);
        }
    }
    /**
     * Writes the bitmap as a quality-100 JPEG named by the SHA-1 of the image URL, then stores the
     * entry with that path. An IOException jumps straight to the catch, so the preference entry is
     * written only after the file was written and closed. The bitmap is recycled in every case, so
     * callers must not use it after this call.
     */
    private void handleFirstScreenSave(FirstScreenInfo info, Bitmap bm){
        OutputStream stream = null;
        String filename = makeCacheDir()+ "/"+SecurityUtil.getSHA1(info.pic);
        try {
            synchronized(this){
                File file = new File(filename);
                // A directory under the target name is removed first, so a plain file can be
                // created in its place.
                if(file.isDirectory()){
                    WeexCacheManager.deleteDirectory(file);
                }
                if(!file.exists()){
                    file.createNewFile();
                }
                stream = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG,100,stream);
                // Closed here and set to null so finally does not close it a second time; finally
                // closes only a stream left open by an exception.
                stream.close();
                stream = null;
                FirstScreenPreferenceData firstScreenPreferenceData = new FirstScreenPreferenceData();
                firstScreenPreferenceData.info = info;
                firstScreenPreferenceData.savedUrl = filename;
                putFirstScreenPreferenceData(firstScreenPreferenceData);

            }
        } catch (IOException e) {
            e.printStackTrace();

        }finally{
            if(stream != null){
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bm != null && !bm.isRecycled()) {
                bm.recycle();

            }
        }
    }

    private static String getFilePath(FirstScreenInfo data) {

        return getFirstScreenCache() + SecurityUtil.getSHA1(data.pic);
    }
    /**
     * A download is needed only for an entry with a picture URL, an end time still in the future
     * and no cached file yet. E.g. with pic set, endTime one hour ahead and no file at
     * getFilePath, it returns true, and once the file is saved the same entry returns false. data
     * must not be null.
     */
    public static boolean checkShouldCache(FirstScreenInfo data){

        long now = System.currentTimeMillis();
        //没有图片地址
        if(TextUtils.isEmpty(data.pic)) {
            return false;
        }
        //无效时间
        if(now >= data.endTime){
            return false;
        }
        //图片是否已经下载
        String filePath = FirstScreenDownloadService.getFilePath(data);
        if(FileUtil.exists(filePath)){
            return false;
        }
        //应该下载
        return true;
    }

    /**
     * Runs its checks in order: validity window, show count, interval, then the cached file, and
     * the first failing check returns false. now must lie strictly between startTime and endTime.
     */
    public static boolean checkShowValid(FirstScreenInfo data){
        long now = System.currentTimeMillis();
        //先判断是否再有效期内
        LogUtil.logD(TAG, "先判断是否再有效期内");
        if(data.pic == null){
            return false;
        }else if(data.startTime < now && now < data.endTime){
            SplashLog.log("FirstScreenDownloadService.checkShowValid data vaild");
        }else{
            return false;
        }
        //再判断显示的次数是否已经达到限制。
        int showntimes = SharePreferenceHelper.getInstance().getSharedPreferences().getInt("getFirstScreen.id."+data.id+".showntimes", 0);
        LogUtil.logD(TAG, "再判断已显示次数是否已经达到限制。"+ showntimes +" "+ data.displayTimes);
        // displayTimes 0 means no limit; otherwise, e.g., displayTimes 3 rejects once showntimes
        // reaches 3.
        if(data.displayTimes != 0 && data.displayTimes <= showntimes){
            return false;
        } else {
            SplashLog.log("FirstScreenDownloadService.checkShowValid displayTimes");
        }
        //再判断显示的时间间隔单位是秒
        long lastShown = SharePreferenceHelper.getInstance().getSharedPreferences().getLong("getFirstScreen.id."+data.id+".lastShowAtTime", 0);
        LogUtil.logD(TAG, "再判断显示的时间间隔单位是秒"+ (now - lastShown) +" "+ data.displayInterval);
        // displayInterval is in seconds and 0 disables it. E.g. with displayInterval 60 and the
        // last show 30000 ms ago, 30000/1000 = 30 <= 60 rejects; an entry never shown has
        // lastShown 0, so the gap is huge and passes.
        if(data.displayInterval != 0 && (now - lastShown)/1000 <= data.displayInterval){
            return false;
        } else {
            SplashLog.log("FirstScreenDownloadService.checkShowValid displayInterval");
        }
        //再检查图片是否已经下载到本地了
        LogUtil.logD(TAG, "再检查图片是否已经下载到本地了");
        String filePath = FirstScreenDownloadService.getFilePath(data);

        boolean fileExits = FileUtil.exists(filePath);
        SplashLog.log("FirstScreenDownloadService.checkShowValid file exits :"+ fileExits);
        if(fileExits){
            return true;
        }
        return false;
    }
    /**
     * Returns the stored entry only when its JSON parses and checkShowValid passes; an empty or
     * absent value, a parse error or a failed check all give null. The check runs on every call,
     * so the result changes as time passes and shows are counted.
     */
    public static FirstScreenPreferenceData getFirstScreenPreferenceData(){
        String dataJson = SharePreferenceHelper.getInstance().getSharedPreferences().getString(firstScreen, null);
        FirstScreenPreferenceData data = null;
        if(!TextUtils.isEmpty(dataJson)){
            try {
                data = JSON.parseObject(dataJson, FirstScreenPreferenceData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(data != null){
            boolean vaild = FirstScreenDownloadService.checkShowValid(data.info);
            SplashLog.log("FirstScreenDownloadService.getFirstScreenPreferenceData isVaild:"+ vaild);
            if(vaild){
                return data;
            }
        }
        return null;
    }


    /**
     * The stored entry for a launch (isBackGround false) or a return from the background (true);
     * both go through the same per-entry show limit and interval of checkShowValid.
     */
    public static FirstScreenPreferenceData getFirstScreenPreferenceData(boolean isBackGround){
        return getFirstScreenPreferenceData();
    }

    /**
     * Counts one more show of the entry and records its time under keys built from info.id, which
     * checkShowValid reads; the time is also kept per mode (launch or background).
     */
    public static void saveShowStatus(FirstScreenInfo info, boolean isBackGround){
        long now = System.currentTimeMillis();
        android.content.SharedPreferences sp = SharePreferenceHelper.getInstance().getSharedPreferences();
        // E.g. an entry with id 7 shown twice before goes to 3 shows, and its last-show time
        // becomes now; apply writes the three values in one batch.
        int showntimes = sp.getInt("getFirstScreen.id."+info.id+".showntimes", 0);
        sp.edit().putInt("getFirstScreen.id."+info.id+".showntimes", showntimes + 1)
                .putLong("getFirstScreen.id."+info.id+".lastShowAtTime", now)
                .putLong("getFirstScreen.id."+isBackGround+".lastShowAtTime", now)
                .apply();
    }

    /**
     * A null clears the slot by writing an empty string instead of removing the key.
     */
    public static void putFirstScreenPreferenceData(FirstScreenPreferenceData data){
        if(data != null){
            String string = JSON.toJSONString(data);
            SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(firstScreen, string).apply();
        }else {
            SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(firstScreen, "").apply();
        }

    }
    /**
     * Its public fields are what fastjson writes and reads as the stored JSON; savedUrl is the
     * local JPEG path.
     */
    public static class FirstScreenPreferenceData implements Serializable {
        public FirstScreenInfo info;
        public String savedUrl;
    }
}
