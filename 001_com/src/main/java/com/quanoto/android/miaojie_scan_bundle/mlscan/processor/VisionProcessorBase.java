/*
 * Runs barcode and text detection on each bitmap it is given and passes every result to the
 * subclass callbacks. processBitmap wraps the bitmap for ML Kit. requestDetectInImage asks the
 * subclass for ML Kit tasks and attaches listeners to them. Outside text recognition it also runs
 * an HMS scan on the same bitmap and converts its hits into ML Kit Barcode objects. Both paths end
 * in onSuccess or onFailure, and stop() shuts the executor and destroys the shared HMS analyzer.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.taobao.quatavio.mlscan.ScopedExecutor;
import com.quanoto.android.miaojie_scan_bundle.mlscan.VisionImageProcessor;
import com.quanoto.android.miaojie_scan_bundle.mlscan.utils.RecognitionType;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A processor to run detector. */
public abstract class VisionProcessorBase<T> implements VisionImageProcessor {

    private static final String TAG = "VisionProcessorBase";

    /**
     * Checked at the start of processBitmap; while false, incoming bitmaps are dropped without any
     * detection.
     */
    private volatile boolean isAnalyze = true;

    /**
     * Filled lazily by processByHms; volatile so that stop() clearing it is seen by the next scan
     * on another thread.
     */
    private volatile HmsScanAnalyzer hmsScanAnalyzer;

    private boolean isShutdown;

    /**
     * ML Kit success and failure callbacks are dispatched through this executor, and stop() shuts
     * it down.
     */
    private final ScopedExecutor executor;

    // Number of detection tasks still running for the current frame.
    private volatile int runningTaskNumber = 0;

    /**
     * Read by requestDetectInImage: TEXT_RECOGNITION skips the HMS scan, and any other value runs
     * it.
     */
    public RecognitionType recognitionType = RecognitionType.MIX_SCAN;

    /**
     * Held only so subclasses can read it through getScanConfig.
     */
    private MJScanConfig scanConfig;

    protected VisionProcessorBase(Context context, MJScanConfig config) {
        this.scanConfig = config;
        // MAIN_THREAD means the callbacks set up in setUpListener run on the UI thread.
        executor = new ScopedExecutor(TaskExecutors.MAIN_THREAD);
    }

    @Override
    public void processBitmap(FrameLayout hostLayout, Bitmap bitmap) {
        // Paused through setAnalyze(false): the frame is discarded and no callback fires for it.
        if(!isAnalyze){
            return;
        }
        long frameStartMs = SystemClock.elapsedRealtime();
        // Rotation 0 passes the bitmap to ML Kit upright, exactly as given.
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        requestDetectInImage(hostLayout, bitmap, image, frameStartMs);
    }

    @Override
    public void setRecognitionType(RecognitionType recognitionType) {

    }

    @Override
    public void setAnalyze(boolean analyze) {
        isAnalyze = analyze;
    }

    /**
     * Listeners are attached to the subclass tasks before the HMS scan starts. Results from both
     * sources can therefore reach onSuccess for the same bitmap, in whatever order they finish.
     */
    protected void requestDetectInImage(FrameLayout hostLayout,Bitmap bitmap,InputImage image, final long startMs) {
        List<Task<T>> mTask = detectInImage(image);
        runningTaskNumber = mTask.size();
        for (Task<T> task : mTask){
            setUpListener(hostLayout,bitmap,task,startMs);
        }
        if(recognitionType!=RecognitionType.TEXT_RECOGNITION){
            // An exception while starting the HMS scan is printed and swallowed, so the ML Kit
            // tasks already started still deliver their results.
            try {
                processByHms(bitmap,hostLayout);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes codes in the bitmap with the HMS analyzer and hands the hits to onSuccess as a List
     * of Barcode cast to T. Subclasses that let this path run must therefore accept that list type
     * as T.
     */
    @SuppressWarnings("unchecked")
    private void processByHms(Bitmap bitmap,FrameLayout hostLayout){
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        // Read into a local, so a concurrent stop() that nulls the field cannot leave this call
        // holding null.
        HmsScanAnalyzer analyzer = hmsScanAnalyzer;
        if (analyzer == null) {
            // One analyzer with default options serves every frame; stop() destroys it.
            analyzer = new HmsScanAnalyzer(new HmsScanAnalyzerOptions.Creator().create());
            hmsScanAnalyzer = analyzer;
        }
        // Only a non-null, non-empty result list reaches onSuccess; a frame with no codes produces
        // no callback from this path.
        analyzer.analyzInAsyn(frame).addOnSuccessListener((OnSuccessListener<List<HmsScan>>) hms_scans -> {
                    try {
                        List<Barcode> barcodeList = new ArrayList<>();
                        // Processing for successful recognition.
                        if (null != hms_scans && hms_scans.size() > 0) {
                            for (HmsScan hmsScan : hms_scans) {
                                // Adapts each HmsScan through MjBarcodeSource. The format comes
                                // from the scan type, the box from the border rect, and the
                                // display value from the original value.
                                barcodeList.add(new Barcode(new MjBarcodeSource() {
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
                                }));
                            }
                            onSuccess(hostLayout,bitmap,(T) barcodeList);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }).addOnFailureListener((OnFailureListener) e -> {
                });

    }


    protected abstract List<Task<T>> detectInImage(InputImage image);

    /**
     * Success and failure run on executor. The completion handler decrements runningTaskNumber for
     * either outcome. The returned task lets callers chain further listeners.
     */
    protected Task<T> setUpListener(FrameLayout hostLayout, Bitmap bitmap,
                                    Task<T> task, long startMs) {
        final long detectorStartMs = SystemClock.elapsedRealtime();
        return task.addOnSuccessListener(executor,
                (com.google.android.gms.tasks.OnSuccessListener<T>) results -> {
                    VisionProcessorBase.this.onSuccess(hostLayout,bitmap,results);
                })
                .addOnFailureListener(executor,
                        (com.google.android.gms.tasks.OnFailureListener) e -> {
                            Log.d(TAG,  "Failed to process. Error: " + e.getLocalizedMessage());
                            e.printStackTrace();
                            VisionProcessorBase.this.onFailure(hostLayout, bitmap,e);
                        })
                .addOnCompleteListener((OnCompleteListener<T>) task1 -> runningTaskNumber--);
    }

    @Override
    public void stop() {
        executor.shutdown();
        isShutdown = true;
        // The field is cleared before destroy, so a processByHms call after stop builds a new
        // analyzer instead of reusing the destroyed one.
        HmsScanAnalyzer analyzer = hmsScanAnalyzer;
        hmsScanAnalyzer = null;
        if (analyzer != null) {
            try {
                // Destroy errors are printed and ignored, so stop() always finishes.
                analyzer.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public RecognitionType getRecognitionType(){
        return recognitionType;
    }

    protected abstract void onSuccess(FrameLayout hostLayout, Bitmap bitmap, T results);

    protected abstract void onFailure(FrameLayout hostLayout, Bitmap bitmap, Exception e);

    @Override
    public Executor getExecutor(){
        return executor;
    }

    public MJScanConfig getScanConfig() {
        return scanConfig;
    }

    @Override
    public boolean onBackPress(){
        // The base class never consumes the back press.
        return false;
    }

}
