/*
 * Keeps a list of wrappers for the app's created activities and reacts to Java and native memory
 * levels. Add, remove and both level callbacks queue their work on Global's handler, so list edits
 * and notifications run in posting order there. For each level, every tracked activity that
 * implements the matching listener interface is notified first. Then, at CRITICAL only, a fetcher
 * picks one wrapper and that activity is finished on the main thread. The optional callback then
 * receives a text listing the finished activity and all tracked ones.
 */
package com.ali.watchmem.core;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Handler;
import android.os.Looper;

import com.ali.watchmem.core.lowmem.IWatchmemActivityWrapperFetcher;
import com.ali.watchmem.data.WatchmemActivityWrapper;
import com.ali.watchmem.global.Global;
import com.ali.watchmem.logger.WatchmemLogger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Java或者Native内存等级变化
 * 并获取上下文加入或者移除相应的Activity，并设置相应的Level提供给Activity
 * 达到当内存极其不足的时候去手动Finish某个Activity避免Crash
 * 注意：内存不足注意自己释放一些功能
 */
public class WatchmemActivityManager implements INativeLowMemoryListener,
        IJavaLowMemoryListener, IWatchmemActivityManager {

    //单例持有类
    private static class Holder{
        /**
         * Created the first time getInstance loads Holder; class initialization makes this
         * creation thread-safe without locking.
         */
        static final  WatchmemActivityManager INSTANCE = new WatchmemActivityManager();
    }

    //返回内部静态是实例类
    public static  WatchmemActivityManager getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Optional; while it is null no report is sent after a forced finish. It is read on the main
     * thread in forceFinishTargetActivity.
     */
    private ForceFinishActivityCallback forceFinishCallback;

    public interface ForceFinishActivityCallback{
        void callback(String msg);
    }

    public void setForceFinishActivityCallback(ForceFinishActivityCallback callback){
        this.forceFinishCallback = callback;
    }

    /**
     * 存储进入的Activity包装类
     */
    private final List<WatchmemActivityWrapper> activityWrappers = Collections.synchronizedList(new LinkedList<WatchmemActivityWrapper>());

    //选出要Finish的Activity包装类
    private IWatchmemActivityWrapperFetcher wrapperFetcher;

    //单例，私有构造
    private WatchmemActivityManager(){}

    //获得当前Java内存剩余的等级
    @Override
    public void onJavaLowMemory(final WatchmemLevel level) {
        // Activities are notified before handleLowMemoryLevel runs, so each gets the level before
        // one of them may be finished at CRITICAL.
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                //循环拿出包装类中的全局上下文对象
                for (WatchmemActivityWrapper wrapper : activityWrappers) {
                    Activity activity = wrapper.getActivity();
                    //判断上下文是否实现了Java的接口类，获得当前的内存的等级
                    if (activity instanceof IJavaLowMemoryListener) {
                        ((IJavaLowMemoryListener) activity).onJavaLowMemory(level);
                    }
                }
                //如果内存小于自己设定等级就退出自己内存的Activity上下文
                handleLowMemoryLevel(level);
            }
        });
    }

    //获得当前Native内存剩余的等级
    @Override
    public void onNativeLowMemory(final WatchmemLevel level) {
        // Same flow as the Java path but matching INativeLowMemoryListener; both paths end in
        // handleLowMemoryLevel.
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                //循环拿出包装类中的全局上下文对象
                for (WatchmemActivityWrapper wrapper : activityWrappers) {
                    Activity activity = wrapper.getActivity();
                    //判断上下文是否实现了Native的接口类，获得当前的内存的等级
                    if (activity instanceof INativeLowMemoryListener) {
                        ((INativeLowMemoryListener) activity).onNativeLowMemory(level);
                    }
                }
                //如果内存小于自己设定等级就退出自己内存的Activity上下文
                handleLowMemoryLevel(level);
            }
        });
    }

    /**
     * 向自己内存全局变量中添加Activity
     * @param activity
     */
    @Override
    public void add(final Activity activity){
        //如果是TabActivity直接返回
        if (activity.getParent() instanceof TabActivity) {
            // Activities hosted inside a TabActivity are never tracked, so they are neither
            // notified nor chosen for finishing; a later remove finds no wrapper for them and only
            // logs.
            return;
        }
        //获得内部全局上下文的handler
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                //将全局上下文放入包装类中
                WatchmemActivityWrapper wrapper = new WatchmemActivityWrapper(activity);
                // Duplicates are not checked: adding the same activity twice gives two wrappers,
                // and remove drops only the first match.
                activityWrappers.add(wrapper);
                WatchmemLogger.info("WatchmemActivityManager","add size:"+activityWrappers.size());
            }
        });
    }

    /**
     * 移除此上下文
     * @param activity
     */
    @Override
    public void remove(final Activity activity){
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                //找到此上上文否则找Null
                WatchmemActivityWrapper wrapper = null;
                for (WatchmemActivityWrapper w : activityWrappers) {
                    // Identity comparison, so only the exact instance passed to add matches.
                    if (w.getActivity()==activity) {
                        wrapper = w;
                        break;
                    }
                }

                // An activity that was never added, such as a tab child, leaves wrapper null and
                // the list unchanged.
                if (wrapper!=null) {
                    //移除找到的上下文
                    activityWrappers.remove(wrapper);
                }
                WatchmemLogger.info("WatchmemActivityManager","remove size:"+activityWrappers.size());
            }
        });
    }

    /**
     * 处理当前需要的内存等级
     * @param level
     */
    private void handleLowMemoryLevel(WatchmemLevel level){
        //1.如果级别低的话且是危险就选择退出Activity
        if (WatchmemLevel.CRITICAL==level) {
            // HIGH and DANGEROUS only notify; a forced finish happens only at CRITICAL.
            forceFinishTargetActivity();
        }
    }

    //在主线程强制结束选出的Activity
    private void forceFinishTargetActivity(){
        //主线程处理
        Handler handler = new Handler(Looper.getMainLooper());
        // Finishing runs on the main looper through a fresh main-thread Handler, not on Global's
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The fetcher is created on the first CRITICAL level and reused afterwards.
                if (wrapperFetcher==null) {
                    wrapperFetcher = new DefaultWatchmemActivityWrapperFetcher();
                }
                WatchmemActivityWrapper wrapper = wrapperFetcher.getTargetActivityWrapper(activityWrappers);
                // The fetcher may return null, in which case nothing is finished or logged.
                if (wrapper!=null) {
                    Activity activity = wrapper.getActivity();
                    // An activity that is already finishing is not finished again and triggers no
                    // callback, but it is still logged below.
                    if (!activity.isFinishing()) {
                        //销毁
                        activity.finish();
                        //如果设置了
                        if(forceFinishCallback!=null){
                            // The message starts with the finished activity, followed by one line
                            // per tracked activity. The finished one can appear again in that
                            // list, because its wrapper is removed only after onActivityDestroyed.
                            StringBuilder stringBuilder = new StringBuilder(activity.toString());
                            for (WatchmemActivityWrapper activityWrapper : activityWrappers) {
                                if(activityWrapper!=null){
                                    Activity targetActivity = activityWrapper.getActivity();
                                    if(targetActivity!=null){
                                        stringBuilder.append("\n");
                                        stringBuilder.append(targetActivity.toString());
                                    }
                                }
                            }
                            forceFinishCallback.callback(stringBuilder.toString());
                        }
                    }
                    //记录选出的Activity
                    WatchmemLogger.error("WatchmemActivityManager", activity.toString());
                }
            }
        });
    }
}
