/*
 * Runs a camera screen that recognizes codes inside the on-screen finder frame and hands the
 * decoded text back to the caller, or lets the user type the number by hand. onCreate reads the
 * launch extras, initMaSDK sets up the scan service and may start the camera, and initViews picks
 * a SurfaceView or TextureView preview depending on the renderer.
 * configPreviewAndRecognitionEngine attaches the display and engines only once both the surface
 * and the service parameters are ready, whichever comes last. Recognition results arrive through
 * makeScanResultCallback and onScanSuccess: a single code finishes the activity with result code
 * 10, while several codes freeze the preview and show one tappable marker per code. The flags
 * pauseOrResume, scanSuccess, isPermissionGranted and firstAutoStarted keep the lifecycle
 * callbacks from starting the camera twice or reacting after a pause.
 */
package com.taobao.shoppingstreets.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alipay.ma.MaLogger;
import com.alipay.ma.common.result.ScanDeviceInfo;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.scansdk.ScanSdkService;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.quanoto.android.miaojie_scan_bundle.MPaasScanServiceFactory;
import com.quanoto.android.miaojie_scan_bundle.ScanHandler;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.executor.ScanExecutor;
import com.taobao.quatavio.ui.view.InputDialog;
import com.taobao.quatavio.utils.CashierUtUtils;
import com.taobao.quatavio.utils.CodeResultParser;
import com.taobao.quatavio.utils.ImmersionUtils;
import com.taobao.quatavio.utils.UIUtils;
import com.quanoto.android.miaojie_scan_bundle.APTextureView;
import com.taobao.shoppingstreets.widget.ScaleFinderView;
import com.taobao.shoppingstreets.widget.ScanRayView;
import com.taobao.quatavio.widget.ScanRectHelper;
import com.quanoto.android.miaojie_scan_bundle.ScanType;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the producer of engine callbacks for ScanHandler and as the click listener for the
 * torch button and the manual-input text.
 */
public class RealParkingScanReceiptActivity extends ScrollActivity implements ScanHandler.ScanResultCallbackProducer, View.OnClickListener {

    private static final String TAG = "RealParkingScanReceiptActivity";

    /**
     * Set from isSkiaGlOpen in initMaSDK. True selects the SurfaceView preview and its holder
     * callback, and false selects the APTextureView preview.
     */
    private boolean mUseNewSurface = false;
    /**
     * Set true when initMaSDK has already started the camera, so the first onResume skips a second
     * start. onPause clears it so every later resume restarts the camera.
     */
    private boolean firstAutoStarted = false;

    private boolean isPermissionGranted = false;///是否已对Camera进行授权
    private int pauseOrResume = 0;//在onPause,onResume中关闭打开摄像头判定条件。-1代表要onPause,1代表具备打开摄像头条件，0代表初始化
    /**
     * Set once a result is recognized. After that, onResume no longer restarts scanning and
     * setScanType no longer re-enables it.
     */
    private boolean scanSuccess = false;

    private TextView inputReceiptTv;
    private ScanHandler scanHandler;
    private APTextureView mTextureView;
    private SurfaceHolder mSurfaceHolder;
    private ScanRayView mCardViewIdentifyArea;
    private CodeResultParser codeResultParser = new CodeResultParser();

    /**
     * Holds the value delivered by onParametersSetted and is passed to cameraScanHandler.release
     * in onPause. It stays -1 until the parameters have been set.
     */
    private long postcode = -1;
    /**
     * Computed on the first initScanRect and reused afterwards. It stays null, and is retried on
     * the next preview frame, when the camera resolution cannot be read.
     */
    private Rect scanRect;
    /**
     * These two values are reapplied with force=true each time configPreviewAndRecognitionEngine
     * completes.
     */
    private ScanType mScanType = ScanType.SCAN_MA;
    private BQCCameraParam.MaEngineType mEngineType = BQCCameraParam.MaEngineType.DEFAULT;

    private CameraHandler cameraScanHandler;
    private MPaasScanService bqcScanService;
    /**
     * Becomes true in onParametersSetted and gates configPreviewAndRecognitionEngine. No shown
     * code resets it.
     */
    private boolean bqcServiceSetup;
    /**
     * While true, setScanType and startPreview leave recognition disabled.
     */
    private boolean albumRecognizing = false;
    /**
     * Written as a side effect of getScanRect(Point, int, int) and read by getScanRegion as the
     * focus area.
     */
    private Rect mFinalRect;
    private BaseTopBarBusiness tBarBusiness;
    private ScaleFinderView scaleFinderView;
    private FrameLayout flMultiScanMask;
    private ImageButton scanTorchBtn;
    private SurfaceView mSurfaceView;

