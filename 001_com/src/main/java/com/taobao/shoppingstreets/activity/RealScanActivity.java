/*
 * Runs a camera code-scanning screen. onCreate reads the launch extras, sets up the scan SDK and
 * scan service, asks for camera permission and opens the camera. The service's callbacks later
 * bind the preview view and set the recognition region. A decoded code travels from the engine
 * callback through onScanSuccess and the result parser to handleResult, which hands it to an upper
 * dynamic container, a web container, MiaoScan, or back to the caller. The lifecycle methods and
 * callbacks share the flags scanSuccess, singleScanSuccess, firstAutoStarted and pauseOrResume to
 * decide when the camera may reopen.
 */
package com.taobao.shoppingstreets.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.ma.MaLogger;
import com.alipay.ma.common.result.ScanDeviceInfo;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.scansdk.ScanSdkService;
import com.taobao.quatavio.H5Container;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.ScanPhotoEvent;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.quanoto.android.miaojie_scan_bundle.MPaasScanServiceFactory;
import com.quanoto.android.miaojie_scan_bundle.ScanHandler;
import com.taobao.quatavio.container.DynamicContainer;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.executor.ScanExecutor;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.shoppingstreets.fragment.IBack;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.permission.LivePermissions;
import com.taobao.quatavio.service.QrScanReceiver;
import com.taobao.quatavio.utils.AppQrcodeScanPerformanceUtils;
import com.quanoto.android.miaojie_scan_bundle.AutoZoomOperator;
import com.taobao.quatavio.utils.CodeResultParser;
import com.taobao.quatavio.utils.ImmersionUtils;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.shoppingstreets.utils.ScanUpperContainerService;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.quanoto.android.miaojie_scan_bundle.APTextureView;
import com.taobao.quatavio.widget.ScanRectHelper;
import com.quanoto.android.miaojie_scan_bundle.ScanType;
import com.taobao.shoppingstreets.widget.ma.ToolScanTopCallback;
import com.taobao.shoppingstreets.widget.ma.ToolScanTopView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import com.taobao.quatavio.activity.PayOnsiteNewActivity;

/**
 * 扫一扫Activity
 */
public class RealScanActivity extends ScrollActivity implements ScanHandler.ScanResultCallbackProducer, H5Container, ToolScanTopCallback {

    private final String TAG = "RealScanActivity";
    private APTextureView mTextureView;
    /**
     * Receives topViewCallback, through which it can reopen or stop the camera, toggle the torch
     * and pick album images. It also supplies the scan rectangle and focus region used by
     * initScanRect.
     */
    private ToolScanTopView mScanTopView;
    /**
     * Remembered so setScanType can skip the work when the type is unchanged and force is false.
     * Only SCAN_MA gets a result callback from makeScanResultCallback.
     */
    private ScanType mScanType = ScanType.SCAN_MA;
    private BQCCameraParam.MaEngineType mEngineType = BQCCameraParam.MaEngineType.DEFAULT;
    private TextView hintView;
    /**
     * Set when the camera was started from initMa or the permission result, so the following
     * onResumeStartScan does not start it a second time. onPauseScan clears it so later resumes
     * can reopen the camera.
     */
    private boolean firstAutoStarted = false;
    /**
     * Gates both realStopPreview in onPauseScan and any restart in onResumeStartScan, because the
     * camera is only opened once permission is held.
     */
    private boolean isPermissionGranted = false;
    /**
     * 0 before the first resume, 1 after onResume, -1 after onPause. Camera callbacks return early
     * at -1, and mHandler stops rescheduling itself.
     */
    private int pauseOrResume = 0;

    //BQC扫码自定义参数
    private ScanHandler scanHandler;
    private MPaasScanService bqcScanService;
    private CameraHandler cameraScanHandler;
    /**
     * Becomes true only in onParametersSetted. Until then configPreviewAndRecognitionEngine
     * returns without binding the preview.
     */
    private boolean bqcServiceSetup;
    /**
     * Set by any decoded result or by the top view. While true, onResumeStartScan does not restart
     * outside review mode, and setScanType leaves the engine disabled. Only restartScan clears it.
     */
    private boolean scanSuccess = false;
    /**
     * Blocks the close-and-reopen cycle in mHandler. onPauseScan and restartScan reset it.
     */
    private boolean singleScanSuccess = false;
    /**
     * Stays -1 until the camera reports its parameters; onPauseScan hands it back to
     * cameraScanHandler.release.
     */
    private long postcode = -1;
    /**
     * 是否使用新的SkiaGl的渲染模式
     */
    private boolean mUseNewSurface = false;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private AutoZoomOperator autoZoomOperator;
    /**
     * Computed once and reused on later preview frames. Once it is non-null, initScanRect no
     * longer asks the top view or the upper container for a new rectangle.
     */
    private Rect scanRect;
    private String hintText = "";
    private static final int LOCAL_PICS_REQUEST = 2;
    /**
     * True in stock-checking mode or when an upper dynamic container handles results. It is passed
     * to every enableScan and disableScan call. On resume it also starts the periodic camera cycle
     * and lets the camera restart even after a success.
     */
    private boolean isMobileReview;
    /**
     * True whenever the embedUrl extra is non-empty; results then go to the embedded web container
     * instead of ending the activity.
     */
    private boolean isStockCheckingMode;
    /**
     * 相册识别中，禁止识别干扰
     */
    private boolean albumRecognizing;
    private DynamicContainer mDynamicContainer;//H5容器
    private String embedUrl;
    /**
     * Registered for the login checker broadcast in onCreate and unregistered in onDestroy.
     */
    private QrScanReceiver qrScanReceiver = new QrScanReceiver();
    /**
     * Turns raw engine results into a ScanResultInfo in onScanSuccess; released in onDestroy.
     */
    private CodeResultParser codeResultParser = new CodeResultParser();//qrcode 结果 解析

