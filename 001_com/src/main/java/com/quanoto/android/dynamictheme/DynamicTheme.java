/*
 * Picks the theme that applies right now from top-bar and tab-bar configs kept in shared
 * preferences, and builds StatusConfig, TopBarConfig and TabBarConfig objects from it, held by a
 * lazily created singleton. The constructor runs init, which calls readConfigData. That call
 * chooses the first cached entry whose time window contains the current time. It also starts an
 * asynchronous request whose result has its images preloaded and is saved for the next launch, so
 * fresh server data only takes effect after a later process start. Remote images live as PNG files
 * in the app cache directory, each named by the SHA-1 of its URL, and a remote picture is used
 * only if its file is already there. Callers read the configs through the getters and apply the
 * status bar per Activity with initTheme.
 */
package com.quanoto.android.dynamictheme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.dynamictheme.business.MtopTaobaoXlifeMosappQueryAtmosphereBarRequest;
import com.quanoto.android.dynamictheme.business.MtopTaobaoXlifeMosappQueryAtmosphereBarResponse;
import com.quanoto.android.dynamictheme.business.MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData;
import com.quanoto.android.dynamictheme.navbar.NavigationBarConfig;
import com.quanoto.android.dynamictheme.statusbar.StatusConfig;
import com.quanoto.android.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.quanoto.android.dynamictheme.tabbar.TabBarConfig;
import com.quanoto.android.dynamictheme.topbar.TopBarConfig;
import com.quanoto.android.dynamictheme.utils.FileUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.quanoto.android.startup.promotionpopup.util.SecurityUtil;
import com.quanoto.android.dynamictheme.utils.SharePreferenceHelper;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.mtop.mtopsdk.mtop.util.MtopConvert;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.uikit.imageloader.ImageLoaderManager;
import com.quanoto.uikit.imageloader.OnResourceReadyCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 主题相关处理的单例类
 */
public class DynamicTheme {

    private static final String TAG = "DynamicTheme";

    /**
     * Set to true early in init. initTheme throws while it is false, and getWhiteList returns an
     * empty string.
     */
    private boolean hasInit = false;
    /**
     * Only read in this class, so every StatusConfig built here gets true as its first argument.
     */
    private boolean ismersed = true;
    private boolean isTest = true;
    private StatusConfig statusConfig;
    private TopBarConfig topBarConfig;
    private TabBarConfig tabBarConfig;
    private NavigationBarConfig navigationBarConfig;
    /**
     * Maps the tab keys in a remote config's items JSON to positions in the list that initTabList
     * builds; keys not in the map are ignored.
     */
    private HashMap<String, Integer> tabIndexMap = new HashMap<>();

