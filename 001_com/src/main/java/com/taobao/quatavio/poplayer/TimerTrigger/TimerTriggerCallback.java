/*
 * Schedules pop-up broadcasts from timer config items as pages resume and pause. On resume, a
 * background task clears pending posts and looks for the first item whose page matches. For each
 * of that item's spans that targets the id, it posts a local broadcast on the main looper, either
 * delayed until the span starts or at once if the span is open. On pause, the task and every
 * pending post are dropped, the mall-list flag is cleared and any penetrate web view container is
 * removed. isNeedPopup answers the same window question synchronously for the first matching span.
 */
package com.taobao.quatavio.poplayer.TimerTrigger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.quatavio.R;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.poplayer.DefaultConfigManager;
import com.taobao.quatavio.poplayer.FragmentLifeCircleCallbacks;
import com.taobao.shoppingstreets.poplayer.business.datatype.TimerConfigItem;
import com.taobao.shoppingstreets.poplayer.util.PopLayerLog;
import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;
import com.taobao.quatavio.tlog.HongBaoTLog;

import java.util.Date;
import java.util.List;

public final class TimerTriggerCallback implements FragmentLifeCircleCallbacks {
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TimerTrigger mTimerTrigger;
    private final Context mContext;

    public TimerTriggerCallback(TimerTrigger timerTrigger, Context context) {
        mTimerTrigger = timerTrigger;
        mContext = context;
    }

    private static volatile TimerTriggerCallback instance = null;

