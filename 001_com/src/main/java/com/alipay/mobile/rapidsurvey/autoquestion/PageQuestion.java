/*
 * Base page question parsed from JSON, whose own task reports page exposure. parseInfo reads
 * android.targetpage and stores the intercept point and the target page that tasks match against.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.rapidsurvey.question.AutoQuestion;
import com.alipay.mobile.rapidsurvey.question.Page;

import org.json.JSONObject;

/**
 * 页面问卷脚本的基类型，上报页面暴露事件
 */
public class PageQuestion extends AutoQuestion {
    /**
     * Read by AbstractNativeBackTask, where onBackPress, finish or titlebar selects how leaving
     * the activity is caught.
     */
    public String interceptPoint;

    public PageQuestion(String bizCode, int surveyId) {
        super(bizCode, surveyId);
    }

    @Override
    protected AbstractPageTask createTask(String triggerPageName, Activity firstAccessTargetPage) {
        // Created for every trigger, whether or not a target page was parsed.
        return new PageExposureTask(this, firstAccessTargetPage);
    }

    @Override
    public void parseInfo(JSONObject jsonObject) {
        super.parseInfo(jsonObject);
        // With no JSON, no android object or no targetpage object, interceptPoint and mTargetPage
        // keep their previous values.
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
                    interceptPoint = iPoint;
                    //targetPage
                    mTargetPage = Page.fromJson(targetPage);
                }
            }
        }
    }
}
