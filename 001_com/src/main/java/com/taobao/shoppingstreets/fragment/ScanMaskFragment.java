/*
 * Hosts the overlay drawn over a camera scan screen and turns page, script and event input into
 * scanner actions and scan results. onCreateView reads a ScanMaskParamBean from the activity
 * intent, sizes the scan frame from it, and builds a ScanMaskManager that renders the page given
 * by the bean's source URL. The onEventMainThread handlers and the IScanTemplateInterface methods
 * forward shoot, album, torch, mode and restart requests to the TopViewCallback registered through
 * onCameraOptionImpl. A scan result either goes back to the page as an event or ends the activity
 * with the result. Lifecycle calls are passed on to the manager.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.TurnTorchEvent;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.fragment.bean.ColorEvent;
import com.taobao.quatavio.fragment.bean.MegaEvent;
import com.taobao.quatavio.fragment.bean.ScanMaskParamBean;
import com.taobao.quatavio.megability.MegaUtil;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.permission.LivePermissions;
import com.taobao.quatavio.permission.PermissionResult;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.shoppingstreets.widget.ScaleFinderView;
import com.taobao.shoppingstreets.widget.ScanRayView;
import com.taobao.shoppingstreets.widget.ma.ToolScanTopView;

import java.io.Serializable;
import java.util.Map;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class ScanMaskFragment
        extends BaseContainerFragment
        implements View.OnClickListener, IScanTemplateInterface {

    private ViewGroup mRootView;
    private ScanRayView mCardViewIdentifyArea;
    /**
     * Set through onCameraOptionImpl; until then every camera action (shoot, album pick, torch,
     * scan mode, restart, leave) is skipped.
     */
    private ToolScanTopView.TopViewCallback iCameraOptionInterface;
    /**
     * Filled by initData from the intent; null means no frame sizing and no manager are set up in
     * onCreateView.
     */
    private ScanMaskParamBean colorParamBean = null;
    /**
     * Copied into each result's colorType before it is returned to the caller activity.
     */
    private int option_type = 0;
    /**
     * Receiver of the scan frame's on-screen rectangle, given through onDistinguishAreaRect.
     */
    private IBack<Rect> back;
    private ScanMaskManager scanMaskManager;
    // 是否是weex自定义定制
    private boolean isWeexCustom = false;
    /**
     * Placeholder until onCreateView copies the bean's page id; sent as scanId with page-handled
     * results.
     */
    private String pageId = "pageId";

    public ScanMaskFragment() {
    }

    /**
     * Does nothing once the fragment is detached. A page-handled scan (bean type 1) stays open and
     * gets the result as a shs_scan_new_barcode_result event; otherwise the activity ends with the
     * result.
     */
    private void callBackScanQrCodeResult(ScanResultInfo scanResultInfo) {
        if (getActivity() == null) {
            return;
        }
        if (isWeexCustom) {
            // 用weex进行自定定制
            try {
                JSONObject data = new JSONObject();
                data.put("scanId", pageId);
                data.put("resultType", scanResultInfo.type);
                data.put("data", scanResultInfo.codeString);
                scanMaskManager
                        .fireEvent("shs_scan_new_barcode_result", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            scanResultInfo.colorType = option_type;
            bundle.putSerializable("scan_result", scanResultInfo);
            bundle.putString("sudck", "suck");
            intent.putExtras(bundle);
            // Result code 10 with the ScanResultInfo under "scan_result" is what the calling
            // activity receives in its own onActivityResult.
            getActivity().setResult(10, intent);
            getActivity().finish();

            // Called right after finish so the closing activity fades instead of using the default
            // transition.
            getActivity().overridePendingTransition(R.anim.aliwx_alpha_fade_in,
                    R.anim.aliwx_alpha_fade_out);
        }
    }

    /**
     * Fallbacks for the shoot request when the remote config value is missing or not an integer.
     */
    private final static int DEFAULT_COMPRESS_SIZE = 200 * 1024;
    //default compress width
    private final static int DEFAULT_COMPRESS_WIDTH = 1080;

    /**
     * Reads the remote config key as a string: "300000" gives 300000, while null or "abc" gives
     * 204800 (200 * 1024).
     */
    public static int getDefaultCompressSize() {
        String compressSize =
                OrangeConfigUtil.getConfig("DefaultCompressSize", String.valueOf(DEFAULT_COMPRESS_SIZE));
        if (compressSize == null) {
            return DEFAULT_COMPRESS_SIZE;
        }
        try {
            return Integer.parseInt(compressSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_COMPRESS_SIZE;
    }

    /**
     * Same lookup as getDefaultCompressSize: a non-numeric value falls back to 1080.
     */
    public static int getDefaultCompressWidth() {
        String compressWidth =
                OrangeConfigUtil.getConfig("DefaultCompressWidth", String.valueOf(DEFAULT_COMPRESS_WIDTH));
        if (compressWidth == null) {
            return DEFAULT_COMPRESS_WIDTH;
        }
        try {
            return Integer.parseInt(compressWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_COMPRESS_WIDTH;
    }


    /**
     * Runs on every onCreateView; the bean is only replaced when the extra is a ScanMaskParamBean,
     * so a missing or wrong-typed extra keeps any earlier bean.
     */
    private void initData() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Serializable snck = intent.getSerializableExtra("sudck_bean");
            if (snck instanceof ScanMaskParamBean) {
                colorParamBean = (ScanMaskParamBean) snck;
            }
        }
    }

    /**
     * Reports the frame in screen coordinates, e.g. location (0, 300) and a 500x500 view give
     * Rect(0, 300, 500, 800). Needs both the view and a receiver; before the first layout pass the
     * width and height can still be 0.
     */
    private void onBackRect() {
        if (mCardViewIdentifyArea != null && back != null) {
            int location[] = new int[2];
            mCardViewIdentifyArea.getLocationOnScreen(location);
            back.back(
                    new Rect(location[0], location[1], location[0] + mCardViewIdentifyArea.getWidth(),
                            location[1] + mCardViewIdentifyArea.getHeight()));
        }
    }

    /**
     * Requires a non-null colorParamBean and FrameLayout parameters on the frame; the bean's
     * height, width and top become pixel sizes after int truncation.
     */
    private void setScanView() {
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mCardViewIdentifyArea.getLayoutParams();

        layoutParams.height = (int) colorParamBean.getHeight();
        layoutParams.width = (int) colorParamBean.getWidth();

        layoutParams.topMargin = (int) colorParamBean.getTop();
        mCardViewIdentifyArea.requestLayout();

        if (colorParamBean.isShowScanAnimation()) {
            mCardViewIdentifyArea.startScaleAnimation();
        } else {
            mCardViewIdentifyArea.stopScaleAnimation();
        }


        // The frame has just moved or resized, so the receiver is told the new rectangle.
        onBackRect();
    }

    protected void destroySDKInstance() {
        if (scanMaskManager != null)
            scanMaskManager.destroySDKInstance();
    }

    /**
     * Results for the rendered page (e.g. from pages it opened) are passed to the manager after
     * the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (scanMaskManager != null)
            scanMaskManager.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Asks for storage read permission and opens the picture picker only if it is granted; a
     * failure to build or start the request shows an error toast instead.
     */
    public void onAlbumClicked() {
        try {
            LivePermissions livePermissions = LivePermissions.build(getActivity().getSupportFragmentManager());
            livePermissions.force(true)
                    .request("android.permission.READ_EXTERNAL_STORAGE")
                    .observe(getActivity(), new Observer<PermissionResult>() {
                        @Override
                        public void onChanged(@Nullable PermissionResult permissionResult) {
                            // The result can arrive later, after the fragment lost its activity or
                            // before a camera callback was set.
                            if (getActivity() == null || iCameraOptionInterface == null) {
                                return;
                            }
                            if (permissionResult != null && permissionResult.isPermissionGranted()) {
                                iCameraOptionInterface.selectPic();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtil.showToast("获取图片失败");
        }

    }

    @Override
    public void onCameraOptionImpl(ToolScanTopView.TopViewCallback iCameraOptionInterface) {
        this.iCameraOptionInterface = iCameraOptionInterface;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated. The rest of this
        // method runs on every call, save the mask page's one build below.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.color_scan_fragment, container, false);
        }


        initData();
        // Looked up on every call, since the reused root view keeps the same children.
        mCardViewIdentifyArea = (ScanRayView) mRootView.findViewById(R.id.card_view_identify_area);
        mCardViewIdentifyArea
                .setFinderView((ScaleFinderView) mRootView.findViewById(R.id.scale_finder_view));


        if (colorParamBean != null) {
            // Type 1 marks a page-handled scan: results are then fired to the page instead of
            // ending the activity.
            isWeexCustom = colorParamBean.getType() == 1;
            pageId = colorParamBean.getPageId();
            setScanView();
            // Built once, like the root view it sits in, so a recreated view keeps its one page.
            if (scanMaskManager == null) {
                scanMaskManager = new ScanMaskManager(getContext(), colorParamBean.getSourceUrl());
                mRootView.addView(scanMaskManager.getView());
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroySDKInstance();
        if (mCardViewIdentifyArea != null) {
            mCardViewIdentifyArea.stopScaleAnimation();
        }
    }

    /**
     * Reports at once if the frame already exists; later resizes and onViewCreated report again to
     * the same receiver.
     */
    @Override
    public void onDistinguishAreaRect(IBack<Rect> iBack) {
        back = iBack;
        onBackRect();
    }

    /**
     * Any non-null ColorEvent restarts scanning; its contents are not read.
     */
    public void onEventMainThread(ColorEvent colorEvent) {
        if (colorEvent != null) {
            if (iCameraOptionInterface != null) {
                iCameraOptionInterface.restartScan();
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanMaskManager != null)
            scanMaskManager.onPause();
    }

    /**
     * Always reports the result as handled.
     */
    @Override
    public boolean onResult(ScanResultInfo scanResultInfo) {
        callBackScanQrCodeResult(scanResultInfo);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanMaskManager != null)
            scanMaskManager.onResume();
    }

    public void onShootPic(int compressSize, int compressWidth) {
        if (iCameraOptionInterface != null) {
            iCameraOptionInterface.shoot(compressSize, compressWidth);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scanMaskManager != null)
            scanMaskManager.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the receiver the frame's rectangle once the view exists, in case it registered
        // before the view was created.
        onBackRect();
    }

    /**
     * Expects JSON with "action" and "data" strings. A scan-result action returns the result; a
     * photo action opens the album picker; other actions are ignored.
     */
    public void onEventMainThread(H5MsgEvent h5MsgEvent) {
        if (TextUtils.isEmpty(h5MsgEvent.data)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(h5MsgEvent.data);
        String action = jsonObject.getString("action");
        String data = jsonObject.getString("data");
        if ("mj-rax-common-scan-result".equals(action)) {
            // 扫描回调
            try {
                // The data is unwrapped once more, e.g. "{\"data\":\"X\"}" becomes "X"; if that
                // parse throws, the raw string is kept.
                data = JSON.parseObject(data).getString("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ScanResultInfo resultInfo = new ScanResultInfo();
            resultInfo.codeString = data;
            callBackScanQrCodeResult(resultInfo);
        } else if ("mj-rax-common-scan-photo".equals(action)) {
            onAlbumClicked();
        }
    }

    /**
     * Dispatches on the event's API name; names other than those below do nothing.
     */
    public void onEventMainThread(MegaEvent megaEvent) {
        if (megaEvent != null) {
            String megaApi = megaEvent.getMegaApi();
            if (TextUtils.equals(megaApi, "shoot")) {
                Map paramsMap = megaEvent.getParamsMap();

                // The config default is passed in as the fallback; the null checks below cover a
                // null return and fall back to the config default once more.
                Integer compressSize = MegaUtil.getVaule(paramsMap, "compressSize", getDefaultCompressSize());
                Integer compressWidth = MegaUtil.getVaule(paramsMap, "compressWidth", getDefaultCompressWidth());
                onShootPic(
                        compressSize == null ? getDefaultCompressSize() : compressSize,
                        compressWidth == null ? getDefaultCompressWidth() : compressWidth
                );
            } else if (TextUtils.equals(megaApi, "leave")) {
                if (iCameraOptionInterface != null) {
                    iCameraOptionInterface.onLeave();
                }
            } else if (TextUtils.equals(megaApi, "album")) {
                onAlbumClicked();
            } else if (TextUtils.equals(megaApi, "barCode")
                    || TextUtils.equals(megaApi, "qrCode")) {
                // Switches the scanner to bar or QR mode, then resizes the frame from the event
                // params.
                if (iCameraOptionInterface != null) {
                    iCameraOptionInterface.setScanMode(megaApi);
                }
                Map<String, ?> paramsMap = megaEvent.getParamsMap();
                try {
                    if (colorParamBean != null) {
                        // Missing keys reset to defaults: with no params the frame becomes 500 by
                        // 500 at top 280 with the animation on.
                        colorParamBean.setHeight(paramsMap.containsKey("h") ? (String) paramsMap.get("h") : "500");
                        colorParamBean.setWidth(paramsMap.containsKey("w") ? (String) paramsMap.get("w") : "500");
                        colorParamBean.setTop(paramsMap.containsKey("top") ? (String) paramsMap.get("top") : "280");
                        // Values are cast as given, so a value of another type throws and is
                        // caught; setters already applied keep their values, and setScanView is
                        // skipped.
                        colorParamBean.setShowScanAnimation(paramsMap.containsKey("animation") ? (Boolean) paramsMap.get("animation") : true);
                    }
                    setScanView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(megaApi, "picSearch")) {
                // 设置扫码模式
                if (iCameraOptionInterface != null) {
                    iCameraOptionInterface.setScanMode(megaApi);
                }
                // 停止扫码动画
                if (mCardViewIdentifyArea != null) {
                    mCardViewIdentifyArea.stopScaleAnimation();
                }
            }
        }
    }

    /**
     * Never handles back itself, so the default back behaviour applies.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public Fragment onFragment() {
        return this;
    }

    /**
     * A toggle event flips the torch; otherwise the event sets it to the requested on or off
     * state.
     */
    public void onEventMainThread(TurnTorchEvent torchEvent) {
        if (iCameraOptionInterface != null) {
            if (torchEvent.isToogle()) {
                iCameraOptionInterface.turnTorch();
            } else {
                iCameraOptionInterface.turnTorch(torchEvent.isOpen());
            }
        }
    }
}
