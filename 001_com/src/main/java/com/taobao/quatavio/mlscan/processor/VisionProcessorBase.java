/*
 * Runs each camera frame or bitmap through two detection paths at once: the Google tasks a
 * subclass returns from detectInImage, and an HMS scan analyzer whose hits are wrapped as ML Kit
 * Barcode objects, with results of both reaching the subclass through onSuccess. processImageProxy
 * converts the frame into a bitmap matching the overlay's aspect ratio and size, keeps the
 * ImageProxy, and closes it once the Google tasks it launched are done, tracked by
 * runningTaskNumber. Google task callbacks run through a scoped main-thread executor that stop()
 * shuts down, and stop() also destroys the shared HMS analyzer. After setAnalyze(false),
 * processImageProxy closes each frame unprocessed and processBitmap returns at once.
 */
package com.taobao.quatavio.mlscan.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.taobao.quatavio.mlscan.BitmapUtils;
import com.taobao.quatavio.mlscan.ScopedExecutor;
import com.taobao.quatavio.mlscan.VisionImageProcessor;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;
import com.taobao.quatavio.mlscan.utils.ImageUtils;
import com.taobao.quatavio.mlscan.utils.RecognitionType;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import com.taobao.shoppingstreets.mlscan.processor.MjBarcodeSource;

/**
 * Abstract base class for ML Kit frame processors. Subclasses need to implement {@link
 * #onSuccess(FrameLayout, Bitmap, Object)} to define what they want to with the detection
 * results and {@link #detectInImage(InputImage)} to specify the detector object.
 *
 * @param <T> The type of the detected feature.
 */
public abstract class VisionProcessorBase<T> implements VisionImageProcessor {

    protected static final String MANUAL_TESTING_LOG = "LogTagForTest";
    private static final String TAG = "VisionProcessorBase";
    /**
     * Set by stop(); only processImageProxy checks it.
     */
    private boolean isShutdown;

    private volatile boolean isAnalyze = true;//是否要继续识别

    /**
     * Google tasks of the current frame not yet completed; set in requestDetectInImage and
     * decremented by each task's completion listener.
     */
    private volatile int runningTaskNumber = 0;
    public RecognitionType recognitionType = RecognitionType.MIX_SCAN;
    private final ScopedExecutor executor;
    /**
     * Most recent camera frame, kept open until its Google tasks finish.
     */
    private ImageProxy mImageProxy;

    /**
     * Created lazily on first HMS use and reused for later frames until stop() clears it.
     */
    private volatile HmsScanAnalyzer hmsScanAnalyzer;
    private MJScanConfig scanConfig;
    private boolean useNewBitmapDecode;
    private boolean useNewProcessBitmap;

