/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.service;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorTask;
import com.alipay.mobile.rapidsurvey.behavior.monitor.ActivityLifecycleMonitor;
import com.alipay.mobile.rapidsurvey.question.AutoQuestion;
import com.alipay.mobile.rapidsurvey.question.Question;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.Map;

/**
 * The SDK's service, which ColumbusService.getInstance() makes by name: on init it reads the
 * questionnaire (its switches come from ConfigResolver), watches the pages' lifecycle and starts
 * the behaviour engine; a request shows the named question's invitation on the page.
 */
public class ColumbusServiceImpl extends ColumbusService {
    private static final String TAG = "[Questionnaire]ColumbusServiceImpl";

    /** The result code of a request for a question that is not configured. */
    public static final int RESULT_NO_QUESTION = 106;

    private ActivityLifecycleMonitor mLifecycleMonitor;

    @Override
    public void onInit() {
        if (getApplicationContext() == null) {
            LogUtil.warn(TAG, "no context attached, survey not started");
            return;
        }
        if (mLifecycleMonitor != null) {
            mLifecycleMonitor.stop();
        }
        mLifecycleMonitor = new ActivityLifecycleMonitor();
        mLifecycleMonitor.start();
        Questionnaire.getInstance().startMonitor();
    }

    @Override
    public void addBehaviorTask(BehaviorTask task) {
        BehaviorEngine.getInstance().addTask(task);
    }

    @Override
    public void removeBehaviorTask(BehaviorTask task) {
        BehaviorEngine.getInstance().removeTask(task);
    }

    @Override
    public void requestQuestion(String trigger, Activity activity, Map<String, String> extParams,
                                RapidSurveyCallback callback) {
        Question question = Questionnaire.getInstance().getQuestion(trigger);
        if (question == null) {
            if (callback != null) {
                RapidSurveyResult result = new RapidSurveyResult(trigger);
                result.code = RESULT_NO_QUESTION;
                callback.onResult(result);
            }
            return;
        }
        if (question instanceof AutoQuestion) {
            ((AutoQuestion) question).onInvite(activity, callback);
        } else {
            question.invite(activity, callback);
        }
    }
}
