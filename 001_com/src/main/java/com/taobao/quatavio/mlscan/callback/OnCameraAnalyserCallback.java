/*
 * Declares four callbacks an analyser invokes to report barcode counts, timed results and
 * processing steps.
 */
package com.taobao.quatavio.mlscan.callback;

public interface OnCameraAnalyserCallback {

    void onFetchBarcode(int count);

    void onSuccess(String text, boolean success, long duration, String platform);

    void doProcess();

    void doTextRecognition();

}
