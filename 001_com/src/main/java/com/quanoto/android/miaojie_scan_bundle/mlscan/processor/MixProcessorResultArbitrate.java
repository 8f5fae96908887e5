/*
 * Buffers barcode and OCR results across frames and decides when to hand a set of entities to its
 * callback. Barcode lists are filtered and accumulated, while text results go to OcrOptUtils
 * together with the bitmap they came from. After each result, arbitrate checks whether enough
 * barcode evidence has built up, or whether OCR is ready with no barcodes in play. It then calls
 * back with barcode or text entities and resets the buffers.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.processor;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.text.Text;
import com.quanoto.android.miaojie_scan_bundle.mlscan.model.ScanActionEntity;
import com.quanoto.android.miaojie_scan_bundle.mlscan.utils.OcrOptUtils;
import com.quanoto.android.miaojie_scan_bundle.mlscan.utils.RecognitionType;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MixProcessorResultArbitrate {

    /**
     * Barcodes gathered since the last reset, duplicates included; convertBarcode collapses equal
     * values when the decision is made.
     */
    private List<Barcode> barcodeList = new ArrayList<>();
    /**
     * Bitmap of the latest text result, sent with the OCR lines so the overlay matches them; reset
     * leaves it set.
     */
    private Bitmap textProcessBitmap = null;
    /**
     * Counts barcode results, empty ones included, that arrive after the first hit; the hit itself
     * is not counted.
     */
    private int barProcessCount = 0;
    /**
     * True once a non-empty filtered barcode list has been buffered since the last reset.
     */
    private boolean recognized = false;

    private ResultArbitrateCallback resultArbitrateCallback;

    private OcrOptUtils ocrOptUtils;

    public MixProcessorResultArbitrate(ResultArbitrateCallback resultArbitrateCallback, RecognitionType recognitionType) {
        this.resultArbitrateCallback = resultArbitrateCallback;
        ocrOptUtils = new OcrOptUtils(recognitionType);
    }

    public void setRecognitionType(RecognitionType recognitionType) {
        if (ocrOptUtils != null) {
            ocrOptUtils.setRecognitionType(recognitionType);
        }
    }

    public void appendResult(FrameLayout frameLayout, Bitmap bitmap, Object scanResult) {
        if (scanResult instanceof List) {
            // Counted before filtering, so frames that yield nothing still move the decision
            // forward after a first hit.
            if (recognized) {
                barProcessCount++;
            }
            List<Barcode> barcodeArrayList = new ArrayList<>();
            // Drop barcodes whose value contains an http link
            for (Barcode barcode : (List<Barcode>) scanResult) {
                if (barcode != null) {
                    String value = barcode.getDisplayValue();
                    if (value != null && (value.contains("http") || value.contains("Http") || value.contains("HTTP"))) {
                        continue;
                    }
                    barcodeArrayList.add(barcode);
                }
            }
            // An empty or fully filtered barcode result buffers nothing; it only arbitrates after a first hit.
            if (barcodeArrayList.isEmpty()) {
                if (recognized) {
                    arbitrate(frameLayout, bitmap);
                }
                // In album mode the toast appears on every empty barcode result, even right after
                // this call has arbitrated.
                if (RecognitionType.ALBUM_RECOGNITION_CODE == ocrOptUtils.getRecognitionType()) {
                    ViewUtil.showToast("未识别到有效二维码或条码");
                }
                return;
            }
            recognized = true;
            // Buffered barcodes persist across frames until a decision triggers reset.
            barcodeList.addAll(barcodeArrayList);
        } else if (scanResult instanceof Text) {
            Text text = (Text) scanResult;
            // Text results do not count toward barProcessCount; they only supply lines and the
            // text bitmap.
            ocrOptUtils.appendText(text);
            textProcessBitmap = bitmap;
        }
        arbitrate(frameLayout, bitmap);
    }

    private void arbitrate(FrameLayout frameLayout, Bitmap bitmap) {
        // Decide on barcodes once two are buffered, after three more barcode results follow the
        // first hit, or at once for an album picture, which is analysed only once. For example,
        // one code then three frames gives barProcessCount 3.
        if (barcodeList.size() > 1 || barProcessCount > 2
                || (!barcodeList.isEmpty() && RecognitionType.ALBUM_RECOGNITION_CODE == ocrOptUtils.getRecognitionType())) {
            resultArbitrateCallback.onArbitrate(frameLayout, bitmap, ScanActionEntity.convertBarcode(barcodeList));
            reset();
        } else if (ocrOptUtils.useOcr()
                && textProcessBitmap != null
                && (barcodeList.size() == 0 || RecognitionType.TEXT_RECOGNITION == ocrOptUtils.getRecognitionType())) {
            // Uses the bitmap stored with the text, not the bitmap of the result that triggered
            // this call.
            resultArbitrateCallback.onArbitrate(frameLayout, textProcessBitmap, ocrOptUtils.getLines());
            reset();
        }
    }

    /**
     * Clears barcodes, the hit flag, the counter and OCR text, but not textProcessBitmap.
     */
    private void reset() {
        barcodeList.clear();
        recognized = false;
        barProcessCount = 0;
        if (ocrOptUtils != null) {
            ocrOptUtils.clear();
        }
    }

    /**
     * Clears only OCR text, so barcodes and counters survive a pause.
     */
    public void onPause() {
        if (ocrOptUtils != null) {
            ocrOptUtils.clear();
        }
    }

    public interface ResultArbitrateCallback {

        void onArbitrate(FrameLayout frameLayout, Bitmap bitmap, List<ScanActionEntity> actionEntities);

    }

}
