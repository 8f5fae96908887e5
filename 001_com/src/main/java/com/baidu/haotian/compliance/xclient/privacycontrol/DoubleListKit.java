/*
 * Public entry point for the dual-list privacy feature. It forwards policy consent and the
 * user-management pages to helper classes. Setup first checks its arguments on the caller's
 * thread, then queues the real work on the shared background thread and returns at once. That work
 * sets the shell SDK report path, runs the shell SDK init, stores the config in PrvControlManager
 * and initializes it. Any failure there is swallowed.
 */
package com.baidu.haotian.compliance.xclient.privacycontrol;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haotian.compliance.sdk.ac.PCMH;
import com.baidu.haotian.compliance.shell.tasks.ShellSdkHelper;
import com.baidu.haotian.compliance.shell.thread.BackgroundHandlerThread;

import org.json.JSONObject;

/**
 * 双名单接入类
 */
public class DoubleListKit {

    /**
     * 同意隐私权
     */
    public static void setAgreePolicy(final Context context, final boolean sync) {
        ShellSdkHelper.setAgreePolicy(context, sync);
    }

    /**
     * 进入SDK层用户管理入口
     */
    public static void gotoDoubleListThirdPage(final Context context) {
        PrvControlManager.gotoDoubleListThirdPage(context);
    }

    /**
     * 进入SDK层sdk维度的用户管理入口
     */
    public static int gotoDoubleListUserPage(final Context context, JSONObject sdkNameMap) {
        return PrvControlManager.gotoDoubleListUserPage(context,sdkNameMap);
    }

    /**
     * 双名单功能初始化
     * @param context 必须
     * @param appKey 必须
     * @param secKey 必须
     * @param config 必须，包含域名信息
     */
    public static void initializeWithConfig(final Context context, final String appKey,
                                            final String secKey,
                                            final PrivacyControlConfig config) {

        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secKey)) {
            throw new IllegalArgumentException("appKey and secKey can't be null");
        }
        // A config built without setDomain has an empty domain, so it is rejected here as well.
        if (config == null || TextUtils.isEmpty(config.domain)) {
            throw new IllegalArgumentException("config or domain can't be null");
        }
        // This uses the same lock as getHandler, so the thread and Handler are created once when
        // both paths run together.
        synchronized (BackgroundHandlerThread.class) {
            BackgroundHandlerThread.ensureStarted();
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    Context noMemLeakContext = context;
                    String baiduAppKey = appKey;
                    String secretKey = secKey;
                    String domain = config.domain;
                    // The report path is set before ShellSdkHelper.init in the same task.
                    PCMH.setReportInterface("pr/2/r");
                    ShellSdkHelper.init(noMemLeakContext, 0, baiduAppKey, secretKey, domain, "");

                    // The manager gets its config and is initialized only after the shell SDK init
                    // has run.
                    PrvControlManager.getInstance().setPrivacyControlConfig(config);

                    PrvControlManager.getInstance().init(context);
                } catch (Throwable ignored) {
                }
            }
        };
        try {
            // This only queues the task: errors thrown during setup are caught inside run and
            // never reach the caller.
            BackgroundHandlerThread.getHandler().post(run);
        } catch (Throwable ignored) {
        }
    }

}
