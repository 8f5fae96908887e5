/* Stand-in for the mPaaS code engine (com.alipay.mobile.mascanengine.*): results and callbacks; pictures decoded with ZXing. See README. */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;

/** What the code engine reports: codes found and what it asks of its owner. */
public interface MaScanCallback extends BQCScanEngine.EngineCallback {
    enum ScanRecognizeState { IDLE, RECOGNIZING, RECOGNIZED }

    void onResultMa(MultiMaScanResult result);

    void onScanResultType(int codeKind, MultiMaScanResult result);

    boolean onMaCodeInterceptor(BQCScanResult result);

    ScanRecognizeState onScanRecognizeState();

    int getCodeStatus(String code);

    boolean isFocusAreaChange();

    String getSourceId();

    String getCurrentActivity();
}
