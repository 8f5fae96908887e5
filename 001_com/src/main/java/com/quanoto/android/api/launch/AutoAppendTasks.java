package com.quanoto.android.api.launch;

import android.util.Log;

import com.quanoto.android.api.task.InheritTaggedTask;

/**
 * The {@link InheritTaggedTask} subclasses of the app, which the bootstrap adds to
 * {@link AutoAppendTaskStore} under their tags. The app's build gathered this list; no processor
 * runs in this build, so it is kept by hand: a new InheritTaggedTask goes into {@link #CLASS_NAMES}.
 * Classes are looked up by name so that a module missing from a build leaves its tasks out
 * instead of stopping the start.
 */
public final class AutoAppendTasks {

    private static final String TAG = "AutoAppendTasks";

    static final String[] CLASS_NAMES = {
            "com.quanoto.android.android4login.kickoff.InitOaidTask",
            "com.quanoto.android.android4login.kickoff.KickOffForgroundTask",
            "com.quanoto.android.android4login.kickoff.KickOffLoginTask",
            "com.quanoto.android.android4login.kickoff.KickOffLogoutTask",
            "com.quanoto.android.android4login.kickoff.LoginInitTask",
            "com.quanoto.android.feeds_video_bundle.InitMiniDetailsTask",
            "com.quanoto.android.megability_kit.MegaInitTask",
            "com.quanoto.android.megability_mtop_kit.monitor.MtopErrorMonitorInitTask",
            "com.quanoto.android.megability_orange_kit.core.OrangeInitTask",
            "com.quanoto.android.megability_pay_kit.PayInitTask",
            "com.quanoto.android.megability_privacy_kit.PrivacyInitTask",
            "com.quanoto.android.megability_sharepanel_kit.ShareInitTask",
            "com.quanoto.android.megability_ut_kit.UTInitTask",
            "com.quanoto.android.megability_ut_kit.UTLoginTask",
            "com.quanoto.android.megability_ut_kit.UTLogoutTask",
            "com.quanoto.android.miaojie_alipay_bundle.AliPaySDKInitTask",
            "com.quanoto.android.miaojie_compat.RTCInitTask",
            "com.quanoto.android.miaojie_im_bundle.IMGenMainTask",
            "com.quanoto.android.miaojie_im_bundle.IMLoginTask",
            "com.quanoto.android.miaojie_im_bundle.IMLogoutTask",
            "com.quanoto.android.miaojie_im_bundle.ImInitTask",
            "com.quanoto.android.miaojie_live_bundle.AliveInitTask",
            "com.quanoto.android.miaojie_push_bundle.PushInitTask",
            "com.quanoto.android.mtop.MTOPInitTask",
            "com.quanoto.android.reproduce.event.MJSRLoginEvent",
            "com.quanoto.android.reproduce.event.MJSRLogoutEvent",
            "com.quanoto.android.reproduce.event.MJSceneReproduceInitEvent",
            "com.quanoto.android.startup.MainInitTask",
            "com.quanoto.android.startup.OnForcegroundTask",
            "com.quanoto.android.startup.UserDefaultInitTask",
            "com.taobao.quatavio.log.LogKitInitTask",
            "com.taobao.themis.inside.ThemisInitTask",
    };

    private AutoAppendTasks() {
    }

    /**
     * Makes one task of each listed class and adds it to the store under its tag; a class that is
     * not in the build, or cannot be made, is logged and left out.
     *
     * @return how many tasks were added
     */
    public static int appendAll() {
        int added = 0;
        for (String className : CLASS_NAMES) {
            try {
                Class<?> type = Class.forName(className);
                InheritTaggedTask task = (InheritTaggedTask) type.getDeclaredConstructor().newInstance();
                AutoAppendTaskStore.addTask(task.provideTagName(), task);
                added++;
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "not in this build: " + className);
            } catch (Throwable t) {
                Log.e(TAG, "cannot make " + className, t);
            }
        }
        return added;
    }
}
