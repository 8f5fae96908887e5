/*
 * Process-wide singleton whose getInstance loads an implementation subclass by reflection and
 * falls back to this class, whose business methods do nothing. Callers attach the Application
 * first so that its manifest meta-data is loaded. init then runs optional pre-init and post-init
 * Runnables, named in that meta-data, around onInit. Other collaborators are injected through
 * setters and read back through getters.
 */
package com.alipay.mobile.columbus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.columbus.common.UIConfigResolver;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.columbus.util.CustomLogUtil;
import com.alipay.mobile.columbus.util.ReflectUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorTask;

import java.util.Map;

public class ColumbusService {
    private static final String TAG = "ColumbusService";

    // 在 onInit 之前执行的任务
    private static final String PRE_INIT_TASK_NAME = "com.alipay.mobile.columbus.preInit";
    // 在 onInit 之后执行的任务
    private static final String POST_INIT_TASK_NAME = "com.alipay.mobile.columbus.postInit";

    /**
     * volatile makes the double-checked locking in getInstance work, so other threads never see a
     * partly built instance.
     */
    private static volatile ColumbusService sInstance;

    public static ColumbusService getInstance() {
        if (sInstance == null) {
            synchronized (ColumbusService.class) {
                if (sInstance == null) {
                    sInstance = (ColumbusService)ReflectUtil.newInstance("com.alipay.mobile.columbus.service.ColumbusServiceImpl");
                }
                // Falling back to the base class means getInstance never returns null; callers
                // then get its no-op behavior.
                if (sInstance == null) {
                    Log.w(TAG, "there is no ColumbusServiceImpl !!!");
                    sInstance = new ColumbusService();
                }
            }
        }

        return sInstance;
    }

    /****************************************** 调用 get set *************************************/

    protected InviteFilter mInviteFilter;

    protected UIConfigResolver mUiConfigResolver;

    protected AppDataProvider mAppDataProvider;

    protected CustomLogUtil mCustomLogUtil;

    /**************************************context****************************************/

    protected Application mApplication;

    /**
     * Stays null until attatchContext succeeds; a failed lookup is only logged.
     */
    protected Bundle appMetaData;

    public void attatchContext(Application context) {
        mApplication = context;
        try {
            // GET_META_DATA is needed for the returned ApplicationInfo to carry its meta-data
            // Bundle.
            appMetaData = mApplication.getPackageManager().getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    public AppDataProvider getAppDataProvider() {
        return mAppDataProvider;
    }

    public Application getApplicationContext() {
        return mApplication;
    }

    public Context getContext() {
        return mApplication;
    }

    public CustomLogUtil getCustomLogUtil() {
        return mCustomLogUtil;
    }

    public InviteFilter getInviteFilter() {
        return mInviteFilter;
    }

    /**
     * Returns "" when no meta-data was loaded, but a key missing from a loaded Bundle gives null
     * from getString.
     */
    public String getMetaDataString(String key) {
        if (null != appMetaData) {
            return appMetaData.getString(key);
        }
        return "";
    }

    public UIConfigResolver getUiConfigResolver() {
        return mUiConfigResolver;
    }

    public void init() {
        // The pre-init task runs on the calling thread before onInit, and only when a Runnable
        // instance comes back; attatchContext must come first or the name cannot be read.
        Runnable task = (Runnable) ReflectUtil.newInstance(getMetaDataString(PRE_INIT_TASK_NAME));
        if (task != null) {
            task.run();
        }

        onInit();

        task = (Runnable) ReflectUtil.newInstance(getMetaDataString(POST_INIT_TASK_NAME));
        if (task != null) {
            task.run();
        }
    }

    /**
     * Hook for the implementation subclass; it is empty here.
     */
    public void onInit() {
    }

    public void afterLogin(String userId, boolean isLoginSuccess) {
    }

    public void addBehaviorTask(BehaviorTask task) {
    }

    public void removeBehaviorTask(BehaviorTask task) {
    }

    public void requestQuestion(String behaviorId, Activity activity, RapidSurveyCallback callback) {
        // Overload that passes null for the extra parameters.
        requestQuestion(behaviorId, activity, null, callback);
    }

    public void requestQuestion(String trigger, Activity activity, Map<String, String> extParams, RapidSurveyCallback callback) {
    }

    /**************************************set****************************************/

    public void setAppDataProvider(AppDataProvider appDataProvider) {
        mAppDataProvider = appDataProvider;
    }

    public void setCustomLogUtil(CustomLogUtil customLogUtil) {
        mCustomLogUtil = customLogUtil;
    }

    public void setInviteFilter(InviteFilter inviteFilter) {
        mInviteFilter = inviteFilter;
    }

    public void setUiConfigResolver(UIConfigResolver uiConfigResolver) {
        mUiConfigResolver = uiConfigResolver;
    }
}