    /**
     * The cached top-bar entry whose window covers the time of construction, or null if there is
     * none. It also decides what getWhiteList returns.
     */
    private MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig remoteTopBarConfig;
    private MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig remoteTabBarConfig;

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile DynamicTheme singleton = null;
    /**
     * Because init runs here, the first getInstance call does preference reads and starts an image
     * load and a network request on the calling thread.
     */
    private DynamicTheme() {
        init();
    }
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
    private void init() {
        if(!hasInit){
            // The index order must match the order in which initTabList adds TabData entries, e.g.
            // "cart" maps to 3, the fourth default tab.
            tabIndexMap.put("home",0);
            tabIndexMap.put("mallpoi",1);
            tabIndexMap.put("guide",2);
            tabIndexMap.put("cart",3);
            tabIndexMap.put("mine",4);
            // Set before the cached data is loaded, so the flag is already true once construction
            // completes.
            hasInit = true;
            // Defaults are used when no active cached config exists: immersed status bar, a light
            // top bar with black content, and no tab-bar config.
            statusConfig = new StatusConfig(ismersed,true);
            topBarConfig = new TopBarConfig(Color.parseColor("#FAFAFA"), Color.parseColor("#000000"));

            // Fills remoteTopBarConfig and remoteTabBarConfig as a side effect, and returns true
            // if either list had an active entry.
            boolean loadFolderData = readConfigData();
            if(loadFolderData){
                //设置topbar渲染参数
                if(remoteTopBarConfig!=null&&(!TextUtils.isEmpty(remoteTopBarConfig.pic) || !TextUtils.isEmpty(remoteTopBarConfig.color))){
                    if(!TextUtils.isEmpty(remoteTopBarConfig.pic)){
                        String filePath = getFilePath(remoteTopBarConfig.pic);
                        if(FileUtil.exists(filePath)){
                            // In picture mode the content color is white, and the remote color is
                            // kept only as the base background. The status config switches its
                            // second argument from the default true to false.
                            topBarConfig = new TopBarConfig(Color.parseColor("#FFFFFF"),remoteTopBarConfig.pic);
                            topBarConfig.startTime = remoteTopBarConfig.startTime;
                            topBarConfig.endTime = remoteTopBarConfig.endTime;
                            topBarConfig.remoteConfig = true;
                            topBarConfig.setBaseBgColorStr(remoteTopBarConfig.color);
                            statusConfig = new StatusConfig(ismersed,false);
                        }
                    } else if(!TextUtils.isEmpty(remoteTopBarConfig.color)){
                        // Color.parseColor throws IllegalArgumentException on a malformed string.
                        // The catch then leaves both the top-bar and status defaults in place.
                        try {
                            topBarConfig = new TopBarConfig(Color.parseColor(remoteTopBarConfig.color),Color.parseColor("#FFFFFF"));
                            topBarConfig.startTime = remoteTopBarConfig.startTime;
                            topBarConfig.endTime = remoteTopBarConfig.endTime;
                            topBarConfig.remoteConfig = true;
                            statusConfig = new StatusConfig(ismersed,false);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //设置tabbar渲染参数
                if(remoteTabBarConfig!=null){
                    List<TabBarConfig.TabData> tabDatas = initTabList();
                    tabBarConfig = new TabBarConfig(tabDatas);
                    tabBarConfig.remoteConfig = true;
                }
            }
        }

    }

    /**
     * In each cached list, the first entry with startTime < now < endTime is chosen. Both bounds
     * are exclusive, and both are parsed as decimal milliseconds. Example: start "1000", end
     * "2000", now 1500 gives a match; now 2000 does not.
     */
    private boolean readConfigData(){
        //读取本地存储数据
        List<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig> loadTopList = SharePreferenceHelper.getInstance().getDynamicThemeTopbarConfig();
        List<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig> loadTabList = SharePreferenceHelper.getInstance().getDynamicThemeTabbarConfig();
        boolean loadFolderData = false;
        long currentTime = System.currentTimeMillis();
        //判断参数：时间
        if(loadTopList!=null&&loadTopList.size()>0){
            for(MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig config : loadTopList){
                if(Long.parseLong(config.startTime)< currentTime&& currentTime <Long.parseLong(config.endTime)){
                    loadFolderData = true;
                    remoteTopBarConfig = config;
                    if(!TextUtils.isEmpty(remoteTopBarConfig.pic)){
                        // The callbacks do nothing, so this load only warms the image loader.
                        // Nothing is written to the file cache here.
                        ImageLoaderManager.getInstance().getImageLoader().loadBitmap(IntimeRuntime.getApplication(), remoteTopBarConfig.pic,
                                new OnResourceReadyCallback() {
                            @Override
                            public void onResourceReady(Bitmap resource) {
                            }

                            @Override
                            public void onLoadFailed() {
                            }
                        } );
                    }
                    // Stopping at the first match means that, when windows overlap, list order
                    // decides which entry wins.
                    break;
                }
            }
        }
        // Same selection rule as for the top bar. No image is preloaded for tab entries here.
        if(loadTabList!=null&&loadTabList.size()>0){
            for(MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig config : loadTabList){
                if(Long.parseLong(config.startTime)< currentTime&& currentTime <Long.parseLong(config.endTime)){
                    remoteTabBarConfig = config;
                    loadFolderData = true;
                    break;
                }
            }
        }
        //请求最新主题配置并缓存
        MtopTaobaoXlifeMosappQueryAtmosphereBarRequest req = new MtopTaobaoXlifeMosappQueryAtmosphereBarRequest();
        // Sends an empty JSON object as the command and is issued on every construction, whether
        // or not a cached entry matched.
        req.setBarAtmosphereCmd("{}");
        // asyncRequest returns at once; onFinished runs later and only updates storage, never the
        // configs already built in this instance.
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID)
                .build(req, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                // Only responses marked as API success are processed. Conversion or cast failures
                // are printed and dropped, so the stored config keeps its previous contents.
                if(mtopResponse.isApiSuccess()){
                    try {
                        BaseOutDo dataRes = (BaseOutDo) MtopConvert.convertJsonToOutputDO(mtopResponse.getBytedata(), MtopTaobaoXlifeMosappQueryAtmosphereBarResponse.class);
                        MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData response = (MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData) dataRes.getData();
                        if(response.data!=null){
                            // Downloads for every entry in both lists are started before saving,
                            // so images for future windows are ready by then. The save does not
                            // wait for the downloads to finish.
                            preLoadImages(response);//预加载图片
                            SharePreferenceHelper.getInstance().saveDynamicThemeConfig(response.data.navBarList, response.data.tabBarList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).asyncRequest();
        return loadFolderData;
    }

    /**
     * Starts a download for each top-bar pic and for the normalPic and selectedPic of each known
     * tab key. The try sits around each tab config, so one malformed items string does not stop
     * the others.
     */
    private void preLoadImages(MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData dataRes){
        if(dataRes == null)
            return;
        // dataRes.data is used without a check here; the only caller tests it for null first.
        List<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig> navBarList = dataRes.data.navBarList;
        List<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig> tabBarList = dataRes.data.tabBarList;
        if(navBarList!=null&&navBarList.size()>0){
            for(MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig config : navBarList){
                if(!TextUtils.isEmpty(config.pic)){
                    handleDownloadImage(config.pic);
                }
            }
        }
        if(tabBarList!=null&&tabBarList.size()>0){
            for(MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig config : tabBarList){
                try {
                    if(!TextUtils.isEmpty(config.items)){
                        JSONObject tabBarObj = JSONObject.parseObject(config.items);
                        Set<String> tabKeySet = tabBarObj.keySet();
                        for(String tabKey : tabKeySet){
                            // The values in tabIndexMap are 0 to 4, so only membership matters;
                            // unknown keys are skipped.
                            if(tabIndexMap.containsKey(tabKey)&&tabIndexMap.get(tabKey)>=0){
                                // Each tab value is itself a JSON object string with the normalPic
                                // and selectedPic fields.
                                JSONObject tabDetailObj = JSONObject.parseObject(tabBarObj.getString(tabKey));
                                String normalPic = tabDetailObj.getString("normalPic");
                                String selectedPic = tabDetailObj.getString("selectedPic");
                                if(!TextUtils.isEmpty(normalPic)){
                                    handleDownloadImage(normalPic);
                                }
                                if(!TextUtils.isEmpty(selectedPic)){
                                    handleDownloadImage(selectedPic);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when a non-empty cached file already exists for the URL. Otherwise it loads the
     * bitmap and writes it when ready. Failed loads are ignored, so they are retried the next time
     * preloading runs.
     */
    private void handleDownloadImage(final String picUrl){
        if(!TextUtils.isEmpty(picUrl)){
            if(!checkShouldCache(picUrl))
                return;
            ImageLoaderManager.getInstance().getImageLoader().loadBitmap(IntimeRuntime.getApplication(), picUrl,
                new OnResourceReadyCallback() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    if (bitmap != null) {
                        handleFirstScreenSave(picUrl, bitmap);
                    }
                }
                @Override
                public void onLoadFailed() {
                }
            });
        }
    }

    private boolean checkShouldCache(String url) {
        // True when the URL is non-empty and its file is missing, or when the file's size is 0.
        // Example: a leftover zero-byte file returns true and is rewritten.
        return (!TextUtils.isEmpty(url) && !FileUtil.exists(getFilePath(url))) || (FileUtil.size(getFilePath(url)) == 0);
    }

    /**
     * The same URL always gives the same SHA-1 name, so the writer (handleFirstScreenSave) and the
     * readers (init, initTabList) agree on the file.
     */
    public String getFilePath(String url) {
        String fileName = SecurityUtil.getSHA1(url);
        return getDYImageCacheDir() + fileName;
    }

    private String getDYImageCacheDir() {
        // The trailing slash lets getFilePath append the file name directly.
        return IntimeRuntime.getApplication().getCacheDir().getPath() + "/" + DYNAMIC_THEME_IMGAE_CACHE + "/";
    }

    private static final String DYNAMIC_THEME_IMGAE_CACHE = "DynamicTheme_Imgae_CACHE";
    /**
     * Creates the cache directory on demand, holding the same lock as the writer so that directory
     * creation and file writes do not interleave.
     */
    private String makeCacheDir() {
        String path = getDYImageCacheDir();
        synchronized (this) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }

    private void handleFirstScreenSave(String url, Bitmap bitmap) {
        String key = SecurityUtil.getSHA1(url);
        // The extra "/" produces a double separator; java.io.File normalizes it away, so this
        // resolves to the same file as getFilePath.
        String savePath = makeCacheDir() + "/" + key;
        OutputStream stream = null;
        try {
            // Image callbacks can arrive concurrently; locking on this serializes the
            // check-then-write for each file.
            synchronized (this) {
                File file = new File(savePath);
                // A directory occupying the target name is removed first, so that a file can be
                // created there.
                if (file.isDirectory()) {
                    deleteDirectory(file);
                }
                // An existing file is never overwritten; only a missing or empty file is written.
                if (!file.exists() || file.length() == 0) {
                    file.createNewFile();
                    stream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                    // Nulling the stream after close stops the finally block from closing it a
                    // second time. That block only closes a stream left open by an exception.
                    stream = null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化tab数据
     */
    private List<TabBarConfig.TabData> initTabList(){
        // Builds the five default tabs in the order that tabIndexMap expects, then replaces icons
        // with cached remote images where they are available. Titles and colors always come from
        // the defaults.
        List<TabBarConfig.TabData> tabList = new ArrayList<>();

        TabBarConfig.TabData tabData = new TabBarConfig.TabData();
        // Unlike the other four tabs, this first tab sets no selectedTitleStringResId.
        tabData.titleStringResId = R.string.t_tab_home_txt;
        tabData.iconResId = R.drawable.dynamic_ic_tab_home;
        tabData.iconSelectedResId = R.drawable.dynamic_ic_tab_home_select;
        tabData.titleColor = "#999999";
        tabData.titleSelectColor = "#202020";
        tabList.add(tabData);

        tabData = new TabBarConfig.TabData();
        tabData.titleStringResId = R.string.second_tab_title;
        tabData.selectedTitleStringResId = R.string.second_tab_title;
        tabData.iconResId = R.drawable.dynamic_ic_tab_mall;
        tabData.iconSelectedResId = R.drawable.dynamic_ic_tab_mall_select;
        tabData.titleColor = "#999999";
        tabData.titleSelectColor = "#202020";
        tabList.add(tabData);

        tabData = new TabBarConfig.TabData();
        tabData.titleStringResId = R.string.shopping_guide;
        tabData.selectedTitleStringResId = R.string.shopping_guide;
        tabData.iconResId = R.drawable.dynamic_ic_shopping_guide;
        tabData.iconSelectedResId = R.drawable.dynamic_ic_shopping_guide_select;
        tabData.titleColor = "#999999";
        tabData.titleSelectColor = "#202020";
        tabList.add(tabData);

        tabData = new TabBarConfig.TabData();
        tabData.titleStringResId = R.string.cart_manager;
        tabData.selectedTitleStringResId = R.string.cart_manager;
        tabData.iconResId = R.drawable.dynamic_ic_tab_car;
        tabData.iconSelectedResId = R.drawable.dynamic_ic_tab_car_select;
        tabData.titleColor = "#999999";
        tabData.titleSelectColor = "#202020";
        tabList.add(tabData);

        tabData = new TabBarConfig.TabData();
        tabData.titleStringResId = R.string.t_tab_queue_txt;
        tabData.selectedTitleStringResId = R.string.t_tab_queue_txt;
        tabData.iconResId = R.drawable.dynamic_ic_tab_my;
        tabData.iconSelectedResId = R.drawable.dynamic_ic_tab_my_select;
        tabData.titleColor = "#999999";
        tabData.titleSelectColor = "#202020";
        tabList.add(tabData);
        //替换tabbar
        if(remoteTabBarConfig!=null){
            try {
                JSONObject tabBarObj = JSONObject.parseObject(remoteTabBarConfig.items);
                Set<String> tabKeySet = tabBarObj.keySet();
                for(String tabKey : tabKeySet){
                    // Keys that are not in the map give -1 and are skipped. Mapped values 0 to 4
                    // stay within the five-entry list.
                    int tabIndex = tabIndexMap.containsKey(tabKey) ? tabIndexMap.get(tabKey) : -1;
                    if(tabIndex>=0){
                        JSONObject tabDetailObj = JSONObject.parseObject(tabBarObj.getString(tabKey));
                        String normalPic = tabDetailObj.getString("normalPic");
                        String selectedPic = tabDetailObj.getString("selectedPic");
                        if(TextUtils.isEmpty(normalPic) && TextUtils.isEmpty(selectedPic))
                            continue;
                        TabBarConfig.TabData data = tabList.get(tabIndex);
                        // When only one picture is supplied, it is used for both the normal and
                        // the selected state.
                        if(TextUtils.isEmpty(normalPic)){//只有选中状态
                            String selectPath = getFilePath(selectedPic);
                            if(FileUtil.exists(selectPath)){
                                Bitmap decodeFile = ImageUtils.sampleFileToBitmap(selectPath, 0, 0);
                                if(decodeFile!=null){
                                    data.iconUrlBitmap = decodeFile;//未选中图片
                                    data.iconUrlBitmapSelect = decodeFile;//选中状态图片
                                    data.iconResUrlSelect = selectedPic;
                                    data.iconResUrl = selectedPic;
                                }
                            }
                        } else if(TextUtils.isEmpty(selectedPic)){//只有非选中状态
                            String normalPath = getFilePath(normalPic);
                            if(FileUtil.exists(normalPath)){
                                Bitmap decodeFile = ImageUtils.sampleFileToBitmap(normalPath, 0, 0);
                                if(decodeFile!=null){
                                    data.iconUrlBitmap = decodeFile;//未选中图片
                                    data.iconUrlBitmapSelect = decodeFile;//选中状态图片
                                    data.iconResUrlSelect = normalPic;
                                    data.iconResUrl = normalPic;
                                }
                            }
                        } else {//两个状态都有
                            String normalPath = getFilePath(normalPic);
                            String selectPath = getFilePath(selectedPic);
                            // Both files must exist and both must decode; otherwise the tab keeps
                            // both resource icons rather than mixing one remote icon with one
                            // resource icon.
                            if(FileUtil.exists(normalPath)
                                    && FileUtil.exists(selectPath)){
                                Bitmap decodeFile = ImageUtils.sampleFileToBitmap(normalPath, 0, 0);
                                Bitmap decodeFile1 = ImageUtils.sampleFileToBitmap(selectPath, 0, 0);
                                if(decodeFile!=null&&decodeFile1!=null){
                                    data.iconResUrl = normalPic;
                                    data.iconResUrlSelect = selectedPic;
                                    data.iconUrlBitmap = decodeFile;
                                    data.iconUrlBitmapSelect = decodeFile1;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tabList;
    }

    /**
     * With the singleton, hasInit is already true because the constructor ran init. In immersed
     * mode the status bar is made translucent and its icon darkness is taken from the config.
     */
    public void initTheme(Activity activity){
        if(!hasInit)
            throw new RuntimeException("Please init data first！");
        if(statusConfig.isImmersed()){
            hideStatusBar(activity);
            StatusBarUtils.setStatusBarDarkTheme(activity,statusConfig.isDarkIcon());
        }
    }

    public void hideStatusBar(Activity activity){
        StatusBarUtils.setTranslucentStatus(activity, 0);
    }

    /**
     * Undoes hideStatusBar: white bar, dark icons, and the root view not fitting system windows.
     * These values do not depend on the current config.
     */
    public void showStatusBar(Activity activity){
        StatusBarUtils.setStatusBarColor(activity, Color.WHITE,false);//恢复默认值
        StatusBarUtils.setStatusBarDarkTheme(activity,true);//恢复默认值
        StatusBarUtils.setRootViewFitsSystemWindows(activity,false);
    }

    /**
     * Ignored when the config is not immersed, so non-immersed screens keep their icon style.
     */
    public void setStatusBarIconDark(Activity activity, boolean isDark){
        if(statusConfig.isImmersed()){
            StatusBarUtils.setStatusBarDarkTheme(activity,isDark);
        }
    }

    /**
     * Returns "" when no top-bar entry is active. An active entry with an empty whiteList falls
     * back to a built-in comma-separated list. This happens even when the top bar stayed at
     * defaults because the picture was not yet cached.
     */
    public String getWhiteList(){
        if(!hasInit)
            return "";
        String whiteList = "";
        if(remoteTopBarConfig!=null){
            if(TextUtils.isEmpty(remoteTopBarConfig.whiteList)){
                whiteList = "pageName=meeting-guide,pageName=mine-main,/clmj/trade/cart.html";
            } else {
                whiteList = remoteTopBarConfig.whiteList;
            }
        }
        return whiteList;
    }

    public StatusConfig getStatusConfig() {
        return statusConfig;
    }

    public TabBarConfig getTabBarConfig() {
        return tabBarConfig;
    }

    public TopBarConfig getTopBarConfig() {
        return topBarConfig;
    }

    public NavigationBarConfig getNavigationBarConfig() {
        return navigationBarConfig;
    }

    /**
     * 删除指定文件夹下所有文件
     * @param dir 文件夹
     */
    public static boolean deleteDirectory(File dir) {
        // Empties child directories depth-first, because File.delete only removes empty
        // directories. The result is that of deleting dir itself, which is false when dir does not
        // exist.
        if(dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return(dir.delete());
    }
}
