/*
 * Receives GC and native-memory signals, turns each into a level with its own calculator, and
 * hands that level to the matching memory manager for delivery to listeners and the activity
 * manager.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.gcdetector.IGCReceiver;

/**
 * 具体检查内存
 * 收集System GC变化->检测当前的Java内存的变化->如果危险等级状态就判断Activity类上下文情况
 */
public class WatchmemManager implements IGCReceiver,INativeMemoryReceiver{
    //静态内部类
    private static class Holder {
        private static final WatchmemManager INSTANCE = new WatchmemManager();
    }

    /**
     * One calculator per kind; the Java one keeps the previous call time, so every gc call through
     * this singleton shares that state.
     */
    private final IWatchmemLevelCalculator javaLevelCalculator = new WatchmemJavaLevelCalculator();
    private final IWatchmemLevelCalculator nativeLevelCalculator = new WatchmemNativeLevelCalculator();

    private WatchmemManager(){}

    public static WatchmemManager getInstance() {
        return Holder.INSTANCE;
    }

    private volatile boolean active = false;

    /**
     * 当感应到System GC执行的时候调用
     */
    @Override
    public void gc() {
        //1.判断当前Java内存等级
        WatchmemLevel level = javaLevelCalculator.calculateLevel();
        //2.此剩余内存等级传入给Java管理，判断是退出Activity还是其他
        WatchmemJavaMemoryManager.getInstance().onJavaLowMemory(level);
    }

    @Override
    public void nativeMemory() {
        WatchmemLevel level = nativeLevelCalculator.calculateLevel();
        WatchmemNativeMemoryManager.getInstance().onNativeLowMemory(level);
    }
}
