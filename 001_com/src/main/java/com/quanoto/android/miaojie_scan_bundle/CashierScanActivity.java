/*
 * Runs a cashier scanning screen whose main tabs and sub-tabs, read as JSON from the intent, pick
 * the scan type and hint text. A barcode decoded by the base class (onScanSuccess) or text
 * recognized from a photo by MixProcessor (handleOcrResult) is delivered three ways: stored for
 * the web layer in key-value storage, returned with result code 10 under "scan_result", and
 * broadcast as ScanCashierResultBroadCastEvent; then the activity finishes. tabIndex and
 * subTabIndex are the state that getMainScanType and getSubScanType read when a result is
 * packaged. mSubTabIndexHm keeps the sub-tab chosen under each main tab while the user switches
 * between tabs.
 */
package com.quanoto.android.miaojie_scan_bundle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ability.MegaUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaBroadcast;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.common.utils.SharePreferenceHelper;
import com.quanoto.android.miaojie_scan_bundle.mlscan.callback.OnCameraAnalyserCallback;
import com.quanoto.android.miaojie_scan_bundle.mlscan.processor.MixProcessor;
import com.quanoto.android.miaojie_scan_bundle.mlscan.utils.RecognitionType;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;
import com.quanoto.android.miaojie_scan_bundle.model.SubTab;
import com.quanoto.android.miaojie_scan_bundle.model.TabInfo;
import com.quanoto.android.miaojie_scan_bundle.view.ViewfinderView;
import com.quanoto.android.runtime.immersive.SystemBarDecorator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A scan activity applied specially for cashier.
 * It returns its result to the calling activity through setResult, and also
 * caches it for H5 and dispatches it as a broadcast event.
 */
public class CashierScanActivity extends BaseScanActivity {

    /**
     * Bundle key for the return of this activity, should retrieve from the extra of intent data.
     * The return is a ScanResultInfo instance.
     */
    private static final String SCAN_RESULT_INFO = "scan_result";


    /**
     * Default storage key used to cache the native barcode result for H5.
     */
    private static final String NATIVE_CACHE_BARCODE_KEY = "native_cache_barcode";

    /**
     * Main-tab scan type that shows the photograph button in updateUIForTab; onImageResult
     * compares against the same literal to choose text recognition.
     */
    private static final String OCR = "text";

    private ImageView back;
    private ImageView torch;
    private ImageView album;
    private ViewfinderView viewfinderView;
    private TextView photograph;
    /**
     * Taken from the FROM_CASHIER extra, false by default; when true, the scan start and each
     * successful result are recorded through SharePreferenceHelper.
     */
    private boolean fromCashier;
    /**
     * Storage key from the NATIVE_CACHE_BARCODE_KEY extra; when it is empty or null, results are
     * stored under NATIVE_CACHE_BARCODE_KEY instead.
     */
    private String nativeCacheBarcodeKey;

    /**
     * Created in initBaseViews; recognizes text or codes in captured photos and reports back
     * through the callback given there.
     */
    private MixProcessor mixProcessor;

    private TextView scanTint;
    private LinearLayout llBottom;
    private RecyclerView subTabRecyclerView;
    private RecyclerView tabRecyclerView;

    private List<TabInfo> tabInfoList;
    /**
     * Position of the selected main tab in tabInfoList; set from the tab adapter on each tab
     * click.
     */
    private int tabIndex = 0;
    /**
     * Position of the selected sub-tab within the current main tab, or -1 when that tab has no
     * sub-tabs; -1 makes getSubScanType return "".
     */
    private int subTabIndex = -1;
    /**
     * Remembered sub-tab positions keyed by main-tab scan type; entries are added only for
     * positions above 0 and removed when refreshSubTab reads them back.
     */
    private HashMap<String, Integer> mSubTabIndexHm = new HashMap<>();
    private FrameLayout maskContainer;
    private FrameLayout rl_act_root;
    private MJScanConfig mScanConfig;

    /**
     * 标记动画是否已经启动，避免重复启动
     */
    private boolean animationStarted = false;

