/*
 * Hosts a camera code scanner screen that subclasses give a layout and result handling to.
 * onCreate sets up the scan service, its camera handler and a ScanHandler, asks for camera
 * permission, then binds a SurfaceView or a texture view as the preview target. The camera opens
 * only after permission is granted, through autoStartScan, and resume and pause reopen it or
 * release it using the fields pauseOrResume, firstAutoStarted and postcode. Still images from the
 * photo picker, the system picker or a camera shot are scaled and handed to onImageResult, while
 * live frame results go to onScanSuccess.
 */
package com.quanoto.android.miaojie_scan_bundle;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.result.ErrorResult;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.scansdk.ScanSdkService;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.PermissionResult;
import com.quanoto.android.abilityidl.ability.PhotoMediaFiles;
import com.quanoto.android.abilityidl.ability.PhotoParams;
import com.quanoto.android.abilityidl.ability.PhotoSuccessResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaPermissionRequestEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaPhotoActionCompleteEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.abilityidl.abilitynative.MegaPermission;
import com.quanoto.android.abilityidl.abilitynative.MegaPhoto;
import com.quanoto.android.common.compat.InTimeThreadPool;
import com.quanoto.android.common.permisson.LivePermissions;
import com.quanoto.android.common.utils.BitmapResize;
import com.quanoto.android.common.utils.ImageUtils;
import com.taobao.quatavio.photo.utils.RoatePictureUtil;
import com.quanoto.android.intimedesign.widget.NoticeDialog;
import com.quanoto.android.runtime.immersive.SystemBarDecorator;
import com.quanoto.android.runtimepermission.PermissionDeniedHelper;
import com.quanoto.android.runtimepermission.PermissionUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.pagesdk.PageManger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply getLayoutId, initSubViews, onScanSuccess and onImageResult; the layout must
 * hold either R.id.surfaceView or R.id.textureView, plus R.id.iv_scan_preview.
 */
public abstract class BaseScanActivity extends FragmentActivity implements ScanHandler.ScanResultCallbackProducer {
    /**
     * Built from the runtime class, so log lines carry the concrete subclass name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected static final int LOCAL_PICS_REQUEST = 2;
    /**
     * Mode and engine type that configPreviewAndRecognitionEngine reapplies with force, so they
     * stay set across each rebinding of the preview.
     */
    protected ScanType mScanType = ScanType.SCAN_MA;
    protected BQCCameraParam.MaEngineType mEngineType = BQCCameraParam.MaEngineType.DEFAULT;
    protected MPaasScanService bqcScanService;
    protected SurfaceView mSurfaceView;
    protected SurfaceHolder mSurfaceHolder;
    protected APTextureView mTextureView;
    protected ImageView mPreviewView;
    protected CameraHandler cameraScanHandler;
    protected ScanHandler scanHandler;
    protected AutoZoomOperator autoZoomOperator;

    /**
     * Set once in initMa from isSkiaGlOpen; true means the SurfaceView path is used, false means
     * the texture view path.
     */
    protected boolean mUseNewSurface = false;
    /**
     * Stays -1 until the camera callback reports parameters, and is then passed to release when
     * scanning pauses.
     */
    protected long postcode = -1;
    protected boolean firstAutoStarted = false; //是否已经第一次扫描
    protected boolean isPermissionGranted = false;
    protected int pauseOrResume = 0;//0表示第一次运行，1表示resume，-1表示Pause
    /**
     * Cleared by restartScan each time scanning is re-enabled.
     */
    protected boolean scanSuccess = false;
    /**
     * Volatile because the picker result can clear it from the InTimeThreadPool task.
     */
    protected volatile boolean albumRecognizing = false;

