/*
 * Holds one recognized item as a bounding box, its text and a format string. The two static
 * converters build these from ML Kit OCR lines or barcodes. Each converter returns a new list,
 * which is empty when the input list is null.
 */
package com.taobao.shoppingstreets.mlscan.model;

import android.graphics.Rect;
import android.text.TextUtils;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanActionEntity {

    private Rect rect;
    private String text;
    private String format; // 条码的编码格式，文字识别结果为"ocr"

    public ScanActionEntity(Rect rect, String text, String format) {
        this.rect = rect;
        this.text = text;
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public Rect getBoundingBox() {
        return rect;
    }


    public String getText() {
        return text;
    }

    /**
     * Builds one entity per line, in input order, each with the format "ocr".
     */
    public static List<ScanActionEntity> convertTextLine(List<Text.Line> textList) {
        List<ScanActionEntity> actionEntityList = new ArrayList<>();
        if (textList != null) {
            for (Text.Line line : textList) {
                actionEntityList.add(new ScanActionEntity(line.getBoundingBox(), line.getText(), "ocr"));
            }
        }
        return actionEntityList;
    }

    /**
     * Barcodes with a null or empty display value are dropped. For duplicates the last one wins:
     * two barcodes that both read "123" give one entity with the second one's box. The output
     * follows HashMap order, not input order.
     */
    public static List<ScanActionEntity> convertBarcode(List<Barcode> barcodeList) {
        // 按显示值去重
        Map<String, ScanActionEntity> barcodeMap = new HashMap<>();
        if (barcodeList != null) {
            for (Barcode barcode : barcodeList) {
                final String key = barcode.getDisplayValue();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // The format is stored as the decimal string of the barcode's int format.
                barcodeMap.put(key, new ScanActionEntity(barcode.getBoundingBox(), key,String.valueOf(barcode.getFormat())));
            }
        }
        return new ArrayList<>(barcodeMap.values());
    }

}
