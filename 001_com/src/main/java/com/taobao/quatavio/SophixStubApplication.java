/*
 * Acts as the application entry point that starts the Sophix hot-patch manager before the real
 * application class, which RealApplicationStub names, is loaded. Patch-load results arrive through
 * a listener, and a patch that needs a restart is passed to a static callback that other code
 * registers.
 */
package com.taobao.quatavio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    /**
     * An instance field, yet the anonymous listener in initSophix can read it because it captures
     * the enclosing instance.
     */
    private final String TAG = "SophixStubApplication";
    
    // 定义一个回调接口
    public interface PatchLoadCallback {
        void onPatchNeedRestart();
    }

    // 静态回调变量
    private static PatchLoadCallback patchLoadCallback;

    // 提供设置回调的方法
    public static void setPatchLoadCallback(PatchLoadCallback callback) {
        // This overwrites any earlier callback. Only a callback set before the listener fires is
        // notified, so a later registration misses earlier events.
        patchLoadCallback = callback;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run after super.attachBaseContext, because initSophix uses getPackageManager
        // and getPackageName, which need the attached base context.
        initSophix();
    }

    private void initSophix() {
        // A fallback that is kept if the package lookup throws, so Sophix always receives a
        // version string.
        String appVersion = "8.0.10";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (final Exception e) {    
            // if error, we will use the default version
        }
        
        final SophixManager instance = SophixManager.getInstance();
        // The builder calls configure the singleton manager, and initialize() runs last, after the
        // context, version and listener are set.
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                            // 调用回调通知重启
                            if (patchLoadCallback != null) {
                                patchLoadCallback.onPatchNeedRestart();
                            }
                        }
                    }
                })
                .initialize();
    }

    /**
     * The annotation names MiaojieApplication as the application class that Sophix launches behind
     * this stub.
     */
    @SophixEntry(MiaojieApplication.class)
    static class RealApplicationStub {
    }
}
