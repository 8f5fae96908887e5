/*
 * Hosts a paged feed of user content in a UgcFeedsComponent and reports what the user sees.
 * handleIntent reads the Bundle extras that the static jump methods set, and initView builds the
 * feed from them, taking offline data from the UgcSecondaryDataTransferManager singleton or
 * content ids for online loading. Each selected item triggers onSelectedItem, which reports a
 * ContentShow event and schedules a ContentValidShow event for three seconds later. onPause
 * cancels that pending event and onResume reports and schedules again, while isShow exposes
 * visibility to video playback through canPlayVideo.
 */
package com.quanoto.android.feeds_video_bundle.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.dynamictheme.DynamicTheme;
import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.event.MuteChangeEvent;
import com.quanoto.android.feeds_video_bundle.second.inter.IUgcCurrentItemDataListener;
import com.quanoto.android.feeds_video_bundle.second.manager.MuteTipsPopupDialogManager;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.feeds_video_bundle.second.ugc.DataConvertUtil;
import com.quanoto.android.feeds_video_bundle.second.ugc.UgcFeedsComponent;
import com.quanoto.android.feeds_video_bundle.second.ugc.UgcFeedsComponentBuilder;
import com.quanoto.android.feeds_video_bundle.second.ugc.UgcSecondaryPerloader;
import com.taobao.quatavio.widget.ugc.ICanPlayVideo;
import com.quanoto.android.feeds_video_bundle.second.widget.Weex2PoolManager;
import com.quanoto.android.feeds_video_bundle.utils.UgcSecondaryDataTransferManager;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.pagesdk.PageManger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SecondVideoActivity extends FragmentActivity implements IUgcCurrentItemDataListener, MuteTipsPopupDialogManager.MuteTipsStateListener , ICanPlayVideo {
    /**
     * Key of the Weex container that onDestroy releases through Weex2PoolManager.
     */
    public static final String SecondVideoWeexKey = "SecondVideoWeexKey";
    /**
     * Extra keys shared by the static jump methods and handleIntent; they are not final, so
     * reassigning one changes both the writer and the reader.
     */
    public static String PARAMS_RES_ID = "PARAMS_RES_ID";
    public static String PARAMS_ITEM_ID = "PARAMS_ITEM_ID";
    public static String PARAMS_CURRENT_POS = "PARAMS_CURRENT_POS";
    public static String PARAMS_EXT = "PARAMS_EXT";
    public static String PARAMS_SPM = "PARAMS_SPM";

    /**
     * Default page name, replaced by a non-empty "pageName" from the ext JSON; it is used for
     * every tracking event and is passed to the feed builder.
     */
    private String pageName = "Page_ContentDetail";
    /**
     * Becomes null if the ext JSON lacks "frontPageName"; callers prefix it with "", so null is
     * sent as the text "null".
     */
    private String frontPageName = "";
    private UgcFeedsComponent ugcFeedsComponent;
    private String resId;
    private String itemId;
    /**
     * A single reused instance, so removing it before posting leaves at most one pending
     * valid-show report.
     */
    private UtRunnable utRunnable = new UtRunnable();  //对于内容生效监听
    /**
     * True only between onResume and onPause; canPlayVideo returns it.
     */
    private boolean isShow = false;         //当前界面是否可见

    private String spm = null;

    private String isGuessLike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LaunchManager.onTracePage(SecondVideoActivity.this, "page_onCreate", true);

        PageManger.onTracePageBegin(SecondVideoActivity.this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Lets the layout draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_ugc_secondary);
        // Must run before initView, because the builder reads the position, ids, page name and
        // interactive parameters that handleIntent fills in.
        handleIntent();
        initView();
        Properties eventProperties = new Properties();
        if(!TextUtils.isEmpty(spm)){
            eventProperties.put("spm", spm);//上一个页面的spm
        }
        eventProperties.put("spm-cnt", "a320s.b24734394.0.0");//标识自己页面
        if(!TextUtils.isEmpty(isGuessLike)){
            eventProperties.put("isGuessLike", isGuessLike);
        }
        PageManger.onTracePageEnd(SecondVideoActivity.this, "onCreate", true);
    }

    /**
     * Updated on each selection; UtRunnable reads it when it runs, not when it is scheduled.
     */
    private int mCurrentPosition = 0;
    /**
     * Reset on every selection and set by UtRunnable; a report is scheduled only while this is
     * false.
     */
    private boolean contentValid = false;    //内容是否生效
    private UgcDataModel mUgcDataModel;

    /**
     * 处理传递过来的关键参数
     */
    private void handleIntent() {
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its default, so the feed starts at position 0 with null
        // ids.
        if (extras == null) {
            return;
        }
        mCurrentPosition = extras.getInt(PARAMS_CURRENT_POS, 0);
        resId = extras.getString(PARAMS_RES_ID, null);
        itemId = extras.getString(PARAMS_ITEM_ID, null);
        paramsExt = extras.getString(PARAMS_EXT, "");
        if (!TextUtils.isEmpty(paramsExt)) {
            JSONObject jsonObject = JSON.parseObject(paramsExt);
            isGuessLike = jsonObject.getString("isGuessLike");
            if (!TextUtils.isEmpty(jsonObject.getString("pageName"))) {
                pageName = jsonObject.getString("pageName");
            }
            frontPageName = jsonObject.getString("frontPageName");
            // Copies only top-level String values, so for {"pageName":"X","rn":3} only pageName is
            // kept; pageName, frontPageName and isGuessLike are copied too.
            Set<String> keys = jsonObject.keySet();
            for (String key : keys) {
                if (key != null && jsonObject.get(key) instanceof String) {
                    String value = (String) jsonObject.get(key);
                    interaciveParams.put(key, value);
                }
            }
        }

        spm = extras.getString(PARAMS_SPM, "");

    }

    /**
     * Makes the mute tips check run at most once per activity, on the first selected item whose
     * model type is not 1.
     */
    private boolean isCheckMute = false;
    private String paramsExt = "";
    /**
     * The same map instance is handed to both the preloader and the feed component.
     */
    HashMap<String, String> interaciveParams = new HashMap<>();
    private void initView() {
        // Refresh is off, and loading more is on only when no resId was given, which covers the
        // offline and recommend entries.
        ugcFeedsComponent = new UgcFeedsComponentBuilder()
                .setContext(this)
                .setLifecycleOwner(this)
                .setiUgcCurrentItemDataListener(this)
                .setOfflineInitData(mCurrentPosition, UgcSecondaryDataTransferManager.getInstance().getData())
                .setOnlineInitData(resId, itemId)
                .setSetEnableRefresh(false)
                .setSetEnableLoadmore(TextUtils.isEmpty(resId))
                .setUgcDataPreload(new UgcSecondaryPerloader(interaciveParams))
                .setPageName(pageName)
                .setInteractiveParams(interaciveParams)
                .build();

        FrameLayout mFlContainer = (FrameLayout) findViewById(R.id.container);
        // Index 0 puts the feed below any children the container already has.
        mFlContainer.addView(ugcFeedsComponent, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        View ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ImageView ivSearch = findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(v -> {
            // The search address is the environment host plus a fixed path with an empty
            // placeholder.
            String url = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name())+"/app/kapi/bara-search/ladding?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&from=Page_MiniDetail&placeholder=";
            MegaNavigator.createInstance().openURL(url, null);

            //到搜索
            HashMap<String, Object> params = new HashMap<>();
            params.put("enterSource", ""+frontPageName);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    @Override
    public void onSelectedItem(int position, View itemView, UgcDataModel model, UgcDataModel preModel) {
        // contentValid must be cleared before registerContentValidShow, or the new item's report
        // would not be scheduled.
        contentValid = false;
        mUgcDataModel = model;
        mCurrentPosition = position;
        uploadUt(model, "ContentShow", position);
        registerContentValidShow();
        if (!isCheckMute && model.getModelType() != 1) {
            MuteTipsPopupDialogManager popupDialogManager = new MuteTipsPopupDialogManager(this);
            popupDialogManager.check(this);
            isCheckMute = true;
        }
    }

    //埋点
    private void uploadUt(UgcDataModel model , String event , int position){
        // For example, when onResume runs before any item is selected, mUgcDataModel is null and
        // nothing is reported.
        if(model == null){
            return;
        }
        Map<String , Object> ctrlMaps = new HashMap<>();
        ctrlMaps.put("spm-url", "a320s.b61387897.0.0");
        ctrlMaps.put("contentId", model.getResourceId());
        ctrlMaps.put("contentType", model.getModelTypeStr());
        if(model.getItemIds() != null) {
            ctrlMaps.put("itemIds", model.getItemIds());
        }
        // The position is sent as text, so position 4 becomes "4".
        ctrlMaps.put("rn", ""+position);
        ctrlMaps.put("enterType", "2");
        if(!TextUtils.isEmpty(isGuessLike)){//补充猜你喜欢的唯一标识
            ctrlMaps.put("isGuessLike", isGuessLike);
        }
        ctrlMaps.put("mjTraceId" , model.getTraceId());
        ctrlMaps.put("enterSource", ""+frontPageName);

        TrackCommitEventParams trackCommitEventParams = TrackCommitEventParams.createInstanceOrNull(event);
        trackCommitEventParams.pageName = pageName;
        trackCommitEventParams.event = event;
        trackCommitEventParams.args = ctrlMaps;

        MegaTrack.createInstance().commitEvent(trackCommitEventParams);
    }

    /**
     * Bound to the main looper, so UtRunnable always runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Example: an item is selected at 0 s and the report is due at 3 s; a swipe at 2 s cancels it
     * and schedules the new item for 5 s, so only the second item is reported as valid.
     */
    private void registerContentValidShow() {
        if (mainHandler != null && !contentValid) {
            mainHandler.removeCallbacks(utRunnable);
            utRunnable.setUgcDataModel(mUgcDataModel);
            mainHandler.postDelayed(utRunnable, 3 * 1000L);    //3秒之后生效
        }
    }

    /**
     * Holds the model that was current when it was scheduled, but reports the position that is
     * current when it runs.
     */
    public class UtRunnable implements Runnable{
        private UgcDataModel ugcDataModel = null;
        public void setUgcDataModel(UgcDataModel ugcDataModel){
            this.ugcDataModel = ugcDataModel;
        }

        @Override
        public void run() {
            // Once set, onResume will not schedule another report for the same item.
            contentValid = true;
            uploadUt(ugcDataModel , "ContentValidShow", mCurrentPosition);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ugcFeedsComponent != null) {
            ugcFeedsComponent.onDestroy();
        }
        if (mainHandler != null) {
            // A null token removes every pending callback and message, including an unsent
            // valid-show report.
            mainHandler.removeCallbacksAndMessages(null);
        }
        Weex2PoolManager.destroyContainer(SecondVideoWeexKey);
    }

    @Override
    public boolean canPlayVideo() {
        return isShow;
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(SecondVideoActivity.this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(SecondVideoActivity.this, "page_onStart", true);

        PageManger.onTracePageBegin(SecondVideoActivity.this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(SecondVideoActivity.this, "onStart", true);
    }

    /**
     * 每次可见都重新设置一下状态栏
     */
    @Override
    public void onResume() {

        PageManger.onTracePageBegin(SecondVideoActivity.this, "onResume", true);
        super.onResume();
        isShow = true;
        setStatusBar();

        uploadUt(mUgcDataModel, "ContentShow", mCurrentPosition);
        registerContentValidShow();
        Map<String , Object> argsMap = new HashMap<>();
        if(!TextUtils.isEmpty(isGuessLike)){//补充猜你喜欢的唯一标识
            argsMap.put("isGuessLike", isGuessLike);
        }

        LaunchManager.onTracePage(SecondVideoActivity.this, "page_onResume", false);
        PageManger.onTracePageEnd(SecondVideoActivity.this, "onResume", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(SecondVideoActivity.this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(SecondVideoActivity.this, "onPause", true);
        super.onPause();
        // Cancelling here leaves contentValid false, so the next onResume schedules a fresh
        // three-second report.
        isShow = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacks(utRunnable);
        }
        PageManger.onTracePageEnd(SecondVideoActivity.this, "onPause", true);
    }


    /**
     * 状态栏图标使用浅色
     */
    private void setStatusBar() {
        // Passing false gives light status bar icons.
        DynamicTheme.getInstance().setStatusBarIconDark(this, false);
    }

    @Override
    public void muteChange(boolean toMute) {
        // Broadcasts the mute state to EventBus subscribers.
        EventBus.getDefault().post(new MuteChangeEvent(toMute));
    }


    /**
     * Returns without navigating if data is empty. Otherwise it parses the data as a JSON array,
     * stamps frontPageName on each model and stores the list in the transfer manager singleton,
     * where initView reads it back with the given position.
     */
    public static void jump2SecondaryUgcWithOffline(Context context, int currentSelectedPosition, String data , String frontPageName , String params , String spm) {
        if(TextUtils.isEmpty(data)){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(PARAMS_CURRENT_POS, currentSelectedPosition);
        bundle.putString(PARAMS_EXT, params);
        if(!TextUtils.isEmpty(spm)){
            bundle.putString(PARAMS_SPM, spm);
        }
        List<UgcDataModel> ugcDataModels = DataConvertUtil.dataConvert(JSONArray.parseArray(data));
        if (ugcDataModels != null && frontPageName != null) {
            for(UgcDataModel ugcDataModel : ugcDataModels){
                ugcDataModel.setFrontPageName(frontPageName);
            }
        }
        UgcSecondaryDataTransferManager.getInstance().putData(ugcDataModels);
        NavUtil.startWithUrl(context, "miaojie://ugc/secondary", bundle);
    }

    /**
     * Requires resId, and itemId is added only if non-empty; a resId also turns off load-more in
     * the feed.
     */
    public static void jump2SecondaryUgcWithOnline(Context context, String resId, String itemId) {
        if(TextUtils.isEmpty(resId)){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_RES_ID, resId);
        if (!TextUtils.isEmpty(itemId)) {
            bundle.putString(PARAMS_ITEM_ID, itemId);
        }
        NavUtil.startWithUrl(context, "miaojie://ugc/secondary", bundle);
    }

    /**
     * Passes only the ext JSON, so resId stays null and load-more is enabled.
     */
    public static void jump2SecondaryUgcWithRecommend(Context context, String params){
        if(TextUtils.isEmpty(params)){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_EXT, params);
        NavUtil.startWithUrl(context, "miaojie://ugc/secondary", bundle);
    }

    /**
     * Concatenating with "" turns a null name into "null".
     */
    public String getFrontPageName() {
        return ""+frontPageName;
    }
}
