/*
 * Singleton that finishes QT setup and obtains a device id. delayInit posts full initialization to
 * the main thread: init with the manifest app key, profile sign-in, and global properties for
 * launch duration, login state and background flag. The same call starts a StateMachine whose task
 * looks for a device id, first in KV storage and then from the QT SDK, caching what it gets. Once
 * an id is found, the task stops retrying, releases the machine and publishes the id to
 * LauncherParam as "deviceId". The stateMachine field is shared between delayInit and that task,
 * which uses it to ask for another attempt.
 */
package com.quanoto.android.megability_ut_kit;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.api.common.LauncherParam;
import com.quanoto.android.api.common.LauncherRuntime;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.megability_ut_kit.model.RetryParams;
import com.quanoto.android.megability_ut_kit.utils.MetaDataUtils;
import com.quanoto.android.megability_ut_kit.utils.UserManager;
import com.quanoto.android.megability_ut_kit.utils.retry.StateMachine;
import com.quick.qt.commonsdk.QtConfigure;

import java.util.HashMap;

/**
 * UT Manager
 */

public class UTManager {
    private UTManager() {
    }

    public static UTManager getInstance() {
        // The holder class is initialized on first access, so the instance is created lazily and
        // only once, with JVM class initialization keeping it thread-safe.
        return UTManager.HOLDER.INSTANCE;
    }

    private static class HOLDER {
        private static final UTManager INSTANCE = new UTManager();
    }

    // 获取device id 的重试状态机
    private StateMachine stateMachine;

    /**
     * 延迟初始化
     */
    public void delayInit(Application application) {
        // Everything in this block runs later on the main thread, so the launch time below is
        // measured when the block runs, not when delayInit is called.
        new Handler(Looper.getMainLooper()).post(() -> {
            String key = MetaDataUtils
                    .getMetaDataByName(application, QTConstant.utAppKey);
            QTManager.getInstance().init(application, key, "");
            QTManager.getInstance().onProfileSignIn(UserManager.getUserId());

            // Cold-start duration is the milliseconds from LauncherRuntime.sStartTime to now, sent
            // as a string; for example, a start of 1000 and a current time of 3500 give "2500".
            long sStartTime = LauncherRuntime.sStartTime;
            //上报冷启动时间
            String appLaunchTime = "" + (System.currentTimeMillis() - sStartTime);

            HashMap<String, Object> globalProperty = new HashMap<>();
            globalProperty.put(QTConstant.appDurationKey, appLaunchTime);
            globalProperty.put(QTConstant.isLoginKey, UserManager.isLogin());
            globalProperty.put(QTConstant.isBgKey, "1");

            QTManager.getInstance().registerGlobalProperty(application, globalProperty);
        });

        try {
            //初始化接入获取device id
            RetryParams params = new RetryParams();
            // Retry settings handed to StateMachine: at most 10 retries, with 500 ms and 1000 ms
            // delays for the two phases and a phase index of 3.
            params.setMaxRetries(10);
            params.setFirstPhaseDelayed(500L);
            params.setSecondPhaseDelayed(1000L);
            params.setPhaseIndex(3);
            // The task treats any exception while reading the cache, including a failed cast of
            // the stored value to String, as a missing id.
            stateMachine = new StateMachine(() -> {
                String umidString;
                try {
                    Object result = MegaKVStorage
                            .createInstance().getItem(QTConstant.KV_STORAGE_BIZ_ID,
                                    QTConstant.DEVICE_ID).getData();
                    umidString = (String) result;
                } catch (Exception e) {
                    umidString = null;
                }
                if (TextUtils.isEmpty(umidString)) {
                    // Falls back to the QT SDK's UMID and caches it. A failure to write the cache
                    // is ignored, so the id is still used for this run.
                    umidString = QtConfigure.getUMIDString(application);
                    try {
                        MegaKVStorage
                                .createInstance()
                                .setItem(QTConstant.KV_STORAGE_BIZ_ID,
                                        QTConstant.DEVICE_ID, umidString);
                    } catch (Exception ignored) {
                    }
                }

                // The null check guards against the task running while the field is unset; an
                // empty id asks the state machine for another attempt.
                if (stateMachine != null && TextUtils.isEmpty(umidString)) {
                    stateMachine.retryTask();
                }

                if (stateMachine != null && !TextUtils.isEmpty(umidString)) {
                    // On success the retry count is reset and the machine is released, so no
                    // further attempts run.
                    stateMachine.recoverRetryAttempt();
                    stateMachine.release();
                }
                if (!TextUtils.isEmpty(umidString)) {
                    // deviceId is published only when an id was found; while retries continue,
                    // LauncherParam keeps no deviceId value from this code.
                    LauncherParam.putParam("deviceId", umidString);
                }
                Log.e("sample_ut", "umidString：" + umidString);

            }, params);
            stateMachine.start();
        } catch (Exception e) {
            // Setup errors are printed and swallowed, so delayInit does not throw; the main-thread
            // initialization posted above still runs.
            e.printStackTrace();
        }
    }
}
