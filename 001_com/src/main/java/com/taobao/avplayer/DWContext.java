package com.taobao.avplayer;

import android.app.Activity;

import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWMSGAdapter;
import com.taobao.avplayer.common.IDWNetworkAdapter;

/** What a video's interactive components share: the activity the video plays in. */
public class DWContext {
    private final Activity mActivity;
    /** The host's image loader (covers), or null when the host gave none. */
    public IDWImageAdapter mDWImageAdapter;
    private boolean mNeedFrontCover;
    /** The host's network (video requests), or null. */
    public IDWNetworkAdapter mNetworkAdapter;
    /** The host's push-message channel, or null. */
    public IDWMSGAdapter mMSGAdapter;
    /** The signed-in user's id (0 when none). */
    public long mUserId;
    /** The page or business the video is played from. */
    public String mFrom;
    public String mVideoId;
    public String mVideoSource;

    public DWContext(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** Whether a cover image is shown before the video plays. */
    public boolean isNeedFrontCover() {
        return mNeedFrontCover;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getVideoSource() {
        return mVideoSource;
    }
}
