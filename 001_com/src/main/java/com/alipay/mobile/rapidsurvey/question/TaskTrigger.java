/*
 * Listens to behavior-engine events and tries to fire the auto questions registered for the page
 * the user opens. The constructor's filter admits activity creation, launcher tab change and
 * resume, and the H5 open-URL and tiny-app open actions. onEvent routes activity and tab events to
 * triggerByView, keyed by class name or tab value, and URL events to triggerByUrl. Both look up a
 * TreeMap of questions in Questionnaire's autoQuestions map and stop at the first question whose
 * trigger returns true. Nothing is received until startMonitorTrigger registers the singleton with
 * BehaviorEngine.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorTask;
import com.alipay.mobile.rapidsurvey.behavior.EventFilter;
import com.alipay.mobile.rapidsurvey.experience.ExperienceQuestion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * 体验监测任务；
 */
public class TaskTrigger implements BehaviorTask {
    private static final String TAG = "[Questionnaire]TaskTrigger";
    /**
     * volatile is what lets the double-checked locking in getsInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile TaskTrigger sInstance;

    public  HashSet<AutoQuestion> mTriggerdAutoQuestions = new HashSet<AutoQuestion>(); // 已触发的自动问卷
    /**
     * Caches the page key matched for each full URL, so that loading the same URL again skips the
     * prefix scan. Nothing in this class removes entries.
     */
    private HashMap<String, String> url2KeyMap = new HashMap<String, String>(); // 加速url匹配，url到targetpage的映射
    private EventFilter mEventFilter;
    public AbstractPageTask mLastTabTask;

    public static TaskTrigger getsInstance() {
        if (sInstance == null) {
            synchronized (TaskTrigger.class) {
                if (sInstance == null) {
                    sInstance = new TaskTrigger();
                }
            }
        }
        return sInstance;
    }
    
    private TaskTrigger() {
        mEventFilter = new EventFilter();
        mEventFilter.addEvent("android.app.Activity.onCreate(Bundle savedInstanceState)");
        mEventFilter.addEvent("com.alipay.mobile.nebula.openUrl");
        mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_RESUME");
        
    }
    
    /**
     * 起始URL任务触发
     */
    private void triggerByUrl(String url, boolean tinyApp) {
        LogUtil.info(TAG, "当前加载的url:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String targetPage = url2KeyMap.get(url);
        if (TextUtils.isEmpty(targetPage)) {
            // 查找映射关系
            Set<String> allUrls = Questionnaire.getInstance().autoQuestions.keySet();
            for (String pageUrl : allUrls) {
                if (url.startsWith(pageUrl)) {
                    targetPage = pageUrl;
                    break;
                }
            }
        }
        
        // Only matched URLs are cached, so a URL with no match is scanned again on every load.
        if (TextUtils.isEmpty(targetPage)) {
            return;
        } else {
            url2KeyMap.put(url, targetPage);
        }

        // url初始任务触发
        TreeMap<String, AutoQuestion> taskSet = Questionnaire.getInstance().autoQuestions.get(targetPage);
        if (taskSet == null || taskSet.isEmpty()) {
            return;
        } else {
            // TreeMap values come in ascending key order, and that order decides which question
            // gets the first chance. The first successful trigger ends the whole call.
            for (AutoQuestion autoQuestion : taskSet.values()) {
                // An ExperienceQuestion skips the mTargetPage.match check and is handed the URL
                // directly, while every other question must match the URL against its target page
                // first.
                if (autoQuestion instanceof ExperienceQuestion) {
                    ExperienceQuestion ques = (ExperienceQuestion)autoQuestion;
                    // isTinyApp is set before trigger runs, so the trigger can tell a tiny-app
                    // load from an H5 load.
                    autoQuestion.isTinyApp = tinyApp;
                    if (ques.trigger(url, CommonResolver.getTopActivity())) {
                        return;
                    }
                } else if (autoQuestion.mTargetPage.match(url)) {
                    autoQuestion.isTinyApp = tinyApp;
                    if (autoQuestion.trigger(url, CommonResolver.getTopActivity())) {
                        LogUtil.info(TAG, "成功触发任务:" + url);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 起始View触发
     * @param viewName
     * @param activity 当前Activity
     */
    private void triggerByView(String viewName, Activity activity, boolean tinyApp) {
        // The name is used as the key exactly as given, with no prefix matching or caching, unlike
        // triggerByUrl.
        TreeMap<String, AutoQuestion> taskSet = Questionnaire.getInstance().autoQuestions.get(viewName);
        if (taskSet == null || taskSet.isEmpty()) {
            return;
        } else {
            for (AutoQuestion autoQuestion : taskSet.values()) {
                autoQuestion.isTinyApp = tinyApp;
                if (autoQuestion.trigger(viewName, activity)) {
                    LogUtil.info(TAG, viewName + "成功触发任务");
                    return;
                }
            }
        }
    }

    public void stopMonitorTrigger() {
    }

    /**
     * 启动任务监控触发
     */
    public boolean startMonitorTrigger() {
        LogUtil.info(TAG, "开始体验监测任务监控");
        BehaviorEngine.getInstance().addTask(this);
        
        // Always returns true.
        return true;
    }

    @Override
    public EventFilter getEventFilter() {
        return mEventFilter;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        // These action strings must stay identical to those added to mEventFilter in the
        // constructor. An action outside the filter never arrives here, and an unmatched action
        // falls through with no effect.
        if ("android.app.Activity.onCreate(Bundle savedInstanceState)".equals(event.action)) {
            LogUtil.info(TAG,"收到activity创建事件：" + event);
            Activity activity = event.activity;
            // The instanceof test also rejects a null activity.
            if (activity instanceof Activity) {
                triggerByView(activity.getClass().getName(), event.activity, false);
            }
        } else if ("com.alipay.mobile.LAUNCHER_TAB_CHANGED".equals(event.action)) {
            LogUtil.info(TAG,"收到tab切换事件:" + event);
            triggerByView(event.value, CommonResolver.getTopActivity(), false);
        } else if ("com.alipay.mobile.LAUNCHER_TAB_RESUME".equals(event.action)) {
            LogUtil.info(TAG,"收到tab声明周期事件:" + event);
            triggerByView(event.value, CommonResolver.getTopActivity(), false);
        } else if ("com.alipay.mobile.nebula.openUrl".equals(event.action)) {
            LogUtil.info(TAG,"收到h5加载事件:" + event);
            triggerByUrl(event.value, false);
        } else if ("com.alipay.mobile.nebula.openTinyApp".equals(event.action)) {
            LogUtil.info(TAG,"收到小程序加载事件:" + event);
            triggerByUrl(event.value, true);
        }
        // Returns false in every case, whether or not a question fired.
        return false;
    }

}
