/*
 * Holds the current pop-layer configuration: page entries, a config-set string, a device-model
 * blacklist, timer items and a server-to-local time difference. updateCacheConfigAsync cancels any
 * unfinished update and starts a background task that reads every value from
 * mPopLayer.mFaceAdapter and packs them into one result; onPostExecute then replaces all six
 * fields together on the main thread. findAndCheckConfigItem drops the query from the event URI
 * and returns the first entry whose page name matches and whose show count has not reached its
 * limit. mPopLayer is not assigned here and must be set before lookups or updates run.
 */
package com.taobao.quatavio.poplayer;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.taobao.quatavio.poplayer.PopLayer.Event;
import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;
import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult.PopInfo;
import com.taobao.shoppingstreets.poplayer.business.datatype.TimerConfigItem;
import com.taobao.shoppingstreets.poplayer.util.PopLayerLog;
import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 默认的弹层配置管理类
 */
public class DefaultConfigManager {

    /**
     * How far the server timestamp is ahead of the local clock, in Date.getTime units; 0 before
     * any update or when the server is behind.
     */
    private long mCurrentServerTimeStampDiff;

    /**
     * Config-set string from the last update; empty until then or when the update found none.
     */
    private String mCurrentConfigSet = "";

    private List<PopInfo> mCurrentConfigItems = new ArrayList<PopInfo>();

    /**
     * Device models for which isInBlackList returns true.
     */
    private List<String> mCurrentBlackList = new ArrayList<String>();

    private List<TimerConfigItem> mCurrentTimerConfigItems = new ArrayList<TimerConfigItem>();

    private String mCurrentTimerConfigSet = "";

    private static final SimpleDateFormat sFormat;

    /**
     * The most recently started update, kept so a newer call can cancel it.
     */
    private UpdateCacheConfigTask mTask;

    /**
     * Supplies the face adapter that yields config values, the per-uuid show counts and the
     * mConfigManager read by isConfigItemListEmpty.
     */
    PopLayer mPopLayer;

