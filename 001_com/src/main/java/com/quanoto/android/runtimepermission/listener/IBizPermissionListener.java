package com.quanoto.android.runtimepermission.listener;

import com.quanoto.android.runtimepermission.PermissionResult;

/**
 * Hears the system and business state of each requested permission after a request.
 */
public interface IBizPermissionListener {

    void onPermissionResult(PermissionResult result);
}
