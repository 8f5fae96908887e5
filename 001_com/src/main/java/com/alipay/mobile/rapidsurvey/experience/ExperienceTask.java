/*
 * Runs one experience-monitoring session that starts on a home page and requests the survey on one
 * of three triggers. The triggers are staying on the home page long enough, coming back to it
 * after a long absence, or reaching a configured end page. Events arrive through onEvent, which
 * clears the home flag and checks end pages. The two CountdownTask callbacks read that flag and
 * call launchQuestion when they time out. The volatile flags let launchQuestion ignore triggers
 * once a survey was shown or the task was stopped.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.CountdownTask;
import com.alipay.mobile.rapidsurvey.question.Page;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.HashSet;
import java.util.Set;

/**
 * 体验监测问卷任务，去触发问卷
 */
public abstract class ExperienceTask extends AbstractPageTask {
    private static final String TAG = "[Questionnaire]ExperienceTask";

    /**
     * Volatile so that writes made from the survey and countdown callbacks are visible to any
     * thread that later checks them.
     */
    private volatile boolean mIsStopped = false;
    private volatile boolean mIsQuestionShown = false;

    /**
     * 目标页停留的计时器， 在本次体验监测的目标页,超过一段时间后发起问卷请求
     */
    private CountdownTask mHomeStayCountdown;
    /**
     * 当前是否停留在首页
     */
    protected boolean mIsHome = true;
    /**
     * 发起问卷的页面，即本次体验监测的首页
     */
    protected Page mTriggerPage;
    /**
     * 体验监测的内容， 首页/结果页
     */
    protected ExperienceQuestion mExpQuestionInfo;
    /**
     * 返回首页后的倒计时
     */
    private CountdownTask mHomeReturnCountdown;
    /**
     * 离开首页的时间戳
     */
    private long mHomeLeaveTimestamp;
    /**
     * 首页停留监听倒计时回调
     */
    private CountdownTask.CountdownCallback stayHomeCountdownCallback = new CountdownTask.CountdownCallback() {
        @Override
        public long getDuration() {
            // A per-question stayHome of 0 falls back to the global stayHomeDuration from
            // Questionnaire.
            long duration = mExpQuestionInfo.stayHome;
            if (duration == 0) {
                duration = Questionnaire.getInstance().stayHomeDuration;
            }
            return duration;
        }

        @Override
        public boolean onForeground() {
            // Returns true only while mIsHome holds, which ties the idle countdown to being on the
            // home page.
            if (mIsHome) {
                LogUtil.info(TAG, "当前页面还是目标页面，且没有离开过，开始无操作计时");
                return true;
            } else {
                //没有在首页，不开启
                return false;
            }
        }

        @Override
        public void onTimeout() {
            //停留时间达到，请求问卷
            LogUtil.info(TAG, "无操作时间达到，请求问卷");
            // The weak reference may already be cleared, and launchQuestion ignores a null
            // activity.
            launchQuestion((Activity)mTargetActivityRef.get(), "stayhome");
        }
    };
    /**
     * 返回首页倒计时回调
     */
    private CountdownTask.CountdownCallback backToHomeCountdownCallback = new CountdownTask.CountdownCallback() {
        @Override
        public long getDuration() {
            // Always uses the global duration; this countdown has no per-question override.
            return Questionnaire.getInstance().stayHomeAgainDuration;
        }

        @Override
        public boolean onForeground() {
            if (mIsHome) {
                LogUtil.info(TAG, "当前页面还是目标页面，开始返回首页计时");
                return true;
            }
            return false;
        }

        @Override
        public void onTimeout() {
            LogUtil.info(TAG, "返回首页倒计时间达到，请求问卷");
            launchQuestion((Activity)mTargetActivityRef.get(), "backtohome");
        }
    };
    /**
     * 结束页配置，包含了h5和view两种
     */
    private Set<Page> mEndUrlSet;
    /**
     * View end pages are kept as class names for exact lookup. H5 end pages keep the whole Page so
     * that its match rules can be applied to URLs.
     */
    private Set<String> mEndViewSet;

