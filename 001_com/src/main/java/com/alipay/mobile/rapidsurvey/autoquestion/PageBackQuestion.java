/*
 * Question that intercepts a back from its target page. createTask picks a native intercept task
 * for a view target and an H5 intercept task for an h5 target. parseInfo reads the intercept
 * point, with onBackPress as the default. invite runs BackInterceptInviter.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.question.BackInterceptInviter;

import org.json.JSONObject;

/**
 * 后退自动拦截问卷配置类
 */
public class PageBackQuestion extends PageQuestion {

    public PageBackQuestion(String bizCode, int surveyId) {
        super(bizCode, surveyId);
    }

    @Override
    protected AbstractPageTask createTask(String triggerPageName, Activity firstAccessTargetPage) {
        //目标页面(1)在原生
        if (mTargetPage != null && "view".equals(mTargetPage.type)) {
            //后退拦截
            return new NativeBackInterceptTask(this, firstAccessTargetPage);
            //目标页面(2)在H5
        } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
            return new H5BackInterceptTask(this, firstAccessTargetPage);
        }
        // No task is created for a missing target page or any other type.
        return null;
    }

    @Override
    public void parseInfo(JSONObject jsonObject) {
        super.parseInfo(jsonObject);
        //interceptpoint，解析一下。
        if (jsonObject != null) {
            JSONObject android = jsonObject.optJSONObject("android");
            if (android != null) {
                JSONObject targetPage = android.optJSONObject("targetpage");
                if (targetPage != null) {
                    String iPoint = targetPage.optString("interceptpoint");
                    if (TextUtils.isEmpty(iPoint)) {
                        //没有填写默认是onBackPress
                        iPoint = "onBackPress";
                    }
                    // Reads the same key with the same default as PageQuestion.parseInfo, so the
                    // value agrees with what super set.
                    interceptPoint = iPoint;
                }
            }
        }
    }

    @Override
    public void invite(Activity activityRef, RapidSurveyCallback backPressRequestListener) {
        // The activity is passed as given, with no top-activity fallback as in
        // PageBackInviteQuestion.
        new BackInterceptInviter().tryRequestQuestion(this, activityRef, null, backPressRequestListener);
    }
}
