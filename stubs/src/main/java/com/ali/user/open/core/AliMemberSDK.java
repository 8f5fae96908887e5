/* Stand-in for the Ali member open SDK (com.ali.user.open.*): no account binding or authorization is available. See README. */
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.ucc.UccService;

/** Init keeps the environment and reports success (it is local work); services are plain stand-ins. */
public class AliMemberSDK {

    private static volatile Environment environment = Environment.ONLINE;
    private static final UccService UCC = new UccService();

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static Environment getEnvironment() {
        return environment;
    }

    public static void init(Context context, String site, InitResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return type == UccService.class ? (T) UCC : null;
    }
}
