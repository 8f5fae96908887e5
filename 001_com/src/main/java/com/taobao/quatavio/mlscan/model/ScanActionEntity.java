/*
 * Holds a bounding box, recognised text and format label for one detected barcode or OCR line. The
 * two static converters turn ML Kit barcode and text-line lists into these entities. Each returns
 * an empty list when its input is null.
 */
package com.taobao.quatavio.mlscan.model;

import android.graphics.Rect;
import android.text.TextUtils;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanActionEntity {
    /**
     * 方形
     */
    private Rect rect;
    /**
     * 识别文字
     */
    private String text;
    /**
     * 识别出的数据类型
     */
    private String format;

    public ScanActionEntity(Rect rect, String text, String format) {
        this.rect = rect;
        this.text = text;
        this.format = format;
    }


    public Rect getBoundingBox() {
        return rect;
    }

    public String getFormat() {
        return format;
    }

    public String getText() {
        return text;
    }

    public static List<ScanActionEntity> convertBarcode(List<Barcode> barcodeList) {
        // Entries are keyed by text, so barcodes with equal text collapse to one entry and the
        // last one seen wins; the output follows the map's order, not the input order.
        Map<String, ScanActionEntity> data = new HashMap<>();
        if (barcodeList != null) {
            for (Barcode barcode : barcodeList) {
                String text = barcode.c();
                // Barcodes with null or empty text are dropped.
                if (!TextUtils.isEmpty(text)) {
                    ScanActionEntity entity = new ScanActionEntity(barcode.a(), text, String.valueOf(barcode.e()));
                    data.put(text, entity);
                }
            }
        }
        return new ArrayList<>(data.values());
    }

    public static List<ScanActionEntity> convertTextLine(List<Text.Line> lines) {
        List<ScanActionEntity> data = new ArrayList<>();
        if (lines != null) {
            for (Text.Line line : lines) {
                // Every line is kept, with no dedupe or empty-text check, and each is tagged with
                // the fixed format "ocr".
                ScanActionEntity entity = new ScanActionEntity(line.a(), line.g(), "ocr");
                data.add(entity);
            }
        }
        return data;
    }
}
