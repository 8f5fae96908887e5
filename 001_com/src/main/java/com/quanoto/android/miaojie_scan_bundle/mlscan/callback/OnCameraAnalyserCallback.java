/*
 * Receives scan outcomes from a processor: a chosen result with its timestamp and format, the hit
 * count, a cancellation, and the hand-off to text recognition.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.callback;

public interface OnCameraAnalyserCallback {

    void onSuccess(String resultList, boolean isPointClick, long timeStamp, String format);

    void doProcess();

    void onCancelled();

    void onFetchBarcode(int size);

    void doTextRecognition();

}
