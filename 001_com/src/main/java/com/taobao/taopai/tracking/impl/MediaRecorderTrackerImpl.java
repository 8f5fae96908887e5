/*
 * Tracks one recording as the "record" function of a mission and reports errors as exposure hits.
 * startRecord turns on compositor and face collection, opens the function and clears the stored
 * error. onError sends a hit and stores the error. stopRecord closes the function and marks it a
 * success only when no error is stored.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.ut.ModuleTracker;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.util.Throwables;
import com.ut.mini.UTHitBuilders;

public class MediaRecorderTrackerImpl extends ModuleTracker implements MediaRecorderTracker {

    private static final String ACTION_RECORD = "record";
    private TixelMission mTixelMission;
    private Throwable throwable;

    public MediaRecorderTrackerImpl(SessionClient sessionClient) {
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void startRecord() {
        mTixelMission.setNeedCompositorCollector(true);
        mTixelMission.setNeedFaceCollector(true);
        mTixelMission.functionStart(ACTION_RECORD);
        throwable = null;
    }

    @Override
    public void stopRecord() {
        mTixelMission.functionEnd(ACTION_RECORD, throwable == null, throwable);
    }

    @Override
    public void onError(Throwable retryExceptionInfo) {
        UTHitBuilders.UTHitBuilder hitBuilder = onExposure("VideoRecord-error");
        if (retryExceptionInfo != null) {
            hitBuilder.setProperty("errorMessage", Throwables.toString(retryExceptionInfo));
        }
        send(hitBuilder);
        // Only the latest error is kept, and a null argument clears it, so stopRecord then reports
        // success.
        this.throwable = retryExceptionInfo;
    }

}
