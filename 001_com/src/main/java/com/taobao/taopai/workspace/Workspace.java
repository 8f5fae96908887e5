/*
 * initialize must be called on the main looper thread, or it throws
 * CalledFromWrongThreadException. The first call sets a static flag, and later calls return after
 * the thread check.
 */
package com.taobao.taopai.workspace;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.taopai.exception.CalledFromWrongThreadException;

public class Workspace {
    private static boolean sInitializeCalled = false;

    public static void initialize(@NonNull Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new CalledFromWrongThreadException();
        }
        if (sInitializeCalled) {
            return;
        }
        sInitializeCalled = true;
    }
}