    public ExperienceTask(PageQuestion question, Activity triggerPageActivity) {
        super(question, triggerPageActivity);
        // The cast fails with ClassCastException for any other PageQuestion, so this task requires
        // an ExperienceQuestion.
        mExpQuestionInfo = (ExperienceQuestion)question;
        mHomeStayCountdown = new CountdownTask();
        // Only the stay countdown is created here. The return countdown is created lazily in
        // startHomeReturnTimer.
        mHomeStayCountdown.setCountdownCallback(stayHomeCountdownCallback);
        // 构造结束页
        initEndPageSet();

        // Registers the actions that onEvent handles below, and these strings must match the ones
        // compared there exactly.
        mEventFilter.addEvent("android.app.Activity.onCreate(Bundle savedInstanceState)");
        mEventFilter.addEvent("com.alipay.mobile.nebula.openUrl");
        mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        mEventFilter.addEvent("KEnterMiniPayViewNotification");
        mEventFilter.addEvent("KExitMiniPayViewNotification");
        mEventFilter.addEvent("KEnterResultPageNotification");
    }

    private void initEndPageSet() {
        if (mExpQuestionInfo.mEndPages != null && !mExpQuestionInfo.mEndPages.isEmpty()) {
            for (Page p:mExpQuestionInfo.mEndPages) {
                // Pages of any other type are ignored, and each set stays null until a page of its
                // type is seen.
                if ("h5".equals(p.type)) {
                    if (mEndUrlSet == null) {
                        mEndUrlSet = new HashSet<>();
                    }
                    mEndUrlSet.add(p);
                } else if ("view".equals(p.type)) {
                    if (mEndViewSet == null) {
                        mEndViewSet = new HashSet<>();
                    }
                    mEndViewSet.add(p.name);
                }
            }
        }
    }

    /**
     * 触发问卷弹出
     *
     * @param curActivity 需要添加问卷的 activity
     * @param triggerReason  触发原因， 首页无操作/返回首页倒计时/命中结果页
     */
    protected synchronized void launchQuestion(Activity curActivity, String triggerReason) {
        // synchronized makes concurrent triggers check the flags one at a time. Nothing happens
        // once a survey was shown, after stop, or when the activity is null or finishing.
        if (!mIsQuestionShown && !mIsStopped && curActivity != null &&  !curActivity.isFinishing()) {
            // 已经展示过或已经stop了，不再发起请求
            InviteFilter filter = ColumbusService.getInstance().getInviteFilter();
            // A filter that returns false vetoes the request. When no filter is present, the
            // request goes ahead.
            if (filter != null && !filter.filter(curActivity, mQuestionInfo.questionId, mQuestionInfo.inviteStyle)) {
                return;
            }
            // Set before onInvite so the request carries its reason: stayhome, backtohome or
            // success.
            mQuestionInfo.triggerReason = triggerReason;
            mQuestionInfo.onInvite(curActivity, new RapidSurveyCallback() {
                @Override
                public void onResult(RapidSurveyResult result) {
                    LogUtil.info(TAG, "问卷[" + mQuestionInfo.questionId + "]展示结果：" + result.code);
                    // Only code 101 counts as shown. It sets the flag and stops the whole task,
                    // which cancels both timers. Any other code leaves the task running, so later
                    // triggers can still fire.
                    if (result.code == 101) {
                        mIsQuestionShown = true;
                        stop();
                    }
                }
            });
        }
    }

