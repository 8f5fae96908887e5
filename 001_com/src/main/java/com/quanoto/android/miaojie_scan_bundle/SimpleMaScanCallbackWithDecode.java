/*
 * No-op base for the code-recognition callback that also carries decode info. Every method either
 * does nothing or returns a fixed default (null, 0, false or an empty string), so subclasses
 * override only what they use.
 */
package com.quanoto.android.miaojie_scan_bundle;

import com.alipay.ma.common.result.ScanDeviceInfo;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import java.util.Map;

public class SimpleMaScanCallbackWithDecode implements MaScanCallbackWithDecodeInfoSupport {
    /**
     * Decoded results arrive here and in onScanResultType, and both drop them unless overridden,
     * so receiving codes requires overriding at least one of them.
     */
    @Override
    public void onResultMa(MultiMaScanResult multiMaScanResult) {

    }

    @Override
    public void onGetAvgGray(int i, int i1) {

    }

    @Override
    public void onLostMaPosition() {

    }

    @Override
    public void onGetMaProportionAndSource(float v, int i, boolean b) {

    }

    @Override
    public void onGetMaPosition(int i, int i1, int i2) {

    }

    @Override
    public void onGetOverExposurePosition(int i, int i1, int i2) {

    }

    @Override
    public void onScanResultType(int i, MultiMaScanResult multiMaScanResult) {

    }

    @Override
    public void onGetWhetherFrameBlurSVM(boolean b, long l, long l1) {

    }

    @Override
    public void onGetRecognizeStage(int i) {

    }

    @Override
    public void onGetWhetherFrameBlur(float v, float v1, boolean b) {

    }

    /**
     * Answers with null rather than a state object, so callers get no recognize state from this
     * base.
     */
    @Override
    public MaScanCallback.ScanRecognizeState onScanRecognizeState() {
        return null;
    }

    @Override
    public void onGetDiagnosedScanScene(Map<String, String> map) {

    }

    /**
     * Fixed defaults: 0 for getCodeStatus whatever the string, and false for the two boolean
     * queries below.
     */
    @Override
    public int getCodeStatus(String s) {
        return 0;
    }

    @Override
    public void updateDeviceInfo(ScanDeviceInfo scanDeviceInfo) {

    }

    @Override
    public boolean onMaCodeInterceptor(BQCScanResult bqcScanResult) {
        return false;
    }

    @Override
    public boolean isFocusAreaChange() {
        return false;
    }

    @Override
    public String getSourceId() {
        return "";
    }

    @Override
    public String getCurrentActivity() {
        return "";
    }
}
