/*
 * Holds the app-wide theme state for the status bar, top bar and bottom tab bar, built once in a
 * lazily created singleton. Construction runs init, which sets default colors and then asks
 * readConfigData for a remote configuration cached in shared preferences whose time window
 * contains the current time. An active entry replaces the top bar, and for tabs it overlays icon
 * images onto the five default tabs. The same call starts an asynchronous network request whose
 * result downloads every referenced image into a cache directory and stores the config for a later
 * init. Images are used only when their file, named by the SHA-1 of the URL, already exists, and
 * activities then apply the result through initTheme and the status bar helpers, which read
 * statusConfig.
 */
package com.quatavio.dynamictheme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.dynamictheme.utils.FileUtil;
import com.quanoto.android.startup.promotionpopup.util.SecurityUtil;
import com.quatavio.dynamictheme.business.MtopTaobaoXlifeMosappQueryAtmosphereBarRequest;
import com.quatavio.dynamictheme.business.MtopTaobaoXlifeMosappQueryAtmosphereBarResponse;
import com.quatavio.dynamictheme.business.MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData;
import com.quatavio.dynamictheme.navbar.NavigationBarConfig;
import com.quanoto.android.dynamictheme.statusbar.StatusConfig;
import com.quatavio.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.quatavio.dynamictheme.tabbar.TabBarConfig;
import com.quatavio.dynamictheme.topbar.TopBarConfig;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.cache.WeexCacheManager;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.MJLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

public class DynamicTheme {
    private static final String TAG = "DynamicTheme";

    private static final String DYNAMIC_THEME_IMGAE_CACHE = "DynamicTheme_Imgae_CACHE";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile DynamicTheme singleton = null;

    private StatusConfig statusConfig;
    private TabBarConfig tabBarConfig;
    private TopBarConfig topBarConfig;
    private NavigationBarConfig navigationBarConfig;

    /**
     * Maps tab keys used in the remote items JSON to positions in the list built by initTabList;
     * keys not present here are ignored both when loading and when pre-downloading.
     */
    private HashMap<String, Integer> tabIndexMap = new HashMap<>();

    private boolean hasInit = false;
    /**
     * Cleared in init on API levels below 19, and passed into every StatusConfig created there.
     */
    private boolean ismersed = true;
    private boolean isTest = true;

    /**
     * Active remote entries picked by readConfigData from the cached lists; they stay null when no
     * cached entry covers the current time.
     */
    private MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig remoteTopBarConfig;
    private MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig remoteTabBarConfig;

    private DynamicTheme(){
        init();
    }

    /**
     * The outer check avoids locking once the instance exists. The inner one stops two threads
     * that both saw null from building two instances, each of which would run init and send its
     * own request.
     */
    public static DynamicTheme getInstance() {
        if (singleton == null) {
            synchronized (DynamicTheme.class) {
                if (singleton == null) {
                    singleton = new DynamicTheme();
                }
            }
        }
        return singleton;
    }

    public StatusConfig getStatusConfig() {
        return statusConfig;
    }

    public TabBarConfig getTabBarConfig() {
        return tabBarConfig;
    }

    public NavigationBarConfig getNavigationBarConfig() {
        return navigationBarConfig;
    }

    public TopBarConfig getTopBarConfig() {
        return topBarConfig;
    }

    /**
     * Returns the remote whitelist string, or a fixed fallback list when the active remote top bar
     * has an empty whiteList, or an empty string when there is no active remote top bar.
     */
    public String getWhiteList(){
        if(hasInit && remoteTopBarConfig != null) {
            if(TextUtils.isEmpty(remoteTopBarConfig.whiteList)){
                return "pageName=meeting-guide,pageName=mine-main,/clmj/trade/cart.html";
            }
            return remoteTopBarConfig.whiteList;
        }
        return "";
    }

