/*
 * Keeps a process-wide foreground flag: onStart sets it true and onStop sets it false. onStart
 * also runs the video chat check on the current top activity when there is one. LocationManager
 * reads the flag to decide whether to request a new fix.
 */
package com.quanoto.android.miaojie_compat.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quanoto.android.miaojie_compat.util.RTCUtils;
import com.quanoto.android.runtime.environment.IntimeRuntime;

public class MiaoCompatLifecycleObserver implements DefaultLifecycleObserver {

    /**
     * Starts true, so any read before the first onStart counts as foreground.
     */
    public static boolean isForeground = true;

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        isForeground = true;
        if (IntimeRuntime.getTopActivity() != null) {
            //检测进入视频聊天
            RTCUtils.checkIntoVideoChat(IntimeRuntime.getTopActivity());
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        isForeground = false;
    }
}
