/*
 * Holds one chat participant's display data: role, id, name, local flag, screen and camera views
 * with their flip flags. The role starts as "none", which matches neither ROLE constant.
 */
package com.quanoto.android.miaojie_compat.model;

import android.view.View;

public class ChartUserBean {
    public static String ROLE_ANCHOR = "anchor";
    public static String ROLE_AUDIENCE = "audience";

    public  String role = "none";

    // user info for display
    public String mUserId;
    public String mUserName;
    public boolean mIsLocal;
    public View mScreenSurface;
    public View mCameraSurface;
    public boolean mIsScreenFlip;
    public boolean mIsCameraFlip;

}
