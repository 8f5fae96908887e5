/*
 * Narrows a request to the blacklisted permissions, or stops it outright when none of them is on
 * the blacklist.
 */
package com.taobao.quatavio.permission.interceptor;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.taobao.quatavio.permission.PermissionOnceManager;

import java.util.ArrayList;
import java.util.List;

public class BlackPermissionInterceptor extends PermissionInterceptor {

    public BlackPermissionInterceptor(){

    }

    @Override
    public InterceptorResponse intercept(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        // Nothing to filter, so the request passes through unchanged and not intercepted.
        if (permissions == null || permissions.length == 0){
            return new InterceptorResponse(activity,permissions,requestCode);
        }
        List<String> results = new ArrayList<>();
        // Example: for [A, B] with only B blacklisted, the request continues with [B]. Empty names
        // count as blacklisted and are kept.
        for (String p : permissions){
            if (PermissionOnceManager.getInstance().isBlackList(p)){
                results.add(p);
            }
        }
        // No permission is blacklisted, so the request is intercepted with returnValue false.
        if (results.isEmpty()){
            return new InterceptorResponse(activity,permissions,requestCode,true,false);
        }
        String[] array = new String[results.size()];
        return new InterceptorResponse(activity,results.toArray(array),requestCode);
    }
}
