/*
 * Runs a full-screen CameraX scanner that returns either a decoded barcode, a captured photo URI
 * or a picked gallery image URI to its caller, then closes. A top row of tabs, optionally with a
 * row of sub-tabs, is built from JSON passed in the launch intent; the selected positions pick the
 * scan type reported with every result. Barcode frames flow from the analysis use case through
 * BarcodeAnalyzer on a single background thread to onScanSuccess on the UI thread. Every success
 * path ends in finishSuccess, which sets the activity result, dispatches a broadcast and finishes.
 */
package com.taobao.shoppingstreets.mlscan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaBroadcast;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.big_garbage.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;
import com.quanoto.android.miaojie_scan_bundle.model.SubTab;
import com.taobao.quatavio.mlscan.model.TabInfo;
import com.taobao.quatavio.utils.CashierUtUtils;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.quanoto.android.miaojie_scan_bundle.view.ViewfinderView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.taobao.quatavio.mlscan.RecyclerItemCenterDecoration;
import com.taobao.quatavio.mlscan.SubTabAdapter;
import com.taobao.quatavio.mlscan.TabAdapter;

public class CashierScanActivity extends BaseActivity {
    private static final String TAG = "CashierScanActivity";
    /**
     * Request code for the gallery picker; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int LOCAL_PICS_REQUEST = 2;

    // UI组件
    private PreviewView previewView;
    private ImageView torch;
    private ImageView album;
    private ViewfinderView viewfinderView;
    private TextView photograph;
    private FrameLayout rl_act_root;
    private RecyclerView tabRecyclerView;
    private RecyclerView subTabRecyclerView;
    private TextView scanTint;
    private LinearLayout llBottom;
    // 调试信息控件
    private TextView tvDebugInfo;
    private TextView tvDebugLeftInfo;
    private TextView tvDebugBottomInfo;

    // CameraX相关
    private ProcessCameraProvider cameraProvider;
    private ImageCapture imageCapture;
    private ImageAnalysis imageAnalysis;
    private Camera camera;
    private ExecutorService cameraExecutor;
    private MJScanConfig mScanConfig;

    // Tab相关
    private List<TabInfo> tabInfoList;
    /**
     * Index into tabInfoList of the selected main tab; getMainScanType and getSubScanType both
     * read it.
     */
    private int tabIndex = 0;
    /**
     * Index of the selected sub-tab within the current main tab, or -1 when that tab has no
     * sub-tabs.
     */
    private int subTabIndex = -1;
    /**
     * Remembers, per main-tab scan type, which sub-tab was selected when the user left that tab,
     * so the choice is restored on return.
     */
    private HashMap<String, Integer> mSubTabIndexHm = new HashMap<>();

    // 调试相关
    private int processCount = 0;

    // 其他参数
    private boolean fromCashier;
    private String nativeCacheBarcodeKey;

    /**
     * Shared click callback for both tab adapters; the main-tab adapter only uses onTabClick and
     * the sub-tab adapter only uses onSubTabClick, so each leaves the other empty.
     */
    public interface ITabCallBack {
        void onTabClick(TabInfo tabInfo);
        void onSubTabClick(SubTab subTab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garbage_activity_new_cashier_scan);

        // The order here matters: intent data must be read before initTab uses tabInfoList, and
        // initConfig must run before initViews hands mScanConfig to the viewfinder.
        getIntentData();
        initConfig();
        initViews();
        setupClickListeners();
        initTab();

        // The analyzer runs on this single thread; it is shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor();
        // Binding happens later in a listener on the main executor, so when initTab runs just
        // above, imageAnalysis is still null and updateCameraForTab cannot attach or clear the
        // analyzer yet; bindCameraUseCases makes that choice itself.
        startCamera();

        if (fromCashier) {
            CashierUtUtils.clear();
            CashierUtUtils.scanBegin(false);
            SharePreferenceHelper.getInstance().saveScanBeginType(true);
        }
    }

