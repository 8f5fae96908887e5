/*
 * Scan modes: barcode plus OCR, text-only recognition, and code decoding from album images.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.utils;

public enum RecognitionType {

    /**
     * 混合识别，包含条码和OCR的识别
     */
    MIX_SCAN,

    /**
     * 纯文本识别
     */
    TEXT_RECOGNITION,

    /**
     * 图片识别条或二维码
     */
    ALBUM_RECOGNITION_CODE

}
