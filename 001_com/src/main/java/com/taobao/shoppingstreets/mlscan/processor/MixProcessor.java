/*
 * Runs ML Kit barcode scanning and Chinese text recognition on camera frames, choosing which to
 * run by recognition type. Each task result goes to a MixProcessorResultArbitrate, which calls
 * onArbitrate once it settles on a list. onArbitrate stops analysis, replaces the container's
 * views with a ScanResultPointView of tappable points, and reports picks through
 * OnCameraAnalyserCallback. onBackPress tears that view down, and stop closes both detectors.
 */
package com.taobao.shoppingstreets.mlscan.processor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.taobao.quatavio.mlscan.callback.OnCameraAnalyserCallback;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;
import com.taobao.shoppingstreets.mlscan.model.ScanActionEntity;
import com.taobao.quatavio.mlscan.utils.RecognitionType;
import com.taobao.quatavio.utils.ViewUtil;
import com.quanoto.android.miaojie_scan_bundle.mlscan.view.ScanResultPointView;

import java.util.ArrayList;
import java.util.List;
import com.taobao.quatavio.mlscan.processor.VisionProcessorBase;

/***
 *
 * 混合扫描processor
 *
 */
public class MixProcessor extends VisionProcessorBase<Object> implements
        MixProcessorResultArbitrate.ResultArbitrateCallback {

    /**
     * The arbiter starts in MIX_SCAN; setRecognitionType keeps its copy in step with this
     * processor's field.
     */
    private final MixProcessorResultArbitrate resultArbitrate = new MixProcessorResultArbitrate(this,
            RecognitionType.MIX_SCAN);
    /**
     * Non-null only while a result view is built and shown; onBackPress clears it.
     */
    private ScanResultPointView result_point_view = null;
    private final TextRecognizer textRecognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
    private final BarcodeScanner barcodeScanner;
    private OnCameraAnalyserCallback analyserCallback;

    /***
     *
     * @param context
     * @param scanConfig
     * @param analyserCallback
     * @param zoomCallback 【可选】变焦回调
     */
    public MixProcessor(Context context,
                        MJScanConfig scanConfig, OnCameraAnalyserCallback analyserCallback,
                        ZoomSuggestionOptions.ZoomCallback zoomCallback) {
        super(context,scanConfig);
        // With a zoom callback the scanner also reports all potential barcodes and gives zoom
        // suggestions; without one it uses the default client.
        if (zoomCallback != null) {
            barcodeScanner = BarcodeScanning.getClient(
                    new BarcodeScannerOptions.Builder()
                            .enableAllPotentialBarcodes()
                            .setZoomSuggestionOptions(new ZoomSuggestionOptions.Builder(zoomCallback).build())
                            .build());
        } else {
            barcodeScanner = BarcodeScanning.getClient();
        }
        this.analyserCallback = analyserCallback;
    }

    @Override
    public void setRecognitionType(RecognitionType recognitionType) {
        this.recognitionType = recognitionType;
        // Both must change together, because detectInImage reads the field and the arbiter reads
        // its own copy.
        this.resultArbitrate.setRecognitionType(recognitionType);
    }

    @Override
    protected List<Task<Object>> detectInImage(InputImage image) {
        // A raw list holds tasks with different result types. TEXT_RECOGNITION runs only text,
        // ALBUM_RECOGNITION_CODE runs only barcodes, and any other type runs both.
        List tasks = new ArrayList<>();
        if (recognitionType != RecognitionType.TEXT_RECOGNITION){
            tasks.add(barcodeScanner.process(image));
        }
        if (recognitionType != RecognitionType.ALBUM_RECOGNITION_CODE){
            tasks.add(textRecognizer.process(image));
        }
        return tasks;
    }

    @Override
    protected void onSuccess(FrameLayout viewContainer,Bitmap originalCameraImage, Object results) {
        // A result is either a barcode list or a Text; the arbiter tells them apart with
        // instanceof.
        resultArbitrate.appendResult(viewContainer, originalCameraImage, results);
    }

    @Override
    protected void onFailure(FrameLayout viewContainer,Bitmap originalCameraImage, Exception e) {

    }

    @Override
    public void stop() {
        super.stop();
        barcodeScanner.close();
        textRecognizer.close();
    }

    @Override
    public void onArbitrate(final FrameLayout viewContainer,final Bitmap bitmap, List<ScanActionEntity> result) {
        // A null list is always dropped. An empty list is dropped too, except in text mode, where
        // an empty OCR result still opens the result view. In album code mode a drop shows a
        // toast.
        if (result == null || (result.size() == 0 && recognitionType != RecognitionType.TEXT_RECOGNITION)) {
            if (RecognitionType.ALBUM_RECOGNITION_CODE == recognitionType) {
                ViewUtil.showToast("未识别到有效二维码或条码");
            }
            return;
        }

        if (analyserCallback != null) {
            analyserCallback.onFetchBarcode(result.size());
        }
        // Taken once so that the automatic report and any later tap carry the same time.
        final long timeStamp = System.currentTimeMillis();
        // Analysis stops so no new frames reach the arbiter while results are on screen.
        setAnalyze(false);
        viewContainer.removeAllViews();
        // The result view is the scan bundle's, which has its own copy of the recognition type.
        result_point_view = new ScanResultPointView(viewContainer.getContext(),
                com.quanoto.android.miaojie_scan_bundle.mlscan.utils.RecognitionType.valueOf(recognitionType.name()));
        result_point_view.setOnResultPointClickListener(new ScanResultPointView.OnResultPointClickListener() {

            @Override
            public void onPointClick(String text, String entityType) {
                if (analyserCallback != null) {
                    // A tap reports true as the second argument, while the automatic single-code
                    // report below passes false.
                    analyserCallback.onSuccess(text, true, timeStamp, entityType);
                }
            }

            @Override
            public void onCancel() {
                // Cancel goes through this class's onBackPress, so the point view is torn down
                // before the base handling runs.
                MixProcessor.this.onBackPress();
            }
        });
        result_point_view.setScanConfig(getScanConfig());
        viewContainer.addView(result_point_view);
        // The arbiter chooses the bitmap: the camera frame for barcodes, or the frame the OCR text
        // came from.
        result_point_view.setData(toViewEntities(result), bitmap);

        result_point_view.setVisibility(View.VISIBLE);

        // Text mode always hands off to doTextRecognition. Otherwise a single code is reported at
        // once with its format, and several codes wait for a tap.
        if (analyserCallback != null) {
            if (recognitionType == RecognitionType.TEXT_RECOGNITION) {
                analyserCallback.doTextRecognition();
            } else if (result.size() == 1) {
             analyserCallback.onSuccess(result.get(0).getText(), false, timeStamp, result.get(0).getFormat());
            }
        }
    }

    @Override
    public boolean onBackPress() {
        // Teardown runs only if the view is visible; the base result is returned either way.
        if (null != result_point_view && result_point_view.getVisibility() == View.VISIBLE) {
            result_point_view.removeAllPoints();
            result_point_view.setVisibility(View.GONE);
            result_point_view = null;
        }
        return  super.onBackPress();
    }

    public void onPause() {
        // Only the arbiter's OCR buffer is cleared; its buffered barcodes stay.
        resultArbitrate.onPause();
    }



    /**
     * Builds and shows a dialog with one confirm button whose handler does nothing beyond the
     * default dismiss.
     */
    private void showAlertDialog(Context activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /** The results as the scan bundle's result view takes them. */
    private static List<com.quanoto.android.miaojie_scan_bundle.mlscan.model.ScanActionEntity> toViewEntities(List<ScanActionEntity> entities) {
        List<com.quanoto.android.miaojie_scan_bundle.mlscan.model.ScanActionEntity> out = new ArrayList<>();
        if (entities != null) {
            for (ScanActionEntity e : entities) {
                // Copies box, text and format field by field, keeping order; a null input gives an
                // empty list.
                out.add(new com.quanoto.android.miaojie_scan_bundle.mlscan.model.ScanActionEntity(e.getBoundingBox(), e.getText(), e.getFormat()));
            }
        }
        return out;
    }
}