    private LinearLayout llBottom;
    private TextView tipTv;
    private TextView tipSecondTv;

    private InputDialog inputDialog;

    /**
     * Time of the most recent recognition, passed to the cashier reporting calls together with the
     * code.
     */
    private long scanSuccessTime = -1;
    /**
     * When true, scan begin, code count, success and back-out events are reported through
     * CashierUtUtils.
     */
    private boolean fromCashier;
    private String nativeCacheBarcodeKey;

    private String navTitle;//标题
    private String tip;//第一行提示信息
    private String tipMsg;//第二行提示信息
    private String manualTip;//"手动输入单号"提示
    private String inputTip;//"输入单号"对话框提示
    private String inputPlaceholder;//"输入单号"对话框占位提示
    private boolean hiddenFirstMsg;//是否隐藏第一行
    private boolean hiddenSecondMsg;//是否隐藏第二行
    private boolean hiddenAll;//是否隐藏整个底部区域
    private boolean hiddenManual;//是否隐藏手动输入

    /**
     * Type 0 is the normal start. Type 1 is used only when retrying from the front-camera guide
     * dialog.
     */
    private void autoStartScan(){
        autoStartScan(0);
    }

    /**
     * Runs from initViews, from surfaceCreated and from onParametersSetted, and does nothing until
     * both of its conditions hold. The texture path also needs mTextureView, and the surface path
     * needs the holder that surfaceCreated stores. Once ready, the steps run in this order: bind
     * the display, tell the camera handler a surface exists, register the engines, then force the
     * scan type so recognition is enabled.
     */
    private void configPreviewAndRecognitionEngine(){
        if (!mUseNewSurface) {
            if (mTextureView != null && bqcServiceSetup) {
                bqcScanService.setDisplay(mTextureView);
                cameraScanHandler.onSurfaceViewAvailable();
                if (scanHandler == null) {
                    scanHandler = new ScanHandler();
                    scanHandler.setBqcScanService(bqcScanService);
                }
                scanHandler.registerAllEngine(false);
                setScanType(mScanType, mEngineType, true);
            }
        }else{
            if (bqcServiceSetup && mSurfaceHolder != null) {
                if (scanHandler == null) {
                    scanHandler = new ScanHandler();
                    scanHandler.setBqcScanService(bqcScanService);
                }
                bqcScanService.setDisplay(mSurfaceView);
                cameraScanHandler.onSurfaceViewAvailable();
                scanHandler.registerAllEngine(false);
                setScanType(mScanType, mEngineType, true);
            }
        }
    }

