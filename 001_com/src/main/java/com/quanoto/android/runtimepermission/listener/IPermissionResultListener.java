package com.quanoto.android.runtimepermission.listener;

/**
 * Hears the system state of each requested permission after a request.
 */
public interface IPermissionResultListener {

    void onRequestPermissionResult(String[] permissions, int[] grantResults);
}
