/*
 * Scan modes that OcrOptUtils branches on; each constant carries a string name returned by
 * getHost.
 */
package com.taobao.quatavio.mlscan.utils;

public enum RecognitionType {

    MIX_SCAN("MixScan"),
    TEXT_RECOGNITION("TextRecognition"),
    /**
     * 使用到系统相册的进行二维码识别(都属于相册二维码识别)
     */
    ALBUM_RECOGNITION_CODE("AlbumRecognitionCode");

    private String type;

    RecognitionType(String type) {
        this.type = type;
    }

    public String getHost() {
        return type;
    }
}
