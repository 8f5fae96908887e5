/*
 * Collects barcode and text results across frames and decides when to hand a final list to its
 * callback. Barcodes whose value contains an http spelling are filtered out and the rest are
 * buffered; text goes to OcrOptUtils along with its frame. Every firing resets the buffers.
 */
package com.taobao.shoppingstreets.mlscan.processor;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.text.Text;
import com.taobao.shoppingstreets.mlscan.model.ScanActionEntity;
import com.taobao.quatavio.mlscan.utils.OcrOptUtils;
import com.taobao.quatavio.mlscan.utils.RecognitionType;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MixProcessorResultArbitrate {

    public interface ResultArbitrateCallback {
        void onArbitrate(FrameLayout viewContainer, Bitmap bitmap, List<ScanActionEntity> result);
    }

    private List<Barcode> barcodeList = new ArrayList<>();
    private Bitmap textProcessBitmap = null;
    /**
     * Counts barcode frames after the first hit, including ones filtered to empty. The hit frame
     * itself is not counted, so the third frame after it pushes the count past 2 and settles a
     * single buffered code.
     */
    private int barProcessCount = 0;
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

    public void appendResult(final FrameLayout viewContainer, final Bitmap bitmap, Object result) {
        // Barcode results come as a List and text as a Text; anything else skips both branches and
        // goes straight to arbitrate.
        if (result instanceof List) {
            if (recognized) { // 识别到条码后再次收到条码结果的次数
                barProcessCount++;
            }
            List<Barcode> barcodeList = (List<Barcode>) result;
            List<Barcode> barcodeTmpList = new ArrayList<>();
            // 过滤掉包含链接的条码
            for (Barcode b : barcodeList) {
                if (b != null) {
                    String barValue = b.getDisplayValue();
                    // Only these three spellings are matched, case by case, so "hTTp" passes;
                    // barcodes with a null value are kept.
                    if (barValue != null && (barValue.contains("http") || barValue.contains("Http") || barValue.contains("HTTP"))) {
                        continue;
                    }
                    barcodeTmpList.add(b);
                }
            }
            // A frame whose codes were all filtered out buffers nothing; it arbitrates only after a
            // first hit, so barProcessCount can settle a single code.
            if (barcodeTmpList.isEmpty()) {
                if (recognized) {
                    arbitrate(viewContainer, bitmap);
                }
                if (RecognitionType.ALBUM_RECOGNITION_CODE == ocrOptUtils.getRecognitionType()) {
                    ViewUtil.showToast("未识别到有效二维码或条码");
                }
                return;
            }
            recognized = true;
            // Codes pile up across frames with no dedupe here. The same code seen in two frames
            // makes the size 2 and fires the callback, and convertBarcode then folds it to one
            // entity.
            this.barcodeList.addAll(barcodeTmpList);
        } else if (result instanceof Text) {
            Text text = (Text) result;
            ocrOptUtils.appendText(text);
            // Keeps the latest text frame so OCR lines are shown on the image they came from.
            textProcessBitmap = bitmap;
        }
        arbitrate(viewContainer, bitmap);
    }

    private void arbitrate(final FrameLayout viewContainer, final Bitmap originalCamera) {
        // Barcodes win with more than one buffered, after more than two later barcode frames, or
        // with any code in album mode.
        if (barcodeList.size() > 1 || barProcessCount > 2
                || (!barcodeList.isEmpty() && RecognitionType.ALBUM_RECOGNITION_CODE == ocrOptUtils.getRecognitionType())) {
            resultArbitrateCallback.onArbitrate(viewContainer, originalCamera, ScanActionEntity.convertBarcode(barcodeList));
            reset();
        } else if (ocrOptUtils.useOcr() && textProcessBitmap != null) {
            if (barcodeList.size() == 0 || RecognitionType.TEXT_RECOGNITION == ocrOptUtils.getRecognitionType()) {// 此处条码列表长度必然<=1
                resultArbitrateCallback.onArbitrate(viewContainer, textProcessBitmap, ocrOptUtils.getLines());
                reset();
            }
        }
    }

    private void reset() {
        barcodeList.clear();
        recognized = false;
        barProcessCount = 0;
        if (ocrOptUtils != null) {
            ocrOptUtils.clear();
        }
    }

    /**
     * Clears OCR state only; the barcode buffer, counter and hit flag stay as they are.
     */
    public void onPause() {
        if (ocrOptUtils != null) {
            ocrOptUtils.clear();
        }
    }

}
