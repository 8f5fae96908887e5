/* Stand-in for the mPaaS scan service (com.alipay.mobile.bqcscanservice.*): a camera service with no device and no frames. See README. */
package com.alipay.mobile.bqcscanservice;

/** Camera and service events. */
public interface BQCScanCallback {
    void onError(BQCScanError error);

    void onPreOpenCamera();

    void onCameraOpened();

    void onCameraClose();

    void onCameraReady();

    void onSurfaceAvaliable();

    void onSurfaceUpdated();

    void onStartingPreview();

    void onPreviewFrameShow();

    void onFirstFrameRecognized();

    void onFrameRecognized(byte[] data, int format);

    void onEngineLoadSuccess();

    void onCameraFrameRecognized(boolean recognized, long time);

    void onCameraAutoFocus(boolean success);

    void onCameraManualFocusResult(boolean success);

    void onCameraParametersSetFailed();

    void onCameraErrorResult(int error);

    void onParametersConfirmed();

    void onOperateCameraException(BQCScanError.OperateCameraException exception);

    String getBizToken();

    void onParametersSetted(long postcode);

    void onSetEnable();

    void onOuterEnvDetected(boolean detected);
}