    /**
     * Both decoding switches come from OrangeConfigUtil with default "1", so each is on unless the
     * config returns another value; they are read once here and stay fixed for this processor.
     */
    protected VisionProcessorBase(Context context, MJScanConfig config) {
        // Place the executor in ScopedExecutor so that its tasks would be outstripped if
        // stop() is called.
        executor = new ScopedExecutor(TaskExecutors.MAIN_THREAD);
        this.scanConfig = config;
        useNewBitmapDecode = TextUtils.equals(OrangeConfigUtil.getConfig("useNewBitmapDecode", "1"), "1");
        useNewProcessBitmap = TextUtils.equals(OrangeConfigUtil.getConfig("useNewProcessBitmap", "1"), "1");
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public void setRecognitionType(RecognitionType type) {
    }

    public RecognitionType getRecognitionType() {
        return recognitionType;
    }

    public MJScanConfig getScanConfig(){
        return scanConfig;
    }


    /**
     * Closes the retained frame when no Google task is outstanding; it is called right after tasks
     * are launched, which covers a subclass returning none, and from each task's completion, so
     * the frame stays open while those tasks run. HMS analysis gets the bitmap, not the frame, and
     * is not counted.
     */
    private void checkAllComplete(){
        try {
            if (mImageProxy != null && runningTaskNumber<=0 ) {
                mImageProxy.close();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cuts a centred region of the given size; the offsets split the surplus evenly, e.g. 1280
     * tall cropped to 960 starts at y = 160. Requested sizes must not exceed the source, which the
     * caller keeps by only shrinking one side.
     */
    private Bitmap cropBitmap(Bitmap bitmap, int widthToCrop, int heightToCrop){
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        int cropOffsetX = (originWidth - widthToCrop) / 2;
        int cropOffsetY = (originHeight - heightToCrop) / 2;

        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, cropOffsetX, cropOffsetY, widthToCrop, heightToCrop, null,false);
        return cropBitmap;
    }

    private void processByHms(final Bitmap bitmap, final FrameLayout overlay){
        // Reads the volatile field once into a local so the null check and the use see the same
        // analyzer.
        HmsScanAnalyzer analyzer = hmsScanAnalyzer;
        if (analyzer == null) {
            // One analyzer with default options serves every frame; stop() destroys it.
            analyzer = new HmsScanAnalyzer(new HmsScanAnalyzerOptions.Creator().create());
            hmsScanAnalyzer = analyzer;
        }

        final MLFrame mlFrame = MLFrame.fromBitmap(bitmap);
        Task<List<HmsScan>> task = analyzer.analyzInAsyn(mlFrame);
        task.addOnSuccessListener(new OnSuccessListener<List<HmsScan>>() {

            @Override
            public void onSuccess(List<HmsScan> hScans) {
                // Empty or null results deliver nothing, and HMS failures are ignored, so only
                // Google task failures reach onFailure.
                if (hScans != null && hScans.size() > 0) {
                    try {
                        List<Barcode> list = new ArrayList<>();
                        for(final HmsScan hmsScan : hScans){
                            // Adapts each HmsScan into an ML Kit Barcode through MjBarcodeSource,
                            // mapping border rect, original value and scan type, so subclasses
                            // handle hits from both paths alike.
                            Barcode barcode = new Barcode(new MjBarcodeSource() {
                                @Override@Nullable
                                public Rect getBoundingBox() {
                                    return hmsScan.getBorderRect();
                                }

                                @Override@Nullable
                                public String getDisplayValue() {
                                    return hmsScan.getOriginalValue();
                                }

                                @Override
                                public int getFormat() {
                                    return hmsScan.getScanType();
                                }
                            });

                            list.add(barcode);


                        }
                        // Unchecked cast: correct only when the subclass's T is a List of Barcode;
                        // any exception thrown inside onSuccess is caught and printed here.
                        VisionProcessorBase.this.onSuccess(overlay, bitmap, (T) list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });

    }

    /**
     * Bitmap input goes straight to detection with rotation 0 and no cropping or scaling; no
     * ImageProxy is involved, so this path closes no frame.
     */
    @Override
    public void processBitmap(FrameLayout viewFinder, Bitmap bitmap) {
        if (!isAnalyze) {
            return;
        }

        long frameStartMs = SystemClock.elapsedRealtime();
        InputImage inputImage = InputImage.fromBitmap(bitmap, 0);
        requestDetectInImage(viewFinder,bitmap,inputImage,frameStartMs);
    }


    /**
     * 将相机帧转为与overlay宽高比一致的bitmap，缩放到overlay大小后与识别输入一起交给检测器。
     * @param overlay
     * @param image
     */
    @RequiresApi(21)
    @ExperimentalGetImage
    @Override
    public void processImageProxy(FrameLayout overlay, ImageProxy image) {
        // A paused processor still closes the frame, because CameraX delivers no further frames
        // while one is held open.
        if (!isAnalyze) {
            image.close();
            return;
        }

        long frameStartMs = SystemClock.elapsedRealtime();
        if (isShutdown) {
            image.close();
            return;
        }

        try {

        int viewHeight = overlay.getHeight();
        int viewWidth = overlay.getWidth();

        Bitmap bitmap_origin = null;
        if (useNewBitmapDecode){
            bitmap_origin = BitmapUtils.getBitmap(image);
        }
        // This fallback runs when the new decoder is off or returns null; only this path applies
        // the frame's rotation and crops to the overlay's aspect ratio.
        if (bitmap_origin == null) {
            bitmap_origin = ImageUtils.imageProxyToBitmap(image, image.getImageInfo().getRotationDegrees());

            float bitmapHW = (float) bitmap_origin.getHeight() / bitmap_origin.getWidth();
            float viewHW = (float) viewHeight / viewWidth;
            // E.g. a 720x1280 bitmap (ratio 1.78) on a 1080x1440 overlay (1.33) keeps width 720
            // and crops height to 720*1440/1080 = 960.
            if (bitmapHW > viewHW) {//图片比视图更高，裁剪高度
                int cropBitmapHeight = bitmap_origin.getWidth() * viewHeight / viewWidth;
                bitmap_origin = cropBitmap(bitmap_origin, bitmap_origin.getWidth(), cropBitmapHeight);

            } else if (bitmapHW < viewHW) {//图片比视图更宽，裁剪宽度
                int cropBitmapWidth = bitmap_origin.getHeight() * viewWidth / viewHeight;
                bitmap_origin = cropBitmap(bitmap_origin, cropBitmapWidth, bitmap_origin.getHeight());
            }
        }
        // With useNewProcessBitmap the detector reads the camera's media image with its rotation,
        // so the crop and scale here affect only the bitmap given to onSuccess and HMS; otherwise
        // detection uses the cropped bitmap before scaling.
        InputImage inputImage = useNewProcessBitmap ? InputImage.fromMediaImage(image.getImage(), image.getImageInfo().getRotationDegrees())
            : InputImage.fromBitmap(bitmap_origin, 0);

        // Scaled to the overlay's pixel size, so HMS boxes computed on this bitmap are in overlay
        // pixels.
        bitmap_origin = Bitmap.createScaledBitmap(bitmap_origin, viewWidth, viewHeight, true);

        // Stored before tasks are launched so their completion listeners close this frame.
        this.mImageProxy = image;
        requestDetectInImage(overlay, bitmap_origin, inputImage, frameStartMs);
        checkAllComplete();
        }catch (Exception e){
            e.printStackTrace();
            image.close();
            ViewUtil.showToast("VisionProcessorBase:"+e.getMessage());
        }
    }

    protected void requestDetectInImage(final FrameLayout overlay, final Bitmap bitmap, final InputImage image, final long frameStartMs){
        // The count is assigned, not added, so it replaces whatever an earlier frame left behind.
        List<com.google.android.gms.tasks.Task<T>> mlTasks = detectInImage(image);
        runningTaskNumber = mlTasks.size();
        for (com.google.android.gms.tasks.Task<T> task : mlTasks) {
            setUpListener(overlay, bitmap, task, frameStartMs);
        }
        // HMS analysis runs alongside the Google tasks for every type except text recognition;
        // recognitionType starts as MIX_SCAN and setRecognitionType leaves it unchanged.
        if (recognitionType != RecognitionType.TEXT_RECOGNITION){
            try{
                processByHms(bitmap,overlay);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setAnalyze(boolean analyze) {
        isAnalyze = analyze;
    }

    protected abstract List<com.google.android.gms.tasks.Task<T>> detectInImage(InputImage image);

    protected abstract void onSuccess(
            FrameLayout overlay,Bitmap originalCameraImage, @NonNull T results);

    protected abstract void onFailure(FrameLayout overlay, Bitmap bitmap, @NonNull Exception e);

    /**
     * Success and failure go through the scoped executor to the subclass hooks; the completion
     * listener, registered without that executor, decrements the outstanding count whatever the
     * outcome and closes the frame after the last task. Returns the same task.
     */
    protected com.google.android.gms.tasks.Task<T> setUpListener(FrameLayout overlay, final Bitmap bitmap,
            com.google.android.gms.tasks.Task<T> task, long fromTime) {
        final long detectionStartTime = SystemClock.elapsedRealtime();
        task.addOnSuccessListener(
                executor,
                new com.google.android.gms.tasks.OnSuccessListener<T>() {
                    @Override
                    public void onSuccess(T results) {
                        long endTime = SystemClock.elapsedRealtime();
                        VisionProcessorBase.this.onSuccess(overlay,bitmap, results);
                    }
                });
        task.addOnFailureListener(
                executor,
                new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "Failed to process. Error: " + e.getLocalizedMessage());
                        e.printStackTrace();
                        VisionProcessorBase.this.onFailure(overlay,bitmap, e);
                    }
                });

        task.addOnCompleteListener(new OnCompleteListener<T>() {

            @Override
            public void onComplete(@NonNull com.google.android.gms.tasks.Task<T> task) {
                runningTaskNumber--;
                checkAllComplete();
            }
        });
        return task;
    }

    /**
     * The flag makes later processImageProxy calls close frames unprocessed. The field is cleared
     * before destroy, so a later processByHms call, reachable through processBitmap, builds a new
     * analyzer rather than reusing a destroyed one.
     */
    @Override
    public void stop() {
        executor.shutdown();
        isShutdown = true;
        HmsScanAnalyzer analyzer = hmsScanAnalyzer;
        hmsScanAnalyzer = null;
        if (analyzer != null) {
            try {
                analyzer.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