    /**
     * Guarded by hasInit so the defaults and the remote overlay are applied once; hasInit is set
     * before readConfigData runs.
     */
    private void init() {
        if(!hasInit) {
            tabIndexMap.put("home", 0);
            tabIndexMap.put("mallpoi", 1);
            tabIndexMap.put("guide", 2);
            tabIndexMap.put("cart", 3);
            tabIndexMap.put("mine", 4);
            hasInit = true;

            // 系统版本低于 19 时不使用沉浸式
            if (Build.VERSION.SDK_INT < 19) {
                ismersed = false;
            }

            // Default status config, replaced below only when a remote top bar is actually
            // applied.
            statusConfig = new StatusConfig(ismersed, true);

            // 标头默认颜色
            topBarConfig = new TopBarConfig(Color.parseColor("#FAFAFA"), Color.parseColor("#000000"));

            // Reads only the locally cached config; the network refresh that this call starts does
            // not affect the values set here.
            boolean hasConfig = readConfigData();
            if (hasConfig) {
                // 根据本地缓存的远程配置数据，创建顶部导航栏
                if (remoteTopBarConfig != null && (!TextUtils.isEmpty(remoteTopBarConfig.pic) || !TextUtils.isEmpty(remoteTopBarConfig.color))) {
                    if(!TextUtils.isEmpty(remoteTopBarConfig.pic)){
                        // The picture is used only when handleFirstScreenSave has already stored
                        // it under its hashed name; otherwise the default top bar and status
                        // config stay.
                        if (FileUtil.exists(getFilePath(remoteTopBarConfig.pic))) {
                            topBarConfig = new TopBarConfig(Color.parseColor("#FFFFFF"), remoteTopBarConfig.pic);
                            topBarConfig.startTime = remoteTopBarConfig.startTime;
                            topBarConfig.endTime = remoteTopBarConfig.endTime;
                            topBarConfig.remoteConfig = true;
                            topBarConfig.setBaseBgColorStr(remoteTopBarConfig.color);

                            // Passes false where the default status config passes true, alongside
                            // the remote top bar.
                            statusConfig = new StatusConfig(ismersed, false);
                        }
                    }else{
                        if (!TextUtils.isEmpty(remoteTopBarConfig.color)) {
                            // Color.parseColor throws IllegalArgumentException on an unknown color
                            // string; catching it leaves the default top bar and status config in
                            // place.
                            try {
                                topBarConfig = new TopBarConfig(Color.parseColor(remoteTopBarConfig.color), Color.parseColor("#FFFFFF"));
                                topBarConfig.startTime = remoteTopBarConfig.startTime;
                                topBarConfig.endTime = remoteTopBarConfig.endTime;
                                topBarConfig.remoteConfig = true;

                                statusConfig = new StatusConfig(ismersed, false);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The tab bar config is only created from remote data, so with no active remote
                // tab entry tabBarConfig stays null.
                if(remoteTabBarConfig != null){
                    List<TabBarConfig.TabData> tabList = initTabList();

                    tabBarConfig = new TabBarConfig(tabList);
                    tabBarConfig.remoteConfig = true;
                }
            }
        }
    }

    /**
     * Builds the five default tabs in the order home, mall, guide, cart, mine, matching
     * tabIndexMap, then overlays remote icons. The list is returned even if parsing the remote
     * items fails part way.
     */
    private List<TabBarConfig.TabData> initTabList() {
        List<TabBarConfig.TabData> list = new ArrayList<>();
        TabBarConfig.TabData homeTab = new TabBarConfig.TabData();
        homeTab.titleStringResId = R.string.t_tab_home_txt;
        homeTab.iconResId = R.drawable.ic_tab_home;
        homeTab.iconSelectedResId = R.drawable.ic_tab_home_select;
        homeTab.titleColor = "#999999";
        homeTab.titleSelectColor = "#202020";
        list.add(homeTab);
        TabBarConfig.TabData mallTab = new TabBarConfig.TabData();
        mallTab.titleStringResId = R.string.second_tab_title;
        mallTab.selectedTitleStringResId = R.string.second_tab_title;
        mallTab.iconResId = R.drawable.ic_tab_mall;
        mallTab.iconSelectedResId = R.drawable.ic_tab_mall_select;
        mallTab.titleColor = "#999999";
        mallTab.titleSelectColor = "#202020";
        list.add(mallTab);
        TabBarConfig.TabData guideTab = new TabBarConfig.TabData();
        guideTab.titleStringResId = R.string.shopping_guide;
        guideTab.selectedTitleStringResId = R.string.shopping_guide;
        guideTab.iconResId = R.drawable.ic_shopping_guide;
        guideTab.iconSelectedResId = R.drawable.ic_shopping_guide_select;
        guideTab.titleColor = "#999999";
        guideTab.titleSelectColor = "#202020";
        list.add(guideTab);
        TabBarConfig.TabData cartTab = new TabBarConfig.TabData();
        cartTab.titleStringResId = R.string.cart_manager;
        cartTab.selectedTitleStringResId = R.string.cart_manager;
        cartTab.iconResId = R.drawable.ic_tab_car;
        cartTab.iconSelectedResId = R.drawable.ic_tab_car_select;
        cartTab.titleColor = "#999999";
        cartTab.titleSelectColor = "#202020";
        list.add(cartTab);
        TabBarConfig.TabData mineTab = new TabBarConfig.TabData();
        mineTab.titleStringResId = R.string.t_tab_queue_txt;
        mineTab.selectedTitleStringResId = R.string.t_tab_queue_txt;
        mineTab.iconResId = R.drawable.ic_tab_my;
        mineTab.iconSelectedResId = R.drawable.ic_tab_my_select;
        mineTab.titleColor = "#999999";
        mineTab.titleSelectColor = "#202020";
        list.add(mineTab);

        // items is a JSON object keyed by tab name, each value an object with normalPic and
        // selectedPic URLs. An exception here stops further overrides but keeps those already
        // applied.
        if(remoteTabBarConfig != null){
            try {
                JSONObject object = JSON.parseObject(remoteTabBarConfig.items);

                Set<String> keySet = object.keySet();
                for (String key : keySet) {
                    // For example, the key cart gives index 3 and overrides the cart tab; an
                    // unknown key gives -1 and is skipped.
                    int index = tabIndexMap.containsKey(key) ? tabIndexMap.get(key) : -1;
                    if(index >= 0){
                        JSONObject itemObj = JSON.parseObject(object.getString(key));
                        String pic = itemObj.getString("normalPic");
                        String selPic = itemObj.getString("selectedPic");

                        if (TextUtils.isEmpty(pic) && TextUtils.isEmpty(selPic)) {
                            continue;
                        }

                        TabBarConfig.TabData tabData = list.get(index);

                        // With only one URL given, that single image is used for both the normal
                        // and selected states, provided its cached file exists and decodes.
                        if(TextUtils.isEmpty(pic)){
                            String filePath = getFilePath(selPic);
                            if (FileUtil.exists(filePath)) {
                                Bitmap bitmap = ImageUtils.sampleFileToBitmap(filePath, 0, 0);
                                if (bitmap != null) {
                                    tabData.iconResUrl = selPic;
                                    tabData.iconResUrlSelect = selPic;
                                    tabData.iconUrlBitmap = bitmap;
                                    tabData.iconUrlBitmapSelect = bitmap;
                                }
                            }
                        }else if(TextUtils.isEmpty(selPic)){
                            String filePath = getFilePath(pic);
                            if (FileUtil.exists(filePath)) {
                                Bitmap bitmap = ImageUtils.sampleFileToBitmap(filePath, 0, 0);
                                if (bitmap != null) {
                                    tabData.iconResUrl = pic;
                                    tabData.iconResUrlSelect = pic;
                                    tabData.iconUrlBitmap = bitmap;
                                    tabData.iconUrlBitmapSelect = bitmap;
                                }
                            }
                        }else{
                            String filePath1 = getFilePath(pic);
                            String filePath2 = getFilePath(selPic);

                            boolean downloadSucc1 = false;
                            boolean downloadSucc2 = false;

                            if (FileUtil.exists(filePath1)) {
                                downloadSucc1 = true;
                            }

                            if (FileUtil.exists(filePath2)) {
                                downloadSucc2 = true;
                            }

                            // With both URLs, the tab is changed only if both files exist and both
                            // decode, so a tab never mixes a remote icon with a default one.
                            if(downloadSucc1 && downloadSucc2){
                                Bitmap bitmap1 = ImageUtils.sampleFileToBitmap(filePath1, 0, 0);
                                Bitmap bitmap2 = ImageUtils.sampleFileToBitmap(filePath2, 0, 0);
                                if (bitmap1 != null && bitmap2 != null) {
                                    tabData.iconResUrl = pic;
                                    tabData.iconResUrlSelect = selPic;
                                    tabData.iconUrlBitmap = bitmap1;
                                    tabData.iconUrlBitmapSelect = bitmap2;
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return list;
    }

    public void hideStatusBar(Activity activity) {
        StatusBarUtils.setTranslucentStatus(activity, 0);
    }

    public void showStatusBar(Activity activity) {
        StatusBarUtils.setStatusBarColor(activity, Color.WHITE, false);
        StatusBarUtils.setStatusBarDarkTheme(activity, true);
        StatusBarUtils.setRootViewFitsSystemWindows(activity, false);
    }

    /**
     * Must run after init has completed. In immersed mode it makes the status bar translucent and
     * then sets the icon tint from statusConfig, so the top bar can draw behind it.
     */
    public void initTheme(Activity activity) {
        if (!hasInit) {
            throw new RuntimeException("Please init data first！");
        }

        // 沉浸式时隐藏状态栏，留出空间显示导航栏
        if (statusConfig.isImmersed()) {
            hideStatusBar(activity);

            // 重置状态栏中图标颜色
            StatusBarUtils.setStatusBarDarkTheme(activity, statusConfig.isDarkIcon());
        }
    }

    /**
     * Has no effect outside immersed mode.
     */
    public void setStatusBarIconDark(Activity activity, boolean isDark) {
        if (statusConfig.isImmersed()) {
            StatusBarUtils.setStatusBarDarkTheme(activity, isDark);
        }
    }

    /**
     * Returns true if either cached list has an entry whose window holds the current time, taking
     * the first such entry in each list.
     */
    private boolean readConfigData() {
        boolean hasConfig = false;
        ArrayList<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig> topBarConfigs = SharePreferenceHelper.getInstance().getDynamicThemeTopbarConfig();
        ArrayList<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig> tabBarConfigs = SharePreferenceHelper.getInstance().getDynamicThemeTabbarConfig();

        long currentTimeMillis = System.currentTimeMillis();

        if (topBarConfigs != null && topBarConfigs.size() > 0) {
            for (MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig config : topBarConfigs) {
                // Both bounds are exclusive millisecond timestamps: with startTime 1000 and
                // endTime 2000, a current time of 1500 selects the entry but 2000 does not. A
                // non-numeric bound throws NumberFormatException out of this method and out of
                // init.
                if (Long.parseLong(config.startTime) < currentTimeMillis && currentTimeMillis < Long.parseLong(config.endTime)) {
                    hasConfig = true;
                    remoteTopBarConfig = config;

                    if (!TextUtils.isEmpty(config.pic)) {
                        // Asks the image loader to fetch the picture with no listeners, so this
                        // call writes nothing to the file cache.
                        Phenix.instance().with(CommonApplication.application).load(config.pic).fetch();
                    }
                    break;
                }
            }
        }

        if(tabBarConfigs != null && tabBarConfigs.size() > 0){
            for (MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig config : tabBarConfigs) {
                if (Long.parseLong(config.startTime) < currentTimeMillis && currentTimeMillis < Long.parseLong(config.endTime)) {
                    hasConfig = true;
                    remoteTabBarConfig = config;
                    break;
                }
            }
        }

        // Refreshes the cache for a later init. The request is sent asynchronously and the method
        // returns before it finishes.
        MtopTaobaoXlifeMosappQueryAtmosphereBarRequest request = new MtopTaobaoXlifeMosappQueryAtmosphereBarRequest();
        request.setBarAtmosphereCmd("{}");
        Mtop   mtop       = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        MtopBuilder builder = mtop.build(request, Constant.TTID);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                MtopResponse mtopResponse = event.getMtopResponse();
                // Failed API responses are ignored, leaving the previously saved config untouched.
                if(mtopResponse.isApiSuccess()){
                    try {
                        byte[] bytedata = mtopResponse.getBytedata();
                        MtopTaobaoXlifeMosappQueryAtmosphereBarResponse response = (MtopTaobaoXlifeMosappQueryAtmosphereBarResponse) MtopConvert.convertJsonToOutputDO(bytedata, MtopTaobaoXlifeMosappQueryAtmosphereBarResponse.class);
                        MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData data = (MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData) response.getData();
                        // Image downloads are started before the config is saved but finish
                        // asynchronously; until a picture's file is written, init falls back to
                        // defaults for it.
                        if(data.data != null){
                            preLoadImages(data);

                            SharePreferenceHelper.getInstance().saveDynamicThemeConfig(data.data.navBarList, data.data.tabBarList);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        builder.asyncRequest();

        return hasConfig;
    }

    /**
     * Starts downloads for every picture in every returned entry, not only those active now, so
     * future time windows find their files already cached.
     */
    private void preLoadImages(MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData data) {
        if(data == null){
            return;
        }
        MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.ResponseData responseData = data.data;
        List<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig> topBarConfigs = responseData.navBarList;
        List<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig> tabBarConfigs = responseData.tabBarList;

        if(topBarConfigs != null && topBarConfigs.size() > 0){
            for (MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig topBarConfig : topBarConfigs) {
                if(!TextUtils.isEmpty(topBarConfig.pic)){
                    handleDownloadImage(topBarConfig.pic);
                }
            }
        }

        // Each entry is parsed in its own try block, so a malformed items string skips only that
        // entry.
        if(tabBarConfigs != null && tabBarConfigs.size() > 0){
            for (MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig tabBarConfig : tabBarConfigs) {
                try {
                    if(!TextUtils.isEmpty(tabBarConfig.items)){
                        JSONObject object = JSON.parseObject(tabBarConfig.items);

                        Set<String> keySet = object.keySet();
                        for (String key : keySet) {
                            // Uses the same key filter as initTabList, so pictures for tabs it
                            // would ignore are not downloaded.
                            int index = tabIndexMap.containsKey(key) ? tabIndexMap.get(key) : -1;
                            if(index >= 0){
                                JSONObject itemObj = JSON.parseObject(object.getString(key));
                                String pic = itemObj.getString("normalPic");
                                String selPic = itemObj.getString("selectedPic");
                                if(!TextUtils.isEmpty(pic)){
                                    handleDownloadImage(pic);
                                }
                                if(!TextUtils.isEmpty(selPic)){
                                    handleDownloadImage(selPic);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    // 预下载图片并缓存到本地
    private void handleDownloadImage(final String picUrl) {
        if(TextUtils.isEmpty(picUrl)){
            return;
        }
        // Skips the network fetch when a non-empty file already exists for this URL.
        boolean isCache = checkShouldCache(picUrl);

        if (!isCache) {
            MJLogUtil.logD(TAG,"图片不需要下载: " + picUrl);
            return;
        }

        IPhenixListener<FailPhenixEvent> phenixFailListener = new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failEvent) {
                // A failed download only logs; defaults stay in use until a later refresh saves
                // the file.
                MJLogUtil.logD(TAG,"下载失败，url: " + picUrl);
                return false;
            }
        };

        IPhenixListener<SuccPhenixEvent> phenixSuccessListener = new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(final SuccPhenixEvent event) {
                MJLogUtil.logD(TAG, "下载成功，url: " + picUrl);
                // Only a drawable that carries a bitmap can be saved; anything else is logged and
                // skipped.
                if (event.getDrawable() != null && event.getDrawable().getBitmap() != null) {
                    handleFirstScreenSave(picUrl, event.getDrawable().getBitmap());
                } else {
                    MJLogUtil.logD(TAG,"Phenix下载图片成功, 但是没有图片，这是什么鬼啊！！");
                }
                return false;
            }
        };

        Phenix.instance().with(CommonApplication.application).load(picUrl)
                .failListener(phenixFailListener).succListener(phenixSuccessListener).fetch();
    }

    /**
     * 图片存储到本地缓存目录
     */
    private  void handleFirstScreenSave(final String picUrl,final Bitmap bitmap){
        // 这边不做MD5操作
        String imagePath = SecurityUtil.getSHA1(picUrl);
        // The file name is the SHA-1 of the URL, the same name getFilePath builds, which lets init
        // and initTabList find the saved picture.
        String cacheImagePath = makeCacheDir() +"/"+ imagePath;
        FileOutputStream output = null;
        try {
            // Locks on the singleton, as makeCacheDir does, so concurrent success callbacks do not
            // create or write the same file at once.
            synchronized (this) {
                File cacheImageFile = new File(cacheImagePath);
                // A directory at the target path would block the file, so it is removed first.
                if (cacheImageFile.isDirectory()) {
                    WeexCacheManager.deleteDirectory(cacheImageFile);
                }
                // Writes only when the file is missing or empty; an existing non-empty file is
                // kept even if the picture at that URL has changed.
                if (!cacheImageFile.exists() || cacheImageFile.length() == 0) {
                    MJLogUtil.logD(TAG, "图片保存成功，url: " + picUrl);
                    //noinspection ResultOfMethodCallIgnored
                    cacheImageFile.createNewFile();
                    output = new FileOutputStream(cacheImageFile);
                    // PNG is lossless, so the quality argument has no effect, and transparency in
                    // the icons is kept.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    output.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when the write throws before the close inside the block is
            // reached.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查是否需要缓存当前图像
     *
     * @return 是否需要缓存当前图像
     */
    private boolean checkShouldCache(String picUrl) {
        // For a non-empty URL, true when its cached file is missing or has zero size, so an empty
        // file left by a failed write is fetched again.
        boolean shouldCache = !TextUtils.isEmpty(picUrl)
                && !(FileUtil.exists(getFilePath(picUrl)))
                || FileUtil.size(getFilePath(picUrl)) == 0;
        return shouldCache;
    }

    /**
     * 获取存储路径
     */
    private String getDYImageCacheDir(){
        // Lives in the app's internal cache directory, which the system may clear. It ends with a
        // slash so getFilePath can append the file name directly.
        return CommonApplication.application.getCacheDir().getPath() + "/"
        + DYNAMIC_THEME_IMGAE_CACHE+ "/";
    }

    /**
     * Creates the cache directory on first use, before a file is written into it. The result of
     * mkdirs is not checked, so a failure surfaces as an IOException when the file is created.
     */
    private String makeCacheDir() {
        String cacheDir = getDYImageCacheDir();
        synchronized (this) {
            File file = new File(cacheDir);
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.mkdirs();
            }
        }
        return cacheDir;
    }

    /**
     * Gives the same path for a given URL every time, so it serves as the lookup key for files
     * saved by handleFirstScreenSave.
     */
    public String getFilePath(String picUrl){
        String imagePath = SecurityUtil.getSHA1(picUrl);
        return getDYImageCacheDir() + imagePath;
    }
}