    static {
        sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The instanceof check only rejects null, since item is already declared as PopInfo; the
     * WebView is switched to software rendering.
     */
    protected void onCustomizePopLayerByConfig(Activity ac, PopInfo item, PenetrateWebViewContainer penetrateWebViewContainer) {
        if (!(item instanceof PopInfo)) {
            return;
        }
        penetrateWebViewContainer.showCloseButton(item.showCloseBtn);
        penetrateWebViewContainer.getWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Scans in list order and returns the first entry whose pageName equals the URI exactly and
     * passes validation, so on duplicate page names the earlier entry wins.
     */
    protected PopInfo findAndCheckConfigItem(Event event, List<PopInfo> configs, Activity ac, PopLayer manager) throws ParseException {
        for (PopInfo pop : configs) {
            if (event.uri.equals(pop.pageName) && isValidConfigItem(event, pop, ac, manager)) {
                return pop;
            }
        }
        return null;
    }

    private boolean isValidConfigItem(Event event, PopInfo pop, Activity ac, PopLayer manager) throws ParseException {

        // The show-count limit is the only check applied.
        if (upToLimitPopupCount(pop, manager)) {
            PopLayerLog.Logi("DefaultConfigManager.isValidConfigItem.return.upToLimitPopupCount");
            return false;
        }

        PopLayerLog.Logi("DefaultConfigManager.isValidConfigItem.return.miracleHappen");
        return true;
    }

    /**
     * A times value of 0 means no limit; otherwise the count PopLayer keeps for the uuid is
     * compared with it, e.g. times 3 with count 3 gives true and the entry is skipped, while count
     * 2 gives false.
     */
    private boolean upToLimitPopupCount(PopInfo config, PopLayer manager) {
        boolean result = false;
        if (0 == config.times) {
            return result;
        }
        int localCount = manager.getPopCountsOfUuid(config.uuid, 0);
        if (localCount >= config.times) {
            result = true;
        }
        PopLayerLog.Logi("DefaultConfigManager.upToLimitPopupCount?localCount=%s&configTimes=%s", localCount, config.times);
        return result;
    }

    private final boolean isConfigItemListEmpty() {
        // Reads the list through mPopLayer.mConfigManager rather than this instance's own field,
        // so mPopLayer must be set.
        return mPopLayer.mConfigManager.mCurrentConfigItems == null || mPopLayer.mConfigManager.mCurrentConfigItems.isEmpty();
    }

    public final PopInfo findAndCheckConfigItem(Event event, Activity ac) throws Exception {

        if (isConfigItemListEmpty()) {
            PopLayerLog.Logi("ConfigManager.findAndCheckConfigItem.return.emptyConfigItemList");
            return null;
        }

        //先处理参数部分
        boolean noParams = (-1 == event.uri.indexOf('?'));
        String eventUri = noParams ? event.uri : event.uri.substring(0, event.uri.indexOf('?'));
        if (!noParams) {
            event = new Event(eventUri, event.param, event.source);
        }
        PopInfo item = this.findAndCheckConfigItem(event, mCurrentConfigItems, ac, mPopLayer);
        if (item == null) {
            PopLayerLog.Logi("ConfigManager.findAndCheckConfigItem.return.configItemNotFind");
        } else {
            PopLayerLog.Logi("ConfigManager.findAndCheckConfigItem.return.findConfigItem{%s}", item.uuid);
        }
        return item;
    }

    /**
     * True only when the model string appears exactly in the blacklist; a null or empty list gives
     * false.
     */
    boolean isInBlackList() {
        boolean result = false;
        if (mCurrentBlackList == null || mCurrentBlackList.isEmpty()) {
            PopLayerLog.Logi("ConfigManager.isInBlackList.return.emptyBlackList");
            return result;
        } else {
            result = mCurrentBlackList.contains(getBuildType());
            PopLayerLog.Logi("ConfigManager.isInBlackList.return?contains-%s=%s", getBuildType(), result);
            return result;
        }
    }

    /**
     * Overridable device key compared against the blacklist.
     */
    protected String getBuildType() {
        return Build.MODEL;
    }

    final String getCurrentConfigSet() {
        return mCurrentConfigSet;
    }

    /**
     * Carries all six values from the background thread so onPostExecute can swap them in at once;
     * the no-argument form matches the fields' initial empty state.
     */
    final class UpdateCacheConfigTaskResult {
        private final List<PopInfo> configs;
        private final String poplayerConfig;
        private final String timerConfigset;
        private final List<String> blackList;
        private final List<TimerConfigItem> timerConfigItems;
        private final long currentTimeStampDiff;

        public UpdateCacheConfigTaskResult(List<PopInfo> configs, String poplayerConfig,
                                           String timerConfigset, List<String> blackList, List<TimerConfigItem> timerConfigItems,
                                           long currentTimeStampDiff) {
            this.configs = configs;
            this.poplayerConfig = poplayerConfig;
            this.blackList = blackList;
            this.timerConfigset = timerConfigset;
            this.timerConfigItems = timerConfigItems;
            this.currentTimeStampDiff = currentTimeStampDiff;
        }

        public UpdateCacheConfigTaskResult() {
            this.configs = new ArrayList<PopInfo>();
            this.poplayerConfig = "";
            this.timerConfigset = "";
            this.blackList = new ArrayList<String>();
            this.timerConfigItems = new ArrayList<TimerConfigItem>();
            this.currentTimeStampDiff = 0;
        }
    }

    /**
     * 获取UpdateCacheConfigTaskResult的AsyncTask
     */
    class UpdateCacheConfigTask extends AsyncTask<Boolean, Void, UpdateCacheConfigTaskResult> {

        PoplayerConfigsResult mResult;

        public UpdateCacheConfigTask(PoplayerConfigsResult result) {
            this.mResult = result;
        }

        @Override
        protected UpdateCacheConfigTaskResult doInBackground(Boolean... params) {
            try {
                // params[0] is the init flag given to execute; any Throwable becomes an empty
                // result, which onPostExecute applies, clearing the current configuration.
                return updateCacheConfig(params[0]);
            } catch (Throwable e) {
                PopLayerLog.dealException("UpdateCacheConfigTask.doInBackground.fail." + e.toString(), e);
                return new UpdateCacheConfigTaskResult();
            }
        }

        @Override
        protected void onPostExecute(UpdateCacheConfigTaskResult result) {
            // Runs on the main thread, and whole lists are replaced rather than edited in place; a
            // cancelled AsyncTask skips onPostExecute, so a superseded task never overwrites newer
            // data.
            mCurrentConfigItems = result.configs;
            mCurrentConfigSet = result.poplayerConfig;
            mCurrentBlackList = result.blackList;
            mCurrentTimerConfigItems = result.timerConfigItems;
            mCurrentTimerConfigSet = result.timerConfigset;
            mCurrentServerTimeStampDiff = result.currentTimeStampDiff;
        }

        private UpdateCacheConfigTaskResult updateCacheConfig(boolean init) {

            PopLayerLog.Logi("UpdateCacheConfigTask.updateCacheConfig?init=%s.run.start", init);

            String configSet = mPopLayer.mFaceAdapter.getConfigSet(mResult, mPopLayer);
            String timerConfigSet = mPopLayer.mFaceAdapter.getTimerConfigSet(mResult, mPopLayer);
            // An empty config set yields an all-empty result even if timerConfigSet held a value.
            if (!isConfigStringEmpty(configSet)) {
                PopLayerLog.Logi("UpdateCacheConfigTask.configSet.%s", configSet);

                String blackListValue = mPopLayer.mFaceAdapter.getConfigBuildBlackList(mResult, mPopLayer);
                // Split on commas without trimming: "A, B" gives "A" and " B", and the second
                // matches only a model starting with a space.
                List<String> blackList = isConfigStringEmpty(blackListValue) ? new ArrayList<String>() : Arrays
                        .asList(blackListValue.split(","));
                PopLayerLog.Logi("UpdateCacheConfigTask.blacklist.%s", blackListValue);

                List<PopInfo> configItems = mPopLayer.mFaceAdapter.getConfigItems(mResult, mPopLayer);
                List<TimerConfigItem> timerConfigItems = mPopLayer.mFaceAdapter.getTimerConfigItems(mResult, mPopLayer);

                //获取时间差
                Date currentTime = new Date();
                long local = currentTime.getTime();
                // Example: server 1,000,500 and local 1,000,000 give 500; a server time behind
                // local gives 0 instead of a negative value.
                long currentTimeDiff = mResult.currentTimeStamp >= local ? mResult.currentTimeStamp - local : 0;
                return new UpdateCacheConfigTaskResult(configItems, configSet, timerConfigSet, blackList, timerConfigItems, currentTimeDiff);
            } else {
                PopLayerLog.Logi("UpdateCacheConfigTask.configSet.empty.return");
                return new UpdateCacheConfigTaskResult();
            }
        }
    }

    public void updateCacheConfigAsync(boolean init, final PoplayerConfigsResult result) {
        //取消尚未结束的任务
        if (mTask != null && AsyncTask.Status.FINISHED != mTask.getStatus()) {
            // Cancelling with interruption means only the newest task's result reaches
            // onPostExecute; execute runs on AsyncTask's default executor.
            mTask.cancel(true);
        }

        //启动执行，默认线程池
        mTask = new UpdateCacheConfigTask(result);
        mTask.execute(init);
    }

    public static boolean isConfigStringEmpty(final String configString) {
        // Null, the empty string and a string of just two double quotes all count as empty.
        return configString == null || "".equals(configString) || "\"\"".equals(configString);
    }

    /**
     * Returns the live list reference, which each completed update replaces wholesale.
     */
    public List<TimerConfigItem> getCurrentTimerConfigItems() {
        return mCurrentTimerConfigItems;
    }

    public String getTimerConfigSet() {
        return mCurrentTimerConfigSet;
    }

    // 获取当前时间戳与服务器time的差值
    public long getmCurrentServerTimeStampDiff() {
        return mCurrentServerTimeStampDiff;
    }
}
