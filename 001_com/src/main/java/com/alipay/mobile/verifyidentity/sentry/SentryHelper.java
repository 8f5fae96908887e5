/*
 * Reads sentry settings from "sentry_" report flags and a remote config switch, keeps the verifyId
 * of the latest flow, and schedules sentry decisions in the background. config turns a flag into
 * an int and falls back to 0. startSentry reads the delay and interval through config and checks
 * the shared lastMakeDecisionTime before it queues Sentry.makeDecision on AsyncTaskExecutor.
 * isSwitchOn needs both the "sentry_enable" flag and the config switch. updateCurrentVerifyId and
 * clearCurrentVerifyId share one static field, and startSentry also clears it.
 */
package com.alipay.mobile.verifyidentity.sentry;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.alertsentry.Sentry;
import com.alipay.mobile.alertsentry.trace.TraceFactory;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.utils.ReportHelper;
import com.alipay.mobile.verifyidentity.utils.config.ConfigUtils;
import com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SentryHelper {
        
    /***
     * BizId
     */
    public static final String BIZ_ID = "VerifyIdentity";
    
    /***
     * decisionBizId
     */
    public static final String DECISION_BIZ_ID = "VerifyIdentitySentry";
    
    /***
     * 业务异常策略方案
     */
    public static final String DECISION_STRATEGY_ID = "bizDataPerceiveStrategy";
    
    /***
     * 业务异常场景
     */
    public static final String DECISION_SCENE_ID = "";
    
    
    /*** TAG */
    public static final String TAG = "Sentry";
    
    /** key -- enable */
    public static final String KEY_SENTRY_ENABLE = "enable";
    
    /** key -- delay */
    public static final String KEY_SENTRY_DELAY = "delay";
    
    /** key -- capacity */
    public static final String KEY_SENTRY_CAPACITY = "capacity";
    
    /** key -- expire */
    public static final String KEY_SENTRY_EXPIRE = "expire";
    
    /** key -- interval */
    public static final String KEY_SENTRY_INTERVAL = "interval";
    
    /**
     * Read through config, so this key maps to the report flag "sentry_timeout".
     */
    public static final String KEY_SENTRY_TIMEOUT = "timeout";
    
    /** default flag */
    private static final int DEFAULT_CONFIG = 0;
    
    /**
     * Integer error codes kept together with the case ids and scenes for sentry error reporting.
     */
    public static class ERROR_CODES {
       public static final int NO_RESPONSE = 111;
       public static final int EXCEPTION = 211;
    }

    /**
     * Each case id names a call chain; most follow "UC-MobileIC-" + caller + "-" + callee, and the
     * uncaught-exception case names only the handler.
     */
    public interface CASEIDS {

       /** caseId constant, startAuth的调用链路 */
       public static final String CASE_AUTHENTICATORMANAGER_STARTAUTH_1 = "UC-MobileIC-FaceIdChecker.startAuth-AuthenticatorManager.startAuth";
       /** caseId constant, startAuth的调用链路 */
       public static final String CASE_AUTHENTICATORMANAGER_STARTAUTH_2 = "UC-MobileIC-FpBaseHelper.startNewFpInterface-AuthenticatorManager.startAuth";
       /** caseId constant, auth的调用链路 */
       public static final String CASE_BIODETECTOR_AUTH_1 = "UC-MobileIC-FaceCertHelper.onStart-BioDetector.auth";
       /** caseId constant, checkUserStatus的调用链路 */
       public static final String CASE_FINGERPRINTMANAGER_CHECKUSERSTATUS_1 = "UC-MobileIC-SafepayChecker.checkUserStatus-FingerprintManager.checkUserStatus";
       /** caseId constant, initHardwarePay的调用链路 */
       public static final String CASE_FINGERPRINTMANAGER_INITHARDWAREPAY_1 = "UC-MobileIC-SafepayChecker.init-FingerprintManager.initHardwarePay";
       /** caseId constant, verify的调用链路 */
       public static final String CASE_FINGERPRINTMANAGER_VERIFY_1 = "UC-MobileIC-FingerprintPlugin.startSpFingerprintChecker-FingerprintManager.verify";
       /** caseId constant, getSecData的调用链路 */
       public static final String CASE_GLOBALAUTHENTICATORMANAGER_GETSECDATA_1 = "UC-MobileIC-SafepayChecker.getInterNalFpData-GlobalAuthenticatorManager.getSecData";
       /** caseId constant, startAuth的调用链路 */
       public static final String CASE_GLOBALAUTHENTICATORMANAGER_STARTAUTH_1 = "UC-MobileIC-FingerprintCheckActivity.startInternalFpChecker-GlobalAuthenticatorManager.startAuth";
       /** caseId constant, getFastPayAuthDataWithNoLog的调用链路 */
       public static final String CASE_SMARTPAYMANAGER_GETFASTPAYAUTHDATAWITHNOLOG_1 = "UC-MobileIC-SafepayChecker.getFpSecdata-SmartPayManager.getFastPayAuthDataWithNoLog";
       /** caseId constant, getFastPayAuthData的调用链路 */
       public static final String CASE_SMARTPAYMANAGER_GETFASTPAYAUTHDATA_1 = "UC-MobileIC-SafepayChecker.getFpSecdata-SmartPayManager.getFastPayAuthData";
       /** caseId constant, getRegAuthData的调用链路 */
       public static final String CASE_SMARTPAYMANAGER_GETREGAUTHDATA_1 = "UC-MobileIC-SafepayChecker.getFpSecdata-SmartPayManager.getRegAuthData";
       /** caseId constant, verify的调用链路 */
       public static final String CASE_ZIMFACADE_VERIFY_1 = "UC-MobileIC-FaceCertHelper.onStart-ZIMFacade.verify";
       /** caseId constant, verify的调用链路 */
       public static final String CASE_ZIMFACADE_VERIFY_2 = "UC-MobileIC-ZFaceChecker.startAuth-ZIMFacade.verify";
       /** 未捕获异常的CASE */
       public final static String CASE_UNCAUGHT_EXCEPTION = "UC-MobileIC-VerifyIdentityCrashHandler.uncaughtException";
   }
    
    /*** -- 场景常量 -- */
    public static class SCENES {
        
        /** 整体 */
        public static final String GLOBAL = "global";
        
        /** fingerprint */
        public static final String FINGERPRINT = "fingerprint";
        
        /** face_id */
        public static final String FACE_ID = "face_id";
        
        /** pwd_plus_faceID */
        public static final String PWD_PLUS_FACE = "pwd_plus_face";
        
        /** faceID */
        public static final String FACE = "face";
        
    }
    
    /*** -- 方法常量 -- */
    public interface METHODS {
    }
    
    /*** 上一个流程的verifyId ***/
    private static String curr_verifyId = "";
    
    private static final HashMap<String, String> caseAndMethodIndexMap = new HashMap<String, String>();

    private static final HashMap<String, String> methodIndexAndNameMap = new HashMap<String, String>();
    
    /**
     * Returns "" for a null object and also when fastjson throws; the error is logged, so callers
     * always get a non-null string.
     */
    public static String toJSON(Object object) {
        String param = "";
        try {
            if (object != null) {
                param = JSON.toJSONString(object);
            }
        } catch (Throwable e) {
            VerifyLogCat.e(TAG, e);
        }
        return param;
    }
    
    /***
     *  哨兵开关是否打开
     * @return
     */
    public static boolean isSwitchOn() {
        // The flag test runs first and is called on the literal, so a null or missing flag gives
        // false without an exception; "y" counts as on.
        return "Y".equalsIgnoreCase(ReportHelper.getReportFlag("sentry_enable")) && isOrangeSwitchOn();
    }
    
    /**
     * If the config lookup throws, switchOn keeps its initial false.
     */
    private static boolean isOrangeSwitchOn() {
        boolean switchOn = false;
        boolean closeSentry = false;
        try {
            // true 关闭，false 启动.
            closeSentry =  ConfigUtils.getInstance().closeSentry();
            switchOn = !closeSentry;
        } catch (Throwable e) {
            VerifyLogCat.e(TAG, e);
        }
        return switchOn;
    }
    
    /**
     * 获取配置信息
     * 
     * @param key
     * @return
     */
    public static int config(String key) {
        // A null or empty key returns 0 without reading any flag.
        if (TextUtils.isEmpty(key)) {
            return DEFAULT_CONFIG;
        }
        // For example, key "delay" reads the flag "sentry_delay".
        String flagStr = ReportHelper.getReportFlag("sentry_" + key);
        int flag = DEFAULT_CONFIG;
        try {
            // A null or non-integer value such as "1.5" throws, the exception is swallowed, and 0
            // is returned, which callers read as disabled.
            flag = Integer.parseInt(flagStr);
        } catch (Throwable e) {}
        return flag;
    }
    
    public static String currentVerifyId() {
		return "";
    }
    
    public static String methodIndex(String methodName) {
        return "";
    }
    
    public static String methodNameForIndex(String methodIndex) {
    	return "";
    }

    public static long timeout(String methodName) {
       return 0;
    }
    
    /**
     * 设置最新流程的——verifyId
     */
    public static void updateCurrentVerifyId(String verifyId) {
        // Static state shared by all callers and not synchronized; startSentry resets it through
        // clearCurrentVerifyId.
        curr_verifyId = verifyId;
    }
    
    
    /**
     * 清空当前的verifyId
     */
    public static void clearCurrentVerifyId() {
        curr_verifyId = "";
    }
    
    /***
     * 非准确值
     */
    public static volatile long lastMakeDecisionTime = 0;
    
    
    /***
     * 按配置的延迟和间隔异步触发哨兵决策
     * @param caseID
     */
    public static void startSentry(String caseID) {
    	// Drops the trace id bound to this case before deciding, whatever the config says.
    	TraceFactory.removeTraceIdByUniqueId(caseID);
    	clearCurrentVerifyId();
    	// config returns 0 on a missing or bad flag, so the delay must be positive or nothing is
    	// scheduled.
    	long delay = config(KEY_SENTRY_DELAY);
    	if (delay <= 0) {
    		return;
    	}
    	// The interval must be positive as well; with either value at 0, no decision is ever made.
    	long interval = config(KEY_SENTRY_INTERVAL);
    	if (interval <= 0) {
    		return;
    	}
    	// The timestamp is written whenever a call passes the interval check. Every later call is
    	// measured against the last such time, e.g. with interval 60000, calls within 60 s of it return early.
    	if (lastMakeDecisionTime > 0 && System.currentTimeMillis() - lastMakeDecisionTime < interval) {
    		return;
    	}
    	// Stamped before the context check, so a call that finds no context still uses up the
    	// interval window.
    	lastMakeDecisionTime = System.currentTimeMillis();
    	// With no context nothing is scheduled, and the call returns quietly.
    	final Context context = MicroModuleContext.getInstance().getContext();
    	if (context != null) {
    		// Runs after delay milliseconds on a thread named "SentryMakeDecisionThread"; for
    		// example, a flag of 3000 gives a decision about 3 s later.
    		AsyncTaskExecutor.getInstance().schedule(new Runnable() {
    			@Override
    			public void run() {
    				Sentry.get(context).makeDecision();
    			}
    		}, "SentryMakeDecisionThread", delay, TimeUnit.MILLISECONDS);
    	}
    }
    
    public static void tryCleanupAccordingToExpireAndCapacity() {
    	
    	
    }
}
