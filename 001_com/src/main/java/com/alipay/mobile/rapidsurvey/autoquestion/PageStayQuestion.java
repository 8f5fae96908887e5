/*
 * A page question that invites after a stay. An h5 target page gets H5PageStayTask and any other
 * page gets PageStayTask. The parsed "stayhome" seconds are stored in milliseconds.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import org.json.JSONObject;

/** 页面停留问卷：invites after the user stayed on the target page ("stayhome" seconds). */
public class PageStayQuestion extends PageQuestion {

    public PageStayQuestion(String questionId, int type) {
        super(questionId, type);
    }

    @Override
    protected AbstractPageTask createTask(String triggerPageName, Activity firstAccessTargetPage) {
        if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
            return new H5PageStayTask(this, firstAccessTargetPage);
        }
        return new PageStayTask(this, firstAccessTargetPage);
    }

    @Override
    public void parseInfo(JSONObject jsonObject) {
        super.parseInfo(jsonObject);
        if (jsonObject != null) {
            // A "stayhome" of 5 gives 5000 ms. A missing key gives 0, and PageStayTask then falls
            // back to the questionnaire's stayHomeDuration.
            stayHome = jsonObject.optInt("stayhome") * 1000L;
        }
    }
}