    /**
     * A single shared instance, so the delayed start posted from initSubViews or from
     * onResumeStartScan always goes through the same runnable.
     */
    private Runnable enableAnimationRunnable = () -> viewfinderView.enableAnimation();

    @Override
    protected int getLayoutId() {
        return R.layout.mjscan_activity_new_cashier_scan;
    }

    @Override
    protected void initBaseViews() {
        super.initBaseViews();

        // Order matters: the intent supplies the tabs and flags, initConfig builds mScanConfig,
        // and only then is MixProcessor created with that config.
        getIntentData();
        initConfig();
        mixProcessor = new MixProcessor(this, mScanConfig, new OnCameraAnalyserCallback() {
            @Override
            public void doTextRecognition() {
            }

            @Override
            public void onSuccess(@NonNull String resultList, boolean isPointClick, long timeStamp, @Nullable String format) {
                // Only the recognized string is used; the point-click flag, timestamp and format
                // are ignored.
                handleOcrResult(resultList);
            }

            @Override
            public void onCancelled() {
                // Recognition was cancelled, so the photograph button that onImageResult hid is
                // shown again if the current tab is the text tab; an out-of-range tabIndex passes
                // null and keeps it hidden.
                TabInfo info = tabInfoList != null && tabIndex >= 0 && tabIndex < tabInfoList.size()
                    ? tabInfoList.get(tabIndex) : null;
                updateUIForTab(info);
            }

            @Override
            public void doProcess() {
            }

            @Override
            public void onFetchBarcode(int barcodeCount) {

            }
        });

        if (fromCashier) {
            // 记录扫码启动方式为“收银台扫码”
            SharePreferenceHelper.getInstance().saveScanBeginType(true);
        }
    }

    @Override
    protected void initSubViews() {

        rl_act_root = findViewById(R.id.rl_act_root);
        viewfinderView = findViewById(R.id.viewfinderView);
        // The scan-line animation starts off and is enabled 500 ms later only when permission is
        // already granted; animationStarted stops onResumeStartScan from posting a second start.
        viewfinderView.disableAnimation();
        // Relies on initConfig having already built mScanConfig during initBaseViews.
        viewfinderView.setScanConfig(mScanConfig);
        if (isPermissionGranted) {
            animationStarted = true;
            viewfinderView.postDelayed(enableAnimationRunnable, 500);
        }

        back = findViewById(R.id.iv_back);

        // 设置顶部间距
        FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) back.getLayoutParams();
        int statusBarHeight = SystemBarDecorator.getStatusBarHeight(this);
        // Falls back to the decorator config's status bar height when the first lookup returns 0
        // or less.
        backLayoutParams.topMargin = statusBarHeight > 0 ? statusBarHeight : SystemBarDecorator.SystemBarConfig.getStatusBarHeight(this);
        back.setLayoutParams(backLayoutParams);

        torch = findViewById(R.id.torch);
        album = findViewById(R.id.album);
        photograph = findViewById(R.id.tv_photograph);
        subTabRecyclerView = findViewById(R.id.subTabRecyclerView);
        scanTint = findViewById(R.id.tv_scan_tint);
        llBottom = findViewById(R.id.ll_bottom);
        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        maskContainer = findViewById(R.id.fl_mask_container);


