/*
 * Do-nothing implementation of the scan service's camera and frame callback interface, so a
 * subclass can override only the hooks it needs. Every method body is empty except getBizToken,
 * which returns a fixed value. Error, camera-failure and focus callbacks are therefore dropped
 * silently unless overridden.
 */
package com.quanoto.android.miaojie_scan_bundle;

import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanError;

public class SimpleBQCScanCallback implements BQCScanCallback {
    /**
     * Errors reported here, in onCameraErrorResult and in onOperateCameraException are ignored by
     * default, so reacting to a failed camera open requires overriding these.
     */
    @Override
    public void onError(BQCScanError error) {

    }

    @Override
    public void onPreOpenCamera() {

    }

    @Override
    public void onCameraOpened() {

    }

    @Override
    public void onCameraClose() {

    }

    @Override
    public void onCameraReady() {

    }

    @Override
    public void onSurfaceAvaliable() {

    }

    @Override
    public void onSurfaceUpdated() {

    }

    @Override
    public void onStartingPreview() {

    }

    @Override
    public void onPreviewFrameShow() {

    }

    @Override
    public void onFirstFrameRecognized() {

    }

    /**
     * Raw frame bytes and their int argument are discarded here.
     */
    @Override
    public void onFrameRecognized(byte[] bytes, int i) {

    }

    @Override
    public void onEngineLoadSuccess() {

    }

    @Override
    public void onCameraFrameRecognized(boolean b, long l) {

    }

    @Override
    public void onCameraAutoFocus(boolean b) {

    }

    @Override
    public void onCameraManualFocusResult(boolean b) {

    }

    @Override
    public void onCameraParametersSetFailed() {

    }

    @Override
    public void onCameraErrorResult(int i) {

    }

    @Override
    public void onParametersConfirmed() {

    }

    @Override
    public void onOperateCameraException(BQCScanError.OperateCameraException operateCameraException) {

    }

    @Override
    public String getBizToken() {
        return "";
    }

    @Override
    public void onParametersSetted(long l) {

    }

    @Override
    public void onSetEnable() {

    }

    @Override
    public void onOuterEnvDetected(boolean b) {

    }
}
