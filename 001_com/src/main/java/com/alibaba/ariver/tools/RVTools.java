/*
 * Decides at most once at a time whether a mini-app launch should start the developer tools, and
 * installs them. runIfNeeded parses the channel from the StartClientBundle, checks that channel's
 * enable rule, sets the run flag, marks the original start params and turns on blank-screen
 * detection, then copies the bundle and hands the copy to the offline or online initializer to
 * build an RVToolsStartParam. With a result it installs the tools through RVToolsManager, notifies
 * the single registered listener and records the setup time; a null result or any Throwable resets
 * the run flag and blank-screen detection so a later launch can try again.
 */
package com.alibaba.ariver.tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformanceManager;
import com.alibaba.ariver.tools.core.RVToolsChannelParser;
import com.alibaba.ariver.tools.core.RVToolsConfig;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

@Keep
public class RVTools {

    private static final String TAG = "RVTools_RVTools";

    /**
     * Holds at most one listener: the first registration wins and later ones are ignored; reads
     * and writes are guarded by the class lock.
     */
    private static RVToolsInitListener sRVToolsListener;

    /**
     * Volatile so a flag set by one thread is seen by launches on other threads; true blocks every
     * further runIfNeeded call until it is reset.
     */
    private static volatile boolean sRunFlag = false;

    /**
     * Copies the scalar fields and clones both bundles, so keys added to the copy do not appear in
     * the original; Bundle.clone is shallow, so values inside are shared. Both bundles must be
     * non-null, otherwise the exception reaches the catch in runIfNeeded.
     */
    private static StartClientBundle deepCopy(App app, StartClientBundle bundle) {
        StartClientBundle startClientBundle = new StartClientBundle();
        startClientBundle.appId = bundle.appId;
        startClientBundle.appType = bundle.appType;
        startClientBundle.startToken = bundle.startToken;
        startClientBundle.needWaitIpc = bundle.needWaitIpc;
        startClientBundle.startAction = bundle.startAction;
        startClientBundle.startParams = (Bundle) bundle.startParams.clone();
        startClientBundle.sceneParams = (Bundle) bundle.sceneParams.clone();
        try {
            // A failure while reading the start URL's hash is ignored, leaving the copy without
            // "firstScreen".
            String hash = UrlUtils.getHash(app.getStartUrl());
            if (!TextUtils.isEmpty(hash)) {
                startClientBundle.startParams.putString("firstScreen", hash);
            }
        } catch (Throwable unused) {
        }
        return startClientBundle;
    }

    private static void enableRVToolsAssociateUrlForResponseHeader(StartClientBundle startClientBundle) {
        // Written to the caller's bundle, and since runIfNeeded copies afterwards, the copy
        // carries the flag as well.
        startClientBundle.startParams.putBoolean("RVToolsAssociateUrlForResponseHeader", true);
    }

    public static boolean hasRun() {
        return sRunFlag;
    }

    public static void markRunStatus(boolean runFlag) {
        sRunFlag = runFlag;
    }

    /**
     * Only three channels can be enabled. The assistant-scan channel needs a debug build, the next
     * channel asks RVToolsConfig about the start params, and START_BY_OTHER_TOOLS reads
     * "ta_rvtools_offline_mode" first as a boolean and then as a string compared ignoring case, so
     * "TRUE" also enables it; any other channel returns false.
     */
    private static boolean needEnableTools(RVToolsChannel channel, StartClientBundle startClientBundle) {
        boolean enabled = false;
        switch (channel) {
            case ASSISTANT_SCAN:
                enabled = RVKernelUtils.isDebug();
                break;
            case ALIPAY_HOME_SCAN:
                enabled = RVProxy.get(RVToolsConfig.class).isEnable(startClientBundle.startParams);
                break;
            case START_BY_OTHER_TOOLS: {
                RVConfigService configService = RVProxy.get(RVConfigService.class);
                enabled = configService.getConfigBoolean("ta_rvtools_offline_mode", false);
                if (!enabled) {
                    enabled = "true".equalsIgnoreCase(configService.getConfig("ta_rvtools_offline_mode", ""));
                }
                break;
            }
            default:
                break;
        }
        return enabled;
    }

