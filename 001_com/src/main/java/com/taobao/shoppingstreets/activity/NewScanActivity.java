/*
 * Runs a camera code scanner screen that can also search by photo. onCreate initialises the scan
 * SDK, initMa builds the scan service, its camera handler and a ScanHandler, and initViews shows
 * either a texture view or a surface view depending on the hwui renderer property. With camera
 * permission, autoStartScan opens the camera through bqcCallback. onParametersSetted then binds
 * the display and registers the recognition engines, and onPreviewFrameShow sets the scan region.
 * Decoded codes go from makeScanResultCallback through onScanSuccess to handleResult, which passes
 * them to a dynamic container or returns them to the caller. pauseOrResume is shared with the
 * camera callbacks, and topViewCallback lets the top view drive the torch, zoom, album and photo
 * search.
 */
package com.taobao.shoppingstreets.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.taobao.windvane.util.ScreenUtil;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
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
import com.taobao.quatavio.DataHolder;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.ScanPhotoEvent;
import com.taobao.quatavio.aliweex.activity.PicSearchActivity;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.quanoto.android.miaojie_scan_bundle.MPaasScanServiceFactory;
import com.quanoto.android.miaojie_scan_bundle.ScanHandler;
import com.taobao.quatavio.choosepic.BitmapResize;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.executor.ScanExecutor;
import com.taobao.shoppingstreets.fragment.IBack;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.permission.LivePermissions;
import com.taobao.quatavio.photo.utils.RoatePictureUtil;
import com.taobao.quatavio.service.QrScanReceiver;
import com.taobao.quatavio.utils.AppQrcodeScanPerformanceUtils;
import com.quanoto.android.miaojie_scan_bundle.AutoZoomOperator;
import com.taobao.quatavio.utils.Base64Util;
import com.taobao.quatavio.utils.CodeResultParser;
import com.taobao.quatavio.utils.ImmersionUtils;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.shoppingstreets.utils.ScanUpperContainerService;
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

import org.json.JSONException;

public class NewScanActivity extends ScrollActivity implements ScanHandler.ScanResultCallbackProducer, ToolScanTopCallback {
    private final String TAG = NewScanActivity.class.getSimpleName();
    private ScanUpperContainerService scanUpperContainerService;//扫一扫动态布局container Service

    /**
     * Request code for the system image picker; onActivityResult matches it to route the picked
     * image to the top view.
     */
    private static final int LOCAL_PICS_REQUEST = 2;
    /**
     * Current scan type and engine type; configPreviewAndRecognitionEngine reapplies both to the
     * handler each time the engines are registered.
     */
    private ScanType mScanType = ScanType.SCAN_MA;
    private BQCCameraParam.MaEngineType mEngineType = BQCCameraParam.MaEngineType.DEFAULT;
    private APTextureView mTextureView;
    private ToolScanTopView mScanTopView;
    /**
     * Cleared in onAlbumResult; while it is true, startPreview and setScanType leave decoding
     * disabled.
     */
    private boolean albumRecognizing;// 是否正在进行相册识别
    private ScanHandler scanHandler;
    private MPaasScanService bqcScanService;//扫码SDK服务类
    private CameraHandler cameraScanHandler;
    /**
     * Set only in onParametersSetted; configPreviewAndRecognitionEngine does nothing until it is
     * true, so early calls from initViews are no-ops.
     */
    private boolean bqcServiceSetup;//是否设置了SDK扫码服务
    /**
     * Last mode reported by the top view, passed along with album images to onPictureSelected; the
     * value "picSearch" turns decoding off.
     */
    private String scanMode;//扫码模式, 图搜等
    /**
     * Computed lazily in initScanRect and never reset, so later preview frames reuse the first
     * region instead of recomputing it.
     */
    private Rect scanRect;//扫描区域
    /**
     * Set when the camera was started from onCreate or the permission result, and cleared on
     * pause, so onResumeStartScan reopens the camera only after a pause.
     */
    private boolean firstAutoStarted = false;//是否已经首次自动启动扫码
    private boolean isPermissionGranted = false;//是否已获取相机权限
    /**
     * 0 before the first resume, -1 after onPause and 1 after onResume; bqcCallback drops surface,
     * frame, open and error events while it is -1.
     */
    private int pauseOrResume = 0;//当前状态是否执行过onPause
    /**
     * While true, setScanType will not re-enable decoding; restartScan clears it.
     */
    private boolean scanSuccess = false;// 是否扫码成功
    private AutoZoomOperator autoZoomOperator;
    /**
     * Value delivered by onParametersSetted and handed back to cameraScanHandler.release on pause;
     * it stays -1 until the camera has been configured.
     */
    private long postcode = -1;//post method return code
    /**
     * Fixed once in initMa from isSkiaGlOpen; selects the surface view over the texture view for
     * preview, sizing and display binding.
     */
    private boolean mUseNewSurface = false;
    private android.view.SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private QrScanReceiver qrScanReceiver = new QrScanReceiver();

