/*
 * Holds one recognised item, made of its bounding box, its text and a format string. It converts
 * ML Kit OCR lines and barcodes into lists of these items. OCR lines get the format "ocr", and
 * barcodes get their numeric format written as a string, so both kinds share one type for the
 * result overlay.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.model;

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
    private String format;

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
     * A null list gives an empty list. Every line is kept, even one whose text is empty, and input
     * order is preserved.
     */
    public static List<ScanActionEntity> convertTextLine(List<Text.Line> textLines) {
        List<ScanActionEntity> scanActionEntityList = new ArrayList<>();
        if (textLines != null) {
            for (Text.Line line : textLines) {
                scanActionEntityList.add(new ScanActionEntity(line.getBoundingBox(), line.getText(), "ocr"));
            }
        }
        return scanActionEntityList;
    }

    public static List<ScanActionEntity> convertBarcode(List<Barcode> barcodeList) {
        // Keyed by display value so duplicate barcodes collapse into one entity
        Map<String, ScanActionEntity> scanMap = new HashMap<>();
        if (barcodeList != null) {
            for (Barcode barcode : barcodeList) {
                String displayValue = barcode.getDisplayValue();
                // A barcode with a null or empty display value is dropped, so a list holding only
                // such barcodes converts to an empty list.
                if (!TextUtils.isEmpty(displayValue)) {
                    // A later barcode with the same value replaces the earlier one, so the last
                    // box wins. For example, two reads of "123" yield one entity with the second
                    // read's box.
                    scanMap.put(displayValue, new ScanActionEntity(barcode.getBoundingBox(), displayValue, String.valueOf(barcode.getFormat())));
                }
            }
        }
        // HashMap iteration order is unspecified, so the returned order need not match the
        // scanner's order.
        return new ArrayList<>(scanMap.values());
    }

}
