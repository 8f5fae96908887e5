/*
 * Runs a camera screen that decodes codes live through MPaasScanService and its CameraHandler,
 * with a TMSEmbed page laid over the preview that drives it through MegaBroadcast events and
 * EventBus MegaEvent messages. onCreate reads the launch extras, starts the scan service and the
 * camera permission request, picks a SurfaceView or TextureView preview, renders the embedded page
 * and registers the broadcast listeners. The engine is bound to the preview each time the surface
 * or the service's onParametersSetted callback becomes ready. The fields scanMode,
 * albumRecognizing, picSearchResultShowing and scanSuccess decide whether live recognition may run
 * after a resume or a type change. Decoded results from the camera or the album go to
 * onScanSuccess, while photos for picture search are compressed, Base64-encoded and handed to the
 * page through DataHolder plus a result broadcast.
 */
package com.quanoto.android.miaojie_scan_bundle;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.MegaUtils;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSONObject;
import com.alipay.ma.MaLogger;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;
import com.alipay.scansdk.ScanSdkService;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.AlertConfirmInfo;
import com.quanoto.android.abilityidl.ability.AlertParams;
import com.quanoto.android.abilityidl.ability.BroadcastAddListenerEventResult;
import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams;
import com.quanoto.android.abilityidl.ability.BroadcastEventResult;
import com.quanoto.android.abilityidl.ability.PermissionResult;
import com.quanoto.android.abilityidl.ability.PhotoMediaFiles;
import com.quanoto.android.abilityidl.ability.PhotoParams;
import com.quanoto.android.abilityidl.ability.PhotoSuccessResult;
import com.quanoto.android.abilityidl.ability.ScanMaxParams;
import com.quanoto.android.abilityidl.ability.ScanMaxPicSearchFailure;
import com.quanoto.android.abilityidl.ability.ScanParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaAlertEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaBroadcastEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaPermissionRequestEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaPhotoActionCompleteEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaAlert;
import com.quanoto.android.abilityidl.abilitynative.MegaBroadcast;
import com.quanoto.android.abilityidl.abilitynative.MegaClipboard;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.abilityidl.abilitynative.MegaOrange;
import com.quanoto.android.abilityidl.abilitynative.MegaPermission;
import com.quanoto.android.abilityidl.abilitynative.MegaPhoto;
import com.quanoto.android.common.compat.InTimeThreadPool;
import com.quanoto.android.common.permisson.LivePermissions;
import com.taobao.quatavio.utils.Base64Util;
import com.quanoto.android.common.utils.BitmapResize;
import com.quanoto.android.common.utils.DataHolder;
import com.quanoto.android.common.utils.ImageUtils;
import com.taobao.quatavio.photo.utils.RoatePictureUtil;
import com.quanoto.android.intimedesign.widget.NoticeDialog;
import com.quanoto.android.miaojie_scan_bundle.ability.MegaEvent;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.mtop.mtopsdk.common.util.MTOPSdkLog;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.immersive.SystemBarDecorator;
import com.quanoto.android.runtimepermission.PermissionDeniedHelper;
import com.quanoto.android.runtimepermission.PermissionUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.themis.container.utils.OrangeUtils;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;
import com.taobao.themis.utils.TMSUrlUtils;
import com.umeng.pagesdk.PageManger;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫页面，底层使用支付宝的能力实现，接入使用TMS
 */
public class ScanActivity extends FragmentActivity implements ScanHandler.ScanResultCallbackProducer {
    private final String TAG = "NewScanActivity";
    /**
     * Request code for the image chooser started in onAlbumClicked; onActivityResult matches it to
     * decode the chosen image.
     */
    private static final int LOCAL_PICS_REQUEST = 2;
    /**
     * DataHolder key under which onPicSearch stores the encoded photo JSON for the embedded page;
     * onDestroy clears it so a later screen does not read an old photo.
     */
    private static final String KEY_SCAN_PIC_SEARCH_RESULT = "intime_spsr";
    /**
     * Fallback byte budget when remote config gives nothing usable; onPicSearch divides it by
     * 1024, so the default of 102400 becomes 100.
     */
    private static final int DEFAULT_COMPRESS_SIZE = 100 * 1024;
    /**
     * Fallback target width in pixels for shot and picture-search album images, used when the
     * remote config value is missing or not a number.
     */
    private static final int DEFAULT_COMPRESS_WIDTH = 459;

    /**
     * Event names the embedded page sends to this screen; registerReceiver listens to all of them
     * and onDestroy removes the same names.
     */
    private static final String BC_SCAN_SWITCH_SCAN = "intime.scan.switch.scan";
    private static final String BC_SCAN_SWITCH_PIC_SEARCH = "intime.scan.switch.pic.search";
    private static final String BC_SCAN_OPEN_ALBUM = "intime.scan.open.album";
    private static final String BC_SCAN_RESET_CAMERA = "intime.scan.reset.camera";
    private static final String BC_SCAN_TOOK_SHOOT = "intime.scan.took.shoot";
    /**
     * The one event this screen dispatches rather than listens to; it tells the page a shot
     * finished, with the data (if any) left in DataHolder.
     */
    private static final String BC_SCAN_TOOK_SHOOT_RESULT = "intime.scan.took.shoot.result";
    private static final String BC_SCAN_TORCH = "intime.scan.torch";

    /**
     * At most one of these two holds the launch parameters; onScanSuccess reads codeShowTip and
     * autoJump from whichever is set, else uses its defaults.
     */
    private ScanParams scanParams;
    private ScanMaxParams scanMaxParams;
    /**
     * When true, onScanSuccess just returns the first decoded text to the caller and finishes,
     * skipping navigation and the tip dialog.
     */
    private volatile boolean isSCanAbilityMode;
    private ImageView mPreviewView;
    private SurfaceView mSurfaceView;

