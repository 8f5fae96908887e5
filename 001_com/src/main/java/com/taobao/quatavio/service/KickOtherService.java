package com.taobao.quatavio.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.util.MjLoginUtil;

import java.io.Serializable;

/**
 * Checks, a while after an automatic login, whether this device still holds the login: the
 * server answers mtop.taobao.taojie.login.alreadylogin with {@link Response#result}, and
 * MjLoginUtil.autoLogin posts KickOffEvent when another device has taken it.
 */
public class KickOtherService {

    /** The alreadylogin query sends no values of its own. */
    public static class EmptyRequestClass extends RequestParameter {
    }

    /** The alreadylogin answer: true while this device holds the login. */
    public static class Response implements Serializable {
        public boolean result;
    }

    /** Runs the check once, delayMillis from now, on the main thread. */
    public static void enqueueWork(Context context, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MjLoginUtil.autoLogin();
            }
        }, Math.max(0, delayMillis));
    }
}
