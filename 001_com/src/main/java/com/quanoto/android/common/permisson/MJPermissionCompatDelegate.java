/*
 * ActivityCompat permission delegate that sends each permission request through an ordered chain
 * of interceptors before any system dialog. Once it is registered with ActivityCompat, its
 * requestPermissions is asked first, and returning true makes ActivityCompat skip the system
 * request. The first interceptor whose response marks itself as intercepting decides the outcome.
 * It either lets the system dialog go ahead, or blocks it and delivers an all-denied result to the
 * activity on the main thread.
 */
package com.quanoto.android.common.permisson;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.quanoto.android.common.permisson.interceptor.BlackContextOncePermissionInterceptor;
import com.quanoto.android.common.permisson.interceptor.BlackPermissionInterceptor;
import com.quanoto.android.common.permisson.interceptor.ForcePermissionInterceptor;
import com.quanoto.android.common.permisson.interceptor.InterceptorResponse;
import com.quanoto.android.common.permisson.interceptor.PermissionInterceptor;

import java.util.ArrayList;
import java.util.List;

public class MJPermissionCompatDelegate implements ActivityCompat.PermissionCompatDelegate {

    private static final String TAG = "PermissionOnce";
    private List<PermissionInterceptor> permissionInterceptorList = new ArrayList<PermissionInterceptor>();

    /**
     * Order matters: the force check runs first, then the once-per-context check, then the general
     * block list, and the first response that intercepts wins.
     */
    public MJPermissionCompatDelegate() {
        permissionInterceptorList.add(new ForcePermissionInterceptor());
        permissionInterceptorList.add(new BlackContextOncePermissionInterceptor());
        permissionInterceptorList.add(new BlackPermissionInterceptor());
    }

    /**
     * Returning false leaves activity results to the normal handling.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * @return 返回true表示不需要系统权限框   返回false表示需要需要系统权限框
     */
    @Override
    public boolean requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        if (permissionInterceptorList==null||permissionInterceptorList.isEmpty()){
            return false;
        }
        InterceptorResponse response = new InterceptorResponse(activity,permissions,requestCode);
        for (PermissionInterceptor interceptor : permissionInterceptorList){
            // Each interceptor receives the activity, permissions and request code from the
            // previous response, so one can change them for the next.
            response = interceptor.intercept(response.activity,response.permissions,response.requestCode);
            if (response!=null&&response.isInterceptor){
                // returnValue true blocks the system dialog; false lets it show without asking the
                // later interceptors.
                if (response.returnValue){
                    //不调起系统权限框，回调权限拒绝
                    callbackDenied(activity,permissions,requestCode);
                    return true;
                }else{
                    return false;
                }
            }
        }
        // No interceptor claimed the request, so the system dialog is shown.
        return false;
    }

    private void callbackDenied(final Activity activity,final String[] permissions,final int requestCode){
        // Posting to the main looper delivers the result after requestPermissions has returned,
        // the same way a real system result arrives later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //不调起系统权限框，回调权限拒绝
                if (permissions!=null&&permissions.length>0){
                    int[] results  = new int[permissions.length];
                    for (int i=0;i<results.length;i++){
                        results[i] = PackageManager.PERMISSION_DENIED;
                    }
                    // Only activities that implement the result callback, such as
                    // FragmentActivity, receive it; with no permissions nothing is delivered.
                    if (activity!=null&&activity instanceof ActivityCompat.OnRequestPermissionsResultCallback){
                        ((ActivityCompat.OnRequestPermissionsResultCallback)activity).onRequestPermissionsResult(requestCode, permissions, results);
                    }
                }
            }
        });
    }


}
