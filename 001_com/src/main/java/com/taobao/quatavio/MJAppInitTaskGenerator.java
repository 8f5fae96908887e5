/*
 * Supplies the launch framework with start-up task names for each lifecycle stage by adding them
 * to the DAGTaskChain it is handed. Only the create, first-activity, login, logout, foreground and
 * boot-finished stages add tasks; every other stage callback leaves its chain untouched. Create
 * also stores update parameters in LauncherParam. Boot-finished does nothing until privacy is
 * provisioned. After that it turns Umeng and QT logging and aid/oaid collection on and adds fixed
 * tasks. It then appends each auto-appended store task that the two name arrays do not list, and
 * finally starts UT delayed init, the hotfix prompt and the location SDK directly.
 */
package com.taobao.quatavio;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.haotian.compliance.shell.PrivacyKit;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.api.common.LauncherParam;
import com.quanoto.android.api.config.Generator;
import com.quanoto.android.api.launch.AutoAppendTaskStore;
import com.quanoto.android.biz.state.ProvisionState;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.megability_ut_kit.UTManager;
import com.quanoto.android.miaojie_base_push_bundle.push.UmPushManager;
import com.quanoto.android.miaojie_compat.util.RTCUtils;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quick.qt.commonsdk.QtConfigure;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.quatavio.etc.initJob.InitLocationSDKJob;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;

public class MJAppInitTaskGenerator implements Generator<String> {

    private static final String TAG = "MJAppInitTaskGenerator";
    /**
     * Exactly the names genMainCreate adds itself; the boot-finished loop skips them so the
     * auto-appended store does not add them to the boot chain again.
     */
    private static final String[] EXPLICIT_MAC = {
            "MegaInitTask",
            "MTOPInitTask",
            "ThemisInitTask",
            "LogKitInitTask",
            "UTInitTask",
            "MainInitTask",
            "ImInitTask",
            "MJSceneReproduceInit",
            "InitMiniDetailsTask"
    };
    /**
     * Names added by the first-activity, login, logout and foreground stages, plus
     * DebugPlaygroundTask; the boot-finished loop skips these so boot does not add them.
     */
    private static final String[] OTHER_STAGE = {
            "IMLoginTask",
            "IMLogoutTask",
            "KickOffForgroundTask",
            "BadgeLogoutTask",
            "BadgeLoginTask",
            "IMGenMainTask",
            "UTLoginTask",
            "UTLogoutTask",
            "OnForcegroundTask",
            "InitOaidTask",
            "MJSRLoginEvent",
            "MJSRLogoutEvent",
            "DebugPlaygroundTask"
    };

    /**
     * Sets UMConfigure's private static shouldCollectAid and shouldCollectOaid fields to true
     * through reflection, with null as the target because the fields are static. It is reached
     * only after privacy consent, while MiaojieApplication turns aid and oaid collection off at
     * attach. A failure is logged and swallowed; if the second field fails, the first stays true.
     */
    private void enableUMPrivacyCollection() {
        try {
            Field aidField = UMConfigure.class.getDeclaredField("shouldCollectAid");
            aidField.setAccessible(true);
            aidField.set(null, true);
            Field oaidField = UMConfigure.class.getDeclaredField("shouldCollectOaid");
            oaidField.setAccessible(true);
            oaidField.set(null, true);
        } catch (Exception e) {
            Log.e(TAG, "Failed to modify umeng collection flags", e);
        }
    }