    /**
     * 匹配本次监测的结果页方法
     *
     * @param url 当前页的url
     * @return 命中->true, 否则->false
     */
    protected boolean matchEndUrl(String url) {
        if (mEndUrlSet != null && !mEndUrlSet.isEmpty() && !TextUtils.isEmpty(url)) {
            for (Page p:mEndUrlSet) {
                if (p.match(url)) {
                    LogUtil.info(TAG, "匹配到key:" + p.name);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 匹配本次监测的结果原生页方法
     *
     * @param activityName 当前页的viewName
     * @return 命中->true, 否则->false
     */
    protected boolean matchEndView(String activityName) {
        // Exact name match. It is called with activity class names and also with the cashier
        // result action string.
        return mEndViewSet != null && !mEndViewSet.isEmpty() && mEndViewSet.contains(activityName);
    }

    @Override
    public boolean onEvent(BehaviorEvent behaviorEvent) {

        if ("android.app.Activity.onCreate(Bundle savedInstanceState)".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到 activity.onCreate 事件:" + behaviorEvent);
            // An onCreate for the target activity itself is not a page switch and is ignored.
            if (mTargetActivityRef.get() != behaviorEvent.activity) {
                // 只有发生了切页才进入此逻辑
                onHomeLeave();

                // 命中结束页
                if (matchEndView(behaviorEvent.activity.getClass().getName())) {
                    LogUtil.info(TAG, "监测到结果页，请求问卷");
                    // The survey is hosted on the newly created activity, because that activity is
                    // the matched end page.
                    launchQuestion(behaviorEvent.activity, "success");
                }

            }

        } else if ("com.alipay.mobile.nebula.openUrl".equals(behaviorEvent.action)
                || "com.alipay.mobile.nebula.openTinyApp".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到 url 加载完成事件:" + behaviorEvent);
            // Matches the loaded URL, carried in the event value, against the H5 end pages, and
            // hosts the survey on the current top activity.
            if (matchEndUrl(behaviorEvent.value)) {
                launchQuestion(CommonResolver.getTopActivity(), "success");
            }
        } else if ("KEnterMiniPayViewNotification".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到收银台打开事件:" + behaviorEvent);
        } else if ("KExitMiniPayViewNotification".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到收银台关闭事件:" + behaviorEvent);
        } else if ("KEnterResultPageNotification".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到收银台结果事件:" + behaviorEvent);
            // Configuring a view end page named KEnterResultPageNotification makes the cashier
            // result event count as reaching the end page.
            if(matchEndView("KEnterResultPageNotification")){
                LogUtil.info(TAG,"指定接收到收银台结果广播的时候是目标结果页");
                launchQuestion(behaviorEvent.activity, "success");
            }
        } else {
            return super.onEvent(behaviorEvent);
        }
        // Events handled here return false. Only unlisted actions reach the parent's onEvent, and
        // only those return its result.
        return false;
    }

    /**
     * 离开首页处理
     */
    protected void onHomeLeave() {
        LogUtil.info(TAG, "检测到离开首页");
        // Repeated page switches count once: the timestamp and the timers are only touched on the
        // first leave after being home.
        if (mIsHome) {
            // 在首页时候才进入此逻辑
            mIsHome = false;
            // elapsedRealtime is monotonic, so wall-clock changes do not distort the measured
            // absence.
            mHomeLeaveTimestamp = SystemClock.elapsedRealtime();
            // stopHomeStayTimer also drops the countdown, so the idle timer can never restart for
            // this task. Returning home relies on the return timer instead.
            stopHomeStayTimer();
            stopHomeReturnTimer();
        }
    }

    /**
     * 回到首页处理
     */
    protected void onHomeReturn() {
        LogUtil.info(TAG, "再次回到首页");
        mIsHome = true;
        // Example: leaving at 10000 and returning at 25000 gives 15000. With back2HomeDuration at
        // 10000 the return timer starts; at 20000 it does not.
        long duration = SystemClock.elapsedRealtime() - mHomeLeaveTimestamp;
        LogUtil.info(TAG, "离开首页时长：" + duration);
        if (duration > Questionnaire.getInstance().back2HomeDuration) {
            // 离开时长超过阈值，开始返回首页计时
            startHomeReturnTimer();
        }
    }

    public void setTriggerPage(Page p) {
        mTriggerPage = p;
    }

    /**
     * 开启计时器：如果离开一定时间后返回首页，未去监测结果页，重新计时触发问卷
     */
    protected void startHomeReturnTimer() {
        // The first call creates and starts the countdown. Later calls reuse it through
        // startTimer, because stopHomeReturnTimer keeps the object.
        if (mHomeReturnCountdown == null) {
            mHomeReturnCountdown = new CountdownTask();
            mHomeReturnCountdown.setCountdownCallback(backToHomeCountdownCallback);
            mHomeReturnCountdown.start();
        } else {
            mHomeReturnCountdown.startTimer();
        }
    }

    /**
     * 开始计时器： 如果在首页停留一段时间没有操作，触发问卷
     */
    protected void startHomeStayTimer() {
        if (mHomeStayCountdown != null) {
            mHomeStayCountdown.start();
        }
    }

    @Override
    public void start() {
        super.start();
        // Resets the app-to-home value with an empty string before the idle timer begins.
        RapidSurveyHelper.updateApp2HomeShow("");
        startHomeStayTimer();
    }

    @Override
    public void stop() {
        // Makes stop idempotent, so a stop from the 101 callback and another from the owner only
        // run the teardown once.
        if (mIsStopped) {
            return;
        }
        mIsStopped = true;
        super.stop();
        stopHomeStayTimer();
        stopHomeReturnTimer();
    }

    /**
     * 停止返回首页倒计时
     */
    protected void stopHomeReturnTimer() {
        if(mHomeReturnCountdown != null) {
            mHomeReturnCountdown.stop();
        }
    }

    protected void stopHomeStayTimer() {
        if (mHomeStayCountdown != null) {
            mHomeStayCountdown.stop();
            // Nulling the field here, unlike in stopHomeReturnTimer, turns every later
            // startHomeStayTimer call into a no-op.
            mHomeStayCountdown = null;
        }
    }
}