    //底部扫码支付
    private LinearLayout mScanPay_Bottom;
    /**
     * onCreate resets this before getIntentData reads scan_pay_flag. It shows the bottom pay bar
     * and makes results go to MiaoScan.
     */
    private boolean scanPay = false;
    /**
     * Read from the is_direct extra; like scanPay, it sends results to MiaoScan and finishes
     * instead of returning them to the caller.
     */
    private boolean isDirectMode = false;
    private RelativeLayout mPayOnsite_Layout;
    /**
     * Forwarded unchanged to PayOnsiteNewActivity; it is read from extras only in pay mode.
     */
    private boolean displayFastPay = true;
    /**
     * Non-null only when ScanUpperContainerService.isUpperDynamicContainer was true in onCreate.
     * It then gets the first chance at every result and may supply the scan region.
     */
    private ScanUpperContainerService scanUpperContainerService;

    /**
     * These three are read from extras only when scanPay is set, and otherwise keep their 0
     * defaults. They feed the pay-code click tracking and the extras passed to
     * PayOnsiteNewActivity.
     */
    private int payfrom = 0;
    private long mallId = (long) 0;
    private long shopId = (long) 0;

    /**
     * Starts with argument 0, so the static CameraHandler.mConsiderContext flag is left as it is.
     */
    private void autoStartScan() {

        autoStartScan(0);
    }

