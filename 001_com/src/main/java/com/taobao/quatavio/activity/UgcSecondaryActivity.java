/*
 * Shows a full-screen feed of user content and records which items the user sees. Three static
 * entry points put extras into a Bundle and open the secondary route. Offline item lists go
 * through the singleton transfer manager instead of the Bundle. `onCreate` then reads the extras
 * in `handleIntent` before `initView` builds the feed from them. Each selected item, and each
 * resume, logs a ContentShow event. `utRunnable` is then scheduled on the handler to log
 * ContentValidShow. `onPause` cancels it, and `isShow` lets the feed ask whether playback is
 * allowed.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatavio.dynamictheme.DynamicTheme;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.eventbus.MuteChangeEvent;
import com.taobao.quatavio.manager.MuteTipsPopupDialogManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.widget.ugc.ICanPlayVideo;
import com.taobao.quatavio.widget.ugc.IUgcCurrentItemDataListener;
import com.taobao.quatavio.widget.ugc.UgcBaseView;
import com.taobao.quatavio.widget.ugc.UgcDataModel;
import com.taobao.shoppingstreets.widget.ugc.UgcFeedsComponent;
import com.taobao.quatavio.widget.ugc.UgcFeedsComponentBuilder;
import com.taobao.quatavio.widget.ugc.UgcSecondaryPerloader;
import com.taobao.quatavio.widget.utils.DataConvertUtil;
import com.taobao.quatavio.widget.utils.UgcSecondaryDataTransferManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class UgcSecondaryActivity extends ScrollActivity implements IUgcCurrentItemDataListener, ICanPlayVideo , MuteTipsPopupDialogManager.MuteTipsStateListener {

    private UgcFeedsComponent ugcFeedsComponent;
    private String pageName = "Page_ContentDetail";
    private String frontPageName = "";

    // 当前内容停留 3 秒后上报 ContentValidShow
    private UtRunnable utRunnable = new UtRunnable();
    /**
     * True only between `onResume` and `onPause`, so `canPlayVideo` returns false whenever the
     * activity is in the background.
     */
    private boolean isShow = false;
    private String spm = null;

    @Override
    public boolean canPlayVideo() {
        return isShow;
    }

    /**
     * One shared instance is reposted for each item. `registerContentValidShow` removes any
     * pending post first, so at most one report is ever waiting. `run` sets `contentValid`, so a
     * later resume does not report the same item again until `onSelectedItem` clears the flag.
     */
    public class UtRunnable implements Runnable{

        private UgcDataModel ugcDataModel = null;

        @Override
        public void run() {
            contentValid = true;
            uploadUt(ugcDataModel, "ContentValidShow", mCurrentPosition);
        }

        public void setUgcDataModel(UgcDataModel ugcDataModel) {
            this.ugcDataModel = ugcDataModel;
        }
    }

    /**
     * These keys are used both by the jump methods when writing extras and by `handleIntent` when
     * reading them back.
     */
    public static String PARAMS_CURRENT_POS = "PARAMS_CURRENT_POS";

    public static String PARAMS_RES_ID = "PARAMS_RES_ID";

    public static String PARAMS_ITEM_ID = "PARAMS_ITEM_ID";
    public static String PARAMS_EXT = "PARAMS_EXT";
    public static String PARAMS_SPM = "PARAMS_SPM";
    private UgcDataModel mUgcDataModel;

    private String isGuessLike;
    private String itemId;
    private String resId;
    private String paramsExt="";
    private int mCurrentPosition = 0;
    /**
     * Records whether ContentValidShow has already fired for the current item.
     */
    private boolean contentValid = false;
    /**
     * Makes the mute tips check run at most once per activity instance, on the first selected item
     * whose model type is not 1.
     */
    private boolean isCheckMute = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ugc_secondary);
        // Must run before `initView`, which reads the position, ids, `paramsExt`, `pageName` and
        // `interaciveParams` that this call fills in.
        handleIntent();
        initView();
        Properties prop = new Properties();
        if(!TextUtils.isEmpty(spm)){
            prop.put("spm", spm);
        }
        prop.put("spm-cnt", "a320s.b24734394.0.0");
        if (!TextUtils.isEmpty(isGuessLike)){
            prop.put("isGuessLike", isGuessLike);
        }
        TBSUtil.updatePageProperties(this, prop);
    }

    public void onDestroy() {
        super.onDestroy();
        if(ugcFeedsComponent != null){
            ugcFeedsComponent.onDestroy();
        }
    }

    /**
     * With no extras every field keeps its default: position 0, null `resId` and `itemId`, empty
     * `paramsExt` and pageName "Page_ContentDetail".
     */
    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }

        mCurrentPosition = bundle.getInt(PARAMS_CURRENT_POS, 0);
        resId = bundle.getString(PARAMS_RES_ID, null);
        itemId = bundle.getString(PARAMS_ITEM_ID, null);
        paramsExt = bundle.getString(PARAMS_EXT, "");
        if (!TextUtils.isEmpty(paramsExt)) {
            JSONObject jsonObject = JSON.parseObject(paramsExt);
            isGuessLike = jsonObject.getString("isGuessLike");
            // The default page name is replaced only by a non-empty value. `frontPageName` below,
            // by contrast, is taken as is and may become null.
            if (!TextUtils.isEmpty(jsonObject.getString("pageName"))) {
                pageName = jsonObject.getString("pageName");
            }
            frontPageName = jsonObject.getString("frontPageName");
            // Copies only String-valued entries into `interaciveParams`. For example,
            // {"type":"video","count":3} copies "type" but skips "count", which parses as a
            // number.
            Set<String> keys = jsonObject.keySet();
            for (String key : keys) {
                if (key == null || !(jsonObject.get(key) instanceof String)) {
                    continue;
                }
                String tempValue = (String) jsonObject.get(key);
                interaciveParams.put(key, tempValue);
            }
        }
        spm =  bundle.getString(PARAMS_SPM, "");
    }

    /**
     * 包含离线数据的推荐数据跳转
     */
    public static void jump2SecondaryUgcWithOffline(Context context, int currentPos, String data, String frontPageName, String  ext, String spm){
        // An empty `data` string opens nothing. Otherwise `data` must be a JSON array, and
        // `currentPos` is the index of the starting item within it.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(PARAMS_CURRENT_POS, currentPos);
        bundle.putString(PARAMS_EXT, ext);
        if (!TextUtils.isEmpty(spm)) {
            bundle.putString(PARAMS_SPM, spm);
        }
        List<UgcDataModel> offlineModels = DataConvertUtil.dataConvert(JSON.parseArray(data));
        // Stamps the caller's front page name on every converted model before the list is handed
        // to the transfer manager. `initView` later reads that list back with `getData`.
        if (offlineModels != null && frontPageName != null) {
            for (UgcDataModel model : offlineModels) {
                model.setFrontPageName(frontPageName);
            }
        }
        UgcSecondaryDataTransferManager.getInstance().putData(offlineModels);

        NavUtil.startWithUrl(context, "miaojie://ugc/secondary", bundle);
    }

    public String getFrontPageName(){
        // Concatenation turns an unset value into the text "null" rather than returning null.
        return "" + frontPageName;
    }

    /**
     * 资源id跳转
     */
    public static void jump2SecondaryUgcWithOnline(Context context, String resId, String itemId){
        // The online path passes only the resource id and an optional item id. The feed then loads
        // its items from these.
        if (TextUtils.isEmpty(resId)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_RES_ID, resId);
        if (!TextUtils.isEmpty(itemId)) {
            bundle.putString(PARAMS_ITEM_ID, itemId);
        }
        NavUtil.startWithUrl(context, "miaojie://ugc/secondary", bundle);
    }

    public static void jump2SecondaryUgcWithRecommend(Context context, String ext){
        // Passes only the JSON ext. `handleIntent` parses it for page name, front page name and
        // interactive params, and it also seeds the preloader.
        if (TextUtils.isEmpty(ext)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_EXT, ext);
        NavUtil.startWithUrl(context, "miaojie://ugc/secondary", bundle);
    }

    private void initView() {
        // Pull-to-refresh is always off. Load-more is on only when no resource id was given, that
        // is, for the offline and recommend entries.
        ugcFeedsComponent = new UgcFeedsComponentBuilder()
                .setContext(this)
                .setLifecycleOwner(this)
                .setiUgcCurrentItemDataListener(this)
                .setOfflineInitData(mCurrentPosition, UgcSecondaryDataTransferManager.getInstance().getData())
                .setOnlineInitData(resId, itemId)
                .setSetEnableRefresh(false)
                .setSetEnableLoadmore(TextUtils.isEmpty(resId))
                .setUgcDataPreload(new UgcSecondaryPerloader(paramsExt))
                .setPageName(pageName)
                .setInteractiveParams(interaciveParams)
                .build();
        FrameLayout container = findViewById(R.id.container);
        // Inserting at index 0 draws the feed beneath any views the layout already placed in the
        // container.
        container.addView(ugcFeedsComponent, 0 ,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search URL comes from remote config, with the built-in route as a fallback.
                NavUtil.startWithUrl(UgcSecondaryActivity.this, OrangeConfigUtil.getConfig("UGC_SECOND_SEARCH_URL", "miaojie://common/search?from=Page_MiniDetail"));

                Map<String,String> map = new HashMap<String, String>();
                map.put("enterSource",""+frontPageName);
                TBSUtil.expose(pageName,"Search",map);
            }
        });
        String type = interaciveParams.get("type");
        // The search icon is shown only when the "type" taken from ext matches a mini-detail type.
        boolean isShowSearchIcon = UgcBaseView.isMatchMiniDetailsType(type);
        ivSearch.setVisibility(isShowSearchIcon ?View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        setStatusBar();
        // Until `onSelectedItem` has supplied an item, `mUgcDataModel` is null and `uploadUt`
        // drops this event.
        uploadUt(mUgcDataModel,"ContentShow",mCurrentPosition);
        registerContentValidShow();
        Map<String,String> map = new HashMap<>();
        if (!TextUtils.isEmpty(isGuessLike)){
            map.put("isGuessLike", isGuessLike);
        }
        TBSUtil.customExpose(pageName, "PageInto", map);
    }

    /**
     * Reschedules only while the current item has not yet been counted as valid. Removing the
     * pending post first stops a resume followed by a selection from queuing two reports. The
     * delay is 3 × 1000 = 3000 ms.
     */
    private void registerContentValidShow(){
        if (getHandler() != null) {
            if(contentValid == false){
                getHandler().removeCallbacks(utRunnable);
                utRunnable.setUgcDataModel(mUgcDataModel);
                getHandler().postDelayed(utRunnable, 3 * 1000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
        if (getHandler() != null) {
            // Leaving the page before the 3 s elapse cancels the report. The next resume starts a
            // fresh 3 s wait, so the item must stay in the foreground without a break.
            getHandler().removeCallbacks(utRunnable);
        }
    }

    @Override
    public void onSelectedItem(int pos, View view, UgcDataModel ugcDataModel, UgcDataModel extraModel) {
        // Cleared before `registerContentValidShow` runs, so each newly selected item gets its own
        // timer even if the previous item already reported.
        contentValid = false;
        mUgcDataModel = ugcDataModel;
        mCurrentPosition = pos;
        uploadUt(ugcDataModel,"ContentShow", mCurrentPosition);
        registerContentValidShow();
        if(!isCheckMute && ugcDataModel.getModelType() != 1) {
            new MuteTipsPopupDialogManager(UgcSecondaryActivity.this).check(UgcSecondaryActivity.this);
            isCheckMute = true;
        }
    }

    private void setStatusBar() {
        DynamicTheme.getInstance().setStatusBarIconDark(this, false);
    }

    /**
     * Logs nothing when there is no model. Otherwise it sends the item's id, type, trace id and
     * position together with the page-level fields.
     */
    private void uploadUt(UgcDataModel ugcDataModel,String event, int pos) {

        if (ugcDataModel == null) {
            return;
        }
        Map<String, String> utParams = new HashMap<String, String>();

        utParams.put("spm-url", "a320s.b61387897.0.0");
        utParams.put("contentId", ugcDataModel.getResourceId());
        utParams.put("contentType", ugcDataModel.getModelTypeStr());

        if (ugcDataModel.getItemIds() != null) {
            utParams.put("itemIds", ugcDataModel.getItemIds());
        }
        // The position is sent as decimal text; for example, index 4 is sent as "4".
        utParams.put("rn", pos + "");
        utParams.put("enterType", CommonApplication.enterType);
        if (!TextUtils.isEmpty(isGuessLike)){
            utParams.put("isGuessLike", isGuessLike);
        }
        utParams.put("mjTraceId", ugcDataModel.getTraceId());
        // As in `getFrontPageName`, a null front page name is sent as the text "null".
        utParams.put("enterSource",""+frontPageName);
        TBSUtil.expose(pageName, event, utParams);
    }

    /**
     * Initialised when the activity is constructed, which is before `onCreate`. `handleIntent`
     * fills it, the feed builder receives it, and `initView` reads its "type".
     */
    HashMap<String,String> interaciveParams = new  HashMap<String, String>();

    // 广播静音状态变化
    @Override
    public void muteChange(boolean isMute) {
        // Forwards each mute state change to EventBus subscribers as a `MuteChangeEvent`.
        EventBus.getDefault().post(new MuteChangeEvent(isMute));
    }

}