    private View createScanResultBtn(final MaScanResult scanResult){
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_scan_multiresult_arrow);
        int size = UIUtils.dip2px(this,34);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size,size);

        int screenHeight = (int) UIUtils.getScreenHeight(this);
        // Maps the code's centre from frame to screen coordinates with the axes swapped. Frame x
        // becomes screen y, and frame y becomes screen x measured from the right edge. The 17dp
        // subtracted is half the 34dp marker size, so the marker is centred on the code. For
        // example, rect.left 200 and rect.right 400 give a centre of 300; with imageWidth 1200 and
        // screenHeight 2000, top is 2000*300/1200 = 500 minus 17dp. All of this is integer
        // arithmetic, with each multiply done before its divide.
        int top = screenHeight * ((scanResult.rect.left + scanResult.rect.right) / 2) / scanResult.imageWidth - UIUtils.dip2px(this,17);
        int screenWidth = (int) UIUtils.getScreenWidth(this);
        // For example, rect.top 100 and rect.bottom 300 give a centre of 200; with imageHeight 800
        // and screenWidth 1080, left is 1080 - 1080*200/800 = 810 minus 17dp.
        int left = screenWidth - screenWidth * ((scanResult.rect.top + scanResult.rect.bottom) / 2) / scanResult.imageHeight - UIUtils.dip2px(this,17f);
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses only this marker's text. If the parser returns null, nothing happens and
                // the other markers stay available to tap.
                ScanResultInfo scanResultInfo = codeResultParser.realParse(thisActivity, scanResult.text);
                if (scanResultInfo != null){
                    if (fromCashier){
                        SharePreferenceHelper.getInstance().saveScanSuccessType(false);
                        CashierUtUtils.scanSuccess(true, scanSuccessTime, "alipay_scan", scanResultInfo.codeString, nativeCacheBarcodeKey);
                    }
                    handleDecodeResult(scanResultInfo);
                }
            }
        });
        return imageView;
    }

    /**
     * When the intent has no extras, none of the default strings are loaded, so the text fields
     * stay null and every hidden flag stays false.
     */
    private void getIntentData(){
        Bundle bundle = getIntent().getExtras();
        if (null==bundle){
            return;
        }
        navTitle = bundle.getString("NAV_TITLE", getString(R.string.parking_nav_title));
        tip = bundle.getString("TIP", getString(R.string.parking_tip));
        tipMsg = bundle.getString("TIP_SECOND", getString(R.string.parking_tip_second));
        manualTip = bundle.getString("MANUAL_TIP", getString(R.string.parking_manual_tip));
        inputTip = bundle.getString("INPUT_TIP", getString(R.string.parking_input_tip));
        inputPlaceholder = bundle.getString("INPUT_PLACEHOLDER", getString(R.string.parking_input_placeholder));
        hiddenFirstMsg = bundle.getBoolean("HIDDEN_TIP_FIRST", false);
        hiddenSecondMsg = bundle.getBoolean("HIDDEN_TIP_SECOND", false);
        hiddenAll = bundle.getBoolean("HIDDEN_ALL", false);
        // The key is read exactly as spelled here, so the caller must use the same spelling.
        hiddenManual = bundle.getBoolean("HIDDEN_MANAUAL_TIP", false);

        // Both values are used only by the cashier reporting calls.
        nativeCacheBarcodeKey = bundle.getString("NATIVE_CACHE_BARCODE_KEY", "");
        fromCashier = bundle.getBoolean("FROM_CASHIER", false);
    }

    /**
     * Copies only codeString and type into a fresh ScanResultInfo stored under "scan_result", then
     * finishes with result code 10. A null result or an empty code is ignored and the screen stays
     * open.
     */
    private void handleDecodeResult(ScanResultInfo result) {
        if (result != null && !TextUtils.isEmpty(result.codeString)) {
            ScanResultInfo scanResult = new ScanResultInfo();
            scanResult.codeString = result.codeString;
            scanResult.type = result.type;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("scan_result", scanResult);
            intent.putExtras(bundle);
            setResult(10, intent);
            this.finish();
        }
    }

    /**
     * These string values are passed unchanged to configAndOpenCamera. startPreview adds one more
     * key to the same map.
     */
    private Map<String,Object> initCameraControlParams(){
        Map<String,Object> extraParams = new HashMap<>();
        extraParams.put("support_picture_size", "no");
        extraParams.put("enable_compatible", "no");
        extraParams.put("merge_camera_param", ",,,,yes,,no,wx,,");
        return extraParams;
    }

    /**
     * The surface mode must be decided first, because it is sent to the service as
     * "scan_use_new_surface" and initViews later reads it. The executor opened here is closed in
     * onDestroy.
     */
    private void initMaSDK(){
        mUseNewSurface = isSkiaGlOpen();
        ScanExecutor.open();
        bqcScanService = MPaasScanServiceFactory.getMPaasScanService(this);

        // serviceInit runs before setServiceParameters and before getCameraHandler. Every later
        // call uses the service and handler obtained here.
        bqcScanService.serviceInit(null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("scan_use_new_surface", mUseNewSurface?"yes":"no");
        bqcScanService.setServiceParameters(params);

        cameraScanHandler = bqcScanService.getCameraHandler();
        scanHandler = new ScanHandler();
        scanHandler.setBqcScanService(bqcScanService);

        // Without camera permission, this requests it with request code 1 and leaves
        // isPermissionGranted false until onRequestPermissionsResult reports the grant, so onResume
        // starts the camera only then. When permission is already granted, firstAutoStarted keeps
        // the first onResume from starting a second time.
        if (PermissionChecker.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else{
            isPermissionGranted = true;
            firstAutoStarted = true;
            try {
                // This runs before initViews, so no preview surface exists yet.
                // configPreviewAndRecognitionEngine binds the display once the surface and
                // onParametersSetted are both ready.
                autoStartScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the UI thread after the first preview frame, when the views have been laid out and
     * have real sizes. The preview view is the TextureView or the SurfaceView, depending on
     * mUseNewSurface.
     */
    private void initScanRect(){
        int[] cameraTextureViewSize = null;
        if(!mUseNewSurface){
            cameraTextureViewSize = new int[]{mTextureView.getWidth(),mTextureView.getHeight()};
        }else{
            cameraTextureViewSize = new int[]{mSurfaceView.getWidth(),mSurfaceView.getHeight()};
        }

        if(scanRect == null){
            // Computing the rect also refreshes mFinalRect, so getScanRegion must be called after
            // this step to see the current frame position.
            scanRect = getScanRect(bqcScanService.getCamera(), cameraTextureViewSize[0], cameraTextureViewSize[1]);
        }
        bqcScanService.setScanRegion(scanRect);

        // getScanRegion may return null here, and that null is then passed to setFocusArea.
        Rect focusRect = getScanRegion();
        bqcScanService.setFocusArea(focusRect);
    }

    private void initTopBar() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topBar,
                BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Only the left (back) button is shown. It behaves the same as the hardware back key in
        // onKeyDown.
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromCashier){
                    CashierUtUtils.handBack();
                }
                finish();
            }
        });
        tBarBusiness.setTitle(navTitle);
    }

    /**
     * getIntentData must already have run, because the tip texts and hidden flags used here come
     * from it.
     */
    private void initViews() {
        initTopBar();
        flMultiScanMask = findViewById(R.id.fl_multi_scan_result);
        scanTorchBtn = findViewById(R.id.imageButtonScanTorch);
        // In new-surface mode this reference is replaced below by the R.id.surfaceView view.
        mSurfaceView = this.findViewById(R.id.preview_view);

        mCardViewIdentifyArea = findViewById(R.id.card_view_identify_area);
        scaleFinderView = findViewById(R.id.scale_finder_view);
        mCardViewIdentifyArea.setFinderView(scaleFinderView);
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            scanTorchBtn.setVisibility(View.GONE);
        } else {
            scanTorchBtn.setVisibility(View.VISIBLE);
            // The tag holds the current torch state as a Boolean, which torchButtonClick reads and
            // flips. Devices without a flash never show the button, so that method is never
            // reached for them.
            scanTorchBtn.setTag(false);
            scanTorchBtn.setImageResource(R.drawable.kakalib_scan_flashlight_normal);
            scanTorchBtn.setOnClickListener(this);
        }

        llBottom = findViewById(R.id.ll_bottom);
        tipTv = findViewById(R.id.tip);
        tipSecondTv = findViewById(R.id.tip_second);
        tipTv.setText(tip);
        tipSecondTv.setText(tipMsg);

        inputReceiptTv = findViewById(R.id.input_receipt_tv);
        inputReceiptTv.setText(manualTip);
        inputReceiptTv.setOnClickListener(this);

        // hiddenAll overrides the three individual flags, which are only checked when the whole
        // bottom area stays visible.
        if (hiddenAll) {
            llBottom.setVisibility(View.GONE);
        } else {
            if (hiddenFirstMsg) {
                tipTv.setVisibility(View.GONE);
            }
            if (hiddenSecondMsg) {
                tipSecondTv.setVisibility(View.GONE);
            }
            if (hiddenManual) {
                inputReceiptTv.setVisibility(View.GONE);
            }
        }

        if(mUseNewSurface){
            mSurfaceView = findViewById(R.id.surfaceView);
            mSurfaceView.setVisibility(View.VISIBLE);
            SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder){
                    mSurfaceHolder = holder;
                    configPreviewAndRecognitionEngine();
                }
                @Override
                public void surfaceChanged(SurfaceHolder holder, int formate, int width, int height) {
                }
                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Clearing the holder keeps configPreviewAndRecognitionEngine from binding a
                    // destroyed surface.
                    mSurfaceHolder = null;
                }
            };
            mSurfaceView.getHolder().addCallback(surfaceCallback);
        }else{
            mTextureView = findViewById(R.id.textureView);
            mTextureView.setVisibility(View.VISIBLE);
        }
        // In texture mode no holder callback exists, so this call is the view-side trigger. In
        // surface mode it usually returns early until surfaceCreated runs.
        configPreviewAndRecognitionEngine();
    }
    /**
     * 判断当前是否使用skiagl渲染
     */
    private static boolean isSkiaGlOpen(){
        String value = null;
        if (Build.VERSION.SDK_INT < 26){
            return false;
        }
        try {
            Class<?> machine = Class.forName("android.os.SystemProperties");
            Method method = machine.getMethod("get", String.class);
            value = (String) method.invoke(null,
                    "debug.hwui.renderer");

        }catch (IllegalAccessException e){
            Log.e("skiaGlUsedDetect","IllegalAccessException error");
        }catch (InvocationTargetException e){
            Log.e("skiaGlUsedDetect","InvocationTargetException error");
        }catch (ClassNotFoundException e){
            Log.e("skiaGlUsedDetect","ClassNotFoundException error");
        }catch (NoSuchMethodException e){
            Log.e("skiaGlUsedDetect","NoSuchMethodException error");
        }

        return !TextUtils.isEmpty(value) && TextUtils.equals(value,"skiagl");
    }

    /**
     * Scanning is disabled at once, before the UI-thread work, so no further frames are reported.
     * The sound plays only for the multi path, which is the only one the shown callback uses.
     */
    private void onScanSuccess(final BQCScanResult[] maScanResult, boolean is_multi) {
        scanSuccess = true;
        if (scanHandler != null) {
            scanHandler.disableScan(false);
            if(is_multi){
                scanHandler.shootSound();
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<MaScanResult> scanResultList = new ArrayList<MaScanResult>();
                // Flattens the results: a MultiMaScanResult contributes each of its codes and a
                // plain MaScanResult contributes itself. For example, one MultiMaScanResult
                // holding three codes yields a list of size 3.
                for(BQCScanResult result:maScanResult){
                    try {
                        if (result instanceof MultiMaScanResult) {
                            MultiMaScanResult maen = (MultiMaScanResult) result;
                            for (MaScanResult ma : maen.maScanResults) {
                                scanResultList.add(ma);
                            }
                        } else if (result instanceof MaScanResult) {
                            scanResultList.add((MaScanResult) result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (fromCashier){
                    CashierUtUtils.appendCodeCount(scanResultList.size());
                }
                scanSuccessTime = System.currentTimeMillis();

                // With more than one code the preview is stopped and the user chooses a marker.
                // Scanning stays disabled, and scanSuccess keeps onResume from restarting it.
                if(scanResultList.size() > 1){
                    bqcScanService.stopPreview();
                    showMultiScanResults(scanResultList);
                }else{
                    if ((null != thisActivity) && (null != codeResultParser)) {
                        // This branch also runs for zero or one flattened codes. The parser
                        // receives the original array, not the flattened list.
                        ScanResultInfo scanResultInfo = codeResultParser.parse(thisActivity, maScanResult);
                        if (scanResultInfo != null) {
                            if (fromCashier){
                                SharePreferenceHelper.getInstance().saveScanSuccessType(false);
                                CashierUtUtils.scanSuccess(false, scanSuccessTime, "alipay_scan", scanResultInfo.codeString, nativeCacheBarcodeKey);
                            }
                            handleDecodeResult(scanResultInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Dismissing with the OK button finishes the activity, so a camera error ends the screen.
     */
    private void showAlertDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Cancel finishes the activity. The other button retries the start with type 1, which sets
     * CameraHandler.mConsiderContext before initialising the camera.
     */
    private void showFrontCameraScanGuideDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg).setNegativeButton(getString(R.string.back_camera_error_cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setPositiveButton(getString(R.string.back_camera_error_btn),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                autoStartScan(1);
            }
        });
        dialog.show();
    }

    /**
     * Adds one marker per code on top of the stopped preview, in list order.
     */
    private void showMultiScanResults(List<MaScanResult> scanResultList){
        for(MaScanResult result:scanResultList){
            flMultiScanMask.addView(createScanResultBtn(result));
        }
    }

    /**
     * Returns null when ScanRectHelper cannot read the camera resolution. In that case no
     * mFinalRect update happens on this call.
     */
    public Rect getScanRect(Camera camera,int cameraTextureViewWidth, int cameraTextureViewHight){
        Point cameraResulution = ScanRectHelper.getCameraPoint(camera);

        if(cameraResulution == null){
            return null;
        }
        return getScanRect(cameraResulution, cameraTextureViewWidth, cameraTextureViewHight);
    }

    public Rect getScanRegion() {
        // The rect is rejected unless left and top are strictly positive and width and height are
        // positive. A rect clamped to left 0, for example, gives null.
        if (mFinalRect == null || mFinalRect.left <= 0 || mFinalRect.top <= 0 || mFinalRect.right <= mFinalRect.left || mFinalRect.bottom <= mFinalRect.top) {
            return null;
        }
        return mFinalRect;
    }

    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(ScanType scanType) {
        if (scanType == ScanType.SCAN_MA) {
            return new RealScanActivity.MaScanCallbackWithDecodeInfoSupport() {
                @Override
                public void onGetMaPosition(int previewWidth, int previewHeight, int rotateDegree) {

                }

                @Override
                public void onLostMaPosition() {

                }

                @Override
                public void onScanResultType(int type, MultiMaScanResult maResult) {

                }

                @Override
                public void onResultMa(MultiMaScanResult maResult) {
                    onScanSuccess(new BQCScanResult[]{maResult}, true);
                }

                @Override
                public void onGetAvgGray(int avgGray, int threshold) {

                }

                @Override
                public void onGetOverExposurePosition(int posInCenter, int OEThreshold, int scaleFactor) {

                }

                @Override
                public void onGetMaProportionAndSource(float proportion, int previewWidth, boolean result) {

                }

                @Override
                public void updateDeviceInfo(ScanDeviceInfo deviceInfo) {
                }

                @Override
                public void onGetWhetherFrameBlur(float whetherBlurBody, float whetherBlurEdge, boolean isCommon) {

                }

                @Override
                public void onGetDiagnosedScanScene(Map<String, String> results) {

                }

                @Override
                public void onGetRecognizeStage(int recognizeCacheStageValue) {

                }
                @Override
                public void onGetWhetherFrameBlurSVM(boolean isBlur, long t1, long t2) {

                }
                @Override
                public boolean isFocusAreaChange(){
                    return false;
                }
                @Override
                public int getCodeStatus(String text) {
                    return 0;
                }


                @Override
                public boolean onMaCodeInterceptor(BQCScanResult bqcScanResult) {
                    return false;
                }

                @Override
                public String getCurrentActivity() {
                    return null;
                }

                @Override
                public String getSourceId() {
                    return null;
                }

                @Override
                public MaScanCallback.ScanRecognizeState onScanRecognizeState() {
                    return null;
                }
            };
        }
        return null;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.imageButtonScanTorch:
                torchButtonClick(scanTorchBtn);
                break;
            case R.id.input_receipt_tv:
                // Each tap cancels any earlier dialog and builds a new one, so at most one input
                // dialog is held at a time.
                if (inputDialog != null){
                    inputDialog.cancel();
                }
                inputDialog = new InputDialog(this);
                if (!TextUtils.isEmpty(inputTip)) {
                    inputDialog.setTitle(inputTip);
                }
                EditText editText = inputDialog.getEditText();
                editText.setHint(inputPlaceholder);
                final Button positiveButton = inputDialog.getPositiveButton();

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Any non-empty text, including spaces, makes the confirm button clickable
                        // and coloured. Empty text makes it unclickable and gray again.
                        if (s.toString().length()>0){
                            positiveButton.setClickable(true);
                            positiveButton.setTextColor(getResources().getColor(R.color.parking_enable_color));
                        } else {
                            positiveButton.setClickable(false);
                            positiveButton.setTextColor(getResources().getColor(R.color.gray));
                        }
                    }
                });
                inputDialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Entered text is returned with type 0. handleDecodeResult still ignores
                        // empty text, so the activity only finishes when something was typed.
                        inputDialog.dismiss();
                        String code = inputDialog.getEditText().getText().toString();
                        ScanResultInfo scanResultInfo = new ScanResultInfo();
                        scanResultInfo.codeString = code;
                        scanResultInfo.type = 0;
                        handleDecodeResult(scanResultInfo);
                    }
                });
                // The confirm button starts disabled because the field is empty when the dialog
                // opens.
                positiveButton.setClickable(false);
                positiveButton.setTextColor(getResources().getColor(R.color.gray));
                inputDialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        inputDialog.dismiss();
                    }
                });
                inputDialog.show();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is kept on and turned on while scanning. A failure to initialise the scan SDK
        // is only printed, and setup continues.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        try {
            ScanSdkService.getInstance().initScanSdk(this, GlobalVar.oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.overridePendingTransition(0, 0);
        if (ImmersionUtils.isSupportImmersion() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_parking_scan_receipt);

        // Order matters: the intent extras feed the texts in initViews, and initMaSDK decides
        // mUseNewSurface, which initViews uses to choose the preview view.
        getIntentData();
        initMaSDK();
        initViews();

        // Cashier state is cleared before the scan-begin event is reported.
        if (fromCashier){
            CashierUtUtils.clear();
            CashierUtUtils.scanBegin(true);
            SharePreferenceHelper.getInstance().saveScanBeginType(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the service, the scan handler, the executor opened in initMaSDK and the parser.
        // It unregisters from EventBus only if this activity is registered.
        super.onDestroy();
        if (bqcScanService != null){
            bqcScanService.serviceOut(null);
        }
        MaLogger.unRegisterLogger();
        if (scanHandler != null) {
            scanHandler.removeContext();
            scanHandler.destroy();
        }
        ScanExecutor.close();
        if (codeResultParser != null) {
            codeResultParser.onDestory();
        }

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It reports the back-out in cashier mode and finishes, the same
        // as the top bar's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromCashier){
                CashierUtUtils.handBack();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting -1 makes the camera callbacks ignore events that arrive after the pause.
        // Clearing firstAutoStarted lets the next onResume restart the camera.
        pauseOrResume = -1;
        firstAutoStarted = false;
        // The camera is closed only when permission was granted, because only then could it have
        // been started.
        if (isPermissionGranted){
            cameraScanHandler.closeCamera();
            scanHandler.disableScan(false);
        }
        if (bqcScanService != null && cameraScanHandler != null){
            // Uses the value stored by onParametersSetted, or -1 if the parameters were never set.
            cameraScanHandler.release(postcode);
        }
        if (scanHandler != null){
            scanHandler.reset();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with a first grant result of granted sets the flag. A denial leaves
        // it false, so onResume never starts the camera.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseOrResume = 1;
        if (scanHandler == null){
            scanHandler = new ScanHandler();
            scanHandler.setBqcScanService(bqcScanService);
        }
        // Starts the camera when initMaSDK did not already do so for this resume, no code has been
        // recognized yet and camera permission is held.
        if (!firstAutoStarted && !scanSuccess && isPermissionGranted){
            try {
                autoStartScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early when the type is unchanged and not forced, or when the service is missing.
     * Otherwise it disables recognition, applies the new type and engine, and re-enables
     * recognition unless an album recognition or a success is in progress.
     */
    public void setScanType(ScanType scanType, BQCCameraParam.MaEngineType maEngineType, boolean force) {
        if (!force && mScanType == scanType) {
            return;
        }

        if(bqcScanService ==null ){
            return;
        }
        scanHandler.disableScan(false);
        mScanType = scanType;
        mEngineType = maEngineType;

        scanHandler.setScanType(mScanType, mEngineType);
        if (!albumRecognizing && !scanSuccess) {
            scanHandler.enableScan(false);
        }
    }

    //配置并打开相机
    public void startPreview(){
        // Copies the base parameters and adds "key_support_frame_callback", then opens the camera.
        // Recognition is enabled unless album recognition is running.
        Map<String,Object> extraParams = initCameraControlParams();
        extraParams.put("key_support_frame_callback", "yes");
        cameraScanHandler.configAndOpenCamera(extraParams);
        if (!albumRecognizing) {
            bqcScanService.setScanEnable(true);
        }
    }

    public void torchButtonClick(ImageButton mBtnTorch) {

        if (mBtnTorch == null) return;
        // Reads the current state from the tag and flips it. The button is disabled while the
        // torch changes and re-enabled afterwards; if anything in the try block throws, it stays
        // disabled.
        boolean sel = !((Boolean) mBtnTorch.getTag());
        mBtnTorch.setEnabled(false);

        if (bqcScanService != null) bqcScanService.setTorch(sel);
        try {
            mBtnTorch.setTag(sel);
            if (sel){
                mBtnTorch.setImageResource(R.drawable.kakalib_scan_flashlight_effect);
            }else{
                mBtnTorch.setImageResource(R.drawable.kakalib_scan_flashlight_normal);
            }
            mBtnTorch.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void autoStartScan(int type){
        // mConsiderContext is static, so setting it affects every CameraHandler user in the
        // process, and the shown code never resets it.
        if(type==1)
            CameraHandler.mConsiderContext = true;

        // The camera handler must be initialised with bqcCallback before the context is set and
        // the preview starts. The callbacks that follow drive surface binding and scan-rect setup.
        cameraScanHandler.init(this,bqcCallback,type);

        scanHandler.setContext(this, this);
        startPreview();
    }

    /**
     * Most camera events are ignored. The ones that act first check pauseOrResume, and some also
     * check isFinishing, so nothing happens after a pause or while closing.
     */
    private BQCScanCallback bqcCallback = new BQCScanCallback() {
        @Override
        public void onCameraOpened() {
            if(pauseOrResume == -1){
                return;
            }
            if(isFinishing()){
                return;
            }
        }

        @Override
        public void onCameraAutoFocus(boolean success) {

        }

        @Override
        public void onCameraManualFocusResult(boolean success) {

        }

        @Override
        public void onCameraClose() {

        }

        @Override
        public void onPreviewFrameShow() {
            if(pauseOrResume == -1){
                return;
            }
            if(isFinishing()){
                return;
            }
            //预览帧显示后设置扫码范围
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initScanRect();
                }
            });


        }

        @Override
        public void onFrameRecognized(byte[] bytes, int csError) {

        }

        @Override
        public void onCameraFrameRecognized(boolean frameRecognized, long zoom) {

        }

        @Override
        public void onCameraErrorResult(int errorCode) {

        }

        @Override
        public void onCameraParametersSetFailed() {

        }

        @Override
        public String getBizToken() {
            return null;
        }

        @Override
        public void onParametersSetted(long l) {
            // Runs on the UI thread. It stores the release value, marks the service as set up and
            // retries binding the display and engines, which may have been waiting for this.
            if (!isFinishing()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postcode = l;
                        bqcServiceSetup = true;
                        configPreviewAndRecognitionEngine();
                    }
                });
            }
        }

        @Override
        public void onCameraReady() {

        }

        @Override
        public void onError(BQCScanError error) {
            if(pauseOrResume == -1){
                return;
            }
            if(isFinishing()){
                return;
            }
            // Only this exact error message leads to the retry dialog. Every other error shows an
            // alert that finishes the activity.
            if (error != null && TextUtils.equals(error.msg, "Requested camera does not exist")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFrontCameraScanGuideDialog(getString(R.string.back_camera_error_msg));
                    }
                });
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(getString(R.string.camera_open_error));
                }
            });
        }

        @Override
        public void onEngineLoadSuccess() {

        }

        @Override
        public void onFirstFrameRecognized() {

        }

        @Override
        public void onSurfaceAvaliable() {
            if(pauseOrResume == -1){
                return;
            }
            // Forwards the event to the camera handler unless the activity is paused.
            if(bqcScanService != null){
                cameraScanHandler.onSurfaceViewAvailable();
            }
        }

        @Override
        public void onParametersConfirmed() {

        }

        @Override
        public void onSurfaceUpdated(){
        }

        @Override
        public void onPreOpenCamera(){
        }

        @Override
        public void onStartingPreview(){
        }

        @Override
        public void onSetEnable(){
        }
        @Override
        public void onOuterEnvDetected(boolean eviromentGood){
        }

        @Override
        public void onOperateCameraException(BQCScanError.OperateCameraException e){
        }
    };

    /****************************************************************************************************************
     * 获取扫码框区域
     ***************************************************************************************************************/
    public Rect getScanRect(Point cameraPreviewPoint, int cameraTextureViewWidth, int cameraTextureViewHight) {
        // Finds the finder view's rectangle in screen coordinates and converts it to preview-frame
        // coordinates with the axes swapped. Screen top and bottom become frame x, using preview.x
        // divided by the view height, and screen left and right become frame y, using preview.y
        // divided by the view width. Each side is padded by 5% of the finder size.
        int[] location = new int[2];
        mCardViewIdentifyArea.getLocationOnScreen(location);
        Rect identifyRect =  new Rect(location[0],
                location[1], location[0]+mCardViewIdentifyArea.getWidth(),
                location[1] +mCardViewIdentifyArea.getHeight());

        // 根据UI坐标，框图坐标，预览尺寸计算扫码区域，四周各放大5%
        double proportion_height =  (double)cameraPreviewPoint.y/cameraTextureViewWidth;
        double proportion_width =   (double)cameraPreviewPoint.x/cameraTextureViewHight;

        int offset_width = (int) (mCardViewIdentifyArea.getWidth()*0.05);
        int offset_height = (int) (mCardViewIdentifyArea.getHeight()*0.05);
        // Example: finder at screen (140,600) with size 800x800, a 1080x2000 view and a 1920x1080
        // preview. proportion_width = 1920/2000 = 0.96 and proportion_height = 1080/1080 = 1.0,
        // with both offsets 40. This gives left (600-40)*0.96 = 537, top (140-40)*1.0 = 100, right
        // (1400+40)*0.96 = 1382 and bottom (940+40)*1.0 = 980.
        Rect mResultRect = new Rect((int) ((identifyRect.top-offset_height)*(proportion_width)),
                (int) ((identifyRect.left-offset_width)*(proportion_height)),
                (int) ((identifyRect.bottom+offset_height)*(proportion_width)),
                (int) ((identifyRect.right+offset_width)*(proportion_height)));

        // The third and fourth values hold the rect's width and height, each capped at the preview
        // size, rather than right and bottom. In the example, mScan is (537,100,845,880), and
        // rounding each value down to a multiple of 4 gives the returned (536,100,844,880).
        // mFinalRect becomes (537,100,1080,980), because right 1382 is clamped to the view width
        // of 1080.
        Rect mScan = new Rect((mResultRect.left < 0 ? 0 : mResultRect.left), (mResultRect.top < 0 ? 0 : mResultRect.top),
                mResultRect.width() <= cameraPreviewPoint.x ? mResultRect.width() : cameraPreviewPoint.x
                ,mResultRect.height() <= cameraPreviewPoint.y ? mResultRect.height() : cameraPreviewPoint.y);


        // Right and bottom are clamped against the view size. getScanRegion later reads this field
        // as the focus area.
        mFinalRect = new Rect((mResultRect.left < 0 ? 0 : mResultRect.left), (mResultRect.top < 0 ? 0 : mResultRect.top),
                mResultRect.right <= cameraTextureViewWidth ? mResultRect.right : cameraTextureViewWidth,
                mResultRect.bottom <= cameraTextureViewHight ? mResultRect.bottom : cameraTextureViewHight);
        // 坐标向下取整为4的倍数
        return new Rect(mScan.left/4*4, mScan.top/4*4,mScan.right/4*4,mScan.bottom/4*4);
    }
}
