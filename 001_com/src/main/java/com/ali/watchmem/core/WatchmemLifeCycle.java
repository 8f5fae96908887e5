/*
 * Feeds activity lifecycle events into the memory watcher. Created activities are tracked and
 * destroyed ones dropped through WatchmemActivityManager. A started-minus-stopped count turns
 * Global's enabled flag on when any activity starts and off when the count falls to zero.
 */
package com.ali.watchmem.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ali.watchmem.global.Global;

/**
 * Activity生命周期监听
 */
public class WatchmemLifeCycle implements Application.ActivityLifecycleCallbacks{

    //记录已启动未停止的Activity数量
    private int mStartStopCount = 0;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //将新Activity加入内存检测列表
        WatchmemActivityManager.getInstance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //打开System进行检测
        mStartStopCount ++;
        Global.getInstance().setEnabled(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        //没有已启动的Activity时关闭System
        mStartStopCount --;
        // With two started and one stopped, the count is 1 and watching stays enabled; it switches
        // off only at 0 or below.
        Global.getInstance().setEnabled(mStartStopCount > 0);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        WatchmemActivityManager.getInstance().remove(activity);
    }
}
