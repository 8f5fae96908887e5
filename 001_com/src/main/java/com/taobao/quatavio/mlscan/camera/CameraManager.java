/*
 * Runs the back camera through CameraX for a scanner screen. startCamera builds one MixProcessor
 * and asynchronously binds preview, frame analysis and still capture to the screen's lifecycle;
 * frames then reach that processor on one background thread in mixed-scan mode unless analysis is
 * flagged as stopped. captureImage saves a JPEG to the media store and feeds a screen-sized copy
 * to the same processor for text recognition. The config and analyser callback are read when the
 * processor is built, so set them before startCamera; release shuts the thread, stops the
 * processor and unbinds the camera.
 */
package com.taobao.quatavio.mlscan.camera;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.taobao.windvane.util.ScreenUtil;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.mlscan.VisionImageProcessor;
import com.taobao.quatavio.mlscan.callback.OnCameraAnalyserCallback;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;
import com.taobao.shoppingstreets.mlscan.processor.MixProcessor;
import com.taobao.quatavio.mlscan.utils.BeepManager;
import com.taobao.quatavio.choosepic.BitmapResize;
import com.taobao.quatavio.mlscan.utils.RecognitionType;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraManager {

    private static final String TAG = "CameraManager";
    /**
     * Passed to the processor with every frame and bitmap it handles.
     */
    private FrameLayout maskContainer;

    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private LifecycleOwner mLifecycleOwner;
    private BeepManager beepManager;

    private PreviewView mPreviewView;
    private Context mContext;

    private ImageCapture imageCapture;
    private Camera mCamera;
    /**
     * Created anew by each startCamera call and shared by live frames and captured photos, which
     * is why each path sets the recognition type before handing it an image.
     */
    private VisionImageProcessor imageProcessor; // 负责处理图片数据

    private OnCameraAnalyserCallback onCameraAnalyserCallback;
    private MJScanConfig scanConfig;
    /**
     * Read on the analysis thread for every frame; when true, frames are dropped without analysis.
     */
    private boolean stopImageAnalysis; //标识停止拉 ImageAnalysis
    private ExecutorService analysisExecutor;

    /**
     * Builds a new instance on each call rather than reusing one.
     */
    public static CameraManager getInstance(Context context, FrameLayout maskContainer, PreviewView PreviewView) {
        return new CameraManager(context, maskContainer, PreviewView);
    }

    public CameraManager(Context context, FrameLayout maskContainer, PreviewView previewView) {
        this.mContext = context;
        this.maskContainer = maskContainer;
        this.mPreviewView = previewView;
        // The context must itself be a LifecycleOwner, such as an activity, or this cast throws
        // ClassCastException; the camera is bound to its lifecycle.
        this.mLifecycleOwner = (LifecycleOwner) context;
        this.beepManager = new BeepManager(context);
        this.stopImageAnalysis = false;
    }

    public void setOnCameraAnalyserCallback(OnCameraAnalyserCallback onCameraAnalyserCallback) {
        this.onCameraAnalyserCallback = onCameraAnalyserCallback;
    }

    public void setStopImageAnalysis(boolean stopImageAnalysis) {
        this.stopImageAnalysis = stopImageAnalysis;
    }

    public boolean isStopImageAnalysis() {
        return this.stopImageAnalysis;
    }


    /**
     * The config must be non-null. Its beep and vibrate flags are copied into the BeepManager
     * here, and the config itself reaches the processor only at startCamera.
     */
    public void setScanConfig(MJScanConfig scanConfig) {
        this.scanConfig = scanConfig;
        this.beepManager.setPlayBeep(this.scanConfig.isShowBeep());
        this.beepManager.setVibrate(this.scanConfig.isShowVibrate());
    }

    public void startCamera() {
        imageProcessor = new MixProcessor(mContext, scanConfig, onCameraAnalyserCallback, new ZoomSuggestionOptions.ZoomCallback() {
            @Override
            public boolean setZoom(float value) {
                // Applies 90% of the ratio the scanner suggests, so a suggested 2.0 becomes 1.8.
                // mCamera is set only once binding finishes.
                mCamera.getCameraControl().setZoomRatio(value * 0.9F);
                return false;
            }
        });
        // 创建一个 CameraProvider
        cameraProviderFuture = ProcessCameraProvider.getInstance(mContext);
        // The provider is obtained asynchronously. This listener runs on the main thread once it
        // is ready, so the get() inside returns without waiting.
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                    // 相机预览配置
                    Preview preview = new Preview.Builder().build();
                    preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());

                    // 相机选择器，可以按照前后摄选择
                    CameraSelector cameraSelector = new CameraSelector.Builder()
                            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                            .build();

                    //参数：配置数据清晰度
                    ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                            .setTargetResolution(CameraSizeUtils.getSize(mContext))
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .build();

                    // release shuts the executor down, so a later startCamera needs a fresh one. A
                    // single thread handles frames in order, one at a time.
                    if (analysisExecutor == null || analysisExecutor.isShutdown()) {
                        analysisExecutor = Executors.newSingleThreadExecutor();
                    }
                    imageAnalysis.setAnalyzer(analysisExecutor, new ImageAnalysis.Analyzer() {
                        @Override
                        public void analyze(@NonNull ImageProxy imageProxy) {
                            if(!isStopImageAnalysis()) {
                                // The mode is reset to mixed scanning on every frame because
                                // processBitmap may have left the shared processor in
                                // text-recognition mode after a photo.
                                try {
                                    //处理数据
                                    imageProcessor.setRecognitionType(RecognitionType.MIX_SCAN);
                                    if (onCameraAnalyserCallback != null) {
                                        onCameraAnalyserCallback.doProcess();
                                    }
                                    // The frame is handed on without being closed here. An
                                    // MlKitException is logged and shown as a toast, and analysis
                                    // goes on with later frames.
                                    imageProcessor.processImageProxy(maskContainer, imageProxy);
                                } catch (MlKitException e) {
                                    Log.e(TAG, "Failed to process image. Error: " + e.getLocalizedMessage());
                                    ViewUtil.showToast("analyze:"+e.getMessage());
                                }
                            } else {
                                // With the keep-only-latest strategy, CameraX delivers no new
                                // frame until this one is closed, so skipped frames must still be
                                // closed.
                                imageProxy.close();
                            }
                        }
                    });

                    // 创建图像捕获对象
                    imageCapture = new ImageCapture.Builder()
                            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                            .build();

                    //重新绑定界面回来也要重新解绑下
                    if (mCamera != null) {
                        // A camera already bound by an earlier startCamera call is unbound first,
                        // so the new use cases can be bound afresh.
                        cameraProviderFuture.get().unbindAll();
                    }

                    // 绑定数据与生命周期
                    mCamera = cameraProvider.bindToLifecycle(mLifecycleOwner, cameraSelector, imageAnalysis, preview, imageCapture);

                } catch (Exception e) {
                    // Any failure while getting the provider or binding is shown as a toast and
                    // leaves mCamera and imageCapture as they were.
                    ViewUtil.showToast("CameraManager:"+e.getMessage());
                }
            }
        }, ContextCompat.getMainExecutor(mContext));
    }

    /**
     * 打开闪光灯
     */
    public void openLight() {
        // Does nothing until binding has set the camera.
        if (null != this.mCamera) {
            // 打开闪光灯
            mCamera.getCameraControl().enableTorch(true);
        }
    }

    /**
     * 关闭闪光灯
     */
    public void closeLight() {
        if (null != this.mCamera) {
            mCamera.getCameraControl().enableTorch(false);
        }
    }

    /**
     * 播放声音和震动
     */
    public void playBeepSoundAndVibrate() {
        if (null != this.beepManager) {
            this.beepManager.playBeepSoundAndVibrate();
        }
    }

    /**
     * 处理bitmap数据
     */
    public void processBitmap(final Bitmap bitmap, RecognitionType recognitionType) {
        // Sets the mode before processing because the processor is shared with live frames. Does
        // nothing before startCamera, and exceptions are dropped.
        try {
            if (this.imageProcessor != null) {
                this.imageProcessor.setRecognitionType(recognitionType);
                this.imageProcessor.processBitmap(maskContainer, bitmap);
            }
        }catch (Exception e){}
    }

    public void release() {
        // Order: stop the analysis thread, stop the processor, then unbind; get() may wait if the
        // provider is not ready yet. Any exception silently skips the remaining steps.
        try {
            if (analysisExecutor != null) {
                analysisExecutor.shutdown();
            }
            if (imageProcessor != null) {
                imageProcessor.stop();
            }
            if (null != cameraProviderFuture) {
                cameraProviderFuture.get().unbindAll();
            }
            mPreviewView = null;
            mLifecycleOwner = null;
        }catch (Exception e){}
    }

    public boolean onBackPressed(){
        try {
            if (imageProcessor != null) {
                // Lets the processor consume the back press. Returns false, leaving the press to
                // the caller, when there is no processor or it throws.
                return imageProcessor.onBackPress();
            }
        }catch (Exception e){}
        return false;
    }

    public void onPause() {
        // Only a MixProcessor has a pause hook, and that is the type startCamera creates.
        if (imageProcessor instanceof MixProcessor) {
            ((MixProcessor) imageProcessor).onPause();
        }
    }

    //拍照
    public void captureImage() {
        // The capture time in milliseconds becomes the saved image's display name.
        long timestamp = System.currentTimeMillis();
        //设置拍照后存储的图片信息
        ContentValues contentValues = new ContentValues();
        //图片名称
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, timestamp);
        //图片格式
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // Saves into the shared external images collection. imageCapture is set only after
        // startCamera's binding completes.
        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(mContext.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues
                ).build();
        // 开始拍照并保存图片
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(mContext),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        // Runs on the main thread, so reading the saved image back and resizing it
                        // happen there. A missing result or URI, or bytes that cannot be read,
                        // ends without recognition.
                        if (outputFileResults != null && outputFileResults.getSavedUri() != null) {
                            Uri savedUri = outputFileResults.getSavedUri();
                            // 启动任务在保存后执行
                            byte[] imageByte = ImageUtils.uri2Byte(mContext, savedUri); //耗时操作
                            if (null != imageByte) {
                                // Scaled against the screen width and height before text
                                // recognition on the shared processor.
                                Bitmap bmap = BitmapResize.lessenImageMl(imageByte, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
                                CameraManager.this.processBitmap(bmap, RecognitionType.TEXT_RECOGNITION);
                            }
                        }
                    }

                    @Override
                    public void onError(ImageCaptureException e) {
                        // Capture and save errors are only shown as a short toast.
                        Toast.makeText(mContext, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
