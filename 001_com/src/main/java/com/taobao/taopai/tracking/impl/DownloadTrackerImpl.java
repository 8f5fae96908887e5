/*
 * Reports one file download to a mission as a timed function named "download" plus the fetcher's
 * fetch type, so a type of "music" becomes "downloadmusic". onStart opens that function, and
 * onSuccess or onFailure closes it; on failure the error message is wrapped in an IOException. The
 * mission exists only if the fetcher has a session client. Without one, or with a null or empty
 * fetch type, every callback returns without reporting.
 */
package com.taobao.taopai.tracking.impl;

import android.text.TextUtils;

import com.taobao.taopai.business.music.helper.FileFetcher;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.DownloadTracker;
import com.taobao.taopai.tracking.TixelMission;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DownloadTrackerImpl implements DownloadTracker {

    public static final String KEY_TID = "tid";
    public static final String PREFIX = "download";

    private Object mExtraObject;
    private FileFetcher mFileFetcher;
    private TixelMission mTixelMission;

    public DownloadTrackerImpl(FileFetcher fileFetcher, Object obj) {
        mFileFetcher = fileFetcher;
        mExtraObject = obj;
        SessionClient sessionClient = fileFetcher.getSessionClient();
        if (null != sessionClient) {
            mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
        }
    }

    @Override
    public void onStart() {
        String fetchType = mFileFetcher.getFetchType();
        if (TextUtils.isEmpty(fetchType)) {
            return;
        }
        if (null != mTixelMission) {
            mTixelMission.functionStart(PREFIX + fetchType);
        }
    }

    @Override
    public void onSuccess() {
        String fetchType = mFileFetcher.getFetchType();
        if (TextUtils.isEmpty(fetchType)) {
            return;
        }
        if (null != mTixelMission) {
            Map<String, Object> map = new HashMap<>();
            // The extra object adds a "tid" entry only when it implements GetTidListener;
            // otherwise the map handed to functionEnd stays empty.
            if (null != mExtraObject && (mExtraObject instanceof GetTidListener)) {
                GetTidListener getTidListener = (GetTidListener) mExtraObject;
                map.put(KEY_TID, getTidListener.getTid());
            }
            mTixelMission.functionEnd(PREFIX + fetchType, map);
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        if (TextUtils.isEmpty(mFileFetcher.getFetchType())) {
            return;
        }
        if (null != mTixelMission) {
            Map<String, Object> map = new HashMap<>();
            if (null != mExtraObject && (mExtraObject instanceof GetTidListener)) {
                GetTidListener getTidListener = (GetTidListener) mExtraObject;
                map.put(KEY_TID, getTidListener.getTid());
            }
            // Passes false as the success flag and builds the same tid map as onSuccess, so both
            // outcomes carry the same properties.
            mTixelMission.functionEnd(PREFIX + mFileFetcher.getFetchType(), false, new IOException(errorMessage), map);
        }
    }

    /**
     * Implemented by the extra object passed to the constructor to supply the tid recorded when
     * the download ends.
     */
    public interface GetTidListener {
        String getTid();
    }
}