    /**
     * Order matters: initMa must build bqcScanService, cameraScanHandler and scanHandler before
     * initBaseViews, which may already call configPreviewAndRecognitionEngine on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Wakes the screen and keeps it lit while the scanner is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            // A failing SDK init is only printed, so the screen still opens.
            ScanSdkService.getInstance().initScanSdk(BaseScanActivity.this, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero animation ids turn off the enter transition.
        overridePendingTransition(0, 0);

        SystemBarDecorator decorator = new SystemBarDecorator(this);
        decorator.enableImmersiveStatusBar();
        setContentView(getLayoutId());
        initMa();
        initBaseViews();
        initSubViews();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    protected abstract int getLayoutId();

    protected abstract void initSubViews();

    /**
     * Chooses the preview path, creates and configures the scan service, then starts the
     * permission request; nothing here opens the camera.
     */
    private void initMa() {
        mUseNewSurface = isSkiaGlOpen();
        autoZoomOperator = new AutoZoomOperator(this);
        bqcScanService = MPaasScanServiceFactory.getMPaasScanService(BaseScanActivity.this);
        // The surface choice is passed to the service as "yes" or "no" so it matches the view
        // bound later.
        bqcScanService.serviceInit(null);

        Map<String, String> map = new HashMap<>();
        map.put("scan_use_new_surface", mUseNewSurface ? "yes" : "no");
        bqcScanService.setServiceParameters(map);
        cameraScanHandler = bqcScanService.getCameraHandler();
        //初始化ScanService
        scanHandler = new ScanHandler();
        scanHandler.setBqcScanService(bqcScanService);
        // Asynchronous; the camera starts only from the success callback.
        requestCameraPermission();
    }