    /**
     * 预览画布
     */
    private APTextureView mTextureView;
    private FrameLayout maskContainer;
    // 扫码类型
    private ScanType mScanType = ScanType.SCAN_MA;
    // 控制扫码引擎类型
    private BQCCameraParam.MaEngineType mEngineType = BQCCameraParam.MaEngineType.DEFAULT;
    /**
     * Camera controller taken from bqcScanService in initMa; it opens, closes and releases the
     * camera and must be initialised in autoStartScan before preview starts.
     */
    private CameraHandler cameraScanHandler;
    private MPaasScanService bqcScanService;
    /**
     * Set when the permission callback has already opened the camera, so onResumeStartScan does
     * not open it again; onPauseScan clears it so the next resume reopens the camera.
     */
    private boolean firstAutoStarted = false;
    /**
     * Wraps bqcScanService to register engines, set the scan type and switch live recognition on
     * or off; it is recreated lazily in several places if still null.
     */
    private ScanHandler scanHandler;
    // 当用户未授权的时候，不进行释放操作
    private boolean isPermissionGranted = false;
    //1 onResume 中调用，-1 onPause中调用
    private int pauseOrResume = 0;
    //扫码是否成功获取结果了? 扫码成功以后就不再继续扫码了
    private boolean scanSuccess = false;
    // 后台扫码以及相机释放调用引擎接口时回调的postcode
    private long postcode = -1;
    /**
     * Drives gradual zoom for startContinueZoom; onDestroy clears its activity reference.
     */
    private AutoZoomOperator autoZoomOperator;

    //switch between Cpu SurfaceView and Gl SurfaceView by config
    private boolean mUseNewSurface = false;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Embedded page placed over the preview in fl_mask; each lifecycle callback of this activity
     * is forwarded to it.
     */
    private TMSEmbed card;
    /**
     * Default page address; a non-empty "embedUrl" extra replaces it before initTMS reads it.
     */
    private String oriUrl = "https://o2o.m.shop.example/app/kapi/bara-search/photoSearch?wh_weex=true&weex_mode=dom&type=scan";

    /**
     * True while an album image is being picked or decoded; it stops onResumeStartScan,
     * setScanType and autoStartScan from turning live recognition back on mid-decode.
     */
    private volatile boolean albumRecognizing = false;

    /**
     * Set by onPicSearch so that resuming does not restart the camera while the page shows a
     * search result; resetCamera and the "picSearch" MegaEvent clear it.
     */
    private volatile boolean picSearchResultShowing = false;

    /**
     * Single broadcast instance holding the listeners; one events object below serves all six
     * event names.
     */
    private MegaBroadcast mScanResultBroadcast;
    private IMegaBroadcastEvents mScanResultBroadcastEvents;

    /**
     * Either "scan" or "picSearch", defaulting to "scan"; it decides whether album images are
     * decoded as codes or sent to picture search, and whether setScanType re-enables recognition.
     */
    private volatile String scanMode;

