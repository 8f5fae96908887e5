/*
 * Passes the given context to the initializer obtained from SecurityGuardManager, all in a single
 * static call.
 */
package com.taobao.quatavio.utils;

import android.content.ContextWrapper;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class InitializationSecurity {
    public static void initSecurity(ContextWrapper con){
        SecurityGuardManager.getInitializer().initialize(con);
    }
}
