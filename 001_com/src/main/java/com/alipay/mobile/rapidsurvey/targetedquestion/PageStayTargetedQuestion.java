/*
 * A targeted question that is invited after a stay on its target page. It builds a stay-watching
 * task that suits the target page's kind, and it also reads the stay time from its config.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.H5PageStayTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageStayTask;

import org.json.JSONObject;

/** 页面停留精准运营问卷：a targeted question invited after the user stayed on its page. */
public class PageStayTargetedQuestion extends TargetedQuestion {

    public PageStayTargetedQuestion(String questionId, int harmLevel) {
        super(questionId, harmLevel);
    }

    @Override
    protected AbstractPageTask createTask(String url, Activity activity) {
        // Only an "h5" target page gets the H5 task. A missing target page or any other type falls
        // back to the native PageStayTask.
        if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
            return new H5PageStayTask(this, activity);
        }
        return new PageStayTask(this, activity);
    }

    @Override
    public void parseInfo(JSONObject jsonObj) {
        super.parseInfo(jsonObj);
        if (jsonObj != null) {
            // The config gives seconds, so "stayhome": 5 becomes 5000 ms. A missing key reads as
            // 0.
            stayHome = jsonObj.optInt("stayhome") * 1000L;
        }
    }
}