    /**
     * Turns raw scan results into a ScanResultInfo; it is released through onDestory when the
     * activity is destroyed.
     */
    private CodeResultParser codeResultParser = new CodeResultParser();


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the request code used in initMa. The permission is checked again rather than
        // read from grantResults.
        if (requestCode == 1) {
            if (permissions != null && grantResults != null) {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
                    // Marking the start as done keeps onResumeStartScan from opening the camera a
                    // second time.
                    firstAutoStarted = true;
                    isPermissionGranted = true;
                    try {
                        autoStartScan();
                    } catch (Exception e) {
                        Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
                    }
                } else {
                    // On denial the camera is never opened; a dialog shows the rejection tip for
                    // the camera permission.
                    LivePermissions.showPermissionDialogFragment(this, LivePermissions.RejectPermissionsRequestTip.get(Manifest.permission.CAMERA));
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 扫码分析阶段的回调
     */
    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(ScanType scanType) {
        // Only SCAN_MA gets a callback; any other type gets null. Most hooks are no-ops or return
        // defaults, and only results, code proportion and ambient light are forwarded.
        if (scanType == ScanType.SCAN_MA) {
            // The anonymous class implements both the scan callback and the decode-info interface
            // through the nested interface declared below.
            return new MaScanCallbackWithDecodeInfoSupport() {
                @Override
                public boolean isFocusAreaChange() {
                    return false;
                }

                @Override
                public boolean onMaCodeInterceptor(BQCScanResult result) {
                    return false;
                }

                @Override
                public void onResultMa(MultiMaScanResult result) {
                    // The multi-code result is wrapped in a one-element array so that it shares
                    // onScanSuccess with album results; camera hits pass true so the phone
                    // vibrates.
                    BQCScanResult[] bqcScanResults = new BQCScanResult[]{result};
                    onScanSuccess(bqcScanResults, true);
                }

                @Override
                public MaScanCallback.ScanRecognizeState onScanRecognizeState() {
                    return null;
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

                @Override
                public void onLostMaPosition() {

                }

                @Override
                public void onGetMaPosition(int screenCoodinateX, int screenCoodinateY, int result) {

                }

                @Override
                public void onGetMaProportionAndSource(float maScanProportion, int result, boolean record) {
                    // The top view is assigned in initViews, so frames that arrive before it
                    // exists are ignored.
                    if (mScanTopView != null) {
                        mScanTopView.onGetMaProportionAndSource(maScanProportion, result, record);
                    }
                }

                @Override
                public void onGetWhetherFrameBlur(float blurValue, float threshold, boolean isBlur) {

                }

                @Override
                public void onGetRecognizeStage(int resultCode) {

                }

                @Override
                public void updateDeviceInfo(ScanDeviceInfo scanDeviceInfo) {

                }

                @Override
                public void onGetDiagnosedScanScene(Map<String, String> diagnosedMap) {

                }

                @Override
                public void onGetAvgGray(int ambientFlicker, int ambientLight) {
                    // Ambient flicker and light values go only to the top view; nothing else in
                    // the activity uses them.
                    if (mScanTopView != null) {
                        mScanTopView.onGetAvgGray(ambientFlicker, ambientLight);
                    }
                }

                @Override
                public void onGetWhetherFrameBlurSVM(boolean isBlur, long blurDuration, long blurTotalTime) {

                }

                @Override
                public void onGetOverExposurePosition(int x, int y, int overExposureType) {

                }

                @Override
                public void onScanResultType(int codeKind, MultiMaScanResult result) {

                }
            };
        }
        return null;
    }

    /**
     * SDK 正确解析出二维码后回调返回
     */
    @SuppressLint("MissingPermission")
    private void onScanSuccess(final BQCScanResult[] maScanResult, final boolean shouldVibrate) {
        // Called from the decode callback or the album path. Decoding is disabled first so that
        // further frames showing the same code do not report it again; with vibration requested, a
        // sound plays and the phone vibrates for 200 ms.
        scanSuccess = true;
        if (scanHandler != null) {
            scanHandler.disableScan();
            if (shouldVibrate) {
                scanHandler.shootSound();
                // 在指定时间内，让手机震动
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }
            }
        }
        // Parsing and result handling run on the UI thread because handleResult may finish the
        // activity or update the dynamic layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null parse result is dropped silently, and only the delayed restart below then
                // happens.
                if (thisActivity != null && codeResultParser != null) {
                    ScanResultInfo resultInfo = codeResultParser.parse(thisActivity, maScanResult);
                    if (resultInfo != null) {
                        handleResult(resultInfo);
                    }
                }
                // 第一次扫码后禁用扫码，防止重复发送扫码成功事件，一旦处理完成需要重新启用扫码
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartScan();
                    }
                }, 600);

            }
        });
    }

    /**
     * 处理扫码结果数据
     */
    private void handleResult(ScanResultInfo resultInfo) {
        // The dynamic container sees the result first and consumes it only when it exists, has a
        // fragment and its onResult returns true; otherwise the result goes back to the caller.
        if (scanUpperContainerService != null && scanUpperContainerService.isHasDynamicFragment() && scanUpperContainerService.onResult(resultInfo)) {
            //当前有动态扫一扫布局
            return;
        }

        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("scan_result", resultInfo);
        intent.putExtras(b);
        // The caller must match result code 10 and read the ScanResultInfo from the "scan_result"
        // extra.
        setResult(10, intent);
        finish();
        overridePendingTransition(R.anim.aliwx_alpha_fade_in, R.anim.aliwx_alpha_fade_out);
    }

    /**
     * 开启预览
     */
    public void startPreview() {
        // Needs cameraScanHandler to be set up by autoStartScan first. The frame-callback flag is
        // added to a fresh map on each call, so the base parameters are never changed.
        Map<String, Object> cameraControlParams = initCameraControlParams();
        cameraControlParams.put("key_support_frame_callback", "yes");
        cameraScanHandler.configAndOpenCamera(cameraControlParams);
        // During album recognition the camera opens but decoding stays off.
        if (!albumRecognizing) {
            bqcScanService.setScanEnable(true);
        }
    }

    /**
     * 相机控制参数
     */
    private Map<String, Object> initCameraControlParams() {
        // A new map is built on each call, so a caller's extra keys never leak into later calls.
        Map<String, Object> cameraControlParams = new HashMap<>();
        cameraControlParams.put("support_picture_size", "no");
        cameraControlParams.put("enable_compatible", "no");
        cameraControlParams.put("merge_camera_param", ",,,,yes,,no,wx,,");
        return cameraControlParams;
    }

    /**
     * Camera lifecycle callbacks from the scan service; they may arrive off the main thread, so
     * any view work is posted with runOnUiThread.
     */
    private BQCScanCallback bqcCallback = new BQCScanCallback() {
        @Override
        public void onSurfaceAvaliable() {
            if (pauseOrResume == -1) {
                return;
            }
            if (bqcScanService != null) {
                // The service is checked but the camera handler is used; initMa assigns both
                // together.
                cameraScanHandler.onSurfaceViewAvailable();
            }
        }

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
                    // Sizing reads view dimensions and the camera, so it runs on the UI thread
                    // once frames are shown; initScanRect guards against computing the region
                    // twice.
                    initScanRect();
                }
            });
        }

        @Override
        public void onCameraOpened() {
            if (pauseOrResume == -1) {
                return;
            }
        }

        @Override
        public void onError(BQCScanError error) {
            Log.d(TAG, "onError()," + "error=" + error.msg);
            if (pauseOrResume == -1) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            // Only this exact message leads to the front-camera offer; any other error shows a
            // dialog whose OK button finishes the activity.
            if (error != null && error.msg != null &&
                    TextUtils.equals(error.msg, "Requested camera does not exist")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFrontCameraScanGuideDialog(getString(R.string.back_camera_error_msg));
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialog(getString(R.string.camera_open_error));
                    }
                });
            }
        }

        @Override
        public void onParametersSetted(long postcode) {
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //记录postcode
                        NewScanActivity.this.postcode = postcode;
                        bqcServiceSetup = true;
                        configPreviewAndRecognitionEngine();
                    }
                });
            }
        }

        @Override
        public void onEngineLoadSuccess() {

        }

        @Override
        public String getBizToken() {
            return null;
        }

        @Override
        public void onCameraReady() {
        }

        @Override
        public void onOperateCameraException(BQCScanError.OperateCameraException operateCameraException) {

        }

        @Override
        public void onFrameRecognized(byte[] bytes, int format) {

        }

        @Override
        public void onParametersConfirmed() {
        }

        @Override
        public void onCameraManualFocusResult(boolean result) {

        }

        @Override
        public void onCameraAutoFocus(boolean success) {
        }

        @Override
        public void onCameraClose() {
        }

        @Override
        public void onCameraErrorResult(int code) {
        }

        @Override
        public void onPreOpenCamera() {
        }

        @Override
        public void onStartingPreview() {
        }

        @Override
        public void onSurfaceUpdated() {
        }

        @Override
        public void onFirstFrameRecognized() {

        }

        @Override
        public void onCameraFrameRecognized(boolean isEmpty, long costTime) {

        }

        @Override
        public void onOuterEnvDetected(boolean isAbnormal) {

        }

        @Override
        public void onSetEnable() {
        }

        @Override
        public void onCameraParametersSetFailed() {
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set before stopping so that camera callbacks arriving during shutdown are
        // dropped.
        pauseOrResume = -1;
        onPauseScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown releases the scan service, logger, handler, views, zoom helper, executor and
        // parser, then removes the EventBus and broadcast registrations.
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
        // Pairs with ScanExecutor.open in initMa.
        ScanExecutor.close();

        if (codeResultParser != null) {
            codeResultParser.onDestory();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(qrScanReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before restarting so that bqcCallback accepts camera events again.
        pauseOrResume = 1;
        onResumeStartScan();
    }

    private void onResumeStartScan() {
        // Decoding is re-enabled on every resume. The camera is reopened only when a pause cleared
        // firstAutoStarted and permission was granted earlier; on the first resume after onCreate
        // the flag is still true, so the camera is not opened twice.
        restartScan();
        if (scanHandler == null) {
            scanHandler = new ScanHandler();
            scanHandler.setBqcScanService(bqcScanService);
        }
        if (mScanTopView != null && !firstAutoStarted) {
            if (isPermissionGranted) {
                try {
                    autoStartScan();
                } catch (Exception e) {
                    Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
                }
            }
        }
    }


    public void restartScan() {
        // Without a handler, scanSuccess is left unchanged too.
        if (scanHandler != null) {
            scanHandler.enableScan();
            scanSuccess = false;
        }
    }

    /**
     * 显示错误弹框
     *
     * @param message 提示内容
     */
    private void showAlertDialog(String message) {
        // Any camera error other than a missing camera ends here; the only button closes the
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        }
                );
        builder.show();
    }

    /**
     * 后置摄像头不可用时，引导用户改用前置摄像头扫码
     */
    private void showFrontCameraScanGuideDialog(String message) {
        // Offered when the requested camera does not exist: cancel closes the screen, and the
        // positive button retries with the front camera.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setNegativeButton(getString(R.string.back_camera_error_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                .setPositiveButton(getString(R.string.back_camera_error_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                autoStartScan(Camera.CameraInfo.CAMERA_FACING_FRONT);
                            }
                        }
                );
        builder.show();
    }


    private void autoStartScan(int cameraType) {
        // For the front camera a static flag on CameraHandler is set; nothing here resets it, so
        // it stays set for the rest of the process.
        if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            CameraHandler.mConsiderContext = true;
        }
        // Order matters: the handler is initialised with bqcCallback and the camera type, the
        // ScanHandler gets its context, and only then does startPreview open the camera. initMa
        // must have created all three objects.
        cameraScanHandler.init(this, bqcCallback, cameraType);
        scanHandler.setContext(this, this);
        startPreview();
    }

    private void autoStartScan() {
        // 0 is Camera.CameraInfo.CAMERA_FACING_BACK, so the default start uses the rear camera.
        autoStartScan(0);
    }

    private void initScanRect() {
        int textureWidth;
        int textureHeight;

        // The size comes from whichever preview view initViews made visible.
        if (!mUseNewSurface) {
            textureWidth = mTextureView.getWidth();
            textureHeight = mTextureView.getHeight();
        } else {
            textureWidth = mSurfaceView.getWidth();
            textureHeight = mSurfaceView.getHeight();
        }

        // 持有Camera对象之后初始化ScanLine
        mScanTopView.onStartScan();

        // With a dynamic layout the region comes asynchronously from the container and is mapped
        // through the camera preview point; otherwise the top view computes it from the camera and
        // view size.
        if (scanUpperContainerService != null && scanUpperContainerService.isHasDynamicFragment()) {
            //当前有动态扫一扫布局，扫描区域由动态布局回调给出
            if (scanRect == null) {
                final Point point = ScanRectHelper.getCameraPoint(bqcScanService.getCamera());
                // Without a camera point scanRect stays null, so the next frame-shown event tries
                // again.
                if (point == null) {
                    return;
                }
                final int previewWidth = textureWidth;
                final int previewHeight = textureHeight;
                IBack<Rect> back = identifyAreaRect -> {
                    // The container may answer after the activity starts finishing, so the region
                    // is set only while it is still alive.
                    if (thisActivity != null && !thisActivity.isFinishing()) {
                        scanRect = ScanRectHelper.identifyAreaBasedOnComponentCalculation(identifyAreaRect, point, previewWidth, previewHeight);
                        bqcScanService.setScanRegion(scanRect);
                        Rect focusRect = ScanRectHelper.getFocusAreaRectByIdentifyArea(scanRect, previewWidth, previewHeight);
                        bqcScanService.setFocusArea(focusRect);
                    }
                };
                scanUpperContainerService.getIdentifyAreaRect(back);
            }
        } else {
            // In this branch the region and focus area are applied again on every call, even
            // though scanRect itself is computed only once.
            if (scanRect == null) {
                scanRect = mScanTopView.getScanRect(bqcScanService.getCamera(), textureWidth, textureHeight);
                Log.d(TAG, "cropWidth: " + mScanTopView.getCropWidth());
            }
            bqcScanService.setScanRegion(scanRect);
            // The focus area comes from the top view's scan region, not from scanRect.
            Rect focusArea = mScanTopView.getScanRegion();
            bqcScanService.setFocusArea(focusArea);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes directly and skips the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onPauseScan() {
        // Clearing this makes the next onResume reopen the camera.
        firstAutoStarted = false;
        if (isPermissionGranted) {
            // The camera is closed only when permission was granted, because without it
            // autoStartScan never ran.
            realStopPreview();
        }
        if (bqcScanService != null && cameraScanHandler != null) {
            // Releases with the code from onParametersSetted, or -1 if the camera never got that
            // far.
            cameraScanHandler.release(postcode);
        }
        if (scanHandler != null) {
            scanHandler.reset();
        }
    }

    /**
     * 初始化扫码服务和ScanHandler，已有相机权限时自动开启扫码，否则申请权限
     */
    private void initMa() {
        // The surface choice must be fixed before the service parameters below and before
        // initViews reads it.
        mUseNewSurface = isSkiaGlOpen();
        ScanExecutor.open();
        autoZoomOperator = new AutoZoomOperator(this);
        bqcScanService = MPaasScanServiceFactory.getMPaasScanService(this);
        bqcScanService.serviceInit(null);
        final Map<String, String> parameters = new HashMap<>();
        // Tells the service which display type it will be given later through setDisplay.
        parameters.put("scan_use_new_surface", mUseNewSurface ? "yes" : "no");
        bqcScanService.setServiceParameters(parameters);
        cameraScanHandler = bqcScanService.getCameraHandler();
        //ScanHandler
        scanHandler = new ScanHandler();
        scanHandler.setBqcScanService(bqcScanService);

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PermissionChecker.PERMISSION_GRANTED) {
            // Code 1 is matched in onRequestPermissionsResult, which starts the camera once
            // permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            isPermissionGranted = true;
            firstAutoStarted = true;
            try {
                // 自动开启扫码
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }
    }


    private static boolean isSkiaGlOpen() {
        // Before API 26 this always returns false. Any reflection failure leaves the value null,
        // which also gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        String moduleHwuiName = null;
        try {
            Class<?> ownerClass = null;
            ownerClass = Class.forName("android.os.SystemProperties");

            Method method;
            method = ownerClass.getMethod("get", String.class);
            moduleHwuiName = (String) method.invoke(null, "debug.hwui.renderer");
        } catch (IllegalAccessException e) {
            Log.e("skiaGlUsedDetect", "IllegalAccessException error");
        } catch (InvocationTargetException e) {
            Log.e("skiaGlUsedDetect", "InvocationTargetException error");
        } catch (ClassNotFoundException e) {
            Log.e("skiaGlUsedDetect", "ClassNotFoundException error");
        } catch (NoSuchMethodException e) {
            Log.e("skiaGlUsedDetect", "NoSuchMethodException error");
        }
        // Only the exact value "skiagl" selects the surface-view path.
        return (!TextUtils.isEmpty(moduleHwuiName) && TextUtils.equals(moduleHwuiName, "skiagl"));
    }

    /**
     * 停止预览和解码识别
     */
    private void realStopPreview() {
        // 关闭相机，停止解码识别
        cameraScanHandler.closeCamera();
        scanHandler.disableScan();
    }

    /**
     * 设置预览层并注册扫码识别引擎
     */
    private void configPreviewAndRecognitionEngine() {
        // Called from initViews, surfaceCreated and onParametersSetted. It acts only once the
        // service is ready and a display exists (texture view found, or surface holder created),
        // so whichever of these comes last does the work.
        if (!mUseNewSurface) {
            if (mTextureView != null && bqcServiceSetup) {
                bqcScanService.setDisplay(mTextureView);
                cameraScanHandler.onSurfaceViewAvailable();
                if (scanHandler == null) {
                    scanHandler = new ScanHandler();
                    scanHandler.setBqcScanService(bqcScanService);
                }
                scanHandler.registerAllEngine(false);
                // clearText true makes setScanType reapply the current type even when it has not
                // changed.
                setScanType(mScanType, mEngineType, true);

            }
        } else {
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

    @Override
    public void setZoom(int zoom) {
        if (bqcScanService != null) {
            bqcScanService.setZoom(zoom);
        }
    }

    @Override
    public void startContinueZoom(int zoom) {
        if (autoZoomOperator != null) {
            // Passes the target zoom with 0 as the second argument.
            autoZoomOperator.startAutoZoom(zoom, 0);
        }
    }

    @Override
    public void revertZoom() {
        if (bqcScanService != null) {
            // Integer.MIN_VALUE is sent to the service as the zoom value for reverting.
            bqcScanService.setZoom(Integer.MIN_VALUE);
        }
    }

    @Override
    public boolean isTorchOn() {
        return bqcScanService != null ? bqcScanService.isTorchOn() : false;
    }

    public void setScanType(ScanType scanType, BQCCameraParam.MaEngineType engineType, boolean clearText) {
        // A repeated type is ignored unless clearText forces it. If the service is not built yet,
        // the new types are not stored either.
        if (!clearText && mScanType == scanType) {
            return;
        }

        if (bqcScanService == null) {
            // 还没初始化
            return;
        }
        // Decoding is disabled around the engine switch. Example: after a successful scan,
        // scanSuccess is true, so changing type leaves decoding off until restartScan.
        scanHandler.disableScan();
        this.mScanType = scanType;
        this.mEngineType = engineType;
        scanHandler.setScanType(mScanType, mEngineType);
        // 相册识别不用打开，因为一次性直接识别;重新开启扫码
        if (!albumRecognizing && !scanSuccess) {
            scanHandler.enableScan();
        }
    }

    interface MaScanCallbackWithDecodeInfoSupport extends MaScanCallback, IOnMaSDKDecodeInfo {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            ScanSdkService.getInstance().initScanSdk(this, GlobalVar.oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(0, 0);
        // 状态栏沉浸式
        if (ImmersionUtils.isSupportImmersion()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setContentView(R.layout.activity_new_scan);
        NavUrls.handlScanIntent(getIntent());
        initMa();
        initViews();
        // The receiver listens only for the named login-checker action and is removed in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(qrScanReceiver,
                new IntentFilter("com.taobao.shoppingstreets.scancode.login.CheckerBroadcast"));
        AppQrcodeScanPerformanceUtils.getInstance().beginScan();
        // The container is created after the views exist; from then on initScanRect and
        // handleResult both take its branch.
        if (ScanUpperContainerService.isUpperDynamicContainer(this)) {
            //托管的动态扫一扫布局
            scanUpperContainerService = new ScanUpperContainerService();
            scanUpperContainerService.onUpperView(this);
            scanUpperContainerService.onCameraOptionImpl(topViewCallback);
        }
    }

    private void initViews() {
        Log.d(TAG, "mUseNewSurface= " + mUseNewSurface);
        // Only one preview view is made visible; the other stays hidden and is never bound.
        if (!mUseNewSurface) {
            mTextureView = (APTextureView) findViewById(R.id.textureView);
            mTextureView.setVisibility(View.VISIBLE);
        } else {
            mSurfaceView = (android.view.SurfaceView) findViewById(R.id.surfaceView);
            mSurfaceView.setVisibility(View.VISIBLE);
            mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The holder is kept so that configPreviewAndRecognitionEngine can tell a
                    // surface is ready, and it is cleared on destroy so that a dead surface is
                    // never bound.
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
        // This direct call covers the texture path; on the surface path it is usually a no-op
        // until surfaceCreated fires.
        configPreviewAndRecognitionEngine();
        mScanTopView = (ToolScanTopView) findViewById(R.id.top_view);
        mScanTopView.setTopViewCallback(topViewCallback);
        mScanTopView.attachActivity(this);
    }

    /**
     * apicall回调
     */
    private ToolScanTopView.TopViewCallback topViewCallback = new ToolScanTopView.TopViewCallback() {
        @Override
        public void scanSuccess() {
            scanSuccess = true;
        }

        @Override
        public void setScanMode(final String type) {
            scanMode = type;
            // Photo-search mode stops decoding but keeps the camera preview running; any other
            // mode turns decoding back on.
            if (TextUtils.equals(type, "picSearch")) {// 图搜，停止扫码识别
                if (scanHandler != null) {
                    scanHandler.disableScan();
                }
            } else { // 非图搜，重新启动扫码识别
                if (scanHandler != null) {
                    scanHandler.enableScan();
                }
            }
        }

        // 打开本地相册
        @Override
        public void selectPic() {
            try {
                // The picked image returns through onActivityResult with LOCAL_PICS_REQUEST; if no
                // picker exists, the exception is only logged.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, LOCAL_PICS_REQUEST);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void shoot(final int size, final int width) {
            if (bqcScanService != null) {
                initPicSize();
                Camera.ShutterCallback sc = new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                    }
                };
                // Only the JPEG callback, the third argument, is used; it hands the bytes with a
                // non-null camera to onPicSearch, which rotates them.
                bqcScanService.getCamera().takePicture(sc, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] bytes, Camera camera) {

                    }
                }, new Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        onPicSearch(size, width, data, camera);
                    }
                });
            }
        }

        // 选择与预览宽高比最接近的拍照尺寸
        private void initPicSize() {
            // Aspect ratios are compared by cross-multiplying to avoid floats. Preview 1920x1080
            // against 4000x2250 gives 2250*1920-4000*1080 = 0 and is chosen; 4000x3000 gives
            // 1,440,000. Ties keep the first size. With no sizes listed, the parameters are
            // written back unchanged.
            Camera.Parameters parameters = bqcScanService.getCamera().getParameters();
            Camera.Size pictureSize = null;
            Camera.Size previewSize = parameters.getPreviewSize();
            int minDValue = Integer.MAX_VALUE;
            for (Camera.Size psize : parameters.getSupportedPictureSizes()) {
                int dValue = Math.abs(psize.height * previewSize.width - psize.width * previewSize.height);
                if (dValue < minDValue) {
                    minDValue = dValue;
                    pictureSize = psize;
                }
            }
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            bqcScanService.getCamera().setParameters(parameters);
        }

        /**
         * 压缩拍照或相册所得图片，保存图搜数据后打开图搜页面
         */
        @Override
        public void onPicSearch(int size, int width, byte[] bytes, Camera camera) {
            try {
                // The image is decoded twice: a screen-sized bitmap for display and a width×width
                // one for upload. A non-null camera means the image came from a photo, which is
                // rotated by 90 degrees.
                Bitmap takeBitmap = BitmapResize.lessenImage(bytes, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
                if (camera != null) {
                    takeBitmap = RoatePictureUtil.rotaingImageView(90, takeBitmap);
                }
                Bitmap testNew = BitmapResize.lessenImage(bytes, width, width);
                if (camera != null) {
                    testNew = RoatePictureUtil.rotaingImageView(90, testNew);
                }
                // Size is turned into a quality value by dividing by 1024 and truncating; for
                // example, 51200 gives 50.
                float quality = size / 1024.0f;
                byte[] compressedBytes = Base64Util.bitmaptoString(testNew, (int) quality);
                String compressedData = Base64.encodeToString(compressedBytes, Base64.NO_WRAP);
                int compressedWidth = ScreenUtil.getScreenWidth();
                int compressedHeight = ScreenUtil.getScreenHeight();
                int scale = 1;
                try {
                    // Integer division, so a screen 1080 wide with a 540-wide image gives 2, and
                    // an image wider than the screen gives 0. On failure the screen size and scale
                    // 1 are kept.
                    scale = ScreenUtil.getScreenWidth() / testNew.getWidth();
                    compressedWidth = testNew.getWidth();
                    compressedHeight = testNew.getHeight();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                JSONObject data = new JSONObject();
                data.put("scale", scale);
                data.put("compressedData", compressedData);
                data.put("hasAlpha", false);//需要原生判断
                data.put("width", compressedWidth);
                data.put("height", compressedHeight);

                // PicSearchActivity is assumed to read these keys. The launch below happens even
                // if building the data failed.
                DataHolder.getInstance().setData("INIT_DATA_KEY", data);
                DataHolder.getInstance().setData("BITMAP_KEY", takeBitmap);
                DataHolder.getInstance().setData("IS_TAKE_PIC_KEY", camera == null ? false : true);//相册里的图片isTakePic=false;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent picSearchIntent = new Intent(thisActivity, PicSearchActivity.class);
                    // The page URL is read from config, with a built-in default.
                    picSearchIntent.setData(Uri.parse(OrangeConfigUtil.getConfig(
                            "PIC_SEARCH_MASK_URL", "https://o2o.m.app.example/app/o2o/mj-weex-scan/picscanresult?wh_weex=true&weex_mode=dom")));
                    startActivity(picSearchIntent);
                    overridePendingTransition(R.anim.anim_fadein, R.anim.anim_fadeout);
                }
            });
        }


        // 清空画布
        @Override
        public void clearSurface() {
        }

        // 相册识别
        @Override
        public void onAlbumResult(MaScanResult[] results) {
            // The album path reuses the scan-success flow without vibration.
            albumRecognizing = false;
            onScanSuccess(results, false);
        }

        // 开启预览
        @Override
        public void startPreview() {
            // The camera is opened only if the service holds none, so repeated calls do not reopen
            // it.
            if (scanHandler == null) {
                scanHandler = new ScanHandler();
                scanHandler.setBqcScanService(bqcScanService);
            }
            if (bqcScanService != null) {
                if (bqcScanService.getCamera() == null) {
                    autoStartScan();
                }
            }
        }

        // 停止预览和解码
        @Override
        public void stopPreview(boolean flag) {
            // The flag is ignored; the camera is always closed and decoding stopped.
            realStopPreview();
        }

        // 关闭or开启手电筒
        @Override
        public boolean turnTorch(boolean isOpen) {
            if (bqcScanService != null) {
                // The state is read back from the service, so the caller learns whether the torch
                // really switched.
                bqcScanService.setTorch(isOpen);
                return bqcScanService.isTorchOn();
            } else {
                return false;
            }
        }

        @Override
        public boolean turnTorch() {
            if (bqcScanService != null) {
                boolean isTorchOn = bqcScanService.isTorchOn();
                bqcScanService.setTorch(!isTorchOn);
                return bqcScanService.isTorchOn();
            } else {
                return false;
            }
        }

        @Override
        public void restartScan() {
            // Qualified so that it calls the activity's restartScan rather than recursing into
            // this method.
            NewScanActivity.this.restartScan();
        }

        @Override
        public void onLeave() {
            if (mScanTopView != null) {
                mScanTopView.onBack();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data and is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case LOCAL_PICS_REQUEST:
                Uri uri = data.getData();
                if (mScanTopView != null) {
                    // The image URI and the current mode go to the top view, which reports decoded
                    // codes back through onAlbumResult.
                    mScanTopView.onPictureSelected(uri, scanMode);
                }
                break;

            default:
                break;
        }

    }

    public void onEventMainThread(H5MsgEvent event) {
        // Handles EventBus messages on the main thread. Only the action "shs_scan_barcode_restart"
        // (in any case) restarts scanning; malformed JSON is logged.
        if (TextUtils.isEmpty(event.data)) {
            return;
        }
        try {
            org.json.JSONObject dataJson = new org.json.JSONObject(event.data);
            String action = dataJson.optString("action");
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("shs_scan_barcode_restart")) {
                restartScan();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    public void onEventMainThread(ScanPhotoEvent scanPhotoEvent) {
        // The checks run in order, so if an event reports more than one state, start wins over
        // pause and pause wins over select.
        if (scanPhotoEvent.isStartScan()) {
            if (scanHandler != null) {
                scanHandler.enableScan();
            }
        } else if (scanPhotoEvent.isPauseScan()) {
            if (scanHandler != null) {
                scanHandler.disableScan();
            }
        } else if (scanPhotoEvent.isSelectPic()) {
            if (topViewCallback != null) {
                topViewCallback.selectPic();
            }
        }
    }

    public View getRootView() {
        return rootView;
    }
}
