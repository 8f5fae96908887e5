/*
 * Runs barcode scanning and Chinese text recognition on images and feeds each task result to a
 * MixProcessorResultArbitrate, which decides when a set of entities is ready. On a decision the
 * processor pauses analysis and replaces the frame layout's children with a ScanResultPointView of
 * the entities. It then reports to the callback: a tapped point or a lone barcode goes to
 * onSuccess, and text mode goes to doTextRecognition. onBackPress hides the points, resumes
 * analysis and reports cancellation. The inherited recognitionType and the arbitrator's type are
 * kept in step by setRecognitionType.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.quanoto.android.miaojie_scan_bundle.mlscan.callback.OnCameraAnalyserCallback;
import com.quanoto.android.miaojie_scan_bundle.mlscan.model.ScanActionEntity;
import com.quanoto.android.miaojie_scan_bundle.mlscan.utils.RecognitionType;
import com.taobao.quatavio.utils.ViewUtil;
import com.quanoto.android.miaojie_scan_bundle.mlscan.view.ScanResultPointView;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;

import java.util.ArrayList;
import java.util.List;

public class MixProcessor extends VisionProcessorBase<Object> implements MixProcessorResultArbitrate.ResultArbitrateCallback {

    /**
     * Starts in MIX_SCAN; setRecognitionType updates it alongside this processor's own type.
     */
    private final MixProcessorResultArbitrate resultArbitrate =
            new MixProcessorResultArbitrate(this, RecognitionType.MIX_SCAN);
    /**
     * Created on each decision that shows points; onBackPress sets it back to null only if it was
     * visible.
     */
    private ScanResultPointView result_point_view = null;
    private final TextRecognizer textRecognizer =
            TextRecognition.getClient(new
                    ChineseTextRecognizerOptions.Builder().build());
    private final BarcodeScanner barcodeScanner = BarcodeScanning.getClient();

    private OnCameraAnalyserCallback analyserCallback;

    public MixProcessor(Context context, MJScanConfig config, OnCameraAnalyserCallback analyserCallback) {
        super(context, config);
        this.analyserCallback = analyserCallback;
    }

    @Override
    public void setRecognitionType(RecognitionType recognitionType) {
        this.recognitionType = recognitionType;
        resultArbitrate.setRecognitionType(recognitionType);
    }

    @Override
    protected List<Task<Object>> detectInImage(InputImage image) {
        // A raw List lets barcode and text tasks of different result types share one list. Text
        // mode skips barcode scanning and album-code mode skips OCR; any other type runs both.
        List ismTasks = new ArrayList<>();
        if (recognitionType != RecognitionType.TEXT_RECOGNITION) {
            ismTasks.add(barcodeScanner.process(image));
        }
        if (recognitionType != RecognitionType.ALBUM_RECOGNITION_CODE) {
            ismTasks.add(textRecognizer.process(image));
        }
        return ismTasks;
    }

    @Override
    protected void onSuccess(FrameLayout frameLayout, Bitmap bitmap, Object res) {
        // Barcode output arrives as a List and text output as a Text, and the arbitrator tells
        // them apart by type.
        resultArbitrate.appendResult(frameLayout, bitmap, res);
    }

    @Override
    protected void onFailure(FrameLayout frameLayout, Bitmap bitmap, Exception e) {
    }

    @Override
    public void stop() {
        // The base stop runs first, then both ML Kit clients are closed, so this instance cannot
        // process further images.
        super.stop();
        barcodeScanner.close();
        textRecognizer.close();
    }

    @Override
    public void onArbitrate(FrameLayout frameLayout, Bitmap bitmap, List<ScanActionEntity> actionEntities) {
        // Goes ahead with at least one entity. In text mode it goes ahead even with none, so the
        // OCR flow still reaches doTextRecognition.
        if (actionEntities != null && (actionEntities.size() != 0 || recognitionType == RecognitionType.TEXT_RECOGNITION)) {
            if (analyserCallback != null) {
                analyserCallback.onFetchBarcode(actionEntities.size());
            }
            // One timestamp is taken per decision and shared by the automatic result and any later
            // point tap.
            final long timeStamp = System.currentTimeMillis();
            // Pause analysis while the result points are shown
            setAnalyze(false);
            // Removes any earlier overlay so only the new points are shown.
            frameLayout.removeAllViews();
            result_point_view = new ScanResultPointView(frameLayout.getContext(), recognitionType);
            result_point_view.setOnResultPointClickListener(new ScanResultPointView.OnResultPointClickListener() {
                @Override
                public void onPointClick(String result, String format) {
                    if (analyserCallback != null) {
                        analyserCallback.onSuccess(result, true, timeStamp, format);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling from the overlay takes the same path as the back key.
                    onBackPress();
                }

            });
            result_point_view.setScanConfig(getScanConfig());
            frameLayout.addView(result_point_view);
            result_point_view.setData(actionEntities, bitmap);
            result_point_view.setVisibility(View.VISIBLE);
            if (analyserCallback != null) {
                if (recognitionType == RecognitionType.TEXT_RECOGNITION) {
                    analyserCallback.doTextRecognition();
                } else if (actionEntities.size() == 1) {
                    analyserCallback.onSuccess(actionEntities.get(0).getText(), false, timeStamp, actionEntities.get(0).getFormat());
                }
            }
        } else {
            // Only album mode warns about an empty result; for camera frames an empty decision is
            // ignored and analysis carries on.
            if (RecognitionType.ALBUM_RECOGNITION_CODE == recognitionType) {
                ViewUtil.showToast("未识别到有效二维码或条码");
            }
        }
    }

    @Override
    public boolean onBackPress() {
        // Clears only a visible overlay, but analysis is resumed and cancellation reported even
        // when no overlay is shown.
        if (result_point_view != null && result_point_view.getVisibility() == View.VISIBLE) {
            result_point_view.removeAllPoints();
            result_point_view.setVisibility(View.GONE);
            result_point_view = null;
        }
        setAnalyze(true);
        if (analyserCallback != null) {
            analyserCallback.onCancelled();
        }
        return super.onBackPress();
    }

    /**
     * Drops buffered OCR text through the arbitrator; buffered barcodes and counters stay.
     */
    public void onPause() {
        resultArbitrate.onPause();
    }
}
