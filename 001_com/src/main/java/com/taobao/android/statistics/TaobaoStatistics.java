/*
 * Starts the statistics system. initialize loads the native library, registers the thread, file
 * and native-memory plugins with the dispatcher, binds the dispatcher to the calling thread's tid,
 * and only then hands the Context to native code. init forwards to initialize, while install and
 * getLoadedSoLibs each call a single native method.
 */
package com.taobao.android.statistics;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.taobao.android.statistics.plugins.FileHookPlugin;
import com.taobao.android.statistics.plugins.NativeMemDumpPlugin;
import com.taobao.android.statistics.plugins.ThreadHookPlugin;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description:初始化 taobao statistics
 */
public final class TaobaoStatistics implements Serializable {

    private static final String LIB_SEC_HOOK = "taobaoSecHook";
    /**
     * This is the only library this class loads, and the load happens in initialize.
     */
    private static final String LIB_SEC_IO = "taobaoSecIO";

    /**
     * 初始化统计数据
     * @param context
     */
    public static void initialize(final Context context) {
        // load libraries first
        System.loadLibrary(LIB_SEC_IO);

        // then register plugins
        TaobaoSecDispatcher.addPlugin(new ThreadHookPlugin());
        TaobaoSecDispatcher.addPlugin(new FileHookPlugin());
        TaobaoSecDispatcher.addPlugin(new NativeMemDumpPlugin());

        // build resource and thread statistics
        TaobaoSecDispatcher.bind(Process.myTid());

        // last but not least, initialize native statistics
        initializeNative(context);
    }

    /**
     * 初始化统计数据
     * @param application
     * @param bizParams
     */
    public static void init(Application application, HashMap<String, Object> bizParams) {
        // bizParams is not read; the Application serves only as the Context.
        initialize(application);
    }


    /**
     * 开始安装
     */
    public static void install() {
        // A native method resolves only after its library is loaded, and only initialize loads one
        // here, so initialize should run first.
        installNative();
    }


    /**
     * 获取加载的所有so库清单
     */
    public static void getLoadedSoLibs() {
        // Nothing is returned to the caller; all work happens in getLoadedSoLibsNative.
        getLoadedSoLibsNative();
    }

    /**************************************************************************************************************
     *																											  *
     *																											  *
     * 										用到的native方法														  *
     *																											  *
     *																											  *
     **************************************************************************************************************/

    private static native void initializeNative(Context context);

    private static native void installNative();

    private static native void getLoadedSoLibsNative();

    private static native long suspendAll();

    private static native void resumeAll(long state);
}
