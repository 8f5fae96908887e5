/*
 * Requests high CPU frequency for the calling thread through MiuiBooster. Each entry point first
 * needs API level 17 or above, then runs MiuiBooster.checkPermission with the process id, uid,
 * thread id and elapsedRealtimeNanos, caching the result in a static counter shared by all
 * instances. A negative result is rechecked on the next call, while a non-negative one is kept for
 * the life of the process. works reports whether the cached value is non-negative, submit asks for
 * a boost keyed by sceneId, and cancel drops the boost for the current thread.
 */
package com.taobao.android.hresource.interactors;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.miui.miuibooster.MiuiBooster;
import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;
import com.taobao.tao.log.TLog;

import java.util.concurrent.atomic.AtomicInteger;

public class MiResourceInteractor implements ResourceInteractor {

    private static final String TAG = "MiResource";
    /**
     * Timeout handed to requestCpuHighFreq; public and non-final, so a change applies to every
     * later submit.
     */
    public static int TIME_OUT_TS = 10000;

    /**
     * Starts at -1 for not yet checked; any negative stored result is treated the same way and
     * triggers another check.
     */
    private static final AtomicInteger permissionCheck = new AtomicInteger(-1);


    MiResourceInteractor() {
    }

    @Override
    public boolean works() {
        try {
            // SystemClock.elapsedRealtimeNanos first appears in API 17, so older devices return
            // before any booster call.
            if (Build.VERSION.SDK_INT < 17) {
                return false;
            }
            if (permissionCheck.get() < 0){
                int checkRes = MiuiBooster.checkPermission(android.os.Process.myPid(), android.os.Process.myUid(),
                        android.os.Process.myTid(),
                        SystemClock.elapsedRealtimeNanos());
                permissionCheck.set(checkRes);
            }

            return permissionCheck.get() >= 0;
        } catch (Throwable e) {
            // Any throw from the check makes works report false; the cached value is left
            // unchanged.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean applyResource(ResourceInfo info) {
        return false;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getName() {
        return "MiResourceInteractor";
    }

    @Override
    public void updateSceneStatus(SceneStatus status) {

    }

    @Override
    public void querySystemStatus(SystemStatusCallback callback) {

    }

    @Override
    public ErrorCodeMsg cancel(int requireToken, Object... vars) {
        // Below API 17 returns -21 without touching the booster.
        if (Build.VERSION.SDK_INT < 17) {
            return new ErrorCodeMsg(-21);
        }

        Log.d(TAG, "cancel " + requireToken);
        try {

            if (permissionCheck.get() <0){
                int checkRes = MiuiBooster.checkPermission(android.os.Process.myPid(), android.os.Process.myUid(),
                        android.os.Process.myTid(),
                        SystemClock.elapsedRealtimeNanos());
                Log.e(TAG,"checkPermission = " + checkRes);
                permissionCheck.set(checkRes);
            }

            if (permissionCheck.get() >= 0){
                // Uses the calling thread's id, so the cancel targets whichever thread calls it,
                // which may not be the one that submitted.
                int cancelRes = MiuiBooster.cancelCpuHighFreq(android.os.Process.myTid(), SystemClock.elapsedRealtimeNanos());
                return new ErrorCodeMsg(1, String.valueOf(cancelRes));
            } else {
                // Without permission returns -23 with the stored check result as the message.
                return new ErrorCodeMsg(-23, String.valueOf(permissionCheck.get()));
            }

        } catch (Throwable e) {
            e.printStackTrace();
            return new ErrorCodeMsg(-2);
        }
    }

    @Override
    public ErrorCodeMsg submit(int sceneId, String title, String pkg, String detail, Object... vars) {
        if (Build.VERSION.SDK_INT < 17) {
            return new ErrorCodeMsg(-21);
        }
        try {
            TLog.logd(TAG,"","submit sceneId :" + sceneId);
            if (permissionCheck.get() <0){

                int checkRes = MiuiBooster.checkPermission(android.os.Process.myPid(), android.os.Process.myUid(),
                        android.os.Process.myTid(),
                        SystemClock.elapsedRealtimeNanos());
                Log.e(TAG,"checkPermission = " + checkRes);
                permissionCheck.set(checkRes);
            }

            TLog.logd(TAG,"","submit permission = " + permissionCheck.get());

            if (permissionCheck.get() >= 0){
                // sceneId fills both of the first two arguments, and the request is tied to the
                // calling thread id.
                int requestRes = MiuiBooster.requestCpuHighFreq(sceneId, sceneId, 1, TIME_OUT_TS, android.os.Process.myTid(), SystemClock.elapsedRealtimeNanos());
                Log.e(TAG,"requestCpuHighFreq = " + requestRes);

                // Returns 1 whatever requestRes is; the booster's own code travels only in the
                // message string.
                return new ErrorCodeMsg(1, String.valueOf(requestRes));
            } else {
                return new ErrorCodeMsg(-23, String.valueOf(permissionCheck.get()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return new ErrorCodeMsg(-2);
        }
    }

    @Override
    public String getSimpleName() {
        return "mi";
    }
}
