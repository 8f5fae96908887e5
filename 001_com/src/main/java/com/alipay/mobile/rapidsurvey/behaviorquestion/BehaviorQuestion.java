/*
 * Configures a behavior-path survey from JSON and, when a page triggers it, picks the concrete
 * task class from inviteType and the target page's type. parseInfo must run first, because
 * createTask and invite read inviteType, behaviorPath and mTargetPage, which it fills. createTask
 * shares TaskTrigger's singleton mLastTabTask with other questions, so a new tab task first stops
 * the previously recorded one. invite chooses the inviter from the same inviteType strings.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.SurveyCashierHelper;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackInviteQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorPath;
import com.alipay.mobile.rapidsurvey.question.BackInterceptInviter;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;

import org.json.JSONObject;

public class BehaviorQuestion extends PageBackInviteQuestion {
    /**
     * 用户路径
     */
    public BehaviorPath behaviorPath;
    /**
     * 自动的问卷类型
     * <pre>
     * "only_behavior": 只检测用户路径
     * "behavior_and_stay": 检测用户路径+停留
     * "behavior_and_intercept": 检测用户路径+拦截退出
     * "behavior_and_back": 检测用户路径+返回问卷
     * "behavior_and_tiny_app_close": 检测用户路径+小程序关闭
     * </pre>
     */
    public String inviteType;

    public BehaviorQuestion(String questionId, int inviteStyle) {
        super(questionId, inviteStyle);
    }

    @Override
    protected AbstractPageTask createTask(String currentPage, Activity triggerPageActivity) {
        // Stays null when no branch assigns it: an unknown or null inviteType, or intercept/back
        // with a target page that is null or neither view nor h5. In those cases the caller gets
        // no task.
        BehaviorMatchTask task = null;
        // 如果没有用户路径，则不触发
        if (behaviorPath == null) {
            return task;
        }
        if ("only_behavior".equals(inviteType)) {
            // A null target page falls into the non-tab branch, so only_behavior without a target
            // page gets a BehaviorOnlyTask.
            if (mTargetPage == null || !"tab".equals(mTargetPage.type)) {
                task = new BehaviorOnlyTask(this, triggerPageActivity);
            } else {
                if (TaskTrigger.getsInstance().mLastTabTask != null) {
                    // The earlier tab task is stopped before its reference in the shared singleton
                    // is overwritten, so only the newest tab task stays recorded.
                    TaskTrigger.getsInstance().mLastTabTask.stop();
                }
                task = new TabBehaviorOnlyTask(this, triggerPageActivity);
                TaskTrigger.getsInstance().mLastTabTask = task;
            }
        } else if ("behavior_and_stay".equals(inviteType)) {
            if (mTargetPage == null || !"tab".equals(mTargetPage.type)) {
                // With a null target page both checks pass, so behavior_and_stay defaults to the
                // H5 task. Only a target page of type view selects the native BehaviorAndStayTask.
                if (mTargetPage == null || !"view".equals(mTargetPage.type)) {
                    task = new H5BehaviorAndStayTask(this, triggerPageActivity);
                } else {
                    task = new BehaviorAndStayTask(this, triggerPageActivity);
                }
            } else {
                if (TaskTrigger.getsInstance().mLastTabTask != null) {
                    TaskTrigger.getsInstance().mLastTabTask.stop();
                }
                task = new TabBehaviorAndStayTask(this, triggerPageActivity);
                TaskTrigger.getsInstance().mLastTabTask = task;
            }
        } else if ("behavior_and_intercept".equals(inviteType)) {
            if (mTargetPage != null && "view".equals(mTargetPage.type)) {
                task = new NativeBehaviorAndBackInterceptTask(this, triggerPageActivity);
            } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
                task = new H5BehaviorAndBackInterceptTask(this, triggerPageActivity);
            }
        } else if ("behavior_and_back".equals(inviteType)) {
            // 如果当前处于收银台验密页面，不触发返回类问卷
            String cashierTopic = SurveyCashierHelper.getCashierState();
            // Either cashier topic aborts before any task is built. Returning null here has the
            // same effect as an unmatched page type.
            if ("KEnterMiniPayViewNotification".equals(cashierTopic) || "KEnterMiniPayViewNotificationTest".equals(cashierTopic)) {
                LogUtil.info("[Questionnaire]Question", "收银验密页面打开，不触发返回弱打扰问卷任务");
                return null;
            }
            if (mTargetPage != null && "view".equals(mTargetPage.type)) {
                task = new NativeBehaviorAndBackInviteTask(this, triggerPageActivity);
            } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
                task = new H5BehaviorAndBackInviteTask(this, triggerPageActivity);
            }
        } else if ("behavior_and_tiny_app_close".equals(inviteType)) {
            BehaviorAndTinyAppCloseTask closeTask = new BehaviorAndTinyAppCloseTask(this, triggerPageActivity);
            task = closeTask;
            // Binds the close task to the app id that is running on top at the moment the task is
            // created.
            closeTask.setTinyAppId(CommonResolver.getTopRunningAppId());
        }
        return task;
    }

    @Override
    public void invite(Activity curActivity, RapidSurveyCallback callback) {
        // Dispatch mirrors createTask: intercept uses BackInterceptInviter, back defers to the
        // parent's invite, and every other value, including null, uses CommonInviter.
        if ("behavior_and_intercept".equals(inviteType)) {
            BackInterceptInviter inviteRequester = new BackInterceptInviter();
            inviteRequester.tryRequestQuestion(this, curActivity, null, callback);
        } else if ("behavior_and_back".equals(inviteType)) {
            super.invite(curActivity, callback);
        } else {
            CommonInviter commonInviter = new CommonInviter();
            commonInviter.tryRequestQuestion(this, curActivity, null, callback);
        }
    }

    @Override
    public void parseInfo(JSONObject json) {
        // The parent parses first, so any field assigned below overrides the value the parent set.
        super.parseInfo(json);
        if (json != null) {
            // Defaults to 1000 when the key is absent.
            delayTime = json.optInt("delayTime", 1000);
            inviteType = json.optString("inviteType");
            behaviorPath = BehaviorPath.fromJson(json.optJSONObject("behavior"));
            if (behaviorPath != null) {
                // Stamps the parsed path with this question's id so the path object carries it.
                behaviorPath.questionId = questionId;
            }
            // Scaled by 1000: stayhome 3 gives 3000, and a missing key gives 0.
            stayHome = json.optInt("stayhome") * 1000;
        }
        // 只有inviteType 是 behavior_and_back 支持黑名单，其余都不支持
        if (blackListExemption != 0 && !"behavior_and_back".equals(inviteType)) {
            blackListExemption = 1;
        }
    }
}