    /**
     * Without a URL there is nothing to embed and the activity closes. commitAllowingStateLoss
     * lets the transaction go through even if instance state was already saved.
     */
    private void buildDynamicContainer() {

        if (TextUtils.isEmpty(embedUrl)) {
            finish();
            return;
        }
        mDynamicContainer = new DynamicContainer(embedUrl, this);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fl_dynamic_container, mDynamicContainer.getFragment());
        trans.commitAllowingStateLoss();
    }

    /**
     * Called from initViews, from surfaceCreated and from onParametersSetted on the UI thread.
     * Whichever call comes after both the camera setup and the preview view are ready performs the
     * binding; the earlier calls return without effect.
     */
    private void configPreviewAndRecognitionEngine() {

        if (!mUseNewSurface) {
            if (mTextureView == null || !bqcServiceSetup) {
                return;
            }
            bqcScanService.setDisplay(mTextureView);
            cameraScanHandler.onSurfaceViewAvailable();
            // Recreated here if onDestroy-style teardown or any other path left it null, so
            // setScanType below has an engine handler to drive.
            if (null == scanHandler) {
                scanHandler = new ScanHandler();
                scanHandler.setBqcScanService(bqcScanService);
            }

            // Engines must be registered before setScanType selects one; force=true re-enables
            // recognition even when the type is unchanged.
            scanHandler.registerAllEngine(false);
            //直接开始二维码、条形码识别
            setScanType(mScanType, mEngineType, true);

        } else if (bqcServiceSetup && mSurfaceHolder != null) {
            if (null == scanHandler) {
                scanHandler = new ScanHandler();
                scanHandler.setBqcScanService(bqcScanService);
            }
            bqcScanService.setDisplay(mSurfaceView);
            cameraScanHandler.onSurfaceViewAvailable();
            scanHandler.registerAllEngine(false);
            //直接开始二维码识别
            setScanType(mScanType, mEngineType, true);
        }
    }

    /**
     * Returns early when started without extras, leaving the hint empty and both pay mode and
     * stock mode off.
     */
    private void getIntentData() {//外部扫码 进入
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // The default of 2 covers an absent key. 1 asks for barcodes, 0 for QR codes, and any
        // other value for both; only the hint text changes here.
        int scan_mode = bundle.getInt("scan_mode", 2);
        if (scan_mode == 1) {
            hintText = "条形码";
        } else if (scan_mode == 0) {
            hintText = "二维码";
        } else {
            hintText = "条形码.二维码";
        }

        // An absent scan_pay_flag reads as false.
        scanPay = bundle.getBoolean("scan_pay_flag");
        embedUrl = bundle.getString("embedUrl");
        if (!TextUtils.isEmpty(embedUrl)) {
            isStockCheckingMode = true;
        }

        isDirectMode = bundle.getBoolean("is_direct");

        // Pay-only extras. from_where defaults to 3 when absent, which differs from the field
        // default of 0 used outside pay mode.
        if (scanPay) {
            payfrom = bundle.getInt("from_where", 3);
            mallId = bundle.getLong("mall_id", 0);
            shopId = bundle.getLong("shop_id", 0);
            //是否开启动画
            displayFastPay = bundle.getBoolean("display_fastpay", true);
        }
    }

    /**
     * 处理扫码结果
     *
     * @param result
     */
    private void handleResult(ScanResultInfo result) {
        // The first branch that applies handles the result. An upper container that returns true
        // from onResult consumes it and nothing else runs.
        if (scanUpperContainerService != null
                && scanUpperContainerService.isHasDynamicFragment()
                && scanUpperContainerService.onResult(result)) {
            return;
        }

        // In stock mode the activity stays open. The code string goes to the web page, and
        // scanning stays disabled until the page sends the restart action or the top view calls
        // restartScan. Without a container, scanning is re-enabled at once.
        if (isStockCheckingMode) {
            if (mDynamicContainer != null) {
                mDynamicContainer.scanResultPostEvent(result.codeString);//post event to web
            } else {
                restartScan();
            }
        } else if (isDirectMode || scanPay) {
            MiaoScan scan = new MiaoScan();
            scan.scanResult(thisActivity, result);
            finish();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("scan_result", result);
            intent.putExtras(bundle);
            // Otherwise the caller receives the result as a Serializable under scan_result, with
            // result code 10.
            setResult(10, intent);
            finish();
        }
    }


    /**
     * Builds a fresh map on each call, so startPreview can add its own key without affecting later
     * calls.
     */
    private Map<String, Object> initCameraControlParams() {
        Map<String, Object> cameraRequest = new HashMap<>();
        cameraRequest.put("support_picture_size", "no");
        cameraRequest.put("enable_compatible", "no");
        cameraRequest.put("merge_camera_param", ",,,,yes,,no,wx,,");

        return cameraRequest;
    }

    private void initMa() {
        //skiaGl 开启时使用 SurfaceView 预览，否则使用 TextureView
        mUseNewSurface = isSkiaGlOpen();
        ScanExecutor.open();
        autoZoomOperator = new AutoZoomOperator(this);
        bqcScanService = MPaasScanServiceFactory.getMPaasScanService(this);
        // The service is initialised before its camera handler is fetched, and the ScanHandler is
        // bound to that same service instance.
        bqcScanService.serviceInit(null);
        Map<String, String> serviceParam = new HashMap<>();
        serviceParam.put("scan_use_new_surface", mUseNewSurface ? "yes" : "no");
        bqcScanService.setServiceParameters(serviceParam);
        cameraScanHandler = bqcScanService.getCameraHandler();
        scanHandler = new ScanHandler();
        scanHandler.setBqcScanService(bqcScanService);

        // Request code 1 matches the check in onRequestPermissionsResult. If permission is
        // missing, the camera is opened from there instead of here.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            isPermissionGranted = true;
            firstAutoStarted = true;
            // Camera start failures are only logged, so onCreate still goes on to build the views.
            try {
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }
    }


    /**
     * 初始化相机预览成功后的扫码识别区域
     */
    private void initScanRect() {
        // Runs on the UI thread each time the service reports a shown preview frame. The
        // recognition region depends on the preview view's current size, so it can only be
        // computed once the view has been laid out.
        int previewViewWidth, previewViewHeight;
        if (!mUseNewSurface) {
            previewViewWidth = mTextureView.getWidth();
            previewViewHeight = mTextureView.getHeight();
        } else {
            previewViewWidth = mSurfaceView.getWidth();
            previewViewHeight = mSurfaceView.getHeight();
        }

        // Lets the top view switch into its scanning state on each reported frame, whether or not
        // a new rectangle is computed.
        mScanTopView.onStartScan();

        // With an upper container, the region comes asynchronously from the container's component
        // rectangle mapped onto the camera resolution. If the camera size is unknown, no region is
        // set this time and the next frame tries again.
        if (scanUpperContainerService != null
                && scanUpperContainerService.isHasDynamicFragment()) {
            if (scanRect == null) {
                final Point point = ScanRectHelper.getCameraPoint(bqcScanService.getCamera());
                if (point == null) {
                    return;
                }
                final int copyPreviewViewWidth = previewViewWidth;
                final int copyPreviewViewHeight = previewViewHeight;
                // The callback may arrive after the activity has begun finishing, so it checks
                // that first. The region and the focus area are both derived from the same
                // rectangle.
                IBack back = new IBack<Rect>() {
                    @Override
                    public void back(Rect rect) {
                        if (thisActivity == null || thisActivity.isFinishing()) {
                            return;
                        }

                        scanRect = ScanRectHelper.identifyAreaBasedOnComponentCalculation(rect, point, copyPreviewViewWidth, copyPreviewViewHeight);
                        bqcScanService.setScanRegion(scanRect);
                        Rect focusRect = ScanRectHelper.getFocusAreaRectByIdentifyArea(scanRect, copyPreviewViewWidth, copyPreviewViewHeight);
                        bqcScanService.setFocusArea(focusRect);
                    }
                };
                scanUpperContainerService.getIdentifyAreaRect(back);
            }
        } else {
            // Without an upper container, the rectangle is taken from the top view once. Region
            // and focus area are then reapplied on every reported frame.
            if (scanRect == null) {
                scanRect = mScanTopView.getScanRect(bqcScanService.getCamera(), previewViewWidth, previewViewHeight);
                Log.d(TAG, "cropWidth: " + mScanTopView.getCropWidth());
            }

            bqcScanService.setScanRegion(scanRect);

            // 扫码区域用作对焦区域
            Rect focusRect = mScanTopView.getScanRegion();
            bqcScanService.setFocusArea(focusRect);
        }
    }


    /**
     * Runs after initMa, so mUseNewSurface is already known and only the matching preview view is
     * made visible.
     */
    private void initViews() {
        Log.d(TAG, "mUseNewSurface= " + mUseNewSurface);
        if (mUseNewSurface) {
            mSurfaceView = findViewById(R.id.surfaceView);
            mSurfaceView.setVisibility(View.VISIBLE);
            // SurfaceView mode keeps the holder in a field. configPreviewAndRecognitionEngine only
            // binds while a holder is present, and clearing it on destroy stops a stale surface
            // from being bound.
            mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    mSurfaceHolder = holder;
                    configPreviewAndRecognitionEngine();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    mSurfaceHolder = null;
                }
            });

        } else {
            mTextureView = findViewById(R.id.textureView);
            mTextureView.setVisibility(View.VISIBLE);
        }
        // Usually returns without effect here, since the camera has not reported its parameters
        // yet. onParametersSetted repeats the call later.
        configPreviewAndRecognitionEngine();
        mScanTopView = findViewById(R.id.top_view);
        mScanTopView.setTopViewCallback(topViewCallback);
        mScanTopView.attachActivity(this);
        hintView = (TextView) findViewById(R.id.hintView);
        hintView.setText(hintText);

        //底部扫码支付
        mScanPay_Bottom = (LinearLayout) findViewById(R.id.scan_pay_bottom);
        // The pay bar only appears when the activity was opened in pay mode.
        if (scanPay) {
            mScanPay_Bottom.setVisibility(View.VISIBLE);
        } else {
            mScanPay_Bottom.setVisibility(View.GONE);
        }

        mPayOnsite_Layout = (RelativeLayout) findViewById(R.id.payonsite_layout);
        // Records the click with the mall and shop ids, then opens the pay-code screen with the
        // same pay extras this activity received before closing it.
        mPayOnsite_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("mallId", mallId + "");
                properties.put("shopId", shopId + "");
                TBSUtil.ctrlClicked(this, "PayBarCode", properties);
                Bundle b = new Bundle();
                b.putInt("from_where", payfrom);
                b.putBoolean("display_fastpay", displayFastPay);
                b.putLong("mall_id", mallId);
                b.putLong("shop_id", shopId);
                startActivity(PayOnsiteNewActivity.class, b, false);
                finishpro();
            }
        });
        // Colours the two bottom tabs so that the scan tab shows as the active one.
        TextView txtScanIcon = (TextView) findViewById(R.id.navi_tab_payonsite_icon);
        txtScanIcon.setTextColor(getResources().getColor(R.color.pay_code_text_color));
        TextView txtScanTitle = (TextView) findViewById(R.id.navi_tab_payonsite_title);
        txtScanTitle.setTextColor(getResources().getColor(R.color.pay_code_text_color));
        TextView txtPayOnsiteIcon = (TextView) findViewById(R.id.navi_tab_payscan_icon);
        txtPayOnsiteIcon.setTextColor(getResources().getColor(R.color.white));
        TextView txtPayOnsiteTitle = (TextView) findViewById(R.id.navi_tab_payscan_title);
        txtPayOnsiteTitle.setTextColor(getResources().getColor(R.color.white));


        // Stock mode turns on review mode, shows the web container frame, and lets the top view
        // set up its scan area before the container is built.
        if (isStockCheckingMode) {
            isMobileReview = true;
            //For Stock
            FrameLayout mFrameLayout = findViewById(R.id.fl_dynamic_container);
            mFrameLayout.setVisibility(View.VISIBLE);
            mScanTopView.initScanAreaForTop();
            this.buildDynamicContainer();
        }
    }

    /**
     * Reads the system property debug.hwui.renderer through reflection, because SystemProperties
     * is not public API. Below API 26 it answers false without reading. A reflection failure is
     * logged and leaves result null, which also yields false.
     */
    private static boolean isSkiaGlOpen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        String result = null;
        try {
            Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getMethod("get", String.class);
            result = (String) getMethod.invoke(null, "debug.hwui.renderer");
        } catch (IllegalAccessException e) {
            Log.e("skiaGlUsedDetect", "IllegalAccessException error");
        } catch (InvocationTargetException e) {
            Log.e("skiaGlUsedDetect", "InvocationTargetException error");
        } catch (ClassNotFoundException e) {
            Log.e("skiaGlUsedDetect", "ClassNotFoundException error");
        } catch (NoSuchMethodException e) {
            Log.e("skiaGlUsedDetect", "NoSuchMethodException error");
        }
        // Only the exact value skiagl enables SurfaceView preview; any other value, or no value,
        // keeps TextureView.
        return !TextUtils.isEmpty(result) && TextUtils.equals(result, "skiagl");
    }

    /**
     * Clearing firstAutoStarted here is what lets the next onResumeStartScan reopen the camera.
     */
    private void onPauseScan() {
        singleScanSuccess = false;
        firstAutoStarted = false;
        // The camera is only closed when permission was held, since without it the camera was
        // never opened.
        if (isPermissionGranted) {
            realStopPreview();
        }

        if (bqcScanService != null && cameraScanHandler != null) {
            // The code reported in onParametersSetted is returned to the camera handler on
            // release; before that callback it is still -1.
            cameraScanHandler.release(postcode);
        }

        if (scanHandler != null) {
            scanHandler.reset();
        }
    }

    /**
     * Recreates the ScanHandler if it was lost, so autoStartScan below has one to bind to. The web
     * container's resume is forwarded either way.
     */
    private void onResumeStartScan() {
        if (null == scanHandler) {//防呆代码
            scanHandler = new ScanHandler();
            scanHandler.setBqcScanService(bqcScanService);
        }

        // Because && binds tighter than ||, the middle reads (!firstAutoStarted && !scanSuccess)
        // || isMobileReview. Example: after initMa opened the camera, firstAutoStarted is true and
        // the first onResume does not reopen it. After onPause clears it, the next resume does,
        // unless a code was already decoded outside review mode.
        if (mScanTopView != null && (!firstAutoStarted && !scanSuccess || isMobileReview) && isPermissionGranted) {
            try {
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }

        if (mDynamicContainer != null) {
            mDynamicContainer.onResume();
        }
    }


    /**
     * Drives the review-mode camera cycle with message 100. Each message, unless a code was just
     * decoded, closes the camera and reopens it 500 ms later, then queues the next message 3000 ms
     * out. Example: onResume at 0 ms queues the first at 1200 ms, the camera reopens near 1700 ms,
     * and the next cycle starts at 4200 ms.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!singleScanSuccess) {
                onPauseScan();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResumeStartScan();
                    }
                }, 500);
                // Stops rescheduling once onPause has set -1. onScanSuccess and onPause also drop
                // the pending reopen task.
                if (pauseOrResume != -1) {//处于onResume 状态
                    mHandler.sendEmptyMessageDelayed(100, 3000);
                }
            }
        }
    };

    /**
     * Back finishes the activity and consumes the key; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The order of steps matters. getIntentData must run before initMa and initViews, which read
     * hintText, scanPay and isStockCheckingMode. initMa must run before initViews, which needs
     * mUseNewSurface.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Failures to initialise the scan SDK are printed and ignored, so the screen still opens.
        try {
            //初始化扫码sdk
            ScanSdkService scanSdkService = ScanSdkService.getInstance();
            scanSdkService.initScanSdk(this, GlobalVar.oaid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Zero animation ids make the screen appear without a transition.
        overridePendingTransition(0, 0);

        // Immersive mode draws the layout under a transparent status bar.
        if (ImmersionUtils.isSupportImmersion() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_scan);
        NavUrls.handlScanIntent(getIntent());
        // Reset first so pay mode is off whenever the intent carries no extras.
        scanPay = false;
        getIntentData();
        initMa();

        initViews();

        LocalBroadcastManager.getInstance(this).registerReceiver(qrScanReceiver, new IntentFilter("com.taobao.shoppingstreets.scancode.login.CheckerBroadcast"));
        AppQrcodeScanPerformanceUtils.getInstance().beginScan();
        // Checked after initViews. When an upper container takes over, review mode starts and the
        // container can drive the camera through topViewCallback.
        if (ScanUpperContainerService.isUpperDynamicContainer(this)) {
            //上层动态容器处理扫码结果
            isMobileReview = true;
            scanUpperContainerService = new ScanUpperContainerService();
            scanUpperContainerService.onUpperView(this);
            scanUpperContainerService.onCameraOptionImpl(topViewCallback);
        }
    }

    /**
     * Tears down in a fixed order: the scan service, the logger, the ScanHandler, the top view,
     * auto zoom, the executor opened in initMa, the parser, EventBus, and finally the broadcast
     * receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bqcScanService != null) {
            bqcScanService.serviceOut(null);
        }
        MaLogger.unRegisterLogger();
        if (scanHandler != null) {
            scanHandler.removeContext();
            scanHandler.destroy();
        }

        if (mScanTopView != null) {
            mScanTopView.detachActivity();
        }

        if (autoZoomOperator != null) {
            autoZoomOperator.clearActivity();
        }

        ScanExecutor.close();

        if (codeResultParser != null) {
            codeResultParser.onDestory();
        }

        // Unregistering is guarded by isRegistered, so it is skipped when the activity was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(qrScanReceiver);
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread. Empty data is ignored,
     * malformed JSON is printed and ignored, and only a matching action changes anything.
     */
    public void onEventMainThread(H5MsgEvent event) {
        if (TextUtils.isEmpty(event.data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(event.data);
            String action = json.optString("action");
            if (!TextUtils.isEmpty(action)) {
                // The action is compared ignoring case and only re-enables recognition; the camera
                // itself is not reopened.
                if (action.equalsIgnoreCase("shs_scan_barcode_restart")) {
                    restartScan();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets -1 before tearing down, so camera callbacks that arrive during release return early.
     * Clearing the handler drops both the next cycle message and any pending reopen task.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseOrResume = -1;
        onPauseScan();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && permissions != null && grantResults != null) {
            // Checks the current permission state instead of reading grantResults. When permission
            // is refused, it shows the rejection dialog with the title for the camera permission.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String title = LivePermissions.RejectPermissionsRequestTip.get(Manifest.permission.CAMERA);
                LivePermissions.showPermissionDialogFragment(this, title);
            } else {
                isPermissionGranted = true;
                firstAutoStarted = true;
                try {
                    autoStartScan();
                } catch (Exception e) {
                    Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows the no-permission text in the same dialog used for camera errors, whose button
     * finishes the activity; it does nothing while the activity is finishing.
     */
    void showPermissionDenied() {
        if (!isFinishing()) {
            showAlertDialog(getString(R.string.camera_no_permission));
        }
    }

    /**
     * Lets the embedded web container restore its own state; onSaveInstanceState below is the
     * matching save.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mDynamicContainer != null) {
            mDynamicContainer.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * The value 1 marks the resumed state that the camera callbacks and mHandler check.
     */
    @Override
    public void onResume() {
        super.onResume();
        pauseOrResume = 1;
        if (isMobileReview) {
            // Review mode waits 1200 ms and then runs a full pause-and-reopen through mHandler
            // instead of starting the camera directly.
            mHandler.sendEmptyMessageDelayed(100, 1200);
        } else {
            onResumeStartScan();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDynamicContainer != null) {
            mDynamicContainer.onSaveInstanceState(outState);
        }
    }

    /**
     * Re-enables recognition and clears both success flags. It does not reopen a closed camera;
     * that needs autoStartScan.
     */
    public void restartScan() {
        if (scanHandler != null) {
            scanHandler.enableScan(isMobileReview);
            scanSuccess = false;
            singleScanSuccess = false;
        }
    }

    /**
     * Needs both cameraScanHandler and scanHandler to be non-null. The camera is closed before
     * recognition is disabled.
     */
    private void realStopPreview() {

        cameraScanHandler.closeCamera();
        scanHandler.disableScan(isMobileReview);
    }

    /**
     * Camera results pass shootSound as true and album results as false.
     */
    private void onScanSuccess(final BQCScanResult[] maScanResult, boolean shootSound) {
        scanSuccess = true;
        singleScanSuccess = true;
        // Stops the review-mode cycle so the camera is not closed and reopened while the result is
        // handled.
        mHandler.removeCallbacksAndMessages(null);
        if (scanHandler != null) {
            // Disabling recognition first keeps the engine from delivering further codes while
            // this one is processed.
            scanHandler.disableScan(isMobileReview);
            if (shootSound) {
                scanHandler.shootSound();
            }
        }
        // Parsing and routing run on the UI thread because handleResult may finish the activity or
        // start another one. If the parser returns null, scanning stays disabled until
        // restartScan.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (thisActivity == null || codeResultParser == null) {
                    return;
                }

                ScanResultInfo sri = codeResultParser.parse(thisActivity, maScanResult);
                if (sri != null) {
                    handleResult(sri);
                }
            }
        });
    }

    /**
     * Does nothing unless forced or the type changes, and nothing without a scan service. The
     * engine is disabled while the type is switched and is re-enabled only if no album recognition
     * or success is pending.
     */
    public void setScanType(ScanType type, BQCCameraParam.MaEngineType engineType, boolean force) {
        if (force || mScanType != type) {
            if (null != bqcScanService) {
                scanHandler.disableScan(isMobileReview);
                mScanType = type;
                mEngineType = engineType;
                scanHandler.setScanType(mScanType, mEngineType);
                if (!albumRecognizing && !scanSuccess) {
                    scanHandler.enableScan(isMobileReview);
                }
            }
        }
    }

    /**
     * Only SCAN_MA gets a callback; for any other type this returns null.
     */
    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(final ScanType type) {

        if (type == ScanType.SCAN_MA) {
            return new MaScanCallbackWithDecodeInfoSupport() {
                @Override
                public void onResultMa(MultiMaScanResult result) {
                    // Wraps the single multi-code result in the array form that onScanSuccess and
                    // the parser expect.
                    BQCScanResult[] objects = new BQCScanResult[]{result};
                    onScanSuccess(objects, true);
                }

                @Override
                public void onLostMaPosition() {

                }

                @Override
                public void onScanResultType(int resultType, MultiMaScanResult result) {

                }

                @Override
                public void onGetMaPosition(int screenCoodinateX, int screenCoodinateY, int result) {

                }

                @Override
                public void onGetDiagnosedScanScene(Map<String, String> map) {

                }

                @Override
                public void onGetAvgGray(int ambientFlicker, int ambientLight) {
                    // The ambient light readings go to the top view, which presumably uses them
                    // for its torch hint; the other engine notifications are ignored.
                    if (null != mScanTopView) {
                        mScanTopView.onGetAvgGray(ambientFlicker, ambientLight);
                    }
                }

                @Override
                public void onGetOverExposurePosition(int x, int y, int overExposureType) {

                }

                @Override
                public void onGetWhetherFrameBlur(float blurValue, float threshold, boolean isBlur) {

                }

                @Override
                public void onGetMaProportionAndSource(float proportion, int videoWidth, boolean isPortrait) {
                    if (null != mScanTopView) {
                        // Forwards the reported code size to the top view, which also reaches auto
                        // zoom through startContinueZoom.
                        mScanTopView.onGetMaProportionAndSource(proportion, videoWidth, isPortrait);
                    }
                }

                @Override
                public void onGetWhetherFrameBlurSVM(boolean whetherBlur, long svmWidth, long svmHeight) {

                }

                @Override
                public void onGetRecognizeStage(int stage) {

                }

                @Override
                public void updateDeviceInfo(ScanDeviceInfo deviceInfo) {

                }

                @Override
                public MaScanCallback.ScanRecognizeState onScanRecognizeState() {
                    return null;
                }

                @Override
                public boolean isFocusAreaChange() {
                    return false;
                }

                @Override
                public boolean onMaCodeInterceptor(BQCScanResult bqcScanResult) {
                    return false;
                }

                @Override
                public String getSourceId() {
                    return null;
                }

                @Override
                public String getCurrentActivity() {
                    return null;
                }

                @Override
                public int getCodeStatus(String s) {
                    return 0;
                }
            };
        } else
            return null;
    }

    @Override
    public void setZoom(int zoom) {
        if (bqcScanService != null)
            bqcScanService.setZoom(zoom);
    }

    @Override
    public void revertZoom() {
        if (bqcScanService != null)
            bqcScanService.setZoom(Integer.MIN_VALUE);
    }

    /**
     * Hands the top view's zoom state to AutoZoomOperator with 0 as its second argument.
     */
    @Override
    public void startContinueZoom(int state) {
        if (autoZoomOperator != null)
            autoZoomOperator.startAutoZoom(state, 0);
    }

    @Override
    public boolean isTorchOn() {
        if (bqcScanService != null)
            return bqcScanService.isTorchOn();
        else
            return false;
    }

    /**
     * Opening the camera is asynchronous; its progress comes back through bqcCallback, and
     * onParametersSetted later binds the preview.
     */
    public void startPreview() {
        //初始化预览配置相关信息
        Map<String, Object> parameters = initCameraControlParams();
        // Added on top of the shared camera parameters so that frame callbacks are enabled for
        // this preview.
        parameters.put("key_support_frame_callback", "yes");
        //open camera
        cameraScanHandler.configAndOpenCamera(parameters);
        // Recognition stays off while an album image is being recognised, so camera frames cannot
        // compete with it.
        if (!albumRecognizing) {
            bqcScanService.setScanEnable(true);
        }
    }

    /**
     * 开启预览,功能入口
     *
     * @param isFacedCamera 是否需要使用前置摄像头
     */
    private void autoStartScan(int isFacedCamera) {
        // 1 asks for the front camera, as offered in showFrontCameraScanGuideDialog, and also sets
        // the static CameraHandler.mConsiderContext flag. 0 leaves the flag unchanged.
        if (isFacedCamera == 1) {
            CameraHandler.mConsiderContext = true;
        }
        // The camera handler must be initialised with this callback before startPreview asks it to
        // open the camera.
        cameraScanHandler.init(this, bqcCallback, isFacedCamera);
        scanHandler.setContext(this, this);
        startPreview();
    }

    /**
     * bqc 回调
     */
    private BQCScanCallback bqcCallback = new BQCScanCallback() {
        // Receives camera and engine events from the scan service. Only the error, parameter,
        // preview frame and surface callbacks act; the others are empty.
        @Override
        public void onEngineLoadSuccess() {

        }

        @Override
        public void onOuterEnvDetected(boolean b) {

        }

        // Errors are ignored after onPause or while finishing. The message Requested camera does
        // not exist leads to the front camera offer, and any other error shows a dialog that
        // closes the screen.
        @Override
        public void onError(BQCScanError error) {
            Log.d(TAG, "onError(),error=" + error.msg);
            if (pauseOrResume == -1) {
                return;
            }

            if (isFinishing()) {
                return;
            }

            if (error == null || !TextUtils.equals(error.msg, "Requested camera does not exist")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialog(getString(R.string.camera_open_error));
                    }
                });
            } else {
                //前置摄像头检查提示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFrontCameraScanGuideDialog(getString(R.string.back_camera_error_msg));
                    }
                });

            }
        }

        @Override
        public void onOperateCameraException(BQCScanError.OperateCameraException e) {

        }

        @Override
        public void onPreOpenCamera() {

        }

        @Override
        public void onCameraOpened() {
            if (pauseOrResume == -1) {
                return;
            }
        }

        @Override
        public void onStartingPreview() {

        }

        // Hops to the UI thread, stores the code used later by release, and marks the service
        // ready, so the preview view can now be bound.
        @Override
        public void onParametersSetted(long code) {
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postcode = code;
                        bqcServiceSetup = true;
                        configPreviewAndRecognitionEngine();
                    }
                });
            }
        }

        @Override
        public void onParametersConfirmed() {

        }

        @Override
        public void onCameraErrorResult(int i) {

        }

        @Override
        public void onCameraParametersSetFailed() {

        }

        // Each reported frame schedules initScanRect on the UI thread, unless the activity is
        // paused or finishing.
        @Override
        public void onPreviewFrameShow() {
            if (pauseOrResume == -1) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initScanRect();
                }
            });
        }

        @Override
        public void onFirstFrameRecognized() {

        }

        @Override
        public void onCameraManualFocusResult(boolean b) {

        }

        @Override
        public void onCameraAutoFocus(boolean b) {

        }

        @Override
        public void onCameraFrameRecognized(boolean b, long l) {

        }

        @Override
        public void onFrameRecognized(byte[] bytes, int i) {

        }

        @Override
        public void onCameraReady() {

        }

        @Override
        public void onCameraClose() {

        }

        @Override
        public String getBizToken() {
            return null;
        }

        @Override
        public void onSetEnable() {

        }

        @Override
        public void onSurfaceUpdated() {

        }

        // Tells the camera handler its surface is ready, except after onPause.
        @Override
        public void onSurfaceAvaliable() {
            if (pauseOrResume == -1) {
                return;
            }
            if (bqcScanService != null) {
                cameraScanHandler.onSurfaceViewAvailable();
            }
        }
    };

    /**
     * Lets the top view and the upper container control the camera, torch and album through this
     * activity.
     */
    private ToolScanTopView.TopViewCallback topViewCallback = new ToolScanTopView.TopViewCallback() {
        @Override
        public void restartScan() {
            RealScanActivity.this.restartScan();
        }

        // Recreates the ScanHandler if needed, but only reopens the camera when the service holds
        // none. A preview that is already running is left alone.
        @Override
        public void startPreview() {
            if (scanHandler == null) {
                scanHandler = new ScanHandler();
                scanHandler.setBqcScanService(bqcScanService);
            }
            if ((bqcScanService != null) && (bqcScanService.getCamera() == null)) {
                autoStartScan();
            }
        }

        // The toBack argument is ignored; the camera is closed and recognition disabled either
        // way.
        @Override
        public void stopPreview(boolean toBack) {
            realStopPreview();
        }

        // Marks success without disabling the engine; restartScan clears both flags again.
        @Override
        public void scanSuccess() {
            scanSuccess = true;
            singleScanSuccess = true;
        }

        // Album recognition is finished at this point, and the results go through the same path as
        // camera results, without the shutter sound.
        @Override
        public void onAlbumResult(MaScanResult[] results) {
            albumRecognizing = false;
            RealScanActivity.this.onScanSuccess(results, false);
        }

        @Override
        public void shoot(int focusArea, int focusMode) {

        }

        @Override
        public void setScanMode(String vScanModeParam) {
        }

        @Override
        public void clearSurface() {

        }

        // Opens the system image picker; the chosen image returns in onActivityResult under
        // LOCAL_PICS_REQUEST.
        @Override
        public void selectPic() {
            Intent picIntent = new Intent(
                    Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(picIntent, LOCAL_PICS_REQUEST);
        }

        @Override
        public void onPicSearch(int focusArea, int focusMode, byte[] imageBuff, Camera camera) {

        }

        @Override
        public void onLeave() {
            if (null != mScanTopView) {
                mScanTopView.onBack();
            }
        }

        // Returns the torch state read back from the service, not the requested one; without a
        // service it reports off.
        @Override
        public boolean turnTorch(boolean turnOn) {
            if (bqcScanService != null) {
                bqcScanService.setTorch(turnOn);
                return bqcScanService.isTorchOn();
            } else {
                return false;
            }
        }

        // Toggles the torch based on the service's current state and returns the state read back
        // afterwards.
        @Override
        public boolean turnTorch() {
            if (bqcScanService != null) {
                boolean turnOn = bqcScanService.isTorchOn();
                bqcScanService.setTorch(!turnOn);
                return bqcScanService.isTorchOn();
            } else {
                return false;
            }
        }

    };

    /**
     * Every result goes to the embedded web container first. After that, only a picker result that
     * carries data is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mDynamicContainer) {
            mDynamicContainer.onActivityResult(requestCode, resultCode, data);
        }

        if (null == data) {
            return;
        }
        Uri uri = null;
        // Other request codes end here, so their results reach only the web container.
        switch (requestCode) {
            case LOCAL_PICS_REQUEST:
                uri = data.getData();
                break;
            default:
                return;
        }

        if (null != mScanTopView) {
            mScanTopView.onPictureSelected(uri, null);
        }
    }

    // 前置摄像头扫码窗口
    private void showFrontCameraScanGuideDialog(String msg) {
        // Cancel closes the screen; the positive button retries with the front camera.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setNegativeButton(getString(R.string.back_camera_error_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(getString(R.string.back_camera_error_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        autoStartScan(1);
                    }
                });
        builder.show();
    }

    /**
     * The dialog's only button finishes the activity, so the user leaves the scanner after any
     * error shown here.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * Returns null unless the embedded container's fragment is an H5CommonFragment.
     */
    @Override
    public H5CommonFragment getH5Fragment() {
        if (null != mDynamicContainer
                && null != mDynamicContainer.getFragment()
                && mDynamicContainer.getFragment() instanceof H5CommonFragment) {
            return (H5CommonFragment) mDynamicContainer.getFragment();
        }
        return null;
    }

    /**
     * The flags are tested in order, so start wins over pause, and pause over picture selection.
     * Start and pause only switch recognition on or off and leave the camera open.
     */
    public void onEventMainThread(ScanPhotoEvent event) {
        if (event.isStartScan()) {
            if (null != scanHandler) {
                scanHandler.enableScan(isMobileReview);
            }
        } else if (event.isPauseScan()) {
            if (null != scanHandler) {
                scanHandler.disableScan(isMobileReview);
            }
        } else if (event.isSelectPic() && null != topViewCallback) {
            topViewCallback.selectPic();
        }
    }


    /**
     * 包含功能扫码回调，扫码分析日志回调
     */
    interface MaScanCallbackWithDecodeInfoSupport extends MaScanCallback, IOnMaSDKDecodeInfo {
    }
}
