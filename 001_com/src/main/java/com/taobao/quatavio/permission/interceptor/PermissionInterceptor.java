/*
 * Common contract: take a permission request and return an InterceptorResponse describing the
 * outcome.
 */
package com.taobao.quatavio.permission.interceptor;

import android.app.Activity;

import androidx.annotation.NonNull;

public abstract class PermissionInterceptor {

    public abstract InterceptorResponse intercept(@NonNull Activity activity, @NonNull String[] permissions, int requestCode);
}
