/*
 * Picks which named startup tasks go into a DAG task chain at each lifecycle hook the launcher
 * calls. The create hook adds two tasks first and writes update parameters. It then adds every
 * other registered task except those that later hooks add. Privacy consent, read from
 * SharedPreferences, gates the boot-finished work: SDK setup, reflective changes to UMConfigure
 * flags and five further tasks. Login, logout and foreground hooks add their own fixed task names,
 * and the remaining hooks add nothing.
 */
package com.taobao.quatavio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.haotian.compliance.shell.PrivacyKit;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.api.common.LauncherParam;
import com.quanoto.android.api.config.Generator;
import com.quanoto.android.api.launch.AutoAppendTaskStore;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.megability_ut_kit.UTManager;
import com.quanoto.android.miaojie_base_push_bundle.push.UmPushManager;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quick.qt.commonsdk.QtConfigure;
import com.taobao.android.job.core.DAGTaskChain;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * Each hook only adds task names to the chain it is given; the names are the same strings used as
 * AutoAppendTaskStore keys.
 */
public class TempTaskGenerator implements Generator<String> {

    private static final String TAG = "TempTaskGenerator";
    
    // 隐私政策 SharedPreferences
    private static final String MJ_PRIVACY_SP = "mjprivacysp";
    // 隐私政策 弹窗是否同意
    private static final String MJ_PRIVACY_KEY_AGREED = "mj_privacy_key_agreed";
    
    /**
     * 检查用户是否已同意隐私政策
     */
    private boolean hasAgreedPrivacy() {
        // A missing preference reads as false, so until the key is written as true the user counts
        // as not having agreed.
        return MiaojieApplication.application
                .getSharedPreferences(MJ_PRIVACY_SP, Context.MODE_PRIVATE)
                .getBoolean(MJ_PRIVACY_KEY_AGREED, false);
    }

    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {
        // The key set is read once here and iterated below; both checks that follow query the same
        // store.
        Set<String> allTaskSet = AutoAppendTaskStore.getTaskStore().keySet();
        
        // These two are created before any other task and before initUpdateParams; the loop below
        // skips them, so each is added only once.
        if (AutoAppendTaskStore.getTaskStore().containsKey("MegaInitTask")) {
            chain.createInitialTask("MegaInitTask");
        }
        if (AutoAppendTaskStore.getTaskStore().containsKey("MTOPInitTask")) {
            chain.createInitialTask("MTOPInitTask");
        }
    
        // Runs during create, so the update parameters are set before the remaining tasks are
        // added; the device id is fetched synchronously through MegaApp.
        initUpdateParams();
        
        for (String task : allTaskSet) {
            // 已单独调度的任务不在此处创建
            if (TextUtils.equals(task, "MTOPInitTask")
                    || TextUtils.equals(task, "IMLoginTask")
                    || TextUtils.equals(task, "MegaInitTask")
                    || TextUtils.equals(task, "IMLogoutTask")
                    || TextUtils.equals(task, "DebugPlaygroundTask")
                    || TextUtils.equals(task, "KickOffLoginTask")
                    || TextUtils.equals(task, "KickOffLogoutTask")
                    || TextUtils.equals(task, "KickOffForgroundTask")
                    || TextUtils.equals(task, "BadgeLogoutTask")
                    || TextUtils.equals(task, "BadgeLoginTask")
                    || TextUtils.equals(task, "IMGenMainTask")
                    || TextUtils.equals(task, "UTLoginTask")
                    || TextUtils.equals(task, "UTLogoutTask")
                    || TextUtils.equals(task, "MJSRLoginEvent")
                    || TextUtils.equals(task, "MJSRLogoutEvent")
                    
                    ||TextUtils.equals(task, "PushInitTask")
                    ||TextUtils.equals(task, "PrivacyInitTask")
                    ||TextUtils.equals(task, "ShareInitTask")
                    ||TextUtils.equals(task, "OnForcegroundTask")
                    ||TextUtils.equals(task, "AliPaySDKInitTask")
                    ||TextUtils.equals(task, "InitOaidTask")
            ) {
                // Twenty of the 21 names skipped here, all but DebugPlaygroundTask, are added by
                // other hooks in this class (first activity, boot finished, login, logout,
                // foreground), so this skip keeps them from also being added at create.
                continue;
            }
            // For example, if the store holds MegaInitTask and FooTask, the chain ends up with
            // MegaInitTask from the check above and FooTask from this line.
            chain.createInitialTask(task);
        }
    }
    