    /**
     * Double-checked singleton on a volatile field: the trigger and context from the first call
     * are kept, and later arguments are ignored.
     */
    public static TimerTriggerCallback getInstance(TimerTrigger timerTrigger, Context context) {
        if (instance == null) {
            synchronized (TimerTriggerCallback.class) {
                if (instance == null) {
                    instance = new TimerTriggerCallback(timerTrigger, context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true if at least one span was posted, which makes findAndScheduleTimer stop
     * searching. Spans whose start and end are both past are only logged.
     */
    private boolean scheduleTimer(TimerConfigItem timerConfigItem, String targetId) {
        List<TimerConfigItem.TimeSpan> timeSpans = timerConfigItem.timeSpan;

        // Reset before the empty check, so an item with no spans still leaves the mall-list flag
        // false.
        GlobalVar.isMallListNeedPopLayer = false;

        if (timeSpans == null || timeSpans.isEmpty()) {
            return false;
        }

        Date now = new Date(this.mTimerTrigger.getCurrentTimeStamp());
        PopLayerLog.Logi("CB.scheduleTimer?now=%s", now);

        boolean ret = false;

        for (TimerConfigItem.TimeSpan timeSpan : timeSpans) {
            // only spans whose param targets this id
            if(!timeSpan.paramContainsTargetId(targetId)){
                continue;
            }

            PopLayerLog.Logi("CB.scheduleTimer?timeSpan=%s", timeSpan);
            if (timeSpan.startTime.after(now)) {
                // Example: a span starting 1500 ms from now on a "mallList" page gives delayMillis
                // 1500, which is under 2000, so the flag is set and the broadcast is posted 1500
                // ms later.
                long delayMillis = timeSpan.startTime.getTime() - now.getTime();
                if (timerConfigItem.page.equalsIgnoreCase("mallList")) {
                    if (delayMillis < 2 * 1000) {
                        GlobalVar.isMallListNeedPopLayer = true;
                    }
                }
                sendToQue(timeSpan, delayMillis);
                PopLayerLog.Logi("CB.scheduleTimer.sendDelay?delayMillis=%s", delayMillis);
                ret = true;
            } else if (timeSpan.startTime.before(now) && timeSpan.endTime.after(now)) {
                if (timerConfigItem.page.equalsIgnoreCase("mallList")) {
                    GlobalVar.isMallListNeedPopLayer = true;
                }
                sendToQue(timeSpan, 0);
                PopLayerLog.Logi("CB.scheduleTimer.sendDirectly");
                ret = true;
            } else {
                PopLayerLog.Logi("CB.scheduleTimer.timeSpanHasAlreadyGoneBy");
            }
        }

        return ret;
    }

    /**
     * The runnable runs on the main looper whatever thread posts it. sendBroadcast reports whether
     * any registered receiver matched the action, and that result is only logged.
     */
    private void sendToQue(final TimerConfigItem.TimeSpan timeSpan, long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent inputIntent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                    inputIntent.putExtra("event", timeSpan.event);
                    inputIntent.putExtra("param", timeSpan.param);
                    boolean ret = LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(inputIntent);

                    PopLayerLog.Logi("CB.sendToQue.execute.sendBroadcast?event=%s&param=%s.return?send=%s",
                            timeSpan.event, timeSpan.param, ret);
                } catch (Throwable e) {
                    PopLayerLog.dealException("CB.sendToQue.error", e);
                }
            }
        }, delayMillis);
    }

    /**
     * Runs on the AsyncTask's worker thread. Pages are matched by exact, case-sensitive equality;
     * items are tried in list order until one schedules something.
     */
    private void findAndScheduleTimer(String activityName, String targetId) {
        String currentTimerSet = this.mTimerTrigger.getCurrentTimerSet();
        PopLayerLog.Logi("CB.findAndScheduleTimer.currentConfigSet=%s", currentTimerSet);

        if (DefaultConfigManager.isConfigStringEmpty(currentTimerSet)) {
            PopLayerLog.Logi("CB.findAndScheduleTimer.emptyConfigSet.return");
            HongBaoTLog.log("TimerTriggerCallback.findAndScheduleTimer emptyConfigSet");
            return;
        }

        List<TimerConfigItem> schedules = this.mTimerTrigger.getTimerConfigItems();
        if (schedules != null) {
            HongBaoTLog.log("TimerTriggerCallback.findAndScheduleTimer items :"+schedules.toString());
        }

        for (TimerConfigItem it : schedules) {
            if (activityName.equals(it.page)) {
                PopLayerLog.Logi("CB.findAndScheduleTimer.find");

                if(scheduleTimer(it, targetId)){
                    return;
                }
            }
        }
        HongBaoTLog.log("TimerTriggerCallback.findAndScheduleTimer notFind");
        PopLayerLog.Logi("CB.findAndScheduleTimer.return.notFind");
    }

    /**
     * The one live scheduling task; onResume replaces it and onPause cancels it.
     */
    private ScheduleTimerTask mTask;

    /**
     * Cancellation comes before removing posts, so a running task cannot queue new broadcasts
     * after the queue is cleared; any throwable is logged instead of rethrown.
     */
    @Override
    public void onPause(Activity activity, String pageName, String targetId) {
        try {
            if (mTask != null) {
                if (mTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mTask.cancel(true);
                }
                mTask = null;
                PopLayerLog.Logi("CB.onActivityPaused.removeTask");
            }
            // The null token removes every callback and message on this handler, which are all the
            // delayed broadcasts from sendToQue.
            mHandler.removeCallbacksAndMessages(null);
            GlobalVar.isMallListNeedPopLayer = false;

            PopLayerLog.Logi("EventManager.onActivityPaused?activity=%s", activity.getClass().getName());
            PenetrateWebViewContainer penetrateWebViewContainer = (PenetrateWebViewContainer) activity.findViewById(R.id.poplayer_penetrate_webview_container_id);
            if (penetrateWebViewContainer == null) {
                PopLayerLog.Logi("EventManager.onActivityPaused.notFoundWebViewContainer.noNeedToRemove.return");
                return;
            }
            penetrateWebViewContainer.removeMe();
        } catch (Throwable e) {
            PopLayerLog.dealException("CB.onActivityPaused.error", e);
        }
    }

    /**
     * Uses the same config-set check and page match as findAndScheduleTimer, but only reports
     * whether the first span targeting the id is open right now; nothing is posted.
     */
    public boolean isNeedPopup(String activityName, String targetId){
        String currentTimerSet = this.mTimerTrigger.getCurrentTimerSet();
        if (DefaultConfigManager.isConfigStringEmpty(currentTimerSet)) {
            return false;
        }

        List<TimerConfigItem> schedules = this.mTimerTrigger.getTimerConfigItems();

        for (TimerConfigItem it : schedules) {
            if (activityName.equals(it.page)) {
                List<TimerConfigItem.TimeSpan> timeSpans = it.timeSpan;
                if (timeSpans == null || timeSpans.isEmpty()) {
                    // A matching item with no spans ends the search with false rather than trying
                    // later items for the page.
                    break;
                }

                Date now = new Date(this.mTimerTrigger.getCurrentTimeStamp());

                for (TimerConfigItem.TimeSpan timeSpan : timeSpans) {
                    // only spans whose param targets this id
                    if(!timeSpan.paramContainsTargetId(targetId)){
                        continue;
                    }
                    // Strict bounds: a span that starts or ends exactly at now counts as closed.
                    return timeSpan.startTime.before(now) && timeSpan.endTime.after(now);
                }
                // only the first item of the page is considered
                break;
            }
        }

        return false;
    }

    /**
     * The earlier task is cancelled before a new one starts with the page name and target id, so
     * only the latest resume schedules.
     */
    @Override
    public void onResume(String pageName, String targetId) {
        try {
            if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
                mTask.cancel(true);
            }
            mTask = new ScheduleTimerTask();
            mTask.execute(pageName, targetId);
            PopLayerLog.Logi("CB.onActivityResumed.startTask");
        } catch (Throwable e) {
            PopLayerLog.dealException("CB.onActivityResumed.error", e);
        }
    }


    class ScheduleTimerTask extends AsyncTask<String, Void, Void> {
        private ScheduleTimerTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Clearing here, on the worker thread, removes posts left from a previous page
                // before new ones are added.
                mHandler.removeCallbacksAndMessages(null);
                findAndScheduleTimer(params[0], params[1]);
            } catch (Throwable e) {
                PopLayerLog.dealException("ScheduleTimerTask.doInBackground.error", e);
            }
            return null;
        }
    }
}
