/*
 * Drives the profile boost. A delayed check on the main thread resets stored state when the app
 * identity changes, starts one background write of a rewritten profile, reports the last compile
 * result and then, depending on the policy, posts a message that starts LaunchBoostService. The
 * writer thread and the background listeners coordinate through the volatile mWaitProfileWriteSucc
 * flag and LaunchBoostModel's write-success record, and both paths lead into
 * postCompileProfileMessage. The guards mHasChecked, mHasWriteProfile and mHasStartJob make the
 * check, the write and the service start happen at most once per client, while results that
 * persist are kept in LaunchBoostModel.
 */
package com.uc.launchboost.lib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.launchboost.LaunchBoost;
import com.uc.launchboost.lib.lifecycle.AppStateManager;
import com.uc.launchboost.lib.model.LaunchBoostModel;
import com.uc.launchboost.lib.profile.OptimizeDexReader;
import com.uc.launchboost.lib.profile.ProfileReWriter;
import com.uc.launchboost.lib.profile.ProfileReader;
import com.uc.launchboost.lib.reporter.BoostReporter;
import com.uc.launchboost.lib.service.LaunchBoostService;
import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;
import com.uc.launchboost.util.ProcessUtils;

import java.io.File;

public class LaunchBoostClient {
    private static final String TAG = "Boost.LaunchBoostClient";
    private static final int MESSAGE_COMPILE_PROFILE = 1;
    private final Application mApplication;
    private final String mPackageUniqueID;
    private final BoostReporter mBoostReporter;
    private final int mRetryCount;
    private final LaunchBoost.CompileProfilePolicy mCompilePolicy;
    private final int mDelayCheckMillisSeconds;

    private boolean mHasStartJob = false;
    private boolean mHasWriteProfile = false;
    private boolean mHasChecked = false;
    /**
     * Set when a compile is wanted but the profile write has not yet succeeded; WriteProfileThread
     * reads it after a successful write and then posts the compile itself, so it is volatile.
     */
    private volatile boolean mWaitProfileWriteSucc;
    private AppStateManager mAppStateManager;

    private final BoostHandler mBoostHandler;

    public LaunchBoostClient(Application application, String packageUniqueID, BoostReporter boostReporter, LaunchBoost.CompileProfilePolicy policy, int retryCount, int delayTime) {
        this.mApplication = application;
        this.mPackageUniqueID = packageUniqueID;
        this.mBoostReporter = boostReporter;
        this.mRetryCount = retryCount;
        this.mCompilePolicy = policy;
        // Builder passes seconds, e.g. the default 10 becomes 10000 ms; the same value delays both
        // the initial check and the foreground compile.
        this.mDelayCheckMillisSeconds = delayTime * 1000;
        // Bound to the main looper, so the delayed check and the compile message run on the main
        // thread, even when the message is posted from WriteProfileThread.
        this.mBoostHandler = new BoostHandler(Looper.getMainLooper());
    }

    public BoostReporter getBoostReporter() {
        return mBoostReporter;
    }

