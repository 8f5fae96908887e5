/*
 * Shows a question's invitation bar and reports each outcome to an optional callback.
 * tryRequestQuestion moves to the main thread and checks that the page and question allow the bar.
 * It then attaches the bar through FloatLayerInflator, records the impression and arms a display
 * timer. The bar ends in one of three ways, each sending one code: accept opens the survey url,
 * cancel removes the bar, or the timer removes it. mParams and mShowTimer belong to the instance,
 * so a second request on the same inviter replaces the first request's params and, once shown, its
 * timer.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;
import com.taobao.quatavio.R;

import java.util.Map;

/**
 * 邀约条：shows a question's invitation bar on a page, takes it away after the question's display
 * time, and tells the callback what happened (the RESULT_* codes).
 */
public class CommonInviter {
    protected static final String TAG = "[Questionnaire]CommonInviter";

    /** The bar is shown. */
    public static final int RESULT_SHOWN = 101;
    /** The user opened the survey. */
    public static final int RESULT_ACCEPTED = 102;
    /** The user closed the bar. */
    public static final int RESULT_CANCELLED = 103;
    /** The bar went away by itself after the display time. */
    public static final int RESULT_TIMEOUT = 104;
    /** The bar was not shown (the question or the page does not allow it now). */
    public static final int RESULT_NOT_SHOWN = 105;

    /**
     * This is a single main-looper handler shared by every inviter. View work and the display
     * timer run on it, so tryRequestQuestion may be called from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * These are the extra query parameters from the latest tryRequestQuestion, and they are
     * appended to the survey url on accept.
     */
    protected Map<String, String> mParams;
    /**
     * Holds the pending timeout Runnable, or null when none is pending. Accept and cancel keep it
     * so they can remove it.
     */
    private Runnable mShowTimer;

