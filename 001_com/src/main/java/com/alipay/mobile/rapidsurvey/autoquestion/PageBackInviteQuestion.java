/*
 * Back-question variant that invites instead of intercepting. parseInfo adds a delay and
 * normalizes the blacklist exemption. createTask picks a native or H5 invite task from the target
 * page type, unless the cashier state shows a pay view. invite shows the survey through
 * CommonInviter on the given or top activity.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.SurveyCashierHelper;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;

import org.json.JSONObject;

public class PageBackInviteQuestion extends PageBackQuestion {

    /**
     * 300 ms applies only if parseInfo never sees a JSON object; a parsed object without delayTime
     * gives 500.
     */
    public long delayTime = 300;

    public PageBackInviteQuestion(String bizCode, int surveyId) {
        super(bizCode, surveyId);
    }

    @Override
    public void parseInfo(JSONObject jsonObject) {
        super.parseInfo(jsonObject);
        if (jsonObject != null) {
            delayTime = jsonObject.optInt("delayTime", 500);
        }
        if (blackListExemption != 0) {
            // Any nonzero exemption becomes 2, so 1 and 5 both end as 2, while 0 stays 0.
            blackListExemption = 2;
        }
    }

    @Override
    public void invite(Activity activity, RapidSurveyCallback backPressRequestListener) {
        // A null activity falls back to the top activity, and nothing is shown when there is none
        // or it is finishing; a passed-in activity is used without that check.
        if (activity == null) {
            activity = CommonResolver.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
        LogUtil.info("[Questionnaire]Question", "延迟时间到，topActivity:" + activity);
        new CommonInviter().tryRequestQuestion(this, activity, null, backPressRequestListener);
    }

    @Override
    protected AbstractPageTask createTask(String triggerPageName, Activity firstAccessTargetPage) {
        String cashierState = SurveyCashierHelper.getCashierState();
        if ("KEnterMiniPayViewNotification".equals(cashierState) ||
                "KEnterMiniPayViewNotificationTest".equals(cashierState)) {
            LogUtil.info("[Questionnaire]Question", "收银验密页面打开，不触发返回弱打扰问卷任务");
            // No task is created while either cashier state is set, so no back invitation can
            // start during it.
            return null;
        }
        //目标页面(1)在原生
        if (mTargetPage != null && "view".equals(mTargetPage.type)) {
            //后退邀约
            return new NativeBackInviteTask(this, firstAccessTargetPage);
            //目标页面(2)在H5
        } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
            return new H5BackInviteTask(this, firstAccessTargetPage);
        }
        // A missing target page or a type other than view or h5 yields no task.
        return null;
    }
}