    /**
     * Exact, case-sensitive scan with TextUtils.equals; a null name matches no entry, so it
     * returns false.
     */
    private boolean isMacExplicit(String taskName) {
        for (String macKey : EXPLICIT_MAC) {
            if (TextUtils.equals(taskName, macKey)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same exact match as isMacExplicit, against OTHER_STAGE.
     */
    private boolean isOtherStage(String taskName) {
        for (String key : OTHER_STAGE) {
            if (TextUtils.equals(taskName, key)) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void genMainAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainBackground(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainSchemaPushWaked(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainAttachDebug(DAGTaskChain<String> chain) {
    }

    @Override
    public void genBeforeActivityDisplay(DAGTaskChain<String> chain) {
    }

    @Override
    public void genSafeModeAttach(DAGTaskChain<String> chain) {
    }

    @Override
    public void genUCAttach(DAGTaskChain<String> chain) {
    }

    @Override
    public void genWindmillAttach(DAGTaskChain<String> chain) {
    }

    @Override
    public void genWindmillCreate(DAGTaskChain<String> chain) {
    }

    @Override
    public void genWindmillFirstActivity(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {
        // MegaInitTask heads a chain that continues with MTOPInitTask and then the two named
        // tasks. The tasks created below are separate initial tasks with no link to that chain.
        chain.createInitialTask("MegaInitTask")
                .then("MTOPInitTask", new String[]{
                        "ThemisInitTask",
                        "LogKitInitTask"
                });
        chain.createInitialTask("UTInitTask");
        chain.createInitialTask("MainInitTask");
        chain.createInitialTask("ImInitTask");
        chain.createInitialTask("MJSceneReproduceInit");

        chain.createInitialTask("InitMiniDetailsTask");

        // 添加data传递
        initUpdateParams();
    }

    /**
     * Runs while the create chain is being built, not as a task, so the device UTDID is read from
     * MegaApp at that moment along with the fixed group, ttid, name and code values.
     */
    private void initUpdateParams() {
        LauncherParam.putParam("update_group_id", "miaojie-android");
        LauncherParam.putParam("update_ttid", Constant.TTID);
        LauncherParam.putParam("update_device_id", MegaApp.createInstance().getUTDID().getData());
        LauncherParam.putParam("update_app_name", "喵街");
        LauncherParam.putParam("app_code", "wireless/Android/2C/miaojie_android");
    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {
        chain.createInitialTask("IMGenMainTask");
    }

    /**
     * Four separate initial tasks with no ordering between them.
     */
    @Override
    public void genMainLogin(DAGTaskChain<String> chain) {
        chain.createInitialTask("IMLoginTask");
        chain.createInitialTask("BadgeLoginTask");
        chain.createInitialTask("UTLoginTask");
        chain.createInitialTask("MJSRLoginEvent");
    }

    @Override
    public void genMainLogout(DAGTaskChain<String> chain) {
        chain.createInitialTask("IMLogoutTask");
        chain.createInitialTask("BadgeLogoutTask");
        chain.createInitialTask("UTLogoutTask");
        chain.createInitialTask("MJSRLogoutEvent");
    }

    @Override
    public void genMainColdLogin(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainHomeFinished(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle10s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle15s(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainIdle30s(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainForeground(DAGTaskChain<String> chain) {
        // Login-dependent work runs only when isLogin's data is Boolean.TRUE; a null or false
        // value skips it.
        if (Boolean.TRUE.equals(MegaUser.createInstance().isLogin().getData())) {
            //账号被T检测
            chain.createInitialTask("KickOffForgroundTask");
            chain.createInitialTask("InitOaidTask");
            // Runs immediately during chain building rather than as a task in the chain.
            RTCUtils.checkIntoVideoChat(IntimeRuntime.getTopActivity());
        }

        // Depends only on consent, so a logged-out user who has agreed still gets
        // OnForcegroundTask.
        if (hasAgreedPrivacy()) {
            chain.createInitialTask("OnForcegroundTask");
        }
    }

    private boolean hasAgreedPrivacy() {
        // Uses the current top activity as the context for the provisioning check.
        return ProvisionState.isProvisioned(IntimeRuntime.getTopActivity());
    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {
    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {
        // Check privacy agree state
        if (!hasAgreedPrivacy()) {
            // Without consent no flag changes, calls or tasks below happen for this boot stage.
            return;
        }
        // 打开UM调试开关
        QTManager.getInstance().setLogEnabled(true);
        // 重置存储路径
        UMConfigure.resetStorePath();
        // 配置UM ID启动开关
        enableUMPrivacyCollection();
        // 重置QT外联存储路径
        QtConfigure.resetStorePath();

        UmPushManager.getInstance().setLogEnabled(true);
        // Relies on MiaojieApplication.application, which is assigned in
        // MiaojieApplication.onCreate.
        PrivacyKit.setAgreePolicy(MiaojieApplication.application, true);

        // Five fixed tasks follow, each a separate initial task.
        chain.createInitialTask("OrangeInitTask");
        chain.createInitialTask("AliPaySDKInitTask");
        //push
        chain.createInitialTask("PushInitTask");
        //privacy
        chain.createInitialTask("PrivacyInitTask");
        //init update sdk
        chain.createInitialTask("InitUpdateSdkTask");


        // 通用初始化
        for (String key : AutoAppendTaskStore.getTaskStore().keySet()) {
            // Example: a store key "UTInitTask" is skipped because create added it, "IMLoginTask"
            // is skipped as a login-stage task, and an unlisted key becomes a new initial task.
            // Order follows the store's key set iteration.
            if (isMacExplicit(key)) {
                // ignore
            } else if (isOtherStage(key)) {
                // ignore
            } else {
                chain.createInitialTask(key);
            }
        }

        // These calls run directly while the chain is built, not as chain tasks.
        UTManager.getInstance().delayInit(IntimeRuntime.getApplication());
        HotfixPromptHelper.INSTANCE.init();
        // The location SDK (outdoor manager, indoor pool and markers), as the older start's job did.
        new InitLocationSDKJob().execute(null);

        // LogKit learns of consent only after every step above has run.
        LogKit.setPrivacyAgreed(true);
    }
}
