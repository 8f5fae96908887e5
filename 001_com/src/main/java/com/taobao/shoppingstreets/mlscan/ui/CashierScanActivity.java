/*
 * Runs a camera scan page that reads a code or text and returns what it read to the caller as an
 * activity result. onCreate reads the launch extras, builds one scan config, binds the views,
 * starts the camera and then lays out two rows of tabs, in an order each later step relies on. The
 * selected tab and sub-tab, held in tabIndex and subTabIndex, decide which controls show, whether
 * live analysis runs, and the main and sub scan types put into the result. Camera callbacks drive
 * the debug counters and, on a read, finishSuccess; picks from the photo album come back through
 * onActivityResult.
 */
package com.taobao.shoppingstreets.mlscan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.taobao.windvane.util.ScreenUtil;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.quanoto.android.runtime.utils.StringUtil;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.choosepic.BitmapResize;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.mlscan.RecyclerItemCenterDecoration;
import com.taobao.quatavio.mlscan.SubTabAdapter;
import com.taobao.quatavio.mlscan.TabAdapter;
import com.taobao.quatavio.mlscan.callback.OnCameraAnalyserCallback;
import com.taobao.quatavio.mlscan.camera.CameraManager;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;
import com.quanoto.android.miaojie_scan_bundle.model.SubTab;
import com.taobao.quatavio.mlscan.model.TabInfo;
import com.taobao.quatavio.mlscan.utils.RecognitionType;
import com.quanoto.android.miaojie_scan_bundle.view.ViewfinderView;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.CashierUtUtils;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CashierScanActivity extends BaseActivity {

    private FrameLayout rl_act_root;
    private PreviewView mPreviewView;
    private ViewfinderView viewfinderView;
    private FrameLayout maskContainer;
    private CameraManager cameraManager;

    private TextView tvDebugInfo;
    private TextView tvDebugLeftInfo;
    private TextView tvDebugBottomInfo;
    private TextView scanTint;
    private ImageView album;
    private TextView photograph;
    private ImageView torch;
    private LinearLayout llBottom;
    private RecyclerView tabRecyclerView;
    private RecyclerView subTabRecyclerView;
    /**
     * Main tabs parsed from the TAB_INFO extra; it stays null when the extra is blank or cannot be
     * parsed, and then initTab builds no tab rows.
     */
    private List<TabInfo> tabInfoList;
    /**
     * Remembers, per main tab scan type, which sub-tab was selected before the user left that tab,
     * so refreshSubTab can restore it once and then drop the entry.
     */
    private HashMap<String, Integer> mSubTabIndexHm;

    /**
     * Set from the FROM_CASHIER extra; it gates the scan-begin, hand-back, code-count and success
     * reports, while tab changes and album picks are reported whatever its value.
     */
    private  boolean fromCashier;
    /**
     * Passed unchanged to CashierUtUtils.scanSuccess; it stays null when the activity starts with
     * no extras at all.
     */
    private String nativeCacheBarcodeKey;

    /**
     * Index into tabInfoList of the selected main tab; readers bounds-check it before use.
     */
    private int tabIndex = 0;

    /**
     * Index of the selected sub-tab within the current main tab, or -1 when that tab has no
     * sub-tabs, which makes getSubScanType return an empty string.
     */
    private int subTabIndex = -1;

    /**
     * Count of doProcess callbacks, shown only in the three debug text views.
     */
    private int processCount = 0;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * and lets doProcess touch views whatever thread calls it.
     */
    private Handler handler = new Handler();

    /**
     * Request code for the album picker; onActivityResult handles no other code.
     */
    private final static int LOCAL_PICS_REQUEST = 2;

    /**
     * Tracks the torch so each tap flips it; it changes only when a camera manager exists.
     */
    private boolean isOpenLight = false;

    // Callback interface for tab click events
    /** The tab adapters' callback, which they take as the other cashier page's type. */
    public interface ITabCallBack extends com.taobao.shoppingstreets.mlscan.CashierScanActivity.ITabCallBack {
    }

    private BaseTopBarBusiness tBarBusiness;
    private MJScanConfig mScanConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cashier_scan);
        getIntentData();
        initConfig();
        initViews();
        initCamera();
        initTab();

        if (fromCashier) {
            CashierUtUtils.clear();
            CashierUtUtils.scanBegin(false);
            SharePreferenceHelper.getInstance().saveScanBeginType(true);
        }
    }

    @Override
    protected void onDestroy() {
        cameraManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(fromCashier) {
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
        if (cameraManager != null) {
            cameraManager.onPause();
        }
    }

    /**
     * With no extras every field keeps its default, so the page scans with no tabs and reports
     * nothing to the cashier.
     */
    private void getIntentData() {
        Bundle params = getIntent().getExtras();
        if (params == null) {
            return;
        }

        fromCashier = params.getBoolean("FROM_CASHIER", false);
        nativeCacheBarcodeKey = params.getString("NATIVE_CACHE_BARCODE_KEY", "");

        try {
            String tabInfoStr = params.getString("TAB_INFO", "");
            if (!StringUtil.isBlank(tabInfoStr)) {
                tabInfoList = JSON.parseArray(tabInfoStr, TabInfo.class);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds the config once, with beep and vibrate on; the same object is shared by the
     * viewfinder and the camera manager.
     */
    private void initConfig() {
        if (mScanConfig == null) {
            mScanConfig = new MJScanConfig.Builder()
                    .isShowBeep(true)
                    .isShowVibrate(true)
                    .builder();
        }
    }

    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topBar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setBackgroundColor(Color.TRANSPARENT);
        // Mirrors the back key: reports the hand-back when launched from the cashier, then
        // finishes.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromCashier) {
                    CashierUtUtils.handBack();
                }
                finish();
            }
        });

        rl_act_root = findViewById(R.id.rl_act_root);
        mPreviewView = findViewById(R.id.previewView);
        mPreviewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        viewfinderView = findViewById(R.id.viewfinderView);
        maskContainer = findViewById(R.id.fl_mask_container);
        viewfinderView.setScanConfig(mScanConfig);
        tvDebugInfo = findViewById(R.id.tv_debug_info);
        tvDebugLeftInfo = findViewById(R.id.tv_debug_left_info);
        tvDebugBottomInfo = findViewById(R.id.tv_debug_bottom_info);

        setOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                // The camera manager hears back first; the page then finishes (BaseActivity).
                if (cameraManager != null) {
                    cameraManager.onBackPressed();
                }
            }
        });

        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        subTabRecyclerView = findViewById(R.id.subTabRecyclerView);
        scanTint = findViewById(R.id.tv_scan_tint);
        album = findViewById(R.id.album);
        torch = findViewById(R.id.torch);
        photograph = findViewById(R.id.tv_photograph);
        llBottom = findViewById(R.id.ll_bottom);

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPic();
            }
        });

        // Capture is manual here; the viewfinder animation stops and the button stops taking taps
        // so a second capture cannot be started on the same press.
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraManager != null) {
                    cameraManager.captureImage();
                    viewfinderView.disableAnimation();
                    photograph.setClickable(false);
                }
            }
        });

        ImageView torch = findViewById(R.id.torch);

        torch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraManager != null) {
                    if (isOpenLight) {
                        cameraManager.closeLight();
                        torch.setBackgroundResource(R.drawable.torch_unselect);
                        isOpenLight = false;
                    } else {
                        cameraManager.openLight();
                        torch.setBackgroundResource(R.drawable.torch_select);
                        isOpenLight = true;
                    }
                }
            }
        });
    }

    private void initCamera() {
        // The camera manager comes from getInstance with this activity's mask and preview, so it
        // must run after initViews has found those views.
        cameraManager = CameraManager.getInstance(this, maskContainer, mPreviewView);
        cameraManager.setScanConfig(mScanConfig);
        cameraManager.setOnCameraAnalyserCallback(new OnCameraAnalyserCallback() {
            @Override
            public void onFetchBarcode(int process) {
                if (fromCashier) {
                   CashierUtUtils.appendCodeCount(process);
                }
            }

            @Override
            public void onSuccess(String result, boolean sameCodeFlag, long time, String codeType) {
                if (fromCashier) {
                    SharePreferenceHelper.getInstance().saveScanSuccessType(true);
                    CashierUtUtils.scanSuccess(sameCodeFlag, time, codeType, result, nativeCacheBarcodeKey);
                }

                cameraManager.playBeepSoundAndVibrate();
                finishSuccess(result);
            }

            @Override
            public void doProcess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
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
                });
            }

            @Override
            public void doTextRecognition() {
                album.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                scanTint.setVisibility(View.GONE);
                photograph.setVisibility(View.GONE);
                torch.setVisibility(View.GONE);
                tBarBusiness.setIconBtnColor(Color.parseColor("#ffffff"));
            }
        });
        cameraManager.startCamera();
    }

    /**
     * Tears down the viewfinder and camera and removes both views before finishing, then returns
     * result code 10 with a ScanResultInfo under "scan_result" holding the read string and the
     * current main and sub scan types.
     */
    private void finishSuccess(String result) {
        viewfinderView.destroyView();
        cameraManager.release();
        rl_act_root.removeView(viewfinderView);
        rl_act_root.removeView(mPreviewView);
        ScanResultInfo info = new ScanResultInfo();
        info.codeString = result;
        info.mainScanType = getMainScanType();
        info.subScanType = getSubScanType();
        MJLogUtil.logD("mlscan", info.toString());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("scan_result", info);
        intent.putExtras(bundle);
        setResult(10, intent);
        finish();
    }

    /**
     * Returns the selected main tab's scan type, or an empty string when there are no tabs,
     * tabIndex is out of range or the entry is null.
     */
    private String getMainScanType() {
        if (!CListUtil.isEmpty(tabInfoList) && tabIndex >= 0 && tabIndex < tabInfoList.size()) {
            TabInfo mainSelectItem = tabInfoList.get(tabIndex);
            if (mainSelectItem != null) {
                return mainSelectItem.getScanType();
            }
        }
        return "";
    }

    /**
     * Returns the selected sub-tab's scan type; an empty string comes back when the main tab has
     * no sub-tabs, subTabIndex is -1 or out of range, or any entry is null.
     */
    private String getSubScanType() {
        if (!CListUtil.isEmpty(tabInfoList) && tabIndex >= 0 && tabIndex < tabInfoList.size()) {
            TabInfo mainSelectItem = tabInfoList.get(tabIndex);
            if (mainSelectItem != null) {
                List<SubTab> subScanItems = mainSelectItem.getSubTabs();
                if (!CListUtil.isEmpty(subScanItems) && subTabIndex >= 0 && subTabIndex < subScanItems.size()) {
                    SubTab subSelectItem = subScanItems.get(subTabIndex);
                    if (subSelectItem != null) {
                        return subSelectItem.getScanType();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Without tabs this returns at once, so the sub-tab row gets no adapter, mSubTabIndexHm stays
     * null and both scan types in the result stay empty.
     */
    private void initTab() {
        if (CListUtil.isEmpty(tabInfoList) || tabRecyclerView == null) {
            return;
        }

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(mLinearLayoutManager);
        LinearSnapHelper mLinearSnapHelper = new LinearSnapHelper();
        // Attach SnapHelper to RecyclerView
        mLinearSnapHelper.attachToRecyclerView(tabRecyclerView);
        TabAdapter adapter = new TabAdapter(tabInfoList);
        adapter.setiTabCallBack(new ITabCallBack() {
            @Override
            public void onTabClick(TabInfo tab) {
                // Before switching, the current sub-tab index is saved under the current tab's
                // scan type. Index 0 is not saved because restoring falls back to 0 anyway, and -1
                // means no sub-tabs. Example: on tab A with sub-tab 2 selected, tapping B stores
                // A's type with value 2.
                if (!CListUtil.isEmpty(tabInfoList) && mSubTabIndexHm != null && subTabIndex > 0 && tabIndex >= 0 && tabIndex < tabInfoList.size()) {
                    String curType = tabInfoList.get(tabIndex).getScanType();
                    mSubTabIndexHm.put(curType, subTabIndex);
                }

                // tabIndex is read back from the adapter after it takes the tapped tab, so it
                // follows the adapter's own notion of position.
                adapter.setmPosition(tab);
                tabIndex = adapter.getmPosition();
                refreshSubTab(tab);
                adapter.notifyDataSetChanged();

                // A text tab shows the capture button and stops live analysis, since text is read
                // from a captured still; any other tab hides the button and resumes analysis.
                if ("text".equals(getMainScanType())) {
                    photograph.setVisibility(View.VISIBLE);
                    cameraManager.setStopImageAnalysis(true);
                } else {
                    photograph.setVisibility(View.GONE);
                    cameraManager.setStopImageAnalysis(false);
                }

            }

            @Override
            public void onSubTabClick(SubTab tab) {

            }
        });
        tabRecyclerView.setAdapter(adapter);

        adapter.setmPosition(0);
        tabIndex = adapter.getmPosition();
        // initSubTab must come before refreshSubTab, which casts the sub-tab row's adapter to
        // SubTabAdapter and would find none otherwise. The map is created only afterwards, so this
        // first refresh always starts at sub-tab 0.
        initSubTab();
        refreshSubTab(tabInfoList.get(0));

        if ("text".equals(getMainScanType())) {
            photograph.setVisibility(View.VISIBLE);
            cameraManager.setStopImageAnalysis(true);
        } else {
            photograph.setVisibility(View.GONE);
            cameraManager.setStopImageAnalysis(false);
        }

        if (mSubTabIndexHm == null) {
            mSubTabIndexHm = new HashMap<>();
        }
    }

    /**
     * Starts hidden with an empty adapter; refreshSubTab fills it and shows it when the selected
     * tab has sub-tabs.
     */
    private void initSubTab() {
        subTabRecyclerView.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        final LinearSnapHelper mLinearySnapHelper = new LinearSnapHelper();
        // Attach SnapHelper to RecyclerView
        mLinearySnapHelper.attachToRecyclerView(subTabRecyclerView);
        RecyclerItemCenterDecoration recyclerDecoration=new RecyclerItemCenterDecoration();
        subTabRecyclerView.addItemDecoration(recyclerDecoration);
        subTabRecyclerView.setLayoutManager(linearLayoutManager);

        final SubTabAdapter adapter = new SubTabAdapter(new ArrayList<SubTab>());
        adapter.setiTabCallBack(new ITabCallBack() {
            @Override
            public void onTabClick(TabInfo tab) {

            }

            @Override
            public void onSubTabClick(SubTab tab) {
                // Scrolls by the change in position times 600 pixels. Example: moving from sub-tab
                // 1 to sub-tab 3 gives d = 2 and a scroll of 1200 pixels to the right; moving back
                // gives a negative value and scrolls left.
                int pre = adapter.getmPosition();
                switchSubTab(adapter, tab);
                int after = adapter.getmPosition();
                int d = after - pre;
                subTabRecyclerView.smoothScrollBy(d * 600,0);
            }
        });
        subTabRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last centered position seen by this listener; it starts at -1 so the first settle
            // always selects the centered sub-tab.
            int mOrderIndex = -1;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only when scrolling settles is the item snapped to the center taken as the
                // selection, and only if it differs from the last one seen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Gets the View that is aligned at the center
                    View centerView = mLinearySnapHelper.findSnapView(linearLayoutManager);
                    if (centerView != null) {
                        int pos = linearLayoutManager.getPosition(centerView);
                        if (pos != mOrderIndex) {
                            mOrderIndex = pos;

                            SubTab info = adapter.getSubTabList().get(pos);
                            switchSubTab(adapter, info);
                        }

                    }

                }
            }
        });

        subTabRecyclerView.setAdapter(adapter);
    }

    /**
     * Selects the sub-tab in the adapter, shows its hint, reads subTabIndex back from the adapter,
     * shows the album button only when this sub-tab allows photos, then reports the new pair of
     * indexes.
     */
    private void switchSubTab(SubTabAdapter adapter, SubTab tab) {
        adapter.setmPosition(tab);
        scanTint.setText(tab.getSubDesc());
        adapter.notifyDataSetChanged();
        subTabIndex = adapter.getmPosition();

        if (tab.isSubEnablePhoto()) {
            album.setVisibility(View.VISIBLE);
        } else {
            album.setVisibility(View.GONE);
        }

        CashierUtUtils.changeTab(tabInfoList, tabIndex, subTabIndex);
    }

    /**
     * A tab without sub-tabs hides the row, shows the tab's own hint and photo rule, and sets
     * subTabIndex to -1.
     */
    private void refreshSubTab(TabInfo tab) {
        if (tab != null && subTabRecyclerView != null && scanTint != null) {
            if (CListUtil.isEmpty(tab.getSubTabs())) {
                subTabRecyclerView.setVisibility(View.GONE);
                scanTint.setText(tab.getDesc());
                subTabIndex = -1;
                if (tab.isEnablePhoto()) {
                    album.setVisibility(View.VISIBLE);
                } else {
                    album.setVisibility(View.GONE);
                }
            } else {
                subTabRecyclerView.setVisibility(View.VISIBLE);
                ((SubTabAdapter) subTabRecyclerView.getAdapter()).setData(tab.getSubTabs());
                int pos = 0;
                // A saved index is used only once and is removed afterwards. Example: a stored 2
                // for a tab now with 2 sub-tabs fails the range check, so the first sub-tab, index
                // 0, is selected instead.
                if (mSubTabIndexHm != null && mSubTabIndexHm.containsKey(tab.getScanType())) {
                    pos = mSubTabIndexHm.get(tab.getScanType());
                    if (pos < 0 || pos >= tab.getSubTabs().size()) {
                        pos = 0;
                    }
                    mSubTabIndexHm.remove(tab.getScanType());
                }

                ((SubTabAdapter) subTabRecyclerView.getAdapter()).setmPosition(tab.getSubTabs().get(pos));
                subTabRecyclerView.getAdapter().notifyDataSetChanged();
                scanTint.setText(tab.getSubTabs().get(pos).getSubDesc());

                subTabIndex = ((SubTabAdapter) subTabRecyclerView.getAdapter()).getmPosition();

                if (tab.getSubTabs().get(pos).isSubEnablePhoto()) {
                    album.setVisibility(View.VISIBLE);
                } else {
                    album.setVisibility(View.GONE);
                }
            }
        }

        // Runs even when the guard above skipped the refresh, so the cashier always sees the
        // current indexes.
        CashierUtUtils.changeTab(tabInfoList, tabIndex, subTabIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the picker is cancelled, ends here without reporting an album
        // pick.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case LOCAL_PICS_REQUEST:
                Uri uri = data.getData();
                byte[] bytes = ImageUtils.uri2Byte(thisActivity, uri);
                if (bytes != null) {
                    // The picked image is scaled to the screen size and live analysis stops before
                    // the still is processed, as text when the main tab is a text tab and as a
                    // code otherwise.
                    Bitmap bitmap = BitmapResize.lessenImageMl(bytes, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
                    cameraManager.setStopImageAnalysis(true);
                    if ("text".equals(getMainScanType())) {
                        cameraManager.processBitmap(bitmap, RecognitionType.TEXT_RECOGNITION);
                    } else {
                        cameraManager.processBitmap(bitmap, RecognitionType.ALBUM_RECOGNITION_CODE);
                    }
                }

                // The album pick is reported even when the image bytes could not be read.
                CashierUtUtils.selectAlbum(tabInfoList, tabIndex, subTabIndex);
                break;
        }
    }

    public void selectPic() {
        // Opens the system image picker for external storage; an exception from starting it, for
        // example when no picker app exists, is printed and the page stays as it was.
        try {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, LOCAL_PICS_REQUEST);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