    /**
     * Shows the question's bar on the page (the page on top when none is given) when it may be
     * shown; the callback hears each step.
     */
    public void tryRequestQuestion(final Question question, Activity page, Map<String, String> params,
                                   final RapidSurveyCallback callback) {
        // Params are stored before the null check, so even a null question replaces them. A null
        // question returns without notifying the callback.
        mParams = params;
        if (question == null) {
            return;
        }
        // The page is chosen on the caller's thread, before the post, so a later change of top
        // activity does not move the bar.
        final Activity activity = page != null ? page : CommonResolver.getTopActivity();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A failed check still reports RESULT_NOT_SHOWN, so the callback always hears back
                // once the post runs.
                if (!canShowInvitation(question, activity)) {
                    LogUtil.info(TAG, "问卷[" + question.questionId + "]不能邀约");
                    notifyResult(callback, question, RESULT_NOT_SHOWN);
                    return;
                }
                // If the inflator returns false, RESULT_NOT_SHOWN is sent and no impression is
                // recorded.
                if (!FloatLayerInflator.showSurvey(activity, getViewCreater(activity, question, callback))) {
                    notifyResult(callback, question, RESULT_NOT_SHOWN);
                    return;
                }
                // The impression, log and timer come only after the bar is up. RESULT_SHOWN is
                // sent last, once the timer is armed.
                question.onImpresion();
                LogUtil.logBehavor("UC-QTN-180101-04", "qtnshow", question.questionId);
                startShowTimer(activity, question, callback);
                notifyResult(callback, question, RESULT_SHOWN);
            }
        });
    }

    /** The page is alive, the question is available, no blacklist entry and no other survey stops it, and the host's filter lets it through. */
    protected boolean canShowInvitation(Question question, Activity currentActivity) {
        // The checks run in order, and the first one that fails returns false without running the
        // later ones.
        if (currentActivity == null || currentActivity.isFinishing()) {
            return false;
        }
        if (!question.available() || !question.checkBlackList(currentActivity)) {
            return false;
        }
        // With no process resolver set, the exclusive check is skipped. In the main process it
        // reaches DataResolver, which refuses when another question id was recorded today.
        if (Questionnaire.sQuestionProcessResolver != null
                && !Questionnaire.sQuestionProcessResolver.exclusiveCheck(question.questionId)) {
            return false;
        }
        InviteFilter filter = ColumbusService.getInstance().getInviteFilter();
        // A null host filter allows the bar.
        return filter == null || filter.filter(currentActivity, question.questionId, question.inviteStyle);
    }

    /** The bar: the question's title and button text, a close button; at the bottom of the page. */
    protected FloatLayerInflator.ViewCreater getViewCreater(final Activity activity, final Question question,
                                                            final RapidSurveyCallback callback) {
        return new FloatLayerInflator.ViewCreater() {
            @Override
            public View createView() {
                // The view is inflated without a parent. Its placement comes from getLayoutParams.
                View view = LayoutInflater.from(activity).inflate(R.layout.targeted_floatlayer, null, false);
                TextView title = view.findViewById(R.id.tv_title);
                // An empty title, or later an empty button text, keeps the layout's own text.
                if (title != null && !TextUtils.isEmpty(question.title)) {
                    title.setText(question.title);
                }
                View subTitle = view.findViewById(R.id.tv_sub_title);
                if (subTitle != null) {
                    subTitle.setVisibility(View.GONE);
                }
                TextView start = view.findViewById(R.id.tv_start);
                if (start != null) {
                    if (!TextUtils.isEmpty(question.mainBtnText)) {
                        start.setText(question.mainBtnText);
                    }
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks use the same activity, question and callback captured here,
                            // so accept and cancel act on the page that shows the bar.
                            onUserAccept(activity, question, callback);
                        }
                    });
                }
                View cancel = view.findViewById(R.id.iv_cancel);
                if (cancel != null) {
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onUserCancel(activity, question, callback);
                        }
                    });
                }
                return view;
            }

            @Override
            public FrameLayout.LayoutParams getLayoutParams(Activity layoutActivity) {
                // The bar is full width, wraps its content and sits at the bottom. It has side
                // margins of dp_12 and a bottom margin of dp_70, read from the survey bundle's
                // resources.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                int margin = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12);
                lp.setMargins(margin, 0, margin, SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_70));
                return lp;
            }
        };
    }

    /** The user opened the survey: its page opens with the extra parameters. */
    public void onUserAccept(Activity activity, Question question, RapidSurveyCallback callback) {
        LogUtil.info(TAG, "用户打开问卷:" + question.questionId);
        // The timer is cancelled first; clicks and the timer both run on the main thread, so an
        // accepted bar cannot also report RESULT_TIMEOUT.
        cancelShowTimer();
        FloatLayerInflator.removeSurvey(activity);
        // The survey page opens with mParams appended to the question url.
        RapidSurveyHelper.startTargetedActivity(activity, question, SurveyUtil.addExternalQuerys(question.url, mParams));
        RapidSurveyHelper.updateQuestionCallback(callback);
        question.onAnswer();
        LogUtil.logBehavor("UC-QTN-180101-05", "qtnaccept", question.questionId);
        notifyResult(callback, question, RESULT_ACCEPTED);
    }

    /** The user closed the bar. */
    public void onUserCancel(Activity activity, Question question, RapidSurveyCallback callback) {
        LogUtil.info(TAG, "用户关闭问卷:" + question.questionId);
        cancelShowTimer();
        FloatLayerInflator.removeSurvey(activity);
        LogUtil.logBehavor("UC-QTN-180101-06", "qtncancel", question.questionId);
        notifyResult(callback, question, RESULT_CANCELLED);
    }

    /** Stops the timer that takes the bar away. */
    protected void cancelShowTimer() {
        // Does nothing when no timer is pending, so accept or cancel after a timeout is harmless.
        if (mShowTimer != null) {
            MAIN.removeCallbacks(mShowTimer);
            mShowTimer = null;
        }
    }

    private void startShowTimer(final Activity activity, final Question question, final RapidSurveyCallback callback) {
        cancelShowTimer();
        // A displayTime of 0 or less uses the questionnaire default. For example, 8000 removes the
        // bar after 8 s.
        long time = question.displayTime > 0 ? question.displayTime : Questionnaire.getInstance().displayTime;
        mShowTimer = new Runnable() {
            @Override
            public void run() {
                // The field is cleared first, so a later cancelShowTimer finds nothing to remove.
                mShowTimer = null;
                LogUtil.info(TAG, "邀约条展示时间到:" + question.questionId);
                FloatLayerInflator.removeSurvey(activity);
                notifyResult(callback, question, RESULT_TIMEOUT);
            }
        };
        MAIN.postDelayed(mShowTimer, time);
    }

    protected void notifyResult(RapidSurveyCallback callback, Question question, int code) {
        // A null callback drops the result. Otherwise it carries the question id (null for a null
        // question) and the code.
        if (callback == null) {
            return;
        }
        RapidSurveyResult result = new RapidSurveyResult(question == null ? null : question.questionId);
        result.code = code;
        callback.onResult(result);
    }
}