    public void checkBoostProfile() {
        if (mApplication == null) {
            return;
        }
        // mHasChecked is set before the support and process checks, so a call that bails out on
        // them still blocks every later call.
        if (mHasChecked) {
            return;
        }
        mHasChecked = true;
        if (!BoostUtils.isSupported()) {
            BoostLog.w(TAG, "boost profile is not supported");
            return;
        }
        if (!ProcessUtils.isMainProcess(mApplication)) {
            BoostLog.w(TAG, "boost profile is only process on main process, just return!");
            return;
        }
        if (mCompilePolicy == LaunchBoost.CompileProfilePolicy.BACKGROUND) {
            // Created before the delay, so a trip to the background during the wait already sets
            // mWaitProfileWriteSucc; this first listener holds no compile logic.
            mAppStateManager = new AppStateManager(mApplication);
            AppStateManager.AppStateManagerListener listener = new AppStateManager.AppStateManagerListener() {
                @Override
                public void onAppBackground() {
                    BoostLog.w(TAG, "onAppBackground, but need to wait writeProfile Succeed, just return!");
                    mWaitProfileWriteSucc = true;
                }
            };
            mAppStateManager.setActivityManagerListener(listener);
        }
        BoostLog.i(TAG, "boost profile check will delay after %d ms", mDelayCheckMillisSeconds);
        mBoostHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkBoostProfileInternal();
            }
        }, mDelayCheckMillisSeconds);
    }

    private void checkBoostProfileInternal() {
        long time = System.currentTimeMillis();
        try {
            final LaunchBoostModel model = LaunchBoostModel.with(mApplication);
            // App identity is the given id, or else the version code and APK size joined by an
            // underscore, e.g. 120 and 4500000 give "120_4500000". A change resets the model
            // before any success or retry check reads it.
            String versionCode = mPackageUniqueID != null ? mPackageUniqueID : BoostUtils.getAppVersionCode(mApplication) + "_" + BoostUtils.getApkFileSize(mApplication);
            if (model.isVersionCodeChanged(versionCode)) {
                model.resetData();
            }
            // The write is started even under the NONE policy, which stops only the compile step.
            if (isNeedToWriteProfile(mApplication)) {
                writeProfile();
            }
            if (mCompilePolicy == LaunchBoost.CompileProfilePolicy.NONE) {
                BoostLog.w(TAG, "CompileProfilePolicy.NONE, just return!");
                return;
            }

            // Reports the outcome of an earlier compile run when model.needStatCompile() is true,
            // before deciding whether to compile again.
            handleCompileProfileCallback(mApplication);

            if (isNeedToCompileProfile(mApplication)) {
                if (mCompilePolicy == LaunchBoost.CompileProfilePolicy.BACKGROUND) {
                    // On a background event, compiles with no delay if the write has already
                    // succeeded; otherwise it sets the wait flag and leaves the compile to
                    // WriteProfileThread. Callbacks are unregistered only after a message is
                    // posted, so each background event before then tries again.
                    AppStateManager.AppStateManagerListener listener = new AppStateManager.AppStateManagerListener() {
                        @Override
                        public void onAppBackground() {
                            if (!model.hasWriteProfileSucceed()) {
                                BoostLog.w(TAG, "onAppBackground, but need to wait writeProfile Succeed, just return!");
                                mWaitProfileWriteSucc = true;
                                // The write may have finished before the flag was set, so check once more.
                                if (!model.hasWriteProfileSucceed()) {
                                    return;
                                }
                            }
                            BoostLog.i(TAG, "onAppBackground, try to start compile profile");
                            postCompileProfileMessage(0);
                            mAppStateManager.unregisterActivityLifecycleCallbacks();
                        }
                    };

                    mAppStateManager.setActivityManagerListener(listener);
                } else if (mCompilePolicy == LaunchBoost.CompileProfilePolicy.FOREGROUND) {
                    if (model.hasWriteProfileSucceed()) {
                        // The foreground compile waits the configured delay a second time, so with
                        // the 10 s default it starts about 20 s after checkBoostProfile.
                        postCompileProfileMessage(mDelayCheckMillisSeconds);
                    } else {
                        mWaitProfileWriteSucc = true;
                        BoostLog.w(TAG, "compile profile foreground, but need to wait writeProfile Succeed, just return!");
                        // The write may have finished before the flag was set, so check once more.
                        if (model.hasWriteProfileSucceed()) {
                            postCompileProfileMessage(mDelayCheckMillisSeconds);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            BoostLog.e(TAG, "check boost profile occur exception:" + e.getMessage());
        } finally {
            BoostLog.i(TAG, "boost check profile use %dms", (System.currentTimeMillis() - time));
        }
    }

    private void postCompileProfileMessage(long delay) {
        // A pending compile message absorbs duplicate posts from the listener and from the write
        // thread; once the message has been handled, mHasStartJob blocks a second service start.
        if (mBoostHandler.hasMessages(MESSAGE_COMPILE_PROFILE)) {
            return;
        }
        mBoostHandler.sendEmptyMessageDelayed(MESSAGE_COMPILE_PROFILE, delay);
    }

    private void writeProfile() {
        if (mApplication == null) {
            return;
        }
        if (mHasWriteProfile) {
            return;
        }
        // Set before the thread starts, so each client runs at most one write thread.
        mHasWriteProfile = true;

        Thread writeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                BoostLog.i(TAG, "writeProfile real start");
                // Result codes: -1 if an exception leaves it unset, 1 if the existing profile
                // cannot be read, 2 if no non-empty oat file is found, otherwise the value from
                // rewrite(), where 0 counts as success.
                int retCode = -1;
                long beforeRewriteLen = 0;
                long afterReWriteLen = 0;
                Throwable error = null;
                try {
                    ProfileReader profileReader = new ProfileReader(mApplication);
                    boolean readProfileOK = profileReader.readProfile();
                    if (!readProfileOK) {
                        retCode = 1;
                        // A return inside try still runs the finally block, so codes 1 and 2 are
                        // reported as well.
                        return;
                    }
                    OptimizeDexReader optimizeDexReader = new OptimizeDexReader(mApplication);
                    File oatFile = optimizeDexReader.getOatFile();
                    if (oatFile == null || oatFile.length() == 0) {
                        retCode = 2;
                        return;
                    }
                    ProfileReWriter profileReWriter = new ProfileReWriter(mApplication, profileReader, optimizeDexReader);
                    retCode = profileReWriter.rewrite();
                    beforeRewriteLen = profileReWriter.getOriginProfileFileSize();
                    afterReWriteLen = profileReWriter.getNewProfileFileSize();

                    LaunchBoostModel model = LaunchBoostModel.with(mApplication);
                    if (retCode == 0) {
                        // Success is recorded before mWaitProfileWriteSucc is read, the reverse of
                        // the listeners, which set the flag and then recheck success; so either
                        // this thread or a listener posts the compile, and
                        // postCompileProfileMessage and mHasStartJob absorb a double post.
                        model.writeProfile();
                        if (mWaitProfileWriteSucc) {
                            BoostLog.i(TAG, "writeProfile success, try to startCompileProfile again!");
                            postCompileProfileMessage(0);
                        }
                    }
                } catch (Throwable t) {
                    error = t;
                } finally {
                    long costTime = System.currentTimeMillis() - start;
                    BoostLog.i(TAG, "writeProfile total use %dms, return code:%d, before size:%d, after size:%d", costTime, retCode, beforeRewriteLen, afterReWriteLen);
                    // Runs on every exit path; both sizes stay 0 when the thread stops before
                    // rewrite(), and error is non-null only when a Throwable was caught.
                    mBoostReporter.onWriteProfileResult(retCode, BoostUtils.getStackTraceString(error), beforeRewriteLen, afterReWriteLen);
                }
            }
        }, "WriteProfileThread");

        writeThread.start();
    }

    private void handleCompileProfileCallback(Context context) {
        LaunchBoostModel model = LaunchBoostModel.with(context);
        if (model.needStatCompile()) {
            mBoostReporter.onCompileProfileResult(model.hasCompileProfileSucceed(), model.getCompileProfileException(), model.getOdexLenBeforeCompile(), model.getOdexLenAfterCompile());
        }
    }

    /**
     * 判断是否需要写入Profile
     *
     * @return true 需要，false 不需要
     */
    private boolean isNeedToWriteProfile(Context context) {
        LaunchBoostModel model = LaunchBoostModel.with(context);
        // Skips writing after a recorded success, or when the model reports too many attempts for
        // mRetryCount (3 by default).
        if (model.hasWriteProfileSucceed()) {
            BoostLog.w(TAG, "writeProfile hasWriteProfileSucceed, just return!");
            return false;
        }
        if (model.writeProfileTooMuch(mRetryCount)) {
            BoostLog.w(TAG, "writeProfile writeProfileTooMuch, just return!");
            return false;
        }
        return true;
    }

    /**
     * 判断是否需要Compile
     *
     * @return true 需要，false 不需要
     */
    private boolean isNeedToCompileProfile(Context context) {
        LaunchBoostModel model = LaunchBoostModel.with(context);
        // The same gate applies to compiling, using the compile success record and the compile
        // attempt count against mRetryCount.
        if (model.hasCompileProfileSucceed()) {
            BoostLog.w(TAG, "has compile profile success, just return!");
            return false;
        }
        if (model.compileProfileTooMuch(mRetryCount)) {
            BoostLog.w(TAG, "writeProfile writeProfileTooMuch, just return!");
            return false;
        }
        return true;
    }

    /**
     * Inner, non-static class, so handleMessage can reach mApplication and mHasStartJob of the
     * owning client.
     */
    public class BoostHandler extends Handler {

        public BoostHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_COMPILE_PROFILE) {
                startCompileProfile(mApplication);
            }
        }

        private void startCompileProfile(Context context) {
            if (context == null) {
                return;
            }
            if (mHasStartJob) {
                return;
            }
            // Set before startService, so a start that throws is only printed and is never retried
            // by this client.
            mHasStartJob = true;
            try {
                Intent intent = new Intent(context, LaunchBoostService.class);
                context.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
