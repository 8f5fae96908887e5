package com.alipay.alipaysecuritysdk.common.guard.bridge;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.core.StringUtils2;

/**
 * 保安防护层访问外观类
 **/
public class CrashGuard {

    private static String TAG = "CrashGuard";
    private static CrashGuard mInstance;

    /**
     * <p>getInstance.</p>
     *
     * @return a {@link CrashGuard} object
     */
    public static CrashGuard getInstance() {
        if(mInstance == null) {
            synchronized (CrashGuard.class) {
                if(mInstance == null) {
                    mInstance = new CrashGuard();
                }
            }
        }
        return mInstance;
    }

    /**
     * <p>getCrashInfo.</p>
     *
     * @return a {@link java.lang.String} object
     */
    public String getCrashInfo() {
        // Passes straight through to the native bridge.
        return CrashGuardJNIBridge.getCrashInfo();
    }

    /**
     * <p>init.</p>
     *
     * @param context a {@link android.content.Context} object
     * @param workSpaceDir a {@link java.lang.String} object
     * @return a int
     */
    public int init( Context context,  String workSpaceDir){
        return CrashGuardJNIBridge.initCrashGuard(context, workSpaceDir);
    }

    /**
     * 之前是否崩溃过，或者上次崩溃信息不为空
     *
     * @return a boolean
     */
    public boolean isCrashedBefore() {
        // Both native calls always run. Either a set crash flag or non-empty stored crash info
        // counts as a prior crash.
        final boolean crashedBefore = CrashGuardJNIBridge.isCrashedBefore();
        String crashInfo = CrashGuardJNIBridge.getCrashInfo();
        return crashedBefore || !StringUtils2.isEmpty(crashInfo);
    }

    /**
     * 释放崩溃防护中的防护信息
     *
     * @param exceptionLogPath a {@link java.lang.String} object
     * @return a int
     */
    public int releaseCrashGuard( String exceptionLogPath){
        return CrashGuardJNIBridge.releaseCrashGuard(exceptionLogPath);
    }

    /**
     * 开始防护
     *
     * @param exceptionLogPath a {@link java.lang.String} object
     * @return a int
     */
    public int startCrashGuard( String exceptionLogPath){
        return CrashGuardJNIBridge.startCrashGuard(exceptionLogPath);
    }

    /**
     * 清除崩溃信息
     *
     * @return a int
     */
    public int clearCrashInfo() {
        // Returns the native bridge's status code unchanged.
        return CrashGuardJNIBridge.clearCrashInfo();
    }
}