        if (back != null) {
            back.setOnClickListener(v -> {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        if (torch != null) {
            torch.setOnClickListener(v -> {
                boolean currentlyOn = isTorchOn();
                setTorch(!currentlyOn);
                // The icon follows the new state, the opposite of the one read before toggling:
                // off before means the selected icon is shown.
                torch.setImageResource(!currentlyOn ? R.drawable.mjscan_torch_select : R.drawable.mjscan_torch_unselect);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        if (album != null) {
            album.setOnClickListener(v -> {
                onOpenAlbum();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        if (photograph != null) {
            photograph.setOnClickListener(v -> {
                shoot(1080);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }


        // Runs last because tab setup touches album, scanTint, llBottom and both recycler views
        // found above.
        initTab();
    }


    @Override
    protected void onScanSuccess(MultiMaScanResult scanResult, boolean fromPhoto) {
        // Only the first decoded result is used; with a null or empty result array nothing is
        // stored, returned or broadcast, but the activity still finishes below.
        String codeString = "";
        if (scanResult != null && scanResult.maScanResults != null) {
            if (scanResult.maScanResults.length > 0) {
                MaScanResult result = scanResult.maScanResults[0];
                if (fromCashier) {
                    SharePreferenceHelper.getInstance().saveScanSuccessType(true);
                }
                codeString = result.text;
                String mainScanType = getMainScanType();
                String subScanType = getSubScanType();

                // An empty decoded text skips storage, the activity result and the broadcast.
                if (!TextUtils.isEmpty(codeString)) {
                    // 存储条码结果给 H5：有扫码类型时包装为 JSON
                    String jsonValue = codeString;
                    // With main type "pay" and no sub type, code "123" is stored as a JSON object
                    // holding resultCode "123" and main_scan_type "pay"; with no main type the raw
                    // "123" is stored.
                    if (!TextUtils.isEmpty(mainScanType)) {
                        JSONObject object = new JSONObject();
                        object.put("resultCode", codeString);
                        object.put("main_scan_type", mainScanType);
                        if (!TextUtils.isEmpty(subScanType)) {
                            object.put("sub_scan_type", subScanType);
                        }
                        jsonValue = object.toString();
                    }
                    try {
                        String key = TextUtils.isEmpty(nativeCacheBarcodeKey) ? NATIVE_CACHE_BARCODE_KEY : nativeCacheBarcodeKey;
                        // A storage failure is only printed, so the activity result and the
                        // broadcast still happen.
                        MegaKVStorage.createInstance().setItem("MMKV_H5_BIZCODE", key, jsonValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    codeString = result.text;
                    ScanResultInfo scanResultInfo = new ScanResultInfo();
                    scanResultInfo.codeString = codeString;
                    scanResultInfo.mainScanType = mainScanType;
                    scanResultInfo.subScanType = subScanType;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SCAN_RESULT_INFO, scanResultInfo);
                    intent.putExtras(bundle);
                    // Result code 10 carries the ScanResultInfo as a Serializable extra under
                    // SCAN_RESULT_INFO.
                    setResult(10, intent);
                    // 发送广播事件通知 H5，携带扫码结果
                    BroadcastDispatchEventParams broadcastDispatchEventParams = BroadcastDispatchEventParams.createInstanceOrNull("ScanCashierResultBroadCastEvent");
                    if ( null != broadcastDispatchEventParams) {
                        Map<String, Object> detail = new HashMap<>();
                        detail.put("resultStr", codeString);
                        broadcastDispatchEventParams.detail = detail;
                        MegaBroadcast.createInstance().dispatchEvent(broadcastDispatchEventParams, null);
                    }
                }
            }
        }
        // Posted to the main thread with no delay; destroys the viewfinder and finishes whether or
        // not a result was delivered.
        MegaUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                viewfinderView.destroyView();
                finish();
            }
        },0);
    }

    @Override
    protected void onImageResult(Bitmap bitmap) {
        // Ignores the photo unless the bitmap, processor and mask container all exist; otherwise
        // it hides the photograph button so it cannot be tapped again while recognition runs.
        if (bitmap != null && mixProcessor != null && maskContainer != null) {
            // 隐藏拍照按钮
            if (photograph != null) {
                photograph.setVisibility(View.GONE);
            }
            // The sub-tab type takes precedence: main "text" with no sub-tab selects text
            // recognition, while any sub-tab type other than "text" selects album code
            // recognition.
            String scanType = getSubScanType();
            if (TextUtils.isEmpty(scanType)) {
                scanType = getMainScanType();
            }
            if ("text".equals(scanType)) {
                mixProcessor.setRecognitionType(RecognitionType.TEXT_RECOGNITION);
            } else {
                mixProcessor.setRecognitionType(RecognitionType.ALBUM_RECOGNITION_CODE);
            }
            mixProcessor.processBitmap(maskContainer, bitmap);
        }
    }


    /**
     * Packages recognized text the same way onScanSuccess packages a barcode; a null or empty
     * result is ignored entirely and the activity stays open.
     */
    private void handleOcrResult(String ocrResult) {
        if (ocrResult != null && !ocrResult.isEmpty()) {
            if (fromCashier) {
                SharePreferenceHelper.getInstance().saveScanSuccessType(true);
            }
            String mainScanType = getMainScanType();
            String subScanType = getSubScanType();

            // 存储识别结果给 H5：有扫码类型时包装为 JSON
            String jsonValue = ocrResult;
            if (!TextUtils.isEmpty(mainScanType)) {
                JSONObject object = new JSONObject();
                object.put("resultCode", ocrResult);
                object.put("main_scan_type", mainScanType);
                if (!TextUtils.isEmpty(subScanType)) {
                    object.put("sub_scan_type", subScanType);
                }
                jsonValue = object.toString();
            }
            try {
                String key = TextUtils.isEmpty(nativeCacheBarcodeKey) ? NATIVE_CACHE_BARCODE_KEY : nativeCacheBarcodeKey;
                MegaKVStorage.createInstance().setItem("MMKV_H5_BIZCODE", key, jsonValue);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 准备 ScanResultInfo
            ScanResultInfo scanResultInfo = new ScanResultInfo();
            scanResultInfo.codeString = ocrResult;
            scanResultInfo.mainScanType = mainScanType;
            scanResultInfo.subScanType = subScanType;

            // 准备 Intent
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(SCAN_RESULT_INFO, scanResultInfo);
            intent.putExtras(bundle);

            // 设置结果并通过广播发送给 H5
            setResult(10, intent);
            BroadcastDispatchEventParams broadcastDispatchEventParams = BroadcastDispatchEventParams.createInstanceOrNull("ScanCashierResultBroadCastEvent");
            if (null != broadcastDispatchEventParams) {
                Map<String, Object> detail = new HashMap<>();
                detail.put("resultStr", ocrResult);
                broadcastDispatchEventParams.detail = detail;
                MegaBroadcast.createInstance().dispatchEvent(broadcastDispatchEventParams, null);
            }
            // 结束界面
            MegaUtils.runOnMain(() -> {
                viewfinderView.destroyView();
                finish();
            }, 0);
        }
    }

    @Override
    protected void onResumeStartScan() {
        super.onResumeStartScan();

        // 启动扫描线动画
        if (viewfinderView != null && isPermissionGranted && !animationStarted) {
            animationStarted = true;
            viewfinderView.postDelayed(enableAnimationRunnable, 500);
        }
    }

    @Override
    protected void onPauseScan() {
        super.onPauseScan();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void finish() {
        // After finishing, the scan-line animation is stopped and the processor paused so nothing
        // keeps running.
        super.finish();
        // 停止扫描线动画，释放资源
        viewfinderView.destroyView();
        // 暂停识别处理
        if (mixProcessor != null) {
            mixProcessor.onPause();
        }

    }

    /**
     * Without extras every default stays: fromCashier false, no custom key and no tabs, which
     * makes initTab hide the album, sub-tabs and hint.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        fromCashier = bundle.getBoolean("FROM_CASHIER", false);
        nativeCacheBarcodeKey = bundle.getString("NATIVE_CACHE_BARCODE_KEY", "");
        try {
            String tabInfo = bundle.getString("TAB_INFO", "");
            if (!TextUtils.isEmpty(tabInfo)) {
                // A malformed TAB_INFO string is only printed and leaves tabInfoList null, the
                // same as having no tabs.
                tabInfoList = JSONObject.parseArray(tabInfo, TabInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built once with beep and vibration enabled; a config that is already set is kept.
     */
    private void initConfig(){
        if (mScanConfig == null) {
            mScanConfig = new MJScanConfig.Builder()
                    .isShowBeep(true)
                    .isShowVibrate(true)
                    .builder();
        }
    }

    /**
     * Returns "" when no valid tab is selected, which makes results be stored as the raw string
     * rather than JSON.
     */
    private String getMainScanType() {
        if (tabInfoList != null && tabIndex >= 0 && tabIndex < tabInfoList.size()) {
            TabInfo tabInfo = tabInfoList.get(tabIndex);
            if (tabInfo != null) {
                return tabInfo.getScanType();
            }
        }
        return "";
    }

    /**
     * Returns "" unless both the main-tab and sub-tab positions are in range, so subTabIndex -1
     * always gives "".
     */
    private String getSubScanType() {
        if (tabInfoList != null && tabIndex >= 0 && tabIndex < tabInfoList.size()) {
            TabInfo tabInfo = tabInfoList.get(tabIndex);
            if (tabInfo != null) {
                List<SubTab> subTabs = tabInfo.getSubTabs();
                if (subTabs != null && subTabIndex >= 0 && subTabIndex < subTabs.size()) {
                    SubTab subTab = subTabs.get(subTabIndex);
                    if (subTab != null) {
                        return subTab.getScanType();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 通用的子tab切换处理方法
     *
     * @param subTabAdapter 子tab适配器
     * @param tabInfo       切换后的tab信息
     */
    private void switchSubTab(SubTabAdapter subTabAdapter, SubTab tabInfo) {
        // The adapter resolves the clicked SubTab to a position, and subTabIndex is read back from
        // the adapter rather than computed here.
        subTabAdapter.setmPosition(tabInfo);
        scanTint.setText(tabInfo.getSubDesc());
        subTabAdapter.notifyDataSetChanged();
        subTabIndex = subTabAdapter.getmPosition();
        album.setVisibility(tabInfo.isSubEnablePhoto() ? View.VISIBLE : View.GONE);
    }

    /**
     * The sub-tab bar starts hidden with an empty adapter; refreshSubTab fills it and shows it
     * when the chosen tab has sub-tabs.
     */
    private void initSubTab() {
        subTabRecyclerView.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        //平滑滚动辅助类,RecyclerView添加条目居中
        LinearSnapHelper recyclerViewSnap = new LinearSnapHelper();
        recyclerViewSnap.attachToRecyclerView(subTabRecyclerView);

        subTabRecyclerView.addItemDecoration(new RecyclerItemCenterDecoration());
        subTabRecyclerView.setLayoutManager(layoutManager);

        SubTabAdapter subTabAdapter = new SubTabAdapter(new ArrayList<>());
        subTabAdapter.setiTabCallBack(new ITabCallBack() {
            @Override
            public void onTabClick(TabInfo tabInfo) {

            }

            @Override
            public void onSubTabClick(SubTab tabInfo) {
                switchSubTab(subTabAdapter, tabInfo);
            }
        });
        subTabRecyclerView.setAdapter(subTabAdapter);
    }

    /**
     * 刷新子tab
     * @param tabInfo 当前选中的大Tab
     */
    private void refreshSubTab(TabInfo tabInfo) {
        // Returns early when the tab or the views are missing; the adapter cast below assumes
        // initSubTab already installed a SubTabAdapter.
        if (tabInfo == null || subTabRecyclerView == null || scanTint == null) {
            return;
        }
        if (tabInfo.getSubTabs() != null && !tabInfo.getSubTabs().isEmpty()) {
            subTabRecyclerView.setVisibility(View.VISIBLE);
            SubTabAdapter subTabAdapter = (SubTabAdapter) subTabRecyclerView.getAdapter();
            subTabAdapter.setData(tabInfo.getSubTabs());
            int index;
            // Restoring: leaving a tab at sub-tab 2 stores its scan type mapped to 2, so returning
            // selects position 2; a stored position out of range falls back to 0, and the entry is
            // removed once used.
            if (mSubTabIndexHm != null && mSubTabIndexHm.containsKey(tabInfo.getScanType())) {
                index = mSubTabIndexHm.get(tabInfo.getScanType());
                if (index < 0 || index >= tabInfo.getSubTabs().size()) {
                    index = 0;
                }
                mSubTabIndexHm.remove(tabInfo.getScanType());
            } else {
                index = 0;
            }
            subTabAdapter.setmPosition(tabInfo.getSubTabs().get(index));
            subTabAdapter.notifyDataSetChanged();
            scanTint.setText(tabInfo.getSubTabs().get(index).getSubDesc());
            subTabIndex = subTabAdapter.getmPosition();
            album.setVisibility(tabInfo.getSubTabs().get(index).isSubEnablePhoto() ? View.VISIBLE : View.GONE);
        } else {
            // Without sub-tabs the main tab supplies the hint and the photo flag itself, and
            // subTabIndex becomes -1.
            subTabRecyclerView.setVisibility(View.GONE);
            scanTint.setText(tabInfo.getDesc());
            subTabIndex = -1;
            album.setVisibility(tabInfo.isEnablePhoto() ? View.VISIBLE : View.GONE);
        }
    }

    private void initTab() {
        if (tabInfoList != null && !tabInfoList.isEmpty()) {
            tabIndex = 0;
            if (mSubTabIndexHm == null) {
                mSubTabIndexHm = new HashMap<>();
            }
            // The tab bar is only set up for two or more tabs; with one tab there is no tab
            // adapter and tabIndex stays 0.
            if (tabInfoList.size() > 1) {
                if (llBottom != null && tabRecyclerView != null) {
                    llBottom.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    tabRecyclerView.setLayoutManager(layoutManager);
                    TabAdapter tabAdapter = new TabAdapter(tabInfoList);
                    tabAdapter.setmPosition(0);
                    tabAdapter.setiTabCallBack(new ITabCallBack() {
                        @Override
                        public void onTabClick(TabInfo tabInfo) {
                            // 切换前保存当前大Tab下的subTabIndex到HashMap中
                            if (subTabIndex > 0) {
                                mSubTabIndexHm.put(tabInfoList.get(tabIndex).getScanType(), subTabIndex);
                            }
                            // 切换到新的大Tab
                            tabAdapter.setmPosition(tabInfo);
                            tabIndex = tabAdapter.getmPosition();
                            tabAdapter.notifyDataSetChanged();

                            //刷新子tab
                            refreshSubTab(tabInfo);
                            //刷新底部view
                            updateUIForTab(tabInfo);
                        }

                        @Override
                        public void onSubTabClick(SubTab tabInfo) {

                        }
                    });
                    tabRecyclerView.setAdapter(tabAdapter);
                }
            }
            // 初始化子tab
            initSubTab();
            // Shows the first tab's sub-tabs, hint, album and photograph state, matching tabIndex
            // 0 set above.
            refreshSubTab(tabInfoList.get(0));
            updateUIForTab(tabInfoList.get(0));
        } else {
            // With no tabs there is no hint, no sub-tab bar and no album button.
            album.setVisibility(View.GONE);
            subTabRecyclerView.setVisibility(View.GONE);
            scanTint.setVisibility(View.GONE);
        }
    }

    private void updateUIForTab(TabInfo tabInfo) {
        if (photograph == null) {
            return;
        }
        // The photograph button is shown only for a main tab whose scan type is "text"; a null tab
        // hides it.
        if (tabInfo != null && OCR.equals(tabInfo.getScanType())) {
            photograph.setVisibility(View.VISIBLE);
        } else {
            photograph.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle callback is wrapped in page tracing calls before and after the base
        // implementation.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);

        super.onStop();
    }

    /**
     * Shared by the tab and sub-tab adapters; the tab bar handles only onTabClick and the sub-tab
     * bar only onSubTabClick.
     */
    public interface ITabCallBack {
        void onTabClick(TabInfo tabInfo);

        void onSubTabClick(SubTab tabInfo);
    }

}