    /**
     * Reads launch options; with no extras every field keeps its default, so tabInfoList stays
     * null and initTab hides the tab-related controls.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        fromCashier = bundle.getBoolean("FROM_CASHIER", false);
        nativeCacheBarcodeKey = bundle.getString("NATIVE_CACHE_BARCODE_KEY", "");

        // A malformed TAB_INFO string is swallowed, which leaves tabInfoList null and the screen
        // falls back to plain scanning without tabs.
        try {
            String tabInfoStr = bundle.getString("TAB_INFO", "");
            if (!TextUtils.isEmpty(tabInfoStr)) {
                tabInfoList = JSONObject.parseArray(tabInfoStr, TabInfo.class);
            }
        } catch (Exception e) {
            // Ignore parsing error
        }
    }

    private void initViews() {
        rl_act_root = findViewById(R.id.rl_act_root);
        previewView = findViewById(R.id.previewView);
        previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);

        viewfinderView = findViewById(R.id.viewfinderView);
        viewfinderView.setScanConfig(mScanConfig);

        torch = findViewById(R.id.torch);
        album = findViewById(R.id.album);
        photograph = findViewById(R.id.tv_photograph);
        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        subTabRecyclerView = findViewById(R.id.subTabRecyclerView);
        scanTint = findViewById(R.id.tv_scan_tint);
        llBottom = findViewById(R.id.ll_bottom);

        // 初始化调试信息控件
        tvDebugInfo = findViewById(R.id.tv_debug_info);
        tvDebugLeftInfo = findViewById(R.id.tv_debug_left_info);
        tvDebugBottomInfo = findViewById(R.id.tv_debug_bottom_info);
    }

    private void setupClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (fromCashier) {
                CashierUtUtils.handBack();
            }
            finish();
        });

        album.setOnClickListener(v -> selectPic());

        photograph.setOnClickListener(v -> {
            // Disabled until the capture ends so repeated taps cannot start overlapping captures;
            // takePhoto re-enables it on failure.
            v.setClickable(false);
            viewfinderView.disableAnimation();
            takePhoto();
        });

        torch.setOnClickListener(v -> {
            // Torch state is read from the camera's current value and inverted; the icon itself is
            // updated by the observer in observeTorchState, not here.
            if (camera != null && camera.getCameraInfo().hasFlashUnit()) {
                boolean isTorchOn = camera.getCameraInfo().getTorchState().getValue() == TorchState.ON;
                camera.getCameraControl().enableTorch(!isTorchOn);
            }
        });
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindCameraUseCases();
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "Failed to get CameraProvider.", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Builds preview, still capture and frame analysis use cases and binds them together to this
     * activity's lifecycle, so the camera stops and starts with it.
     */
    private void bindCameraUseCases() {
        if (cameraProvider == null) {
            return;
        }

        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        imageCapture = new ImageCapture.Builder().build();
        imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        // With no tabs getMainScanType returns an empty string, so barcode analysis is attached;
        // only a current tab whose scan type is "text" starts with analysis off and relies on the
        // photo button.
        if (!"text".equals(getMainScanType())) {
            initAnalysisImage();
        }

        CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

        try {
            // Clears anything bound earlier before binding the new set of use cases.
            cameraProvider.unbindAll();
            camera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    imageCapture,
                    imageAnalysis);

            // Called only after a successful bind, because observeTorchState needs camera to be
            // non-null.
            observeTorchState();
        } catch (Exception exc) {
            Log.e(TAG, "Use case binding failed", exc);
        }
    }

    /**
     * Creates a new BarcodeAnalyzer and sets it on imageAnalysis, replacing any analyzer set
     * before; the callbacks arrive on cameraExecutor, so both hop to the UI thread.
     */
    private void initAnalysisImage() {
        BarcodeAnalyzer barcodeAnalyzer = new BarcodeAnalyzer(new BarcodeAnalyzer.OnBarcodeDetectedListener() {
            @Override
            public void onDetected(Barcode barcode) {
                if (barcode == null) {
                    ViewUtil.showToast("未识别出结果");
                    return;
                }

                // The current time is passed as the protectCheckCost argument and the result type
                // is empty for camera scans.
                runOnUiThread(() -> onScanSuccess(barcode.getRawValue(), false, System.currentTimeMillis(), ""));
            }

            @Override
            public void onFrameProcessed() {
                // 在主线程更新调试信息
                runOnUiThread(() -> updateDebugInfo());
            }
        });

        imageAnalysis.setAnalyzer(cameraExecutor, barcodeAnalyzer);
    }

    /**
     * Saves one JPEG into the app's external cache directory, named from the current time in
     * milliseconds, and on success returns the saved file's URI string as the scan result.
     */
    private void takePhoto() {
        if (imageCapture == null) {
            photograph.setClickable(true);
            return;
        }

        File photoFile = new File(
                getExternalCacheDir(),
                System.currentTimeMillis() + ".jpg");

        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile)
                .build();

        // Callbacks run on the main executor, so the success path can finish the activity and the
        // error path can touch the button directly.
        imageCapture.takePicture(
                outputFileOptions,
                ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        Log.d(TAG, "Photo capture succeeded: " + outputFileResults.getSavedUri());

                        String resultStr = outputFileResults.getSavedUri().toString();
                        finishSuccess(resultStr);
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        Log.e(TAG, "Photo capture failed: " + exception.getMessage(), exception);
                        photograph.setClickable(true);
                    }
                });
    }

    private void observeTorchState() {
        if (camera == null) {
            return;
        }

        // The observer is tied to this activity's lifecycle, and the icon follows every torch
        // change, including the toggles made by the torch button.
        camera.getCameraInfo().getTorchState().observe(this, torchState -> {
            if (torchState == TorchState.ON) {
                torch.setImageResource(R.drawable.garbage_torch_select);
            } else {
                torch.setImageResource(R.drawable.garbage_torch_unselect);
            }
        });
    }

    private void updateDebugInfo() {
        // 在主线程执行UI更新，显示已处理的帧数
        processCount++;
        if (tvDebugInfo != null) {
            tvDebugInfo.setText(String.valueOf(processCount));
        }
        if (tvDebugLeftInfo != null) {
            tvDebugLeftInfo.setText(String.valueOf(processCount));
        }
        if (tvDebugBottomInfo != null) {
            tvDebugBottomInfo.setText(String.valueOf(processCount));
        }
    }

    /**
     * Reports the scan when launched from the cashier, stores a possibly wrapped copy of the
     * result, then finishes with the raw result string.
     */
    private void onScanSuccess(String result, boolean isInputCode, long protectCheckCost, String resultType) {
        if (fromCashier) {
            SharePreferenceHelper.getInstance().saveScanSuccessType(true);
            CashierUtUtils.scanSuccess(isInputCode, protectCheckCost, resultType, result, nativeCacheBarcodeKey);
        }

        String main_scan_type = getMainScanType();
        String sub_scan_type = getSubScanType();
        String finalResult = result;

        // When a main scan type exists the stored value becomes a JSON object; for example result
        // "123" under main type "barcode" with no sub type stores an object with resultCode "123"
        // and main_scan_type "barcode" and no sub_scan_type field.
        if (!TextUtils.isEmpty(main_scan_type)) {
            JSONObject tempObject = new JSONObject();
            tempObject.put("resultCode", result);
            tempObject.put("main_scan_type", main_scan_type);
            if (!TextUtils.isEmpty(sub_scan_type)) {
                tempObject.put("sub_scan_type", sub_scan_type);
            }
            finalResult = tempObject.toString();
        }

        try {
            // An empty key from the intent falls back to "native_cache_barcode"; a storage failure
            // is logged and does not stop the finish.
            String key = TextUtils.isEmpty(nativeCacheBarcodeKey) ? "native_cache_barcode" : nativeCacheBarcodeKey;
            MegaKVStorage.createInstance().setItem("MMKV_H5_BIZCODE", key, finalResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The caller receives the raw result, not the JSON copy written to storage.
        finishSuccess(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the analysis thread created in onCreate.
        cameraExecutor.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way as the on-screen back button, so the cashier back event is
        // recorded on both paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromCashier) {
                CashierUtUtils.handBack();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the scanner config with beep and vibrate on; the null check keeps an existing config.
     */
    private void initConfig() {
        if (mScanConfig == null) {
            MJScanConfig.Builder builder = new MJScanConfig.Builder()
                    .isShowBeep(true)
                    .isShowVibrate(true);
            mScanConfig = builder.builder();
        }
    }

    /**
     * Common exit for camera, photo and album results: tears down the viewfinder, returns a
     * ScanResultInfo carrying the result and the current main and sub scan types under result code
     * 10, broadcasts the same string as resultStr, then finishes.
     */
    private void finishSuccess(String result) {
        viewfinderView.destroyView();

        ScanResultInfo info = new ScanResultInfo();
        info.codeString = result;
        info.mainScanType = getMainScanType();
        info.subScanType = getSubScanType();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("scan_result", info);
        intent.putExtras(bundle);
        setResult(10, intent);

        // 发送广播事件
        BroadcastDispatchEventParams broadcastDispatchEventParams = BroadcastDispatchEventParams.createInstanceOrNull("ScanCashierResultBroadCastEvent");
        // createInstanceOrNull may give null, in which case no broadcast is sent but the activity
        // result is still set.
        if (broadcastDispatchEventParams != null) {
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("resultStr", result);
            broadcastDispatchEventParams.detail = stringObjectMap;
            MegaBroadcast.createInstance().dispatchEvent(broadcastDispatchEventParams, null);
        }

        finish();
    }

    /**
     * Builds the main tab row from tabInfoList, selects the first tab and applies its sub-tabs and
     * camera mode; with no tabs it hides album, photo, sub-tab and hint views and leaves plain
     * barcode scanning.
     */
    private void initTab() {
        if (tabInfoList == null || tabInfoList.isEmpty() || tabRecyclerView == null) {
            album.setVisibility(View.GONE);
            photograph.setVisibility(View.GONE);
            subTabRecyclerView.setVisibility(View.GONE);
            scanTint.setVisibility(View.GONE);
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(layoutManager);
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(tabRecyclerView);

        TabAdapter adapter = new TabAdapter(tabInfoList);
        ITabCallBack iTabCallBack = new ITabCallBack() {
            @Override
            public void onTabClick(TabInfo tabInfo) {
                // 记住当前主Tab下选中的子Tab位置，切回时恢复
                if (tabInfoList != null && !tabInfoList.isEmpty() && mSubTabIndexHm != null
                        && subTabIndex > 0 && tabIndex >= 0 && tabIndex < tabInfoList.size()) {
                    String scanType = tabInfoList.get(tabIndex).getScanType();
                    mSubTabIndexHm.put(scanType, subTabIndex);
                }

                adapter.setmPosition(tabInfo);
                // tabIndex is taken back from the adapter so it matches the position the adapter
                // resolved for the clicked tab.
                tabIndex = adapter.getmPosition();

                refreshSubTab(tabInfo);
                adapter.notifyDataSetChanged();

                updateCameraForTab(tabInfo);
            }

            @Override
            public void onSubTabClick(SubTab subTab) {
            }
        };
        adapter.setiTabCallBack(iTabCallBack);
        tabRecyclerView.setAdapter(adapter);

        adapter.setmPosition(0);
        tabIndex = adapter.getmPosition();

        // The sub-tab adapter must exist before refreshSubTab, which casts and fills it.
        initSubTab();
        refreshSubTab(tabInfoList.get(0));
        updateCameraForTab(tabInfoList.get(0));

        if (mSubTabIndexHm == null) {
            mSubTabIndexHm = new HashMap<>();
        }
    }

    /**
     * A "text" tab shows the photo button and removes the frame analyzer so barcodes are no longer
     * decoded; any other type hides the button and sets a new barcode analyzer, but only once
     * imageAnalysis has been bound.
     */
    private void updateCameraForTab(TabInfo tabInfo) {
        if ("text".equals(tabInfo.getScanType())) {
            photograph.setVisibility(View.VISIBLE);
            if (imageAnalysis != null) {
                imageAnalysis.clearAnalyzer();
            }
        } else {
            photograph.setVisibility(View.GONE);
            if (imageAnalysis != null) {
                initAnalysisImage();
            }
        }
    }

    /**
     * Shows the sub-tab row and hint for the given tab, restoring a remembered sub-tab if one was
     * saved, and sets the album button from whichever item is selected.
     */
    private void refreshSubTab(TabInfo tabInfo) {
        if (tabInfo != null && subTabRecyclerView != null && scanTint != null) {
            List<SubTab> subTabs = tabInfo.getSubTabs();
            if (subTabs != null && !tabInfo.getSubTabs().isEmpty()) {
                subTabRecyclerView.setVisibility(View.VISIBLE);

                SubTabAdapter adapter = (SubTabAdapter) subTabRecyclerView.getAdapter();
                adapter.setData(tabInfo.getSubTabs());

                // This local shadows the field; the field is updated later from the adapter
                // position.
                int subTabIndex = 0;
                if (mSubTabIndexHm != null && mSubTabIndexHm.containsKey(tabInfo.getScanType())) {
                    subTabIndex = mSubTabIndexHm.get(tabInfo.getScanType());
                    // A saved position outside the current sub-tab list falls back to 0; the saved
                    // entry is removed once used, so it restores only one return to that tab.
                    if (subTabIndex < 0 || subTabIndex >= tabInfo.getSubTabs().size()) {
                        subTabIndex = 0;
                    }
                    mSubTabIndexHm.remove(tabInfo.getScanType());
                }

                adapter.setmPosition(tabInfo.getSubTabs().get(subTabIndex));
                adapter.notifyDataSetChanged();

                scanTint.setText(tabInfo.getSubTabs().get(subTabIndex).getSubDesc());
                CashierScanActivity.this.subTabIndex = adapter.getmPosition();

                album.setVisibility(tabInfo.getSubTabs().get(subTabIndex).isSubEnablePhoto() ? View.VISIBLE : View.GONE);
            } else {
                subTabRecyclerView.setVisibility(View.GONE);

                scanTint.setText(tabInfo.getDesc());
                // Here the name refers to the field, since the local above is scoped to the other
                // branch; -1 marks that the tab has no sub-tabs.
                subTabIndex = -1;
                album.setVisibility(tabInfo.isEnablePhoto() ? View.VISIBLE : View.GONE);
            }
        }

        // Runs even when tabInfo is null, reporting whatever indices are current.
        CashierUtUtils.changeTab(tabInfoList, tabIndex, subTabIndex);
    }

    /**
     * Prepares the sub-tab row with an empty adapter and keeps it hidden until refreshSubTab fills
     * it for a tab that has sub-tabs.
     */
    private void initSubTab() {
        subTabRecyclerView.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(subTabRecyclerView);
        subTabRecyclerView.addItemDecoration(new RecyclerItemCenterDecoration());
        subTabRecyclerView.setLayoutManager(layoutManager);

        SubTabAdapter adapter = new SubTabAdapter(new ArrayList<>());
        ITabCallBack iTabCallBack = new ITabCallBack() {
            @Override
            public void onSubTabClick(SubTab subTab) {
                switchSubTab(adapter, subTab);
            }

            @Override
            public void onTabClick(TabInfo tabInfo) {
            }
        };
        adapter.setiTabCallBack(iTabCallBack);

        subTabRecyclerView.setAdapter(adapter);
    }

    /**
     * Selects the clicked sub-tab, updates the hint and album visibility from it, and reports the
     * new indices.
     */
    private void switchSubTab(SubTabAdapter adapter, SubTab subTab) {
        adapter.setmPosition(subTab);
        scanTint.setText(subTab.getSubDesc());
        adapter.notifyDataSetChanged();

        subTabIndex = adapter.getmPosition();

        album.setVisibility(subTab.isSubEnablePhoto() ? View.VISIBLE : View.GONE);
        CashierUtUtils.changeTab(tabInfoList, tabIndex, subTabIndex);
    }

    public void selectPic() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, LOCAL_PICS_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or empty results leave the scanner open.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == LOCAL_PICS_REQUEST) {
            Uri uri = data.getData();
            if (uri != null) {
                // Album results are returned as a fixed prefix followed by the image URI, not as
                // decoded content.
                String result = "Image from album: " + uri.toString();
                finishSuccess(result);
            }

            // Runs after finishSuccess has been called, since finish only schedules the activity's
            // end and does not stop this method.
            CashierUtUtils.selectAlbum(tabInfoList, tabIndex, subTabIndex);
        }
    }

    /**
     * Returns the scan type of the selected main tab, or an empty string when there are no tabs or
     * the index is out of range.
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
     * Returns the selected sub-tab's scan type, or an empty string when subTabIndex is -1, out of
     * range, or the tab has no sub-tabs.
     */
    private String getSubScanType() {
        if (tabInfoList != null && tabIndex >= 0 && tabIndex < tabInfoList.size()) {
            TabInfo tabInfo = tabInfoList.get(tabIndex);
            if (tabInfo != null && tabInfo.getSubTabs() != null && subTabIndex >= 0 && subTabIndex < tabInfo.getSubTabs().size()) {
                SubTab subTab = tabInfo.getSubTabs().get(subTabIndex);
                if (subTab != null) {
                    return subTab.getScanType();
                }
            }
        }
        return "";
    }
}