    /**
     * Requests the camera through MegaPermission under the "scan" key; denial goes to
     * PermissionDeniedHelper with the same permission list.
     */
    private void requestCameraPermission() {
        List<String> params = new ArrayList<>();
        params.add("TAKE_CAMERA");
        MegaPermission.createInstance().request(params, "scan", "示例应用想访问您的相机，为了帮你扫描二维码或商品和互动等功能",
                new IMegaPermissionRequestEvents() {
                    @Override
                    public void onSuccess(PermissionResult permissionResult) {
                        isPermissionGranted = true;
                        // Setting firstAutoStarted here keeps onResumeStartScan from starting the
                        // camera a second time when resume follows this grant.
                        firstAutoStarted = true;
                        try {
                            autoStartScan();
                        } catch (Exception e) {
                            Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        PermissionDeniedHelper.onPermissionDenied(BaseScanActivity.this, params.toArray(new String[]{}));
                    }
                });
    }

    /**
     * In surface mode the binding waits for surfaceCreated; in texture mode the view is bound
     * right away by the call at the end.
     */
    protected void initBaseViews() {
        if (mUseNewSurface) {
            mSurfaceView = findViewById(R.id.surfaceView);
            if (mSurfaceView != null) {
                mSurfaceView.setVisibility(View.VISIBLE);
                SurfaceHolder holder = mSurfaceView.getHolder();
                // surfaceCreated stores the holder and binds it, and surfaceDestroyed nulls it, so
                // the later guard in configPreviewAndRecognitionEngine skips binding while no
                // surface exists.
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
                        mSurfaceHolder = null;
                    }
                });
            }
        } else {
            mTextureView = findViewById(R.id.textureView);
            if (mTextureView != null) {
                mTextureView.setVisibility(View.VISIBLE);
            }
        }

        mPreviewView = findViewById(R.id.iv_scan_preview);
        // In surface mode this call usually does nothing yet, because mSurfaceHolder is still null
        // until surfaceCreated.
        configPreviewAndRecognitionEngine();
    }

    /**
     * Binds the current preview view to the service, signals that the surface is available and
     * re-registers the engines with the saved mode; it is reached from initBaseViews,
     * surfaceCreated and onParametersSetted.
     */
    protected void configPreviewAndRecognitionEngine() {
        // Recreates scanHandler if it is missing, for example after cleanup; normally it already
        // exists from initMa.
        if (scanHandler == null) {
            scanHandler = new ScanHandler();
            scanHandler.setBqcScanService(bqcScanService);
        }

        // Texture path: binding needs only a found view and then returns, so the surface branch
        // below never runs in this mode.
        if (!mUseNewSurface) {
            if (mTextureView != null) {
                bqcScanService.setDisplay(mTextureView);
                cameraScanHandler.onSurfaceViewAvailable();
                //注册扫码回调
                scanHandler.registerAllEngine(false);
                setScanType(mScanType, mEngineType, true);
            }
            return;
        }

        // Surface path: binds only once a live holder exists.
        if (mSurfaceHolder != null) {
            bqcScanService.setDisplay(mSurfaceView);
            cameraScanHandler.onSurfaceViewAvailable();
            //注册扫码回调
            scanHandler.registerAllEngine(false);
            setScanType(mScanType, mEngineType, true);
        }
    }

    protected void autoStartScan() {
        autoStartScan(0);
    }

    /**
     * Position 0 is the default camera and 1 is used by the front camera dialog; init, setContext,
     * startPreview and setScanEnable run in that order so the handler has the callback before the
     * camera opens.
     */
    protected void autoStartScan(int cameraPosition) {
        // mConsiderContext is static, so once set it stays true for later instances in the same
        // process.
        if (cameraPosition == 1) {
            CameraHandler.mConsiderContext = true;
        }
        cameraScanHandler.init(BaseScanActivity.this, bqcCallback, cameraPosition);
        scanHandler.setContext(BaseScanActivity.this, this);
        startPreview();
        bqcScanService.setScanEnable(true); //开启码识别
    }

    /**
     * Checked by setScanType before re-enabling recognition; subclasses can return false to keep
     * scanning off after a mode change.
     */
    protected boolean shouldEnableScan() {
        return true;
    }

    /**
     * Receives each code result; multi is always true from makeScanResultCallback.
     */
    protected abstract void onScanSuccess(MultiMaScanResult multiMaScanResult, boolean multi);

    /**
     * Only SCAN_MA gets a callback, which runs the parent handling first and then forwards the
     * result; any other type gets null.
     */
    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(final ScanType type) {
        if (type == ScanType.SCAN_MA) {
            return new SimpleMaScanCallbackWithDecode() {
                @Override
                public void onResultMa(MultiMaScanResult result) {
                    super.onResultMa(result);
                    onScanSuccess(result, true);
                }
            };
        }
        return null;
    }

    /**
     * Camera events from the service; they may come on a non-UI thread, so UI work is posted with
     * runOnUiThread.
     */
    private BQCScanCallback bqcCallback = new SimpleBQCScanCallback() {
        @Override
        public void onParametersSetted(long postcode) {
            // Skipped once the activity is finishing, so no rebinding runs on a closing screen.
            if (!isFinishing()) {
                final long finalPostCode = postcode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the code for the later release and rebinds the preview now that
                        // camera parameters are set.
                        BaseScanActivity.this.postcode = finalPostCode;
                        configPreviewAndRecognitionEngine();
                    }
                });

            }
        }

        @Override
        public void onSurfaceAvaliable() {
            // Ignored while paused (-1), so a late surface event cannot reopen the camera in the
            // background.
            if (pauseOrResume != -1 && bqcScanService != null)
                cameraScanHandler.onSurfaceViewAvailable();
        }

        @Override
        public void onError(BQCScanError error) {
            if (pauseOrResume != -1 && !isFinishing()) {
                // An error message exactly matching "Requested camera does not exist" offers the
                // front camera; any other error, or a null error, shows a dialog that finishes the
                // activity.
                if (error != null && TextUtils.equals(error.msg, "Requested camera does not exist")) {
                    runOnUiThread(() -> showFrontCameraScanGuideDialog("后置摄像头不可用，是否切换到前置摄像头？"));
                } else {
                    runOnUiThread(() -> showAlertDialog("摄像头打开失败，请检查权限设置"));
                }
            }
        }
    };

    /**
     * Passes a fixed key set to configAndOpenCamera; the values are strings, and
     * key_support_frame_callback "yes" turns on per-frame delivery.
     */
    public void startPreview() {
        Map<String, Object> map = new HashMap<>();
        map.put("support_picture_size", "no");
        map.put("enable_compatible", "no");
        map.put("merge_camera_param", ",,,,yes,,no,wx,,");
        map.put("key_support_frame_callback", "yes"); //启用摄像头帧回调
        cameraScanHandler.configAndOpenCamera(map);
    }

    /**
     * 真正做onPause的动作
     */
    protected void realStopPreview() {
        // Both parts are null-checked, so this is safe to call before setup finishes.
        if (cameraScanHandler != null) {
            cameraScanHandler.closeCamera();
        }

        if (scanHandler != null) {
            scanHandler.disableScan();
        }
    }

    /**
     * Turns recognition back on and clears scanSuccess; it does nothing when scanHandler is null.
     */
    public void restartScan() {
        if (scanHandler != null) {
            scanHandler.enableScan();
            scanSuccess = false;
        }
    }

    /**
     * Re-enables recognition first, then starts the camera only when permission was granted and no
     * start has happened since the last pause.
     */
    protected void onResumeStartScan() {
        restartScan();
        //初始化ScanService
        if (scanHandler == null) {
            scanHandler = new ScanHandler();
            scanHandler.setBqcScanService(bqcScanService);
        }
        // The first resume after the grant returns here because the grant set firstAutoStarted;
        // after a pause the flag is false, so the camera is reopened.
        if (firstAutoStarted || !isPermissionGranted) return;
        try {
            autoStartScan();
        } catch (Exception e) {
            Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
        }
    }

    /**
     * Closes the camera only if permission was granted, releases it with the stored postcode and
     * resets the handler.
     */
    protected void onPauseScan() {
        // Clearing this lets the next onResumeStartScan call autoStartScan again.
        firstAutoStarted = false;
        if (isPermissionGranted) {
            realStopPreview();
        }
        if (bqcScanService != null && cameraScanHandler != null) {
            // Uses postcode, which is still -1 if onParametersSetted never ran.
            cameraScanHandler.release(postcode);
        }
        if (scanHandler != null) {
            scanHandler.reset();
        }
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();

        // Set before onResumeStartScan so camera callbacks fired during the restart are not
        // ignored.
        pauseOrResume = 1;
        onResumeStartScan();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        // Set before onPauseScan so bqcCallback drops surface and error events while the camera
        // shuts down.
        pauseOrResume = -1;
        onPauseScan();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Service shutdown, handler teardown and zoom cleanup each run only when their object
        // exists.
        super.onDestroy();
        if (bqcScanService != null) {
            bqcScanService.serviceOut(null);
        }
        if (scanHandler != null) {
            scanHandler.removeContext();
            scanHandler.destroy();
        }
        if (autoZoomOperator!=null){
            autoZoomOperator.clearActivity();
        }
    }

    /**
     * 设置扫描模式
     *
     * @param type 需要启用的模式
     */
    public void setScanType(final ScanType type, final BQCCameraParam.MaEngineType engineType, boolean force) {
        // Without force, asking for the mode already active is a no-op;
        // configPreviewAndRecognitionEngine passes force so it always reapplies.
        if (!force && mScanType == type) {
            return;
        }
        // Depends on scanHandler already existing, which initMa ensures.
        if (bqcScanService == null) return;

        // Recognition is turned off before the type changes, so no frame is decoded with
        // half-updated settings.
        scanHandler.disableScan();
        mScanType = type;
        mEngineType = engineType;
        scanHandler.setScanType(type, engineType);
        // A subclass returning false here leaves recognition off after the switch until
        // restartScan is called.
        if (shouldEnableScan()) {
            scanHandler.enableScan();
        }
    }

    /**
     * Cancel finishes the activity; confirm retries with camera position 1.
     */
    protected void showFrontCameraScanGuideDialog(String text) {
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setNegativeButton("取消", (dialog, which) -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    // Runs init and the camera open again with the front position; both buttons
                    // also report the click to analytics.
                    autoStartScan(1);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .show();
    }

    /**
     * The only button finishes the activity, so a camera failure closes the scanner.
     */
    protected void showAlertDialog(String text) {
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton("确定", (dialog, which) -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .show();
    }

    public void setTorch(boolean enable) {
        if (bqcScanService != null) {
            bqcScanService.setTorch(enable);
        }
    }

    public boolean isTorchOn() {
        if (bqcScanService != null) {
            return bqcScanService.isTorchOn();
        }
        return false;
    }

    public void setZoom(int zoomRatio) {
        if (bqcScanService != null) {
            bqcScanService.setZoom(zoomRatio);
        }
    }

    /**
     * Passes Integer.MIN_VALUE to setZoom instead of a zoom ratio.
     */
    public void revertZoom() {
        if (bqcScanService != null) {
            bqcScanService.setZoom(Integer.MIN_VALUE);
        }
    }

    /**
     * Reads the hidden system property debug.hwui.renderer by reflection and is true only for the
     * value "skiagl".
     */
    protected static boolean isSkiaGlOpen() {
        // Below API 26 the texture view path is always used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        Class<?> maSystemProperties = null;
        try {
            maSystemProperties = Class.forName("android.os.SystemProperties");
            Method method = maSystemProperties.getMethod("get", String.class);
            // The property is static, so the class object is passed as the receiver, which
            // reflection ignores.
            String value = (String) method.invoke(maSystemProperties, "debug.hwui.renderer");
            return "skiagl".equals(value);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks for storage read permission with a rationale; a grant opens a picker whose result
     * arrives in onActivityResult under LOCAL_PICS_REQUEST.
     */
    public void onAlbumClicked() {
        albumRecognizing = true;

        //check PERMISSION
        PermissionUtil.PermissionRequestTask requestTask =
                PermissionUtil.buildPermissionTask(BaseScanActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        requestTask.setRationalStr("示例应用想访问您的媒体，为您提供图片识图服务");
        requestTask.setShowRational(true);
        requestTask.setBizName("mj");
        requestTask.setTaskOnPermissionDenied(() -> LivePermissions.showPermissionDialogFragment(BaseScanActivity.this,
                "示例应用想访问您的媒体，为您提供图片识图服务"));
        requestTask.setTaskOnPermissionGranted(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                // This replaces ACTION_PICK, so the chooser is built for ACTION_OPEN_DOCUMENT,
                // with the images URI and image type kept.
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooseIntent = Intent.createChooser(intent, "选择图片");
                startActivityForResult(chooseIntent, LOCAL_PICS_REQUEST);
            } catch (Exception e) {
                e.printStackTrace();
                // If the chooser cannot start, a plain GET_CONTENT picker is tried; if that also
                // fails, the error is only printed.
                try {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    startActivityForResult(intent, LOCAL_PICS_REQUEST);
                } catch (Exception ex) {
                    // Failed to find a content explorer -- just swallow
                    ex.printStackTrace();
                }
            }
        });
        requestTask.execute();
    }

    /**
     * Pauses scanning before the picker opens, so the camera is released while the picture is
     * chosen.
     */
    public void onOpenAlbum() {
        albumRecognizing = true;
        // Nothing here resumes scanning; the next onResume or resetCamera does.
        onPauseScan();

        // At most one photo is requested; if no params object can be made, null is passed on
        // unchanged.
        PhotoParams params = PhotoParams.createInstanceOrNull();
        if (params != null) {
            params.type = "photo";
            params.maxSelection = 1;
        }
        MegaPhoto.createInstance().takeFromPhotoLibrary(params, new IMegaPhotoActionCompleteEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                albumRecognizing = false;
            }

            @Override
            public void onSuccess(PhotoSuccessResult photoSuccessResult) {
                String filePath = getValidImgPath(photoSuccessResult);
                if (!TextUtils.isEmpty(filePath)) {
                    // Picked images are bounded to 1080x1920 before recognition; a failed decode
                    // skips onImageResult but still clears albumRecognizing.
                    Bitmap bitmap = getBitmapWithResize(filePath, 1080, 1920);
                    if (bitmap != null) {
                        onImageResult(bitmap);
                    }
                }
                albumRecognizing = false;
            }
        });
    }

    /**
     * 选取第一张可用的图片Path
     */
    protected String getValidImgPath(PhotoSuccessResult photoSuccessResult) {
        // Returns the first entry with a non-empty localPath; a null result, a null list or no
        // usable entry gives null.
        if (photoSuccessResult != null && photoSuccessResult.mediaFiles != null &&
                photoSuccessResult.mediaFiles != null) {
            for (PhotoMediaFiles photoMediaFiles : photoSuccessResult.mediaFiles) {
                if (photoMediaFiles != null && !TextUtils.isEmpty(photoMediaFiles.localPath)) {
                    return photoMediaFiles.localPath;
                }
            }
        }

        return null;
    }

    protected abstract void onImageResult(Bitmap bitmap);

    /**
     * Decodes the whole file, then scales it to fit inside width by height while keeping the
     * aspect ratio, and never enlarges it; an undecodable file gives null.
     */
    public Bitmap getBitmapWithResize(String filePath, int width, int height) {
        Bitmap origin = BitmapFactory.decodeFile(filePath);
        if (origin != null) {
            int w = origin.getWidth(), h = origin.getHeight();
            // The tighter side decides: 2160x3840 into 1080x1920 gives min(0.5, 0.5) = 0.5, so
            // 1080x1920.
            float ratio = Math.min((float) width / w, (float) height / h);
            // For 800x600 the ratio min(1.35, 3.2) = 1.35 is capped at 1, so the image keeps its
            // size.
            ratio = ratio > 1 ? 1 : ratio;
            return Bitmap.createScaledBitmap(origin, (int) (w * ratio), (int) (h * ratio), true);
        }
        return null;
    }

    /**
     * Remembers consent in MegaKVStorage under check_album_permission; once it holds "true", the
     * album opens with no dialog.
     */
    protected void showRationaleDialog(Context context, String msg) {
        MegaKVStorage megaKVStorage = MegaKVStorage.createInstance();
        String flag = megaKVStorage.getItem("", "check_album_permission").getData();

        if (flag != null && TextUtils.equals(flag, "true")) {
            onOpenAlbum();
        } else {
            NoticeDialog dialog = new NoticeDialog(context, (view, which) -> {
                // The confirm button is added second and matches which == 1; only it stores the
                // flag and opens the album, and cancel does nothing.
                if (which == 1) {
                    MegaKVStorage.createInstance().setItem("", "check_album_permission", "true");
                    BaseScanActivity.this.onOpenAlbum();
                }
            }, false);
            dialog.setNoticeText(msg);
            dialog.addNoticeButton("取消");
            dialog.addNoticeButton("确定");
            dialog.show();
        }
    }

    /**
     * Takes a still picture only when the service has a camera; the JPEG is shrunk to fit maxSize
     * on both sides and passed to onImageResult.
     */
    protected void shoot(int maxSize) {
        if (bqcScanService != null && bqcScanService.getCamera() != null) {
            // Sets the picture size first, so the still has the same shape as the preview.
            initPicSize();
            bqcScanService.getCamera().takePicture(null, null, (data, camera) -> {
                // The image is rotated 90 degrees when the callback passes a camera.
                Bitmap bitmap = BitmapResize.lessenImage(data, maxSize, maxSize);
                if (camera != null) { //当然存在失败的可能
                    bitmap = RoatePictureUtil.rotaingImageView(90, bitmap);
                }
                onImageResult(bitmap);
            });
        }
    }

    /**
     * Picks the supported picture size whose aspect ratio is closest to the preview's, comparing
     * cross products to avoid division.
     */
    protected void initPicSize() {
        if (bqcScanService != null && bqcScanService.getCamera() != null) {
            Camera.Parameters parameters = bqcScanService.getCamera().getParameters();
            Camera.Size size = parameters.getPreviewSize();
            int compareFactor = Integer.MAX_VALUE;
            Camera.Size theBest = null;
            for (Camera.Size s : parameters.getSupportedPictureSizes()) {
                // With a 1920x1080 preview, 3840x2160 gives |2160*1920 - 3840*1080| = 0, while
                // 4000x3000 gives 1,440,000, so 3840x2160 wins.
                int compareResult = Math.abs(s.height * size.width - s.width * size.height);
                // Strict less-than keeps the earliest size when two sizes tie.
                if (compareResult < compareFactor) {
                    compareFactor = compareResult;
                    theBest = s;
                }
            }
            if (theBest != null) {
                parameters.setPictureSize(theBest.width, theBest.height);
            }
            // Parameters are written back even when no size was found, which leaves the previous
            // picture size.
            bqcScanService.getCamera().setParameters(parameters);
        }
    }

    /**
     * Does a full pause and resume of the camera, then clears and hides the still preview shown
     * for an image result.
     */
    public void resetCamera() {
        onPauseScan();
        onResumeStartScan();
        if (mPreviewView != null) {
            mPreviewView.setImageBitmap(null);
            mPreviewView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks, which come back with null data.
        if (requestCode != LOCAL_PICS_REQUEST || data == null) {
            return;
        }
        final Uri uri = data.getData();
        // The URI is decoded into a bitmap inside the pool task, which then calls onImageResult
        // and clears albumRecognizing.
        InTimeThreadPool.runNow(() -> {
            final Bitmap bitmap = ImageUtils.uri2Bitmap(BaseScanActivity.this, uri);
            if (bitmap != null) {
                BaseScanActivity.this.onImageResult(bitmap);
            }
            albumRecognizing = false;
        });
    }
}