    /**
     * Writes four fixed LauncherParam keys; the device id is the data of the UTDID result, stored
     * as returned.
     */
    private void initUpdateParams() {
        LauncherParam.putParam("update_group_id", "miaojie-android");
        LauncherParam.putParam("update_ttid", Constant.TTID);
        LauncherParam.putParam("update_device_id", MegaApp.createInstance().getUTDID().getData());
        LauncherParam.putParam("update_app_name", "喵街");
    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {
        // IMGenMainTask is excluded from create, so it first enters the chain here.
        chain.createInitialTask("IMGenMainTask");
    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {
        // 未同意隐私政策，则不进行其他初始化操作
        if(!hasAgreedPrivacy()) {
            // Returning early skips the SDK setup and the five tasks below for this boot; the
            // foreground hook checks consent again on its own.
            return;
        }
        // SDK初始化
        QTManager.getInstance().setLogEnabled(true);
        // Store paths are reset and the collection flags are set before PrivacyKit is told of
        // consent and before the tasks below are created.
        UMConfigure.resetStorePath();
        enableUMPrivacyCollection();
        QtConfigure.resetStorePath();
        UmPushManager.getInstance().setLogEnabled(true);
        PrivacyKit.setAgreePolicy(MiaojieApplication.application, true);
        
        // All five are excluded from create, so they are added only after consent has been
        // checked.
        chain.createInitialTask("InitOaidTask");
        chain.createInitialTask("AliPaySDKInitTask");
        chain.createInitialTask("PushInitTask");
        chain.createInitialTask("ShareInitTask");
        chain.createInitialTask("PrivacyInitTask");
    
        // UT initialisation starts last, after the tasks have been added.
        UTManager.getInstance().delayInit(IntimeRuntime.getApplication());
    }

    /**
     * Cold login adds no tasks.
     */
    @Override
    public void genMainColdLogin(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainLogin(DAGTaskChain<String> chain) {
        // Login and logout each add five tasks, all excluded from create; the logout names mirror
        // these.
        chain.createInitialTask("IMLoginTask");
        
        // Badge 登录
        chain.createInitialTask("BadgeLoginTask");
        // 踢
        chain.createInitialTask("KickOffLoginTask");
        
        chain.createInitialTask("UTLoginTask");
        chain.createInitialTask("MJSRLoginEvent");
    }

    @Override
    public void genMainLogout(DAGTaskChain<String> chain) {
        chain.createInitialTask("IMLogoutTask");
        // 踢
        chain.createInitialTask("KickOffLogoutTask");
        // Badge
        chain.createInitialTask("BadgeLogoutTask");

        chain.createInitialTask("UTLogoutTask");
        chain.createInitialTask("MJSRLogoutEvent");
    }

    @Override
    public void genMainForeground(DAGTaskChain<String> chain) {
        // 已登录状态下，进前台，执行踢下线逻辑
        if (Boolean.TRUE.equals(MegaUser.createInstance().isLogin().getData())) {
            // Boolean.TRUE.equals treats null isLogin data as logged out. This branch depends only
            // on login state, not on privacy consent, and it also adds InitOaidTask.
            chain.createInitialTask("KickOffForgroundTask");
            
            chain.createInitialTask("InitOaidTask");
        }
        
        // 已同意隐私政策时执行前台任务
        if (hasAgreedPrivacy()) {
            // Consent is read again on each foreground, so agreeing after boot takes effect at the
            // next foreground.
            chain.createInitialTask("OnForcegroundTask");
        }
    }
    
    /**
     * This hook and every one after it leave the chain unchanged at their lifecycle points.
     */
    @Override
    public void genMainBackground(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainHomeFinished(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainSchemaPushWaked(DAGTaskChain<String> chain) {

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
    public void genMainLaunch(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttachDebug(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genWindmillCreate(DAGTaskChain<String> chain) {

    }

    @Override
    public void genWindmillAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genSafeModeAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genUCAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genBeforeActivityDisplay(DAGTaskChain<String> chain) {

    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
        
    }


    @Override
    public void genWindmillFirstActivity(DAGTaskChain<String> chain) {

    }
    
    /**
     * Sets two UMConfigure fields to true by reflection, passing null as the target, which
     * reflection accepts only for static fields.
     */
    private void enableUMPrivacyCollection() {
        try {
            // getDeclaredField finds only fields declared on UMConfigure itself; if the first
            // lookup or set fails, the second field is not attempted.
            Field shouldCollectAidField = UMConfigure.class.getDeclaredField("shouldCollectAid");
            shouldCollectAidField.setAccessible(true);
            shouldCollectAidField.set(null, true);

            Field shouldCollectOaidField = UMConfigure.class.getDeclaredField("shouldCollectOaid");
            shouldCollectOaidField.setAccessible(true);
            shouldCollectOaidField.set(null, true);
        } catch (Exception e) {
            // The exception is logged and not rethrown, so genMainBootFinished goes on to
            // QtConfigure and task creation.
            Log.e(TAG, "Failed to modify umeng collection flags", e);
        }
    }
}
