/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.LogUtil;

/** Opens a survey's page and keeps the callback that hears how the survey ended. */
public class RapidSurveyHelper {
    private static final String TAG = "[Questionnaire]RapidSurveyHelper";

    private static volatile RapidSurveyCallback sQuestionCallback;
    private static volatile String sApp2HomeShow;

    public static void updateQuestionCallback(RapidSurveyCallback callback) {
        sQuestionCallback = callback;
    }

    public static RapidSurveyCallback getQuestionCallback() {
        return sQuestionCallback;
    }

    /** The home-return note of the app (which app went home); "" clears it. */
    public static void updateApp2HomeShow(String appId) {
        sApp2HomeShow = appId;
    }

    /** Opens the survey's url (an ACTION_VIEW intent) from the page; false when it cannot. */
    public static boolean startTargetedActivity(Activity activity, Object question, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            LogUtil.warn(TAG, "open survey failed: " + url, e);
            return false;
        }
    }
}
