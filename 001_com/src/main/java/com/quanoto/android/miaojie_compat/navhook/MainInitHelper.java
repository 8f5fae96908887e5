/*
 * Registers navigation preprocessors that intercept app-scheme URLs and hand them to a WeChat or
 * Alipay mini program or to a video call, and also offers static helpers for URL merging and text
 * splitting. initOnCreate keeps a weak reference to the activity, registers the handlers on every
 * call, and runs the one-time startup steps only while isInit is false; initBackFinish clears that
 * flag so the next create runs them again. Each preprocessor gets its Context from
 * NavUtil.getLocalContext(), and the ones that launch something check that reference before using
 * it. A static background HandlerThread is started when the class loads and is used to delay
 * finishing activities.
 */
package com.quanoto.android.miaojie_compat.navhook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.miaojie_compat.rtc.RTCBeaconTowerProxy;
import com.quanoto.android.miaojie_compat.util.OrangeUtils;
import com.quanoto.android.miaojie_compat.util.RTCUtils;
import com.quanoto.android.modular_framework.nav.Nav;
import com.taobao.quatavio.nav.NavUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MainInitHelper {
    private static final int REFRESH_RESOURCE_TIMEOUT = 10*1000;
    private static final String TAG = "MainInitHelper";
    public static final int _FIRST_INIT = 1;
    public static final int _SECOND_INIT = 2;
    private boolean isInit = false;
    private WeakReference<Activity> activityWeakReference;
    /**
     * Static fields initialize in source order, so this call creates and starts the background
     * thread as soon as the class loads; mHandlerThread has no initializer, so the value set here
     * is not overwritten.
     */
    private static Handler mMainHelperHandler = getMainHelperHandler();
    private static HandlerThread mHandlerThread;
    /**
     * Reads type, path and userName from the URL parameters; an absent type becomes "0", which
     * jump2Wechat launches as the release build. Returns true after launching and false when no
     * local context is available.
     */
    private Nav.NavPreprocessor wxOutJumpPreprocessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            if(NavUtil.getLocalContext()!=null && NavUtil.getLocalContext().get() != null) {
                HashMap urlParams = NavUtil.getParamFromUrlIntent(intent);
                String type = "0";
                if (urlParams.containsKey("type")) {
                    type = (String) urlParams.get("type");
                }
                String path = (String) urlParams.get("path");
                String userName = (String) urlParams.get("userName");
                NavMiniProgram.jump2Wechat(NavUtil.getLocalContext().get(), path, userName, type);
                return true;
            }
            return false;
        }
    };
    /**
     * Passes appId, page and query from the URL to the builder overload of jump2Alipay and returns
     * true whatever that call returns.
     */
    private Nav.NavPreprocessor aliPayOutJumpPreprocessor = new Nav.NavPreprocessor() {

        @Override
        public boolean beforeNavTo(Intent intent) {
            if(NavUtil.getLocalContext()!=null && NavUtil.getLocalContext().get() != null) {
                HashMap urlParams = NavUtil.getParamFromUrlIntent(intent);
                String appId = (String) urlParams.get("appId");
                String page = (String) urlParams.get("page");
                String query = (String) urlParams.get("query");
                NavMiniProgram.jump2Alipay(NavUtil.getLocalContext().get(), appId, page, query);
                return true;
            }
            return false;
        }
    };
    /**
     * Unlike wxOutJumpPreprocessor, this reads the values from intent extras, so it also needs
     * non-null extras; any exception thrown while launching turns into false.
     */
    private Nav.NavPreprocessor wechatOutJump = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            if(NavUtil.getLocalContext()!=null && NavUtil.getLocalContext().get() != null && intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                Context context = NavUtil.getLocalContext().get();
                try {
                    NavMiniProgram.jump2Wechat(context,extras.getString("path"), extras.getString("userName"), extras.getString("type"));
                    return true;
                }catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        }
    };
    private Nav.NavPreprocessor poiPreprocessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            return false;
        }
    };

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static MainInitHelper getInstance() {
        if(mainInitHelper == null) {
            mainInitHelper = new MainInitHelper();
        }
        return mainInitHelper;
    }

    public static Handler getMainHelperHandler() {
        if(mMainHelperHandler == null) {
            if(mHandlerThread == null) {
                mHandlerThread = new HandlerThread("MainHelper_handler_thread");
                mHandlerThread.start();
            }
            // handleMessage defines no cases, so every message goes to the default Handler
            // behaviour; the handler runs the Runnables given to postDelayed, such as the delayed
            // finish in startActivity.
            mMainHelperHandler = new Handler(mHandlerThread.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    int what = msg.what;
                    switch (what) {
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
        return mMainHelperHandler;
    }

    private static MainInitHelper mainInitHelper;

    /**
     * Does nothing for a null activity. Otherwise it starts targetClass with the given intent, or
     * with a new one when i is null, and then finishes the source activity.
     */
    private static void startActivity(final Activity activity, Class targetClass, Intent i) {
        if(activity!=null) {
            Intent intent;
            if(i == null) {
                intent = new Intent();
            } else {
                intent = i;
            }
            intent.setClass(activity, targetClass);
            // setFlags replaces every flag already on a caller-supplied intent with CLEAR_TOP
            // alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            // Passing 0, 0 turns off the transition animation for this switch.
            activity.overridePendingTransition(0, 0);
            // Finishes at once without the handler; with it, the finish runs 100 ms later on the
            // background thread.
            if(mMainHelperHandler == null) {
                activity.finish();
            } else {
                mMainHelperHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 100);
            }
        }
    }

    public static void reportJulangAwaken(String infoId) {

    }

    public static String getDispatchUrl(Bundle bundle) {
        // Returns "" only for a null bundle; a bundle without the key gives whatever getString
        // returns for a missing key.
        return bundle!=null?bundle.getString("dispatchUrl"):"";
    }

    public static void decideWhereToGo(Activity activity, Intent intent) {

    }

    public void checkOffLinePushChat(Activity activity) {
        if(activity == null) {
            return;
        }

        Intent intent = activity.getIntent();


    }

    public void initOnDestory(Activity activity) {
        if(activityWeakReference.get() != null) {
            if(activity.equals(activityWeakReference.get())) {
            }
        }
    }

    /**
     * Clearing isInit lets the next initOnCreate run refreshMallListData and dispatchIntent again.
     */
    public void initBackFinish() {
        if(isInit) {
            isInit = false;
        }
    }

    public void initOnResume(Activity activity) {

    }

    private boolean isDevUrl(String url) {
        // Matches the dev scheme prefix anywhere in the string, not only at its start.
        return !TextUtils.isEmpty(url) && url.contains("miaojie://dev");
    }



    /**
     * Uses the path of append (the part before any "?") with a merged query. When both URLs have
     * the same key, url wins. For example, if NavUtil.getParamFromUrl yields {k=9, n=3} for append
     * and {k=1} for url, the merged map is {k=1, n=3}. If either argument is empty, the other is
     * returned unchanged.
     */
    public static String mergeUrl(String url, String append) {
        String result = "";
        if(TextUtils.isEmpty(url)) {
            return append;
        }
        if(TextUtils.isEmpty(append)) {
            return url;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if(append.contains("?")) {
            stringBuilder.append(append.substring(0, append.indexOf("?")));
        } else {
            stringBuilder.append(append);
        }
        HashMap<String, String> originParams = NavUtil.getParamFromUrl(url);
        HashMap<String, String> dispatchParams = NavUtil.getParamFromUrl(append);
        // putAll runs after the append parameters are loaded, so on duplicate keys the original
        // url's values overwrite the dispatch ones.
        dispatchParams.putAll(originParams);
        stringBuilder.append("?");
        stringBuilder.append(buildParamsString(dispatchParams));
        result = stringBuilder.toString();
        return result;
    }

    /**
     * Joins entries as key=value pairs separated by "&" with no encoding, in the map's iteration
     * order, which a HashMap does not fix. A null or empty map gives "".
     */
    private static String buildParamsString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (null == params || params.isEmpty()) {
            return sb.toString();
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {

                // The builder is non-empty after the first entry, because each entry adds at least
                // "=", so every later entry gets a leading "&".
                if (!TextUtils.isEmpty(sb)) {
                    sb.append("&");
                }
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public void getMsgInfoByAccs() {

    }

    private void registerAlipayPreprocessor() {
        // The config value is a "|"-separated list of scheme prefixes, with a single Alipay prefix
        // as the default; empty pieces such as the middle of "a||b" are skipped.
        String jumpSchemeStrs = OrangeUtils.getConfig("NEED_INTERCEPT_ALIPAY_SCHEME", "alipays://platformapi/startapp");
        String[] jumpSchemes = jumpSchemeStrs.split("\\|");
        if(jumpSchemes != null) {
            for(String s : jumpSchemes) {
                if(!TextUtils.isEmpty(s)) {
                    // alipayPreprocessor is declared further down, but instance field initializers
                    // all run before any method is called, so the field is already set here.
                    NavUtil.registerHandler(s, alipayPreprocessor);
                }
            }
        }
    }

    /**
     * The activity is held weakly so this singleton does not keep it alive. isInit is set only
     * after the one-time steps run.
     */
    public void initOnCreate(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        registerNavHandler();
        if(!isInit) {
            refreshMallListData();
            dispatchIntent();
        }
        isInit = true;
    }

    private void registerNavHandler() {
        // Each fixed scheme URL maps to its own preprocessor; the configurable Alipay prefixes are
        // added last.
        NavUtil.registerHandler("miaojie://share/startapmp", aliPayOutJumpPreprocessor);
        NavUtil.registerHandler("miaojie://share/startwcmp", wxOutJumpPreprocessor);
        NavUtil.registerHandler("miaojie://videoChat", videoChatPreprocessor);
        NavUtil.registerHandler("miaojie://wechat/startminiprogram", wechatOutJump);
        registerAlipayPreprocessor();
    }

    private boolean dispatchIntent() {
        return false;
    }

    private void refreshMallListData() {

    }

    private boolean jump2Home(Intent i,int position) {
        return false;
    }

    /**
     * Hands the intent's data URI straight to jump2Alipay and returns its result, which is false
     * for a null URI.
     */
    private Nav.NavPreprocessor alipayPreprocessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            if(NavUtil.getLocalContext()!=null && NavUtil.getLocalContext().get() != null) {
                Uri uri = intent.getData();
                return NavMiniProgram.jump2Alipay(NavUtil.getLocalContext().get(), uri);
            }
            return false;
        }
    };

    private long lastNavTime = 0;

    /**
     * Splits text on the delimiter; each non-empty piece is used as both key and value.
     */
    public static HashMap<String, String> getAnyoneShareParamsForDetails(String text, String delimiter) {
        // text and delimiter must be non-null. With no delimiter in text, the method returns null,
        // not an empty map.
        HashMap<String, String> params = null;
        int lastIndex = text.lastIndexOf(delimiter);
        if(lastIndex<0) {
            return params;
        }
        params = new HashMap<>();
        int searchIndex = -1;
        int startIndex = -1;
        int endIndex;
        String param;
        // Trace for "a,b,,c" with ",": the pieces at 0–1 and 2–3 give "a" and "b", the empty piece
        // between the two commas is skipped, and the loop ends once searchIndex passes the last
        // comma at 4.
        while (searchIndex<=text.lastIndexOf(delimiter)) {
            if(searchIndex == -1) {
                startIndex = 0;
            }
            endIndex = text.indexOf(delimiter, searchIndex);
            if(startIndex != endIndex) {
                if(startIndex == 0) {
                    param = text.substring(startIndex, endIndex);
                } else {
                    // After the first piece, startIndex points at the previous delimiter, and the
                    // +1 skips it.
                    param = text.substring(startIndex+1, endIndex);
                }
                // Pieces that are empty or still contain the delimiter are dropped.
                if(!TextUtils.isEmpty(param) && param.lastIndexOf(delimiter)<0) {
                    params.put(param, param);
                }
            }
            startIndex = endIndex;
            searchIndex = endIndex + 1;
        }
        // Adds the text after the last delimiter, "c" in the trace above; when the text ends with
        // the delimiter, searchIndex equals the length and nothing is added.
        if(searchIndex!=text.length()) {
            param = text.substring(searchIndex, text.length());
            params.put(param, param);
        }
        return params;
    }

    private Nav.NavPreprocessor jump2UgcSecondaryPreprocessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            Context context = NavUtil.getLocalContext().get();
            return true;
        }
    };

    /**
     * Copies each query parameter of the intent's URI into a fastjson object. It returns true in
     * every case, including a missing context or URI.
     */
    private Nav.NavPreprocessor jump2UgcSecondaryWithRecommendPreprocessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            Context context = NavUtil.getLocalContext().get();
            if(context != null) {
                Uri uri = intent.getData();
                if(uri == null) {
                    return true;
                }
                JSONObject jsonObject = new JSONObject();
                Set<String> keySet = uri.getQueryParameterNames();
                if(keySet!=null) {
                    for(String k:keySet) {
                        jsonObject.put(k, uri.getQueryParameter(k));
                    }
                }
            }
            return true;
        }
    };

    private Nav.NavPreprocessor videoChatPreprocessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            // This returns false once it has handled the call and true when it cannot, which is
            // the reverse of the mini-program preprocessors. Extras must be present even though
            // only the data URI is read.
            if(NavUtil.getLocalContext()!=null && NavUtil.getLocalContext().get() != null && intent.getExtras() != null) {
                Context context = NavUtil.getLocalContext().get();
                Uri uri = intent.getData();
                if(uri == null) {
                    return true;
                }
                // When the RTC proxy reports it is not initialized, its shared instance is
                // destroyed before the call state is checked.
                if (!RTCBeaconTowerProxy.sharedInstance().isIsInit()) {
                    RTCBeaconTowerProxy.sharedInstance().destorySharedInstance();
                }
                // With no call in progress, it opens a call for the rtcPara query value; during a
                // call, it brings the existing call to the large display.
                if (!RTCBeaconTowerProxy.sharedInstance().isInCall()) {
                    String uid = uri.getQueryParameter("rtcPara");
                    RTCUtils.openTowerCall(context, uid);
                } else {
                    RTCUtils.openChatBigDisplay(context);
                }
                return false;
            }
            return true;
        }
    };


    private Nav.NavPreprocessor changeTabToLiveSquareProcessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            // Returns true only when the intent carries no data URI.
            if(intent.getData() == null) {
                return true;
            }
            return false;
        }
    };

}