    public static void registerRVToolsInitListener(RVToolsInitListener listener) {
        synchronized (RVTools.class) {
            if (sRVToolsListener == null) {
                sRVToolsListener = listener;
            }
        }
    }

    public static void runIfNeeded(App app, Activity activity, StartClientBundle startClientBundle) {
        RVToolsStartParam parseStartParam;
        try {
            // A repeated call after a successful or in-progress start returns with no side
            // effects.
            if (hasRun()) {
                RVLogger.d(TAG, "duplicate init tools");
                return;
            }
            long elapsedRealtime = SystemClock.elapsedRealtime();
            RVToolsChannel parseChannel = RVToolsChannelParser.parseChannel(startClientBundle);
            if (parseChannel == RVToolsChannel.UNKNOWN) {
                return;
            }
            if (!needEnableTools(parseChannel, startClientBundle)) {
                RVLogger.d(TAG, "not enable rvtools, channel=" + parseChannel.getChannel());
                return;
            }
            RVLogger.d(TAG, "enable rvtools, channel=" + parseChannel.getChannel());
            // The flag is set before the slow setup steps so other calls are rejected meanwhile;
            // both failure paths below reset it.
            markRunStatus(true);
            enableRVToolsAssociateUrlForResponseHeader(startClientBundle);
            RVToolsBlankScreenExtension.enableBlankScreenDetect(app);
            StartClientBundle deepCopy = deepCopy(app, startClientBundle);
            RVLogger.d(TAG, deepCopy.toString());
            // Only START_BY_OTHER_TOOLS uses the offline initializer; both other enabled channels
            // build the start param from the network path.
            boolean isOfflineMode = parseChannel == RVToolsChannel.START_BY_OTHER_TOOLS;
            if (isOfflineMode) {
                parseStartParam = RVToolsOfflineModeInitializer.parseStartParam(app, deepCopy);
            } else {
                parseStartParam = RVToolsOnlineModeInitializer.parseStartParam(app, parseChannel, deepCopy);
            }
            // A null start param, such as the online path finding no link group, undoes the flag
            // and blank-screen detection without calling the failure listener.
            if (parseStartParam == null) {
                RVLogger.d(TAG, "startParam=null, channel=" + parseChannel.getDescription());
                markRunStatus(false);
                RVToolsBlankScreenExtension.disableBlankScreenDetect(app);
                return;
            }
            RVProxy.get(RVToolsManager.class).bindApp(app).bindActivity(activity).install(parseStartParam);
            runInitSuccessListeners();
            RVToolsCommonUtil.disableKeepAlive(app);
            // Stored in the start params of the bundle held by the start param, which for the
            // online path is the copy made above.
            setToolsInitCostTime(parseStartParam, elapsedRealtime);
            RVToolsPerformanceManager.getInstance().resetReportT2Status();
            RVToolsAppLifeCycleExtension.resetAppExitStatus(false);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "init failed: ", throwable);
            markRunStatus(false);
            RVToolsBlankScreenExtension.disableBlankScreenDetect(app);
            runInitFailedListeners(throwable);
        }
    }

    private static void runInitFailedListeners(Throwable throwable) {
        // The listener runs while the class lock is held, so it blocks registration until it
        // returns.
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFailed(throwable);
            }
        }
    }

    private static void runInitSuccessListeners() {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFinished();
            }
        }
    }

    private static void setToolsInitCostTime(RVToolsStartParam startParam, long startTime) {
        // Elapsed realtime is monotonic, so a start at 10000 ms and an end at 10250 ms stores 250
        // under "RVToolsInitCostTime".
        long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
        startParam.getTinyAppStartClientBundle().startParams.putLong("RVToolsInitCostTime", elapsedRealtime);
        RVLogger.d(TAG, "tools init cost time= " + elapsedRealtime + "ms");
    }

    public interface RVToolsInitListener {
        void onRVToolsInitFailed(Throwable throwable);

        void onRVToolsInitFinished();
    }
}