    /**
     * Callback given to cameraScanHandler.init in autoStartScan; the camera service reports
     * parameter, surface and error events through it.
     */
    private BQCScanCallback bqcCallback = new SimpleBQCScanCallback() {

        @Override
        public void onParametersSetted(long pcode) {
            if (isFinishing()) {
                return;
            }
            ScanActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postcode = pcode;
                    configPreviewAndRecognitionEngine();
                }
            });
        }

        @Override
        public void onSurfaceAvaliable() {
            // Ignores surface events arriving after onPause so a camera already released is not
            // attached to the surface again.
            if (pauseOrResume == -1) {
                return;
            }
            if (bqcScanService != null) {
                cameraScanHandler.onSurfaceViewAvailable();
            }
        }

        @Override
        public void onError(BQCScanError error) {
            Log.d(TAG, "onError(),error=" + error.msg);
            if (pauseOrResume == -1) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            // A missing back camera gets its own dialog offering the front camera; every other
            // error shows an alert whose only button closes the screen.
            if (error != null && TextUtils.equals(error.msg, "Requested camera does not exist")) {
                ScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFrontCameraScanGuideDialog(getString(R.string.back_camera_error_msg));
                    }
                });
                return;
            }
            ScanActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(getString(R.string.camera_open_error));
                }
            });
        }

    };

    /**
     * Order matters here: the layout must exist before initViews and initTMS look up views, and
     * initMa must run before initViews because binding the preview uses bqcScanService and
     * cameraScanHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registering an already registered subscriber makes EventBus throw, so the check keeps a
        // repeated onCreate path from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // Scan SDK setup failures are only printed, so the screen still opens and the camera
            // path continues.
            ScanSdkService.getInstance().initScanSdk(ScanActivity.this,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(0, 0);
        SystemBarDecorator systemBarDecorator = new SystemBarDecorator(this);
        systemBarDecorator.enableImmersiveStatusBar();

        setContentView(R.layout.activity_new_scan);

        // The "ScanParams" extra is used when it really is a ScanParams; when it is absent,
        // "ScanMaxParams" is read instead; any other type leaves both null and onScanSuccess falls
        // back to defaults.
        Serializable params = getIntent().getSerializableExtra("ScanParams");
        if (params instanceof ScanParams) {
            scanParams = (ScanParams) getIntent().getSerializableExtra("ScanParams");
            scanMaxParams = null;
        } else if (params == null) {
            scanMaxParams = (ScanMaxParams) getIntent().getSerializableExtra("ScanMaxParams");
            scanParams = null;
        }

        this.isSCanAbilityMode = getIntent().getBooleanExtra("isSCanAbilityMode", false);

        String embedUrl = getIntent().getStringExtra("embedUrl");
        if (!TextUtils.isEmpty(embedUrl)) {
            oriUrl = embedUrl;
        }
        scanMode = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(scanMode)) {
            scanMode = "scan";
        }

        initMa();
        initViews();
        initTMS();
        registerReceiver();

        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * One events object handles every page command; any failure during registration is logged and
     * the screen then runs without page control.
     */
    private void registerReceiver() {
        try {
            mScanResultBroadcast = MegaBroadcast.createInstance();
            mScanResultBroadcastEvents = new IMegaBroadcastEvents() {

                @Override
                public void onEvent(BroadcastEventResult broadcastEventResult) {
                    if(broadcastEventResult.detail == null) {
                        return;
                    }
                    String eventName = (String) broadcastEventResult.detail.get("eventName");
                    switch (eventName) {
                        case BC_SCAN_TORCH:
                            try {
                                // The torch only changes when "open" is a Boolean; other types are
                                // ignored, and an exception while reading it turns the torch off.
                                Object comingStatus = broadcastEventResult.detail.get("open");
                                if (comingStatus instanceof Boolean) {
                                    boolean opened = (boolean) comingStatus;
                                    if (bqcScanService != null) {
                                        bqcScanService.setTorch(opened);
                                    }
                                }
                            } catch (Exception e) {
                                if (bqcScanService != null) {
                                    bqcScanService.setTorch(false);
                                }
                            }

                            break;

                        case BC_SCAN_TOOK_SHOOT:
                            // Remote-config defaults apply unless the event carries "compressSize"
                            // or "compressWidth", which are cast straight to int and so must
                            // arrive as integers.
                            int compressSize = getDefaultCompressSize();
                            int compressWidth = getDefaultCompressWidth();
                            if(broadcastEventResult.detail.containsKey("compressSize")) {
                                compressSize = (int) broadcastEventResult.detail.get("compressSize");
                            }

                            if(broadcastEventResult.detail.containsKey("compressWidth")) {
                                compressWidth = (int) broadcastEventResult.detail.get("compressWidth");
                            }
                            shoot(compressSize, compressWidth);
                            break;

                        case BC_SCAN_SWITCH_SCAN:
                            // Switching to scan mode re-enables live decoding; picture-search mode
                            // disables it so a code in view cannot end the screen while the user
                            // takes a photo.
                            scanMode = "scan";
                            if(scanHandler != null) {
                                scanHandler.enableScan();
                            }
                            break;

                        case BC_SCAN_SWITCH_PIC_SEARCH:
                            scanMode = "picSearch";
                            if(scanHandler != null) {
                                scanHandler.disableScan();
                            }
                            break;

                        case BC_SCAN_OPEN_ALBUM:
                            // Album requests from the page go through a one-time notice before the
                            // photo library opens.
                            showRationaleDialog(ScanActivity.this, "喵街想访问您的手机存储/相册，为了把图片等资源保存到您的手机");
                            break;
                        case BC_SCAN_RESET_CAMERA:
                            resetCamera();
                            break;
                        default:
                            break;

                    }
                }

                @Override
                public void onError(ErrorResult error) {

                }

                @Override
                public void onAdd(BroadcastAddListenerEventResult result) {

                }
            };
            mScanResultBroadcast.addEventListener(BC_SCAN_TORCH, mScanResultBroadcastEvents);

            mScanResultBroadcast.addEventListener(BC_SCAN_TOOK_SHOOT, mScanResultBroadcastEvents);
            mScanResultBroadcast.addEventListener(BC_SCAN_SWITCH_SCAN, mScanResultBroadcastEvents);
            mScanResultBroadcast.addEventListener(BC_SCAN_SWITCH_PIC_SEARCH, mScanResultBroadcastEvents);
            mScanResultBroadcast.addEventListener(BC_SCAN_OPEN_ALBUM, mScanResultBroadcastEvents);
            mScanResultBroadcast.addEventListener(BC_SCAN_RESET_CAMERA, mScanResultBroadcastEvents);
        } catch (Throwable e) {
            MTOPSdkLog.e(TAG, "[registerReceive]registerReceive failed", e);
        }
    }

    /**
     * The URL is decoded and two display flags are appended with '&', so it must already carry a
     * query; if decoding throws, the undecoded URL is used without the flags.
     */
    private void initTMS() {
        String localUrl = this.oriUrl;
        try {
            String simpleUrl = URLDecoder.decode(localUrl, "UTF-8");
            localUrl = simpleUrl + "&wx_opaque=0&wx_navbar_hidden=true";
        } catch (Exception e2) {
        }
        System.out.println("woshishen initTMS url = " + localUrl);
        boolean wx_weex = TextUtils.equals(TMSUrlUtils.getUrlParamByKey(localUrl, "wh_weex"), "true");
        // The page is rendered as WEEX only when wh_weex is "true" and weex_mode is "dom"; any
        // other combination uses WEB_SINGLE_PAGE, and the default address has both, so it renders
        // as WEEX.
        TMSEmbedSolutionType type = wx_weex && TextUtils.equals(TMSUrlUtils.getUrlParamByKey(localUrl, "weex_mode"), "dom") ? TMSEmbedSolutionType.WEEX : TMSEmbedSolutionType.WEB_SINGLE_PAGE;
        card = new TMSEmbed(this, type);
        card.registerRenderListener(new TMSEmbed.IRenderListener() {
            @Override
            public void onRenderSuccess() {
                super.onRenderSuccess();
                System.out.println("woshishen onRenderSuccess");
            }

            @Override
            public void onRenderFailed(String errCode, String errMsg) {
                super.onRenderFailed(errCode, errMsg);
                System.out.println("woshishen onRenderFailed");

            }
        });
        StartParams tmsParams = new StartParams();
        tmsParams.setUrl(localUrl);
        card.init(tmsParams);
        card.render();
        //add card view to activity
        maskContainer = (FrameLayout)findViewById(R.id.fl_mask);
        maskContainer.addView(card.getRootView());
    }

    /**
     * Chooses the surface type first because the service needs it as "scan_use_new_surface" before
     * the camera handler is taken; the camera only opens once the permission request succeeds.
     */
    private void initMa(){
        mUseNewSurface = isSkiaGlOpen();
        autoZoomOperator = new AutoZoomOperator(this);
        // Permission names for the request; the same list is handed to PermissionDeniedHelper when
        // the request fails.
        final List<String> params = new ArrayList<>();
        params.add("TAKE_CAMERA");

        bqcScanService = MPaasScanServiceFactory.getMPaasScanService(this);
        // serviceInit must precede setServiceParameters and getCameraHandler, which rely on an
        // initialised service.
        bqcScanService.serviceInit(null);

        Map<String, String> scanSettings = new HashMap<>();
        scanSettings.put("scan_use_new_surface", mUseNewSurface ? "yes" : "no");
        bqcScanService.setServiceParameters(scanSettings);
        cameraScanHandler = bqcScanService.getCameraHandler();

        scanHandler = new ScanHandler();
        scanHandler.setBqcScanService(bqcScanService);

        MegaPermission
                .createInstance()
                .request(
                        params,
                        "scan",
                        "喵街想访问您的相机，为了帮你扫描二维码或商品和互动等功能",
                        new IMegaPermissionRequestEvents() {
                            @Override
                            public void onError(ErrorResult errorResult) {
                                PermissionDeniedHelper.onPermissionDenied(ScanActivity.this,
                                        params.toArray(new String[params.size()]));
                            }

                            @Override
                            public void onSuccess(PermissionResult permissionResult) {
                                // Marking the camera as started here keeps onResumeStartScan from
                                // opening it a second time on the same resume.
                                isPermissionGranted = true;
                                firstAutoStarted = true;
                                try {
                                    autoStartScan();
                                } catch (Exception e) {
                                    Log.e(TAG, "autoStartScan: " + "Exception " + e.getMessage());
                                }
                            }
                        });
    }

    /**
     * With the SurfaceView, binding waits for surfaceCreated; with the TextureView it happens at
     * once through the call at the end of this method.
     */
    private void initViews() {
        Log.d(TAG, "mUseNewSurface= " + mUseNewSurface);
        if (mUseNewSurface) {
            mSurfaceView = (SurfaceView)findViewById(R.id.surfaceView);
            mSurfaceView.setVisibility(View.VISIBLE);
            SurfaceHolder holder = mSurfaceView.getHolder();
            holder.addCallback(new SurfaceHolder.Callback() {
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
                    // Clearing the holder makes later configPreviewAndRecognitionEngine calls skip
                    // the SurfaceView branch until a new surface exists.
                    mSurfaceHolder = null;
                }
            });
        } else {
            mTextureView = (APTextureView)findViewById(R.id.textureView);
            mTextureView.setVisibility(View.VISIBLE);
        }
        mPreviewView = (ImageView)findViewById(R.id.iv_scan_preview);
        // On the SurfaceView path the holder is still null here, so this call does nothing until
        // surfaceCreated repeats it.
        configPreviewAndRecognitionEngine();
    }

    /**
     * Called from initViews, surfaceCreated and onParametersSetted, and each call rebinds the
     * display, announces the surface, re-registers engines and forces the current scan type again;
     * it does nothing until its surface is present.
     */
    private void configPreviewAndRecognitionEngine() {
        if (!mUseNewSurface) {
            if (mTextureView != null) {
                bqcScanService.setDisplay(mTextureView);
                cameraScanHandler.onSurfaceViewAvailable();
                if (scanHandler == null) {
                    scanHandler = new ScanHandler();
                    scanHandler.setBqcScanService(bqcScanService);
                }
                scanHandler.registerAllEngine(false);
                // forceRun is true so the current type is reapplied even though it has not
                // changed.
                setScanType(mScanType, mEngineType, true);

            }
        } else {
            if (mSurfaceHolder != null) {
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

    /**
     * The showing flag is cleared first because onResumeStartScan returns early while it is true;
     * the pause-then-resume cycle closes and reopens the camera, and the frozen photo is hidden.
     */
    private void resetCamera() {
        picSearchResultShowing = false;
        onPauseScan();
        onResumeStartScan();
        mPreviewView.setImageBitmap(null);
        mPreviewView.setVisibility(View.GONE);
    }

    /**
     * 设置扫码类型
     *
     * @param scanType   识别类型
     * @param engineType 扫码引擎类型
     * @param forceRun   强制切换
     */
    public void setScanType(ScanType scanType, BQCCameraParam.MaEngineType engineType, boolean forceRun) {
        // && binds tighter than ||, so this returns when the call is not forced and the type is
        // unchanged, or whenever the service is missing; for example SCAN_MA to SCAN_MA with
        // forceRun false returns early.
        if(!forceRun && mScanType == scanType || bqcScanService == null){
            return;
        }
        // Recognition is paused while the type changes and resumed only in scan mode, with no
        // album decode running and no result already taken.
        scanHandler.disableScan();
        mScanType = scanType;
        mEngineType = engineType;
        scanHandler.setScanType(mScanType, mEngineType);
        if(TextUtils.equals(scanMode, "scan") && !albumRecognizing && !scanSuccess) {
            scanHandler.enableScan();
        }
    }

    private void autoStartScan() {
        autoStartScan(0);
    }

    /**
     * Facing 0 comes from the permission and resume paths, facing 1 from the front-camera dialog,
     * which also sets the static mConsiderContext flag before init.
     */
    private void autoStartScan(int cameraFacing) {
        if (cameraFacing == 1) {
            CameraHandler.mConsiderContext = true;
        }
        cameraScanHandler.init(ScanActivity.this, bqcCallback, cameraFacing);
        scanHandler.setContext(ScanActivity.this, this);
        startPreview();
        // While an album image is being decoded the camera opens but live decoding stays off, so a
        // frame cannot race the album result.
        if (!albumRecognizing) {
            bqcScanService.setScanEnable(true);
        }
    }

    /**
     * Only SCAN_MA gets a callback; any other type gets null. Live results reach onScanSuccess
     * with realTime true.
     */
    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(ScanType scanType) {
        if (scanType == ScanType.SCAN_MA) {
            return new SimpleMaScanCallbackWithDecode() {
                @Override
                public void onResultMa(MultiMaScanResult multiScanResult) {
                    super.onResultMa(multiScanResult);
                    onScanSuccess(multiScanResult,true);
                }
            };
        }

        return null;
    }

    /**
     * 开启预览
     */
    public void startPreview() {
        // Starts from the fixed control settings and adds frame callback support before asking the
        // handler to open the camera.
        Map<String, Object> params = initCameraControlParams();
        params.put("key_support_frame_callback", "yes");
        cameraScanHandler.configAndOpenCamera(params);

    }

    /**
     * Fixed camera control settings, passed to the handler as they stand.
     */
    private Map<String, Object> initCameraControlParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("support_picture_size", "no");
        params.put("enable_compatible", "no");
        params.put("merge_camera_param", ",,,,yes,,no,wx,,");
        return params;
    }

    /**
     * 关闭预览，实际上是去停留了一个最新的预览界面在视图上面
     * 当遇到弹窗或者其他情况下的预览关闭时调用设个方法
     */
    private void realStopPreview() {
        // Closes the camera before disabling recognition; callers invoke it only when permission
        // was granted, since the camera never opened otherwise.
        cameraScanHandler.closeCamera();
        scanHandler.disableScan();

    }

    /**
     * 重新启动识别时调用，当修改了扫码类型和调整了预览页面就需要进行该调用恢复预览
     */
    public void restartScan() {
        // Clearing scanSuccess lets setScanType re-enable recognition on later type changes.
        if (scanHandler != null) {
            scanHandler.enableScan();
            scanSuccess = false;
        }
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Marks the screen active so camera callbacks are handled again after a pause.
        pauseOrResume = 1;

        // A recycled bitmap cannot be drawn, so a recycled preview image is cleared and hidden
        // before the view redraws.
        if(mPreviewView != null && mPreviewView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) mPreviewView.getDrawable();

            if(drawable.getBitmap() != null && drawable.getBitmap().isRecycled()) {
                mPreviewView.setImageBitmap(null);
                mPreviewView.setVisibility(View.GONE);
            }
        }

        onResumeStartScan();

        if (card != null) {
            card.onActivityResume();
        }

        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        if (card != null) {
            card.onActivityStart();
        }
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * Does nothing while an album decode or a search result is in progress; otherwise it
     * re-enables recognition and reopens the camera only when permission is held and the
     * permission callback has not just opened it.
     */
    private void onResumeStartScan(){
        if(albumRecognizing) {
            return;
        }

        if(picSearchResultShowing) {
            return;
        }

        //统一放开扫码引擎回调
        restartScan();
        if (scanHandler == null) {
            scanHandler = new ScanHandler();
            scanHandler.setBqcScanService(bqcScanService);
        }
        if (!firstAutoStarted && isPermissionGranted) {
            try {
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: " + "Exception " + e.getMessage());
            }

        }
    }

    /**
     * Clears firstAutoStarted so the next resume reopens the camera; release receives the postcode
     * from onParametersSetted, or -1 if that callback never arrived.
     */
    private void onPauseScan(){
        firstAutoStarted = false;
        if (isPermissionGranted) {
            realStopPreview();
        }
        if (bqcScanService != null) {
            if (cameraScanHandler != null) {
                cameraScanHandler.release(postcode);
            }
        }
        if (scanHandler != null) {
            scanHandler.reset();
        }
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        // Set before onPauseScan so surface and error callbacks that arrive during release are
        // ignored.
        pauseOrResume = -1;
        onPauseScan();
        if (card != null) {
            card.onActivityPause();
        }
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
        if (card != null) {
            card.onActivityStop();
        }
    }

    /**
     * Tears down the scan service, EventBus registration, logger, handler context, zoom operator
     * and embedded page, then removes the page listeners by name and clears the stored photo data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bqcScanService != null) {
            bqcScanService.serviceOut(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MaLogger.unRegisterLogger();
        if (scanHandler != null) {
            scanHandler.removeContext();
            scanHandler.destroy();
        }
        if (autoZoomOperator != null) {
            autoZoomOperator.clearActivity();
        }
        if(card != null) {
            card.destroy();
        }

        mScanResultBroadcast.removeEventListener(BC_SCAN_TORCH, null);
        mScanResultBroadcast.removeEventListener(BC_SCAN_TOOK_SHOOT, null);
        mScanResultBroadcast.removeEventListener(BC_SCAN_SWITCH_SCAN, null);
        mScanResultBroadcast.removeEventListener(BC_SCAN_SWITCH_PIC_SEARCH, null);
        mScanResultBroadcast.removeEventListener(BC_SCAN_OPEN_ALBUM, null);
        mScanResultBroadcast.removeEventListener(BC_SCAN_RESET_CAMERA, null);

        DataHolder.getInstance().setData(KEY_SCAN_PIC_SEARCH_RESULT, null);
    }

    /**
     * The negative button closes the screen; the positive one retries with camera facing 1 through
     * autoStartScan.
     */
    private void showFrontCameraScanGuideDialog(String message) {
        AlertDialog.Builder message1 = new AlertDialog.Builder(this).setMessage(message);
        message1.setNegativeButton(getString(R.string.back_camera_error_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        message1.setPositiveButton(getString(R.string.back_camera_error_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                autoStartScan(1);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        message1.show();
    }

    /**
     * The only button closes the screen, since the camera could not be opened.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
            }
        });
        builder.show();
    }

    /**
     * Reports false when the scan service was never created.
     */
    public boolean isTorchOn() {
        if(bqcScanService != null) {
            return bqcScanService.isTorchOn();
        }
        return false;
    }

    /**
     * Starts gradual zoom toward value, passing 0 as the second argument; nothing happens without
     * a zoom operator.
     */
    public void startContinueZoom(int value) {
        if (autoZoomOperator != null) {
            autoZoomOperator.startAutoZoom(value, 0);
        }
    }

    public void setZoom(int value) {
        if (bqcScanService != null) {
            bqcScanService.setZoom(value);
        }
    }

    /**
     * Passes Integer.MIN_VALUE to setZoom instead of a zoom level.
     */
    public void revertZoom() {
        if (bqcScanService != null) {
            bqcScanService.setZoom(Integer.MIN_VALUE);
        }
    }

    /**
     * On API 26 and later it reads the debug.hwui.renderer system property through reflection and
     * returns true only when it equals "skiagl"; reflection failures are logged and give false,
     * and older APIs always give false.
     */
    private static boolean isSkiaGlOpen() {
        boolean skiaGlOpen = false;
        String skiaGlUsedFlag = "skiagl";
        if (Build.VERSION.SDK_INT >= 26) {
            String hwuiRenderer = null;
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                hwuiRenderer = (String) (get.invoke(c, "debug.hwui.renderer"));
            } catch (IllegalAccessException illgalAccessExcetpion) {
                Log.e("skiaGlUsedDetect", "IllegalAccessException error");
            } catch (InvocationTargetException invocationTargetException) {
                Log.e("skiaGlUsedDetect", "InvocationTargetException error");
            } catch (ClassNotFoundException classNotFoundExcetpion) {
                Log.e("skiaGlUsedDetect", "ClassNotFoundException error");
            } catch (NoSuchMethodException noSuchMethodException) {
                Log.e("skiaGlUsedDetect", "NoSuchMethodException error");
            }

            if (!TextUtils.isEmpty(hwuiRenderer)
                    && TextUtils.equals(hwuiRenderer, skiaGlUsedFlag)) {
                skiaGlOpen = true;
            }
        }
        return skiaGlOpen;
    }

    /**
     * EventBus calls methods with this name on the main thread; "leave" closes, "album" opens the
     * system picker, "barCode" or "qrCode" turn live decoding on, "picSearch" turns it off, and
     * other values are ignored.
     */
    public void onEventMainThread(MegaEvent megaEvent) {
        if(megaEvent == null) {
            return;
        }
        String api = megaEvent.getMegaApi();
        if(TextUtils.equals(api, "leave")) {
            finish();
            return;
        }

        if(TextUtils.equals(api, "album")) {
            onAlbumClicked();
            return;
        }

        if(TextUtils.equals(api, "barCode") || TextUtils.equals(api, "qrCode")) {
            scanMode = "scan";
            if(scanHandler != null) {
                scanHandler.enableScan();
            }
            return;
        }

        if(TextUtils.equals(api, "picSearch")) {
            scanMode = "picSearch";
            // Entering picture search clears the showing flag so a later resume may restart the
            // camera.
            picSearchResultShowing = false;
            if(scanHandler != null) {
                scanHandler.disableScan();
            }
            return;
        }
    }

    /**
     * Every early exit or exception still dispatches the result event with no data, so the page is
     * never left waiting; the actual photo work happens in the JPEG callback.
     */
    private void shoot(final int compressSize,final int compressWidth) {
        if(bqcScanService == null) {
            Log.e(TAG, "shoot: bqcScanService is null");
            MegaBroadcast.createInstance().dispatchEvent(BC_SCAN_TOOK_SHOOT_RESULT, null);
            return;
        }
        if(bqcScanService.getCamera() == null) {
            Log.e(TAG, "shoot: camera is null, pauseOrResume=" + pauseOrResume + ", picSearchResultShowing=" + picSearchResultShowing + ", isPermissionGranted=" + isPermissionGranted);
            MegaBroadcast.createInstance().dispatchEvent(BC_SCAN_TOOK_SHOOT_RESULT, null);
            return;
        }

        try {
            // Picture size is chosen before takePicture so the shot matches the preview's aspect
            // ratio.
            initPicSize();
            bqcScanService.getCamera().takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {

                }
            }, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {

                }
            }, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The JPEG is shrunk to fit a compressWidth-by-compressWidth box, then rotated
                    // 90 degrees whenever a camera is passed in, before being shown and searched.
                    Bitmap bitmap = BitmapResize.lessenImage(data, compressWidth, compressWidth);
                    if(camera != null) {
                        bitmap = RoatePictureUtil.rotaingImageView(90, bitmap);
                    }
                    setPreviewView(bitmap);
                    onPicSearch(compressSize, bitmap);
                }
            });

        } catch (Throwable t) {
            Log.e(TAG, "shoot: Throwable " + t.getMessage(), t);
            MegaBroadcast.createInstance().dispatchEvent(BC_SCAN_TOOK_SHOOT_RESULT, null);
        }
    }

    /**
     * Picks the supported picture size whose aspect ratio is closest to the preview by
     * cross-multiplying; for preview 1920x1080, 4000x3000 scores |3000*1920-4000*1080| = 1440000
     * while 3840x2160 scores 0 and wins.
     */
    private void initPicSize() {
        Camera camera = bqcScanService.getCamera();
        if(camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // 选择与预览宽高比最接近的拍照尺寸
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            Camera.Size finalSize = null;
            // Despite its name this holds the smallest difference found so far; the strict
            // comparison keeps the first size among ties.
            int maxDiff = Integer.MAX_VALUE;
            for (Camera.Size elemSize : sizes) {
                int diff = Math.abs(elemSize.height * size.width - elemSize.width * size.height);
                if(diff < maxDiff) {
                    finalSize = elemSize;
                    maxDiff = diff;
                }
            }

            if(finalSize != null) {
                parameters.setPictureSize(finalSize.width, finalSize.height);
            }
            camera.setParameters(parameters);
        } catch (Throwable t) {
            Log.e(TAG, "initPicSize: Throwable " + t.getMessage(), t);
        }


    }

    /**
     * The byte budget becomes kilobytes (102400 gives 100) for Base64Util, and the result is
     * Base64-encoded without line breaks; if encoding throws, nothing is stored or dispatched.
     */
    public void onPicSearch(final int compressSize, Bitmap bitmap) {
        int scale = 1;
        picSearchResultShowing = true;
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            final String rawData = Base64.encodeToString(Base64Util.bitmaptoString(bitmap, (int) (compressSize / 1024F)), Base64.NO_WRAP);
            try {
                // Integer division of screen width by bitmap width, e.g. 1080 / 459 = 2; width and
                // height then describe the bitmap rather than the screen.
                scale = width/bitmap.getWidth();
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bitmap is recycled here, so callers must not use it afterwards;
                // setPreviewView shows its own copy.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

            JSONObject jsonObject = new JSONObject();

            // The current time in milliseconds serves as the id for this shot.
            jsonObject.put("scanId",System.currentTimeMillis());
            jsonObject.put("scale",scale);
            jsonObject.put("compressedData",rawData);
            jsonObject.put("hasAlpha",false);

            jsonObject.put("width",width);
            jsonObject.put("height",height);

            // The page receives only the result event and reads the JSON from DataHolder under
            // this key.
            DataHolder.getInstance().setData(KEY_SCAN_PIC_SEARCH_RESULT, jsonObject);
            MegaBroadcast.createInstance().dispatchEvent(BC_SCAN_TOOK_SHOOT_RESULT, null);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the system chooser and answers through onActivityResult; albumRecognizing is set before
     * the permission prompt so the camera cannot resume recognition meanwhile.
     */
    public void onAlbumClicked() {
        albumRecognizing = true;

        PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        task.setRationalStr("喵街想访问您的媒体，为您提供图片识图服务");
        task.setShowRational(true);
        task.setBizName("mj");
        task.setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                LivePermissions.showPermissionDialogFragment(ScanActivity.this, "喵街想访问您的媒体，为您提供图片识图服务");
            }
        });

        task.setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    // The action is switched to ACTION_OPEN_DOCUMENT while the image type and URI
                    // set above are kept.
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    ScanActivity.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), LOCAL_PICS_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // If the chooser cannot be started, a plain ACTION_GET_CONTENT request for
                        // images is tried under the same request code.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        ScanActivity.this.startActivityForResult(intent, LOCAL_PICS_REQUEST);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * A stored "true" under check_album_permission skips the notice; otherwise the notice shows,
     * and only a choice with which equal to 1 stores the flag and opens the album, so other
     * choices show the notice again next time.
     */
    private void showRationaleDialog(Context context, String rationale){
        String SCOPES = "check_album_permission";
        boolean checkPermission = false;
        String flag = MegaKVStorage.createInstance().getItem("", SCOPES).getData();
        if(flag != null && TextUtils.equals(flag, "true")) {
            checkPermission = true;
        }
        if (checkPermission) {
            onOpenAlbum();
        } else {
            NoticeDialog dialog = new NoticeDialog(context, (dialog1, which) -> {
                if(which == 1) {
                    MegaKVStorage.createInstance().setItem("", SCOPES, "true");
                    onOpenAlbum();
                }
            }, false);
            dialog.setNoticeText(rationale);
            dialog.addNoticeButton("取消");
            dialog.addNoticeButton("确定");
            dialog.show();
        }
    }

    /**
     * Stops the camera and requests a single photo; in picture-search mode the image is resized
     * and searched on the spot, in scan mode it is decoded on a pool thread, and any other mode
     * just clears the flag.
     */
    private void onOpenAlbum() {

        albumRecognizing = true;
        onPauseScan();
        PhotoParams params = PhotoParams.createInstanceOrNull();
        params.type = "photo";
        params.maxSelection = 1;
        MegaPhoto.createInstance().takeFromPhotoLibrary(params, new IMegaPhotoActionCompleteEvents() {
            @Override
            public void onError(ErrorResult error) {
                albumRecognizing = false;
                ScanMaxPicSearchFailure failure = new ScanMaxPicSearchFailure();
                failure.msg = "未知错误";
            }

            @Override
            public void onSuccess(PhotoSuccessResult success) {
                String imgPath = getValidImgPath(success);
                if (TextUtils.isEmpty(imgPath)) {
                    albumRecognizing = false;
                    return;
                }

                if(TextUtils.equals(scanMode, "picSearch")) {
                    // Fits the image inside the default compress width and 1920 pixels of height
                    // before showing and searching it.
                    Bitmap bitmap = getBitmapWithResize(imgPath, getDefaultCompressWidth(), 1920);
                    if(bitmap != null) {
                        setPreviewView(bitmap);
                        onPicSearch(getDefaultCompressSize(), bitmap);
                    }
                    albumRecognizing = false;

                } else if(TextUtils.equals(scanMode, "scan")) {
                    InTimeThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            // Decoding runs off the main thread on an image no larger than
                            // 1080x1920; results are handled back on the UI thread, where the flag
                            // is cleared after onScanSuccess.
                            final Bitmap bm = getBitmapWithResize(imgPath, 1080, 1920);
                            final MultiMaScanResult results = new MaPictureEngineServiceImpl().processMultiMa(bm, 4, false);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(results != null && results.maScanResults != null) {
                                        onScanSuccess(results, false);
                                    }
                                    albumRecognizing = false;
                                }
                            });
                        }
                    });


                } else {
                    albumRecognizing = false;
                }
            }
        });
    }

    /**
     * A null result only clears the album flag for the chooser request; otherwise the page sees
     * the result first, then a chosen image is decoded on a pool thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            if (requestCode == LOCAL_PICS_REQUEST) {
                albumRecognizing = false;
            }
            return;
        }
        if (card != null) {
            card.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case LOCAL_PICS_REQUEST:
                final Uri uri = data.getData();
                InTimeThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {

                        if (TextUtils.equals("picSearch", scanMode)) {
                            // In picture search the flag is cleared before decoding, while the
                            // scan path clears it on the UI thread after its result is handled.
                            albumRecognizing = false;
                            Bitmap bitmap = ImageUtils.uri2Bitmap(ScanActivity.this, uri);

                            if (bitmap != null) {
                                onPicSearch(getDefaultCompressSize(), bitmap);
                            }
                        } else {
                            Bitmap bitmap = ImageUtils.uri2Bitmap(ScanActivity.this, uri);
                            final MultiMaScanResult results = new MaPictureEngineServiceImpl().processMultiMa(bitmap, 4, false);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(results != null && results.maScanResults != null) {
                                        onScanSuccess(results, false);
                                    }
                                    albumRecognizing = false;
                                }
                            });
                        }
                    }
                });


                break;

            default:
                break;
        }
    }

    /**
     * Work is posted to the main thread with no delay since callers include engine and background
     * threads; empty result arrays do nothing and leave the screen open.
     */
    private void onScanSuccess(MultiMaScanResult maScanResult, boolean realTime) {
        MegaUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isSCanAbilityMode) {
                    MaScanResult[] results = maScanResult.maScanResults;
                    if (results == null || results.length <= 0) {
                        return;
                    }
                    String resultStr = results[0].text;
                    Intent intent = new Intent();
                    intent.putExtra("resultStr", resultStr);
                    setResult(RESULT_OK, intent);

                    BroadcastDispatchEventParams params = BroadcastDispatchEventParams.createInstanceOrNull("ScanResultBroadCastEvent");
                    Map<String, Object> eventData = new HashMap<>();
                    eventData.put("resultStr", resultStr);
                    params.detail = eventData;

                    MegaBroadcast.createInstance().dispatchEvent(params, null);
                    finish();
                    return;
                }
                MaScanResult[] results = maScanResult.maScanResults;

                // Defaults when no launch params exist: no tip dialog and automatic navigation for
                // links; scanParams overrides all three, scanMaxParams only the first two.
                boolean codeShowTip = false;
                boolean autoJump = true;
                boolean closeScan = false;
                if (scanParams != null) {
                    codeShowTip = scanParams.codeShowTip;
                    autoJump = scanParams.autoJump;
                    closeScan = scanParams.closeScan;
                } else if (scanMaxParams != null) {
                    codeShowTip = scanMaxParams.codeShowTip;
                    autoJump = scanMaxParams.autoJump;
                }

                if (results != null && results.length > 0) {
                    String resultStr = results[0].text;
                    // Only the first result is used; web URLs open directly, quick-scan codes are
                    // turned into a page URL first, and anything else is returned as the activity
                    // result and broadcast.
                    if (autoJump && UrlValidator.isValidHttpUrl(resultStr)) {
                            Nav.from(ScanActivity.this).toUri(resultStr);
                    } else if(autoJump && UrlValidator.isQuickScan(resultStr)){
                            resultStr = getQuickScanUrl(resultStr);
                            Nav.from(ScanActivity.this).toUri(resultStr);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("resultStr", resultStr);
                        setResult(RESULT_OK, intent);
                        BroadcastDispatchEventParams params = BroadcastDispatchEventParams.createInstanceOrNull("ScanResultBroadCastEvent");
                        Map<String, Object> eventData = new HashMap<>();
                        eventData.put("resultStr", resultStr);
                        params.detail = eventData;

                        MegaBroadcast.createInstance().dispatchEvent(params, null);
                    }

                    // Non-URL text with codeShowTip set shows a dialog whose confirm copies the
                    // text and whose cancel closes; every other case closes the screen at once.
                    if (!UrlValidator.isValidHttpUrl(resultStr) && !TextUtils.isEmpty(resultStr) && codeShowTip) {
                        final AlertParams params = AlertParams.createInstanceOrNull();
                        params.title = "识别到内容";
                        params.content = resultStr;
                        params.cancelButtonText = "取消";
                        params.confirmButtonText = "复制";
                        MegaAlert.createInstance().show(ScanActivity.this, params, new IMegaAlertEvents() {
                            @Override
                            public void onCancel(AlertConfirmInfo info) {
                                IMegaAlertEvents.super.onCancel(info);
                                ScanActivity.this.finish();
                            }

                            @Override
                            public void onConfirm(AlertConfirmInfo info) {
                                IMegaAlertEvents.super.onConfirm(info);
                                MegaClipboard.createInstance().set(params.content, null);
                                ScanActivity.this.finish();
                            }
                        });
                    } else {
                        finish();
                    }

                }
            }
        }, 0L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the default handling does not also run after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    /**
     * Reads the byte budget from remote config; a null value returns the constant and a value that
     * fails to parse keeps it.
     */
    public static int getDefaultCompressSize() {
        int size = DEFAULT_COMPRESS_SIZE;
        String ret = OrangeUtils.getConfig("DefaultCompressSize", "102400");
        if(ret == null) {
            return size;
        }

        try {
            size = Integer.parseInt(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Same lookup as the size above, for the target width in pixels.
     */
    public static int getDefaultCompressWidth() {
        int size = DEFAULT_COMPRESS_WIDTH;
        String ret = OrangeUtils.getConfig("DefaultCompressWidth", "459");
        if(ret == null) {
            return size;
        }

        try {
            size = Integer.parseInt(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Returns the localPath of the first non-null media file that has one, or null when the
     * result, its list or every path is empty.
     */
    private String getValidImgPath(PhotoSuccessResult result) {
        if(result == null || result.mediaFiles == null) {
            return null;
        }

        for(PhotoMediaFiles elem : result.mediaFiles) {
            if(elem == null) {
                continue;
            }
            if(!TextUtils.isEmpty(elem.localPath)) {
                return elem.localPath;
            }
        }
        return null;
    }

    /**
     * This function converts a bitmap image into byte
     * array and also recycles the bitmap to free
     * up memory
     */
    public byte[] convertAndRecycle(Bitmap bitmap) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            // Compresses at JPEG quality 100; the finally block recycles the bitmap even when
            // compress throws, so the caller must not use it afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            return outStream.toByteArray();
        } finally {
            try {
                outStream.close();
            } catch (IOException e) {
                // ignore
            }
            if (!bitmap.isRecycled())
                bitmap.recycle();
        }
    }

    /**
     * Decodes the file at full size, then scales it to fit the box without ever enlarging;
     * 4000x3000 into 1080x1920 gives ratio min(0.27, 0.64) = 0.27 and 1080x810, while 800x600
     * stays 800x600. Returns null if decoding fails.
     */
    private Bitmap getBitmapWithResize(String imgPath, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;

        Bitmap sampledBitmap = BitmapFactory.decodeFile(imgPath);
        if (sampledBitmap != null) {
            int srcWidth = sampledBitmap.getWidth();
            int srcHeight = sampledBitmap.getHeight();
            float ratioW = maxWidth / (srcWidth * 1f);
            float ratioH = maxHeight / (srcHeight * 1f);
            float ratio = Math.min(ratioW, ratioH);
            if (ratio > 1f) {
                ratio = 1f;
            }
            int realTargetWidth = (int) (srcWidth * ratio);
            int realTargetHeight = (int) (srcHeight * ratio);

            bitmap = Bitmap.createScaledBitmap(sampledBitmap, realTargetWidth, realTargetHeight, true);
        }

        return bitmap;
    }

    private void setPreviewView(Bitmap bitmap) {
        // The view gets its own mutable copy so the caller may recycle the source, as onPicSearch
        // does; the update is posted because camera and pool threads call this.
        final Bitmap finalSource = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if(finalSource == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mPreviewView != null) {
                    mPreviewView.setImageBitmap(finalSource);
                    mPreviewView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Joins the environment host, a configured path (or the built-in one when empty) and the
     * URL-encoded code, so "a b" becomes "&qrContent=a+b"; if encoding throws, the suffix is left
     * off.
     */
    private String getQuickScanUrl(String resultStr) {
        String host = EnvironmentSwitcher.getEnvValue("ENV_APP_HOST");
        String path = MegaOrange.createInstance().get("android_miaojie", "HOME_PAGE_YAKA_PATH").getData();
        if(TextUtils.isEmpty(path)){
            path = "/clmj/seller/scan_mid.html?type=posEmpower";
        }
        String codeStr = "";
        try {
            codeStr = "&qrContent=" + URLEncoder.encode(resultStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host + path + codeStr;
    }

}
