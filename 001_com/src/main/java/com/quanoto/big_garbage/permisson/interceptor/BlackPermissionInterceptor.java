/*
 * Narrows a denied-permission list to the entries PermissionOnceManager marks as blacklisted. If
 * none match, the request is stopped with a false result; otherwise a non-intercepted response
 * carries only the matching permissions, in their original order, to be requested.
 */
package com.quanoto.big_garbage.permisson.interceptor;

import android.app.Activity;

import com.quanoto.big_garbage.permisson.PermissionOnceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单权限拦截,如果请求的权限有匹配到则返回匹配到的黑名单权限,
 * <p>
 * 如果所有的权限都不在黑名单权限中则返回isInterceptor为true,returnValue为false。
 */

public class BlackPermissionInterceptor extends PermissionInterceptor {

    @Override
    public InterceptorResponse intercept(Activity activity, String[] deniedPermissions, int requestCode) {
        // Null or empty input passes through unchanged with isInterceptor false.
        if (deniedPermissions == null || deniedPermissions.length == 0) {
            return new InterceptorResponse(activity, deniedPermissions, requestCode);
        }
        List<String> unPermissions = new ArrayList<>();
        // Duplicates in the input are kept, since each entry is tested on its own.
        for (String p : deniedPermissions) {
            //如果是黑名单中的权限，则保留，需要请求
            if (PermissionOnceManager.getInstance().isBlackList(p)) {
                unPermissions.add(p);
            }
        }
        //如果所有请求的权限都不在黑名单权限中则直接返回
        if (unPermissions.isEmpty()) {
            return new InterceptorResponse(activity, deniedPermissions, requestCode, true, false);
        }
        // Example: denied {A, B, C} with only B blacklisted yields permissions {B}, isInterceptor
        // false.
        return new InterceptorResponse(
                activity,
                unPermissions.toArray(new String[unPermissions.size()]),
                requestCode
        );
    }
}
