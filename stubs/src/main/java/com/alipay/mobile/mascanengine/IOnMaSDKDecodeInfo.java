/* Stand-in for the mPaaS code engine (com.alipay.mobile.mascanengine.*): results and callbacks; pictures decoded with ZXing. See README. */
package com.alipay.mobile.mascanengine;

import com.alipay.ma.common.result.ScanDeviceInfo;

import java.util.Map;

/** What the code engine tells about each frame it looks at. */
public interface IOnMaSDKDecodeInfo {
    void onGetAvgGray(int ambientFlicker, int ambientLight);

    void onLostMaPosition();

    void onGetMaProportionAndSource(float proportion, int result, boolean record);

    void onGetMaPosition(int x, int y, int result);

    void onGetOverExposurePosition(int x, int y, int overExposureType);

    void onGetWhetherFrameBlurSVM(boolean isBlur, long blurDuration, long blurTotalTime);

    void onGetRecognizeStage(int stage);

    void onGetWhetherFrameBlur(float blurValue, float threshold, boolean isBlur);

    void onGetDiagnosedScanScene(Map<String, String> scene);

    void updateDeviceInfo(ScanDeviceInfo deviceInfo);
}
