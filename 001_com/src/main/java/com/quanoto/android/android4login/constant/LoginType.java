/*
 * Integer codes for the two login methods, checked at compile time through the Type annotation.
 */
package com.quanoto.android.android4login.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginType {
    /**
     * SOURCE retention keeps Type out of class files; only lint checks it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            LoginType.TYPE_SMS,
            LoginType.TYPE_ONE_CLICK
    })
    public @interface Type {
    }

    /**
     * 常规手机号登录
     */
    public static final int TYPE_SMS = 1;
    /**
     * 一键登录
     */
    public static final int TYPE_ONE_CLICK = 1 << 1;
}
