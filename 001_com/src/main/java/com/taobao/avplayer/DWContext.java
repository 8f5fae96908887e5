package com.taobao.avplayer;

import android.app.Activity;

/** What a video's interactive components share: the activity the video plays in. */
public class DWContext {
    private final Activity mActivity;

    public DWContext(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
