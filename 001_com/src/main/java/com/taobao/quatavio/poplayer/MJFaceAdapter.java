/*
 * Connects PopLayer to this app: it queries remote configs, reads config sets from the query
 * result, builds WindVane web views, supplies server-adjusted time and hooks navigation. Config
 * strings are returned only when both global enable flags are set, and "" otherwise. The
 * no-argument timer accessors read from the DefaultConfigManager and fall back to empty values
 * when it is null. A Nav hook turns "poplayer" URIs into a local broadcast instead of a normal
 * page navigation.
 */
package com.taobao.quatavio.poplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.nav.Nav;
import com.taobao.quatavio.poplayer.business.QueryPoplayerConfigsBusiness;
import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;
import com.taobao.shoppingstreets.poplayer.business.datatype.TimerConfigItem;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MJFaceAdapter {

    private Context mContext;

    private QueryPoplayerConfigsBusiness mQueryPoplayerConfigsBusiness;

    final DefaultConfigManager mConfigManager;

    public MJFaceAdapter(Context context, DefaultConfigManager configManager) {
        mContext = context;
        mConfigManager = configManager;
    }

    public void registerNavPreprocessor(Context context, PopLayer popLayer) {
        Nav.registerHooker(new PopLayerHooker());
    }

    public void loadData(Handler handler) {
        // Any previous query is destroyed before a new one starts, so at most one query held here
        // is in flight; results go to the given handler.
        if (mQueryPoplayerConfigsBusiness != null) {
            mQueryPoplayerConfigsBusiness.destroy();
            mQueryPoplayerConfigsBusiness = null;
        }

        mQueryPoplayerConfigsBusiness = new QueryPoplayerConfigsBusiness(handler, mContext);
        mQueryPoplayerConfigsBusiness.query();
    }

    public String getConfigSet(PoplayerConfigsResult result, PopLayer popLayer) {
        try{
            // Both the general flag and the Android flag must be true; otherwise, or if reading
            // them throws, the config set is "".
            if (result.global_enable && result.global_enable_android) {
                return result.poplayer_config;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    public List<PoplayerConfigsResult.PopInfo> getConfigItems(PoplayerConfigsResult result, PopLayer popLayer) {
        return result.mPopInfos;
    }

    public List<TimerConfigItem> getTimerConfigItems(PoplayerConfigsResult result, PopLayer popLayer) {
        return result.mTriggerTimers;
    }

    public String getConfigBuildBlackList(PoplayerConfigsResult result, PopLayer popLayer) {
        return result.poplayer_black_list;
    }

    public void navToUrl(Context context, PopLayer popLayer, String url) {
        Nav.from(context).toUri(url);
    }

    public WebView buildWebView(Activity context, PopLayer popLayer, PoplayerConfigsResult.PopInfo configItem) {
        WVWebView wvWebView = new WVWebView(context);
        // The web view client receives the config item, so page loading can be tied to this pop.
        wvWebView.setWebViewClient(new PoplayerWebViewClient(context, configItem));
        wvWebView.setWebChromeClient(new WVWebChromeClient(context));

        return wvWebView;
    }

    public long getCurrentTimeStamp() {
        // Local wall-clock milliseconds plus the server offset kept by the config manager, e.g.
        // 1,000,000 local + 2,500 offset = 1,002,500.
        long time = new Date().getTime();
        if (mConfigManager != null) {
            time += mConfigManager.getmCurrentServerTimeStampDiff();
        }
        return time;
    }

    public String getTimerConfigSet(PoplayerConfigsResult result, PopLayer popLayer) {
        try {
            // Gated by the same two flags as getConfigSet, but returns the time-trigger config
            // instead.
            if (result.global_enable_android && result.global_enable) {
                return result.poplayer_time_trigger;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public List<TimerConfigItem> getTimerConfigItems() {
        if (mConfigManager != null) {
            return mConfigManager.getCurrentTimerConfigItems();
        }
        // A new empty list rather than null when there is no config manager.
        return new ArrayList<>();
    }

    public String getTimerConfigSet() {
        if (mConfigManager != null) {
            return mConfigManager.getTimerConfigSet();
        }
        return "";
    }

    static class PopLayerHooker implements Nav.NavHooker {

        private PopLayerHooker() {

        }

        @Override
        public boolean hook(Context context, Intent intent) {
            try {
                PopLayer popLayer = PopLayer.getReference();
                if (popLayer == null) {
                    return true;
                }

                String dataString = intent.getDataString();
                if (!dataString.startsWith("poplayer")) {
                    return true;
                }

                // The whole data URI is sent as both the "event" and "param" extras through the
                // app-local broadcast manager.
                Intent popLayerIntent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                popLayerIntent.putExtra("event", dataString);
                popLayerIntent.putExtra("param", dataString);

                LocalBroadcastManager.getInstance(context).sendBroadcast(popLayerIntent);
                MJLogUtil.logD("TBPoplayer", "PopLayerHooker.hook.success");
                return false;
            } catch (Throwable e) {
                MJLogUtil.logD("TBPoplayer", "PopLayerHooker.hook.error");
                return true;
            }
        }

    }
}
