package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷：its config (page url, texts, where the invitation bar goes, how long it stays) and what the
 * user did with it (how often it was shown, when it was last shown and answered).
 */
public class Question {
    private static final String TAG = "[Questionnaire]Question";
    private static final long DAY = 24L * 3600 * 1000;

    public String questionId;
    public int type;
    /** How the invitation disturbs the user, handed to the host's InviteFilter. */
    public int inviteStyle;
    public int priority;
    /** How long the invitation bar stays, in ms; -1 takes the questionnaire's displayTime. */
    public long displayTime = -1;
    /** 0: the blacklist applies; 1: this question is exempt; 2: the target page counts as blacklisted too. */
    public int blackListExemption;
    public String url;
    public String title;
    public String mainBtnText;
    /** Where the bar goes: 10/11 top (under the title bar / the status bar), 21 low, others bottom. */
    public int tipPosition;
    /** Why the invitation was asked for (e.g. "stayhome", "success"). */
    public String triggerReason;

    public int impresions;
    public long lastInviteDate;
    public long lastAnswerDate;

    public Question(String questionId, int type) {
        this.questionId = questionId;
        this.type = type;
        this.inviteStyle = type;
    }

    /**
     * Whether the question may be offered: it has a page to open, it was not answered within the
     * cooldown days, and within the duration days since its last invitation it was shown fewer times
     * than the questionnaire's impressions.
     */
    public boolean available() {
        if (TextUtils.isEmpty(url)) {
            LogUtil.info(TAG, "问卷[" + questionId + "]没有问卷地址，不可用");
            return false;
        }
        Questionnaire questionnaire = Questionnaire.getInstance();
        long now = System.currentTimeMillis();
        if (lastAnswerDate > 0 && now - lastAnswerDate < questionnaire.cooldownDayCnt * DAY) {
            LogUtil.info(TAG, "问卷[" + questionId + "]冷却期内已答过，不可用");
            return false;
        }
        if (lastInviteDate > 0 && now - lastInviteDate >= questionnaire.durationDayCnt * DAY) {
            impresions = 0;
        }
        if (impresions >= questionnaire.impressions) {
            LogUtil.info(TAG, "问卷[" + questionId + "]展示次数已满，不可用");
            return false;
        }
        return true;
    }

    /** True when the page may show the invitation (no blacklist entry matches, or the question is exempt). */
    public boolean checkBlackList(Activity topActivity) {
        if (blackListExemption == 1) {
            return topActivity != null;
        }
        BlackListResolver resolver = Questionnaire.getInstance().getBlackListResolver();
        if (resolver == null) {
            return topActivity != null;
        }
        return resolver.check(topActivity);
    }

    /** Debug builds of the host app show every question. */
    public boolean isDebuggable() {
        Context context = ColumbusService.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Shows the invitation bar on the page. */
    public void invite(Activity activity, RapidSurveyCallback callback) {
        new CommonInviter().tryRequestQuestion(this, activity, null, callback);
    }

    /** The user opened the survey. */
    public void onAnswer() {
        lastAnswerDate = System.currentTimeMillis();
        Questionnaire questionnaire = Questionnaire.getInstance();
        questionnaire.lastAnswerDate = lastAnswerDate;
        questionnaire.lastAnswerIndex = questionId;
        questionnaire.save(this);
    }

    /** The invitation was shown. */
    public void onImpresion() {
        impresions++;
        lastInviteDate = System.currentTimeMillis();
        Questionnaire questionnaire = Questionnaire.getInstance();
        questionnaire.lastInviteDate = lastInviteDate;
        questionnaire.lastInviteIndex = questionId;
        questionnaire.save(this);
    }

    /** Reads the question's config. */
    public void parseInfo(JSONObject jo) {
        if (jo == null) {
            return;
        }
        url = jo.optString("url", url);
        title = jo.optString("title", title);
        mainBtnText = jo.optString("mainBtnText", mainBtnText);
        tipPosition = jo.optInt("tipPosition", tipPosition);
        inviteStyle = jo.optInt("inviteStyle", inviteStyle);
        blackListExemption = jo.optInt("blackListExemption", blackListExemption);
        int seconds = jo.optInt("displayTime", 0);
        if (seconds > 0) {
            displayTime = seconds * 1000L;
        }
    }

    /** Reads what the user did with the question, as getActionJson wrote it. */
    public void parseAction(JSONObject jo) {
        if (jo == null) {
            return;
        }
        impresions = jo.optInt("impresions");
        lastInviteDate = jo.optLong("lastInviteDate");
        lastAnswerDate = jo.optLong("lastAnswerDate");
    }

    public JSONObject getActionJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("impresions", impresions);
        jo.put("lastInviteDate", lastInviteDate);
        jo.put("lastAnswerDate", lastAnswerDate);
        return jo;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + questionId + ", type=" + type + ", priority=" + priority + "}";
    }
}
