/*
 * Turns camera frames or bitmaps into ML Kit detection requests and forwards their results to a
 * subclass. Unless the recognition type is text recognition, it also runs a Huawei HMS barcode
 * scan on the same bitmap. processImageProxy decodes the frame into a display bitmap scaled to the
 * container size, while the detector gets the camera image with its rotation. requestDetectInImage
 * starts the subclass tasks and counts them, and each completion lowers the count until the stored
 * camera frame is closed at zero. The isAnalyze flag gates new frames, and stop shuts down the
 * callback executor and destroys the HMS analyzer.
 */
package com.taobao.shoppingstreets.mlscan.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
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
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Abstract base class for ML Kit frame processors. Subclasses need to implement {@link
 * #onSuccess(FrameLayout, Bitmap, Object)} to define what they want to do with the detection results and
 * {@link #detectInImage(InputImage)} to specify the detection node. */
public abstract class VisionProcessorBase<T> implements VisionImageProcessor {

    private static final String TAG = "VisionProcessorBase";

    /**
     * Success and failure callbacks of detection tasks run through this executor, which is built
     * over the main-thread executor.
     */
    private final ScopedExecutor executor;

    /**
     * Set by stop, after which camera frames are closed without being processed.
     */
    private boolean isShutdown;

    private MJScanConfig scanConfig;

    /**
     * The constructor sets both to true, so the first bitmap decoder and the media-image input are
     * the paths taken.
     */
    private boolean useNewBitmapDecode;
    private boolean useNewProcessBitmap;

    /**
     * Volatile because result callbacks clear it while frames may arrive on another thread. While
     * it is false, incoming frames are dropped.
     */
    private volatile boolean isAnalyze = true;

    @Override
    public void setAnalyze(boolean analyze) {
        isAnalyze = analyze;
    }

    protected VisionProcessorBase(Context context,MJScanConfig scanConfig) {
        executor = new ScopedExecutor(TaskExecutors.MAIN_THREAD);
        this.scanConfig = scanConfig;
        useNewBitmapDecode = true;
        useNewProcessBitmap = true;
    }

    @Override
    public void processBitmap(final FrameLayout frameLayout, final Bitmap bitmap) {
        // A plain bitmap has no camera frame to release, so a paused processor just ignores it.
        if (!isAnalyze) {
            return;
        }
        long frameStartMs = SystemClock.elapsedRealtime();
        // Rotation 0 because a supplied bitmap is taken as already upright.
        InputImage inputImage = InputImage.fromBitmap(bitmap,0);
        requestDetectInImage(frameLayout,bitmap,inputImage,frameStartMs);
    }

    private volatile ImageProxy mImageProxy;

    private volatile HmsScanAnalyzer hmsScanAnalyzer;

    @Override
    public void processImageProxy(final FrameLayout frameLayout, final ImageProxy imageProxy) {
        if (!isAnalyze) {
            // A skipped camera frame must still be closed, or the camera stops delivering new
            // ones.
            imageProxy.close();
            return;
        }
        long frameStartMs = SystemClock.elapsedRealtime();
        if (isShutdown) {
            imageProxy.close();
            return;
        }
        try {
            // The container size sets both the crop ratio and the size of the bitmap handed to
            // onSuccess.
            int targetH = frameLayout.getHeight();
            int targetW = frameLayout.getWidth();
            Bitmap bitmap = null;
            if (useNewBitmapDecode) {
                bitmap = BitmapUtils.getBitmap(imageProxy);
            }
            if (bitmap == null) {
                // The fallback decode applies the frame's rotation, then center-crops to the
                // container's height-to-width ratio.
                bitmap = ImageUtils.imageProxyToBitmap(imageProxy, imageProxy.getImageInfo().getRotationDegrees());
                //裁剪bitmap
                float bitmapRatio = (float) bitmap.getHeight() / bitmap.getWidth();
                float targetRatio = (float) targetH / targetW;
                if (bitmapRatio > targetRatio) {
                    //截取上下
                    int newHeight = bitmap.getWidth() * targetH / targetW;
                    bitmap = cropBitmap(bitmap, bitmap.getWidth(), newHeight);
                } else {
                    float bitmapRatio1 = (float) bitmap.getHeight() / bitmap.getWidth();
                    // Computed from the same unchanged bitmap, this is just the
                    // narrower-than-target case. Equal ratios skip cropping.
                    if (bitmapRatio1 < targetRatio) {
                        //截取左右
                        int newWidth = bitmap.getHeight() * targetW / targetH;
                        bitmap = cropBitmap(bitmap, newWidth, bitmap.getHeight());
                    }
                }
            }
            InputImage mImageProcess = null;
            if (useNewProcessBitmap) {
                // The detector reads the camera image directly, while the bitmap is used for
                // display and the HMS scan.
                mImageProcess = InputImage.fromMediaImage(
                        imageProxy.getImage(), imageProxy.getImageInfo().getRotationDegrees());
            } else {
                mImageProcess = InputImage.fromBitmap(bitmap,0);
            }
            // Scaled to exactly the container size, so coordinates drawn over this bitmap line up
            // with the view.
            bitmap = Bitmap.createScaledBitmap(bitmap, targetW, targetH, true);
            // Stored before the tasks start so their completions can close it. The
            // checkAllComplete call just after closes it at once if no task was started.
            this.mImageProxy = imageProxy;
            requestDetectInImage(frameLayout,bitmap, mImageProcess, frameStartMs);
            checkAllComplete();
        } catch (Exception e) {
            e.printStackTrace();
            // The frame is closed here because no completion listener will close it after an
            // exception.
            imageProxy.close();
            ViewUtil.showToast("VisionProcessorBase:" + e.getMessage());
        }

    }
    /**
     * Cuts out a centered newWidth x newHeight region, with x and y set to half the surplus on
     * each axis. Neither size may exceed the source's.
     */
    private Bitmap cropBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        /**
         * @param source The bitmap we are subsetting
         * @param x      The x coordinate of the first pixel in source
         * @param y      The y coordinate of the first pixel in source
         * @param width  The number of pixels in each row
         * @param height The number of rows
         * @return A copy of a subset of the source bitmap or the source bitmap itself.
         */
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x = (width - newWidth) / 2;
        int y = (height - newHeight) / 2;
        return Bitmap.createBitmap(bitmap, x, y, newWidth, newHeight, null, false);
    }

    protected void requestDetectInImage(
            FrameLayout frameLayout,Bitmap bitmapImage,InputImage inputImage,
            final long frameStartMs) {
        List<Task<T>> taskList = detectInImage(inputImage);
        // Overwritten on each request; checkAllComplete compares this count with zero before
        // closing the stored frame.
        runningTaskNumber = taskList.size();
        for (Task<T> task : taskList) {
            setUpListener(frameLayout,bitmapImage,task,frameStartMs);
        }
        // Barcodes are also decoded with HMS unless only text is recognized.
        if (recognitionType != RecognitionType.TEXT_RECOGNITION) {
            try {
                // HMS errors are caught, so they cannot interrupt the ML Kit tasks already started
                // above.
                processByHms(bitmapImage,frameLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void processByHms(Bitmap bitmap,FrameLayout frameLayout) {

        // HMS work is not counted in runningTaskNumber, so closing the camera frame does not wait
        // for it.
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        HmsScanAnalyzer analyzer = hmsScanAnalyzer;
        if (analyzer == null) {
            // One analyzer with default options is built and reused for later frames; stop()
            // destroys it.
            analyzer = new HmsScanAnalyzer(new HmsScanAnalyzerOptions.Creator().create());
            hmsScanAnalyzer = analyzer;
        }
        analyzer.analyzInAsyn(frame).addOnSuccessListener(new com.huawei.hmf.tasks.OnSuccessListener<List<HmsScan>>() {
            @Override
            public void onSuccess(List<HmsScan> list) {
                try {
                    List<Barcode> barcodeList = new ArrayList<>();
                    // A null or empty HMS result calls nothing, so only frames with at least one
                    // code reach onSuccess.
                    if (list != null && list.size() > 0) {
                        for (HmsScan hmsScan : list) {
                            // Each HmsScan is wrapped as an ML Kit Barcode, mapping scan type,
                            // border rectangle and original value to format, bounding box and
                            // display value.
                            Barcode barcode = new Barcode(new MjBarcodeSource() {
                                @Override
                                public int getFormat() {
                                    return hmsScan.getScanType();
                                }

                                @Override
                                public Rect getBoundingBox() {
                                    return hmsScan.getBorderRect();
                                }

                                @Override
                                public String getDisplayValue() {
                                    return hmsScan.getOriginalValue();
                                }
                            });
                            barcodeList.add(barcode);
                        }
                        VisionProcessorBase.this.onSuccess(frameLayout,bitmap,(T)barcodeList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).addOnFailureListener(new com.huawei.hmf.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    protected Task<T> setUpListener(
            FrameLayout frameLayout,Bitmap bitmapImage, Task<T> task, final long frameStartMs) {
        final long detectorStartMs = SystemClock.elapsedRealtime();
        // Success and failure go through the executor. The complete listener is added without one,
        // so the Tasks API runs it on the main thread.
        return task.addOnSuccessListener(
                        executor,
                        new com.google.android.gms.tasks.OnSuccessListener<T>() {
                            @Override
                            public void onSuccess(T results) {
                                long endMs = SystemClock.elapsedRealtime();
                                VisionProcessorBase.this.onSuccess(frameLayout,bitmapImage,results);
                            }
                        })
                .addOnFailureListener(
                        executor,
                        new com.google.android.gms.tasks.OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.d(TAG, "Failed to process. Error: " + e.getLocalizedMessage());
                                e.printStackTrace();
                                VisionProcessorBase.this.onFailure(frameLayout,bitmapImage,e);
                            }
                        }).addOnCompleteListener(new OnCompleteListener<T>() {
                    @Override
                    public void onComplete(@NonNull Task<T> task) {
                        // Runs after either success or failure, so each task lowers the count
                        // once, and the last one closes the frame.
                        runningTaskNumber--;
                        checkAllComplete();
                    }
                });
    }

    @Override
    public void stop() {
        executor.shutdown();
        isShutdown = true;
        HmsScanAnalyzer analyzer = hmsScanAnalyzer;
        // Cleared before destroy, so a later processByHms call builds a new analyzer rather than
        // reusing a destroyed one.
        hmsScanAnalyzer = null;
        if (analyzer != null) {
            try {
                analyzer.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tag for the verbose logs that subclasses write for manual testing.
     */
    protected static final String MANUAL_TESTING_LOG = "LogTagForTest";

    @Override
    public boolean onBackPress() {
        // By default the back press is not consumed.
        return false;
    }

    @Override
    public void setRecognitionType(RecognitionType recognitionType) {
    }

    /**
     * MIX_SCAN by default. requestDetectInImage runs the HMS scan for every value except
     * TEXT_RECOGNITION.
     */
    public RecognitionType recognitionType = RecognitionType.MIX_SCAN;

    public RecognitionType getRecognitionType() {
        return recognitionType;
    }

    /**
     * Detects the {@link InputImage} on the device, and returns the tasks to retrieve the result.
     */
    protected abstract List<Task<T>> detectInImage(InputImage image);

    /**
     * Callback that executes with a successful detection result.
     */
    protected abstract void onSuccess(FrameLayout frameLayout,Bitmap bitmap,@NonNull T results);

    /**
     * Hook for a failed detection task, called on the executor after the base class has logged the
     * error.
     */
    protected abstract void onFailure(FrameLayout frameLayout,Bitmap bitmap,@NonNull Exception e);

    @Override
    public Executor getExecutor() {
        // Lets callers run work on the same main-thread executor that delivers results.
        return executor;
    }

    /**
     * Unfinished tasks for the current request, set when the tasks start and lowered as each
     * completes.
     */
    private volatile int runningTaskNumber = 0;

    private void checkAllComplete() {
        try {
            // A frame is closed only when one is stored and no tasks are pending. processBitmap
            // never sets mImageProxy.
            if (mImageProxy != null && runningTaskNumber <= 0) {
                mImageProxy.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MJScanConfig getScanConfig() {
        return scanConfig;
    }
}
