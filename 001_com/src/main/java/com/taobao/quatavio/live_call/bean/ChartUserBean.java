/*
 * Mutable holder for one call participant: whether it is local, its name and id, camera and screen
 * views each with a flip flag, and a role.
 */
package com.taobao.quatavio.live_call.bean;

import android.view.View;

public class ChartUserBean {
    public boolean mIsLocal;
    public String mUserName;
    public String mUserId;
    public boolean mIsCameraFlip;
    public View mCameraSurface;
    public boolean mIsScreenFlip;
    public View mScreenSurface;
    public String role = "none";// "anchor"/"audience"/"none"

    public static String ROLE_ANCHOR = "anchor";
    public static String ROLE_AUDIENCE = "audience";


}
