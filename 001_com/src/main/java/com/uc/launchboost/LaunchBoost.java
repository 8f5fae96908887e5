/*
 * Process-wide entry point for the launch boost SDK. Builder fills in defaults and constructs an
 * instance, init stores the first instance passed in, and with() hands it back so launch() can be
 * called. Construction already starts method collection and creates the LaunchBoostClient, whereas
 * launch() only schedules the profile check on that client. The stored instance is volatile and is
 * written only under the class lock.
 */
package com.uc.launchboost;

import android.app.Application;

import com.uc.launchboost.collect.MethodCollector;
import com.uc.launchboost.lib.LaunchBoostClient;
import com.uc.launchboost.lib.reporter.BoostReporter;
import com.uc.launchboost.lib.reporter.DefaultBoostReporter;
import com.uc.launchboost.util.BoostLog;

public class LaunchBoost {
    private static final String TAG = "Boost.LaunchBoost";

    private static volatile LaunchBoost sInstance = null;
    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final int DEFAULT_DELAY_TIME = 10; // seconds

    private final LaunchBoostClient launchBoostClient;

    private LaunchBoost(Application app, String packageUniqueID, BoostReporter boostReporter, CompileProfilePolicy policy, int retryCount, int delayTime) {
        BoostLog.i(TAG, "LaunchBoost init, compile policy: %d, retry count: %d，check delay seconds: %d",policy.mPolicy,retryCount,delayTime);
        MethodCollector.init(app);
        this.launchBoostClient = new LaunchBoostClient(app, packageUniqueID, boostReporter, policy, retryCount, delayTime);
    }

    /**
     * 外部可自定义 LaunchBoost实例进行init
     *
     * @param launchBoost
     * @return LaunchBoost
     */
    public static LaunchBoost init(LaunchBoost launchBoost) {
        if (launchBoost == null) {
            throw new RuntimeException("LaunchBoost init, launcherBoost should not be null.");
        }

        // Only the first call sets the instance; later calls log an error and return the stored
        // one, which may differ from the argument, so the return value rather than the argument is
        // the live instance.
        synchronized (LaunchBoost.class) {
            if (sInstance == null) {
                sInstance = launchBoost;
            } else {
                BoostLog.e(TAG, "LaunchBoost instance is already set. this invoking will be ignored");
            }
            return sInstance;
        }
    }

    /**
     * Throws until init has stored an instance; the read needs no lock because sInstance is
     * volatile.
     */
    public static LaunchBoost with() {
        if (sInstance == null) {
            throw new RuntimeException("you must init LaunchBoost sdk first");
        }
        return sInstance;
    }

    /**
     * 判断该sdk是否已经初始化
     */
    public static boolean isInitialize() {
        return sInstance != null;
    }

    public static void setLogIml(BoostLog.BoostLogImp logImp) {
        BoostLog.setBoostLogImp(logImp);
    }

    /**
     * Delegates to checkBoostProfile, which acts once per client, so repeated launch() calls do
     * nothing further.
     */
    public void launch() {
        launchBoostClient.checkBoostProfile();
    }

    public BoostReporter getLaunchBoostReporter() {
        return launchBoostClient.getBoostReporter();
    }

    public static class Builder {
        private final Application application;
        private String packageUniqueID;
        private BoostReporter boostReporter;
        /**
         * -1 marks "not set": build() swaps any negative count for DEFAULT_RETRY_COUNT (3), while
         * an explicit 0 is kept.
         */
        private int retryCount = -1;
        private int delayCheckSeconds = DEFAULT_DELAY_TIME;
        private CompileProfilePolicy policy;

        public Builder(Application application) {
            if (application == null) {
                throw new RuntimeException("boost init, application is null");
            }
            this.application = application;
        }

        public Builder retryCount(int count) {
            this.retryCount = count;
            return this;
        }

        public Builder reporter(BoostReporter reporter) {
            this.boostReporter = reporter;
            return this;
        }

        public Builder packageUniqueID(String uniqueID) {
            this.packageUniqueID = uniqueID;
            return this;
        }

        public Builder compilePolicy(CompileProfilePolicy policy) {
            this.policy = policy;
            return this;
        }

        /**
         * Negative values throw, while 0 is accepted and means no delay before the check; the
         * value is in seconds, and LaunchBoostClient multiplies it by 1000.
         */
        public Builder delayCheckSeconds(int delayCheckSeconds) {
            if (delayCheckSeconds < 0) {
                throw new RuntimeException("delayCheckSeconds must larger than 0");
            }
            this.delayCheckSeconds = delayCheckSeconds;
            return this;
        }

        /**
         * Defaults to DefaultBoostReporter and the BACKGROUND policy but leaves packageUniqueID
         * possibly null, in which case the client builds its own id from the app version code and
         * the APK size. Every build() runs the constructor, which calls MethodCollector.init.
         */
        public LaunchBoost build() {
            if (boostReporter == null) {
                boostReporter = new DefaultBoostReporter();
            }

            if (this.retryCount < 0) {
                this.retryCount = DEFAULT_RETRY_COUNT;
            }

            if (this.policy == null) {
                this.policy = CompileProfilePolicy.BACKGROUND;
            }
            return new LaunchBoost(application, packageUniqueID, boostReporter, policy, retryCount, delayCheckSeconds);
        }
    }

    public enum CompileProfilePolicy {
        /**
         * 不进行compile
         */
        NONE(0),
        /**
         * 进入后台后进行compile
         */
        BACKGROUND(1),
        /**
         * 在前台进行compile
         */
        FOREGROUND(2);

        /**
         * Read only by the constructor's log line, where it prints as 0, 1 or 2.
         */
        private int mPolicy;

        CompileProfilePolicy(int policy) {
            mPolicy = policy;
        }
    }
}
