package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.model.DynamicModel;
import com.alipay.alipaysecuritysdk.common.model.DynamicProcessListener;

/** The engine that runs the server's dynamic detection models (NoopDynamicProcessor when there is none). */
public interface DetectingChecker {
    void setSampleNum(int sampleNum);

    int loadModel(Context context, DynamicModel dynamicModel);

    /** Runs the model's check; 0 when it passed, else its error code. */
    int check(Context context, DynamicModel dynamicModel);

    void requestProcess(String orgId, String segmentId, DynamicProcessListener callback);

    String getSegmentResult(String segmentId, String segmentIdData);

    void process(String functionFlag, String extInfo);

    String run(Context context, String callStack, String packageName, String versionName, String authCode);

    String runExtracted(Context context, String packageName, String authCode, String versionName, String extractUrl,
                        String decompressPwd);
}
