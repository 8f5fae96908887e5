package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.model.DynamicModel;
import com.alipay.alipaysecuritysdk.common.model.DynamicProcessListener;

/**
 * DetectingChecker that does nothing. loadModel and check return 0, every String result is null and the
 * callback is never invoked, so callers must accept null from run, runExtracted and
 * getSegmentResult.
 */
public class NoopDynamicProcessor implements DetectingChecker {

    @Override
    public void setSampleNum(int sampleNum) {
        return;
    }

    @Override
    public int loadModel(Context context, DynamicModel dynamicModel) {
        return 0;
    }

    @Override
    public int check(Context context, DynamicModel dynamicModel) {
        return 0;
    }

    @Override
    public void requestProcess(String orgId, String segmentId, DynamicProcessListener callback) {
    }

    @Override
    public String getSegmentResult(String segmentId, String segmentIdData) {
        return null;
    }

    @Override
    public void process(String functionFlag, String extInfo) {

    }

    @Override
    public String run(Context context, String callStack, String packageName, String versionName, String authCode) {
        return null;
    }

    @Override
    public String runExtracted(Context context, String packageName, String authCode, String versionName, String EXTRACT_URL, String decompressPwd) {
        return null;
    }

}
