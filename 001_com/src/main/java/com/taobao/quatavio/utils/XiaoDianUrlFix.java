/*
 * Recognizes scanned codes that start with a remotely configured prefix and, for a logged-in user,
 * starts a request through MtopOpenIdBusiness whose reply comes back on SafeHandler. On message
 * 90506 the reply's tid is combined with the stored code and configured extra parameters into a
 * view URL, which is launched before the host activity is finished. Any other message just
 * finishes the activity. Both the activity and this instance are held weakly, so a late reply does
 * nothing once they are gone. A separate static helper routes any scan string to a configured
 * in-app page.
 */
package com.taobao.quatavio.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.quatavio.business.MtopOpenIdBusiness;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.nav.NavUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class XiaoDianUrlFix {

    private SafeHandler safeHandler;
    private WeakReference<Activity> activity;
    private String codeString;


    public static final String TAG = "xdLogTag";


    public void finish() {

    	if (activity != null && activity.get() != null) {
    		activity.get().finish();
    	}
    }

    /**
     * Drops every pending reply message so no launch or finish happens after the host is torn
     * down.
     */
    public void onDestory() {
    	if (safeHandler != null) {
    		safeHandler.removeCallbacksAndMessages(null);
    	}

    }

    /**
     * Returns true whenever the code matches the prefix, even when the user is not logged in (only
     * a toast is shown then), so the caller treats the scan as handled. Returns false for a null
     * activity, an empty code, an empty configured prefix or no match.
     */
    public boolean xiaodianUrlfix(String codeString, Activity activity) {

        if (activity == null) {
            return false;
        }
        this.activity = new WeakReference<Activity>(activity);
        boolean isXiaoDianCode = false;
        if (GlobalVar.isDebug)
            MJLogUtil.logE(TAG, "resultInfo.codeString = " + codeString);
        if (TextUtils.isEmpty(codeString)) {
            return false;
        }

        // Created once and reused, so replies to an earlier query still reach this instance.
        if (safeHandler == null) {
            safeHandler = new SafeHandler(this);
        }

        // Kept for openXiaoDianApp, which runs later when the reply arrives.
        this.codeString = codeString;
        String xiaodianPrefix = OrangeConfigUtil.getConfig("xiaodianPrefix", "");
        if (GlobalVar.isDebug)
            MJLogUtil.logE(TAG, "oragne prefix = " + xiaodianPrefix);
        if (!TextUtils.isEmpty(xiaodianPrefix) && codeString.startsWith(xiaodianPrefix)) {

            isXiaoDianCode = true;
            boolean isLogin = UserLoginInfo.getInstance().isLogin();
            if (!isLogin) {
                ViewUtil.showToast("扫码失败，请登录账号");
                return true;
            }

            queryTid(activity);

        }

        return isXiaoDianCode;
    }

    private static class SafeHandler extends Handler {

        private WeakReference<XiaoDianUrlFix> weakReference;

        public SafeHandler(XiaoDianUrlFix parent) {
            weakReference = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only 90506 carries a tid in msg.obj; every other what is treated as failure and
            // closes the page.
            switch (msg.what) {
                // tid 查询成功
                case 90506: {
                    if (weakReference != null && weakReference.get() != null) {
                        try {
                            if (GlobalVar.isDebug)
                                MJLogUtil.logE(TAG, "接口请求成功，试图打开支付宝");
                            // String.valueOf turns a null obj into the text "null" instead of
                            // throwing.
                            String tid = String.valueOf(msg.obj);
                            weakReference.get().openXiaoDianApp(tid);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            if (GlobalVar.isDebug)
                                MJLogUtil.logE(TAG, "支付宝打开失败" + e.getMessage());
                        }
                    }
                    break;
                }

                default: {
                    if (weakReference != null && weakReference.get() != null) {
                        if (GlobalVar.isDebug)
                            MJLogUtil.logE(TAG, "接口请求失败，可以去抓包，关闭页面");
                        weakReference.get().finish();
                    }
                }
            }
        }
    }


    /**
     * Example: query "abc", jsonParams {"a":"1"}, tid "t9" gives "q=abc&a=1&tid=t9". Keys follow
     * JSONObject iteration order, and values are appended raw because the whole string is encoded
     * later. Invalid JSON is logged and skipped, leaving only q and tid.
     */
    public static String buildParamsString(String query, String jsonParams, String tid) {

        StringBuilder builder = new StringBuilder();
        builder.append("q=").append(query);

        if (!TextUtils.isEmpty(jsonParams)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = String.valueOf(keys.next());
                    builder.append("&").append(key).append("=").append(jsonObject.getString(key));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        builder.append("&tid=").append(tid);
        return builder.toString();
    }

    /**
     * 打开支付宝指定界面
     */
    private void openXiaoDianApp(String tid) throws Throwable {
        if (activity != null && activity.get() != null) {
            Activity act = activity.get();
            String wholeUrl = OrangeConfigUtil.getConfig("xiaodianWholeUrl", "");
            String xdAppendParams = OrangeConfigUtil.getConfig("xdAppendUrlParams", "");
            // The whole parameter string becomes one encoded value of query, joined with "&", so
            // wholeUrl must already carry a query part.
            wholeUrl += "&query=" + URLEncoder.encode(buildParamsString(this.codeString,xdAppendParams,tid), "UTF-8");
            Uri uri = Uri.parse(wholeUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A null result means no installed app handles the URL, so a toast is shown instead.
            if (intent.resolveActivity(act.getPackageManager()) != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
            } else {
                ViewUtil.showToast("扫码失败，未安装支付宝app");
                if (GlobalVar.isDebug)
                    MJLogUtil.logE(TAG, "扫码失败，未安装支付宝app");
            }

            // Runs in both branches, so the scanning page always closes after a successful reply.
            act.finish();
        }
    }

    private MtopOpenIdBusiness mtopOpenIdBusiness;

    /**
     * The previous request object is destroyed and replaced, so only one is kept at a time.
     */
    private void queryTid(Activity activity) {
        if (mtopOpenIdBusiness != null) {
            mtopOpenIdBusiness.destroy();
            mtopOpenIdBusiness = null;
        }
        mtopOpenIdBusiness = new MtopOpenIdBusiness(safeHandler, activity);
        mtopOpenIdBusiness.query();
    }

    /**
     * Path "/a?x=1" gets "&query=…", "/a" gets "?query=…", and "/a?" also gets "&", giving
     * "/a?&query=…". The result is prefixed with the environment base URL; any exception is only
     * logged.
     */
    public static void openJiedianApp(Activity activity,String scanString){
        try {
            String jiedianDefaultPath = OrangeConfigUtil.getConfig("JIEDIAN_URL_PATH", "/weex/o2o/mj-guider-common/scanhandler");

            String encodedScanStr = URLEncoder.encode(scanString, "UTF-8");
            StringBuffer buffer = new StringBuffer(jiedianDefaultPath);
            if(jiedianDefaultPath.contains("?")&&!jiedianDefaultPath.endsWith("&")){
                buffer.append("&");
            }else if(!jiedianDefaultPath.contains("?")){
                buffer.append("?");
            }
            buffer.append("query=").append(encodedScanStr);
            NavUtil.startWithUrl(activity,CommonUtil.getEnvValue(ApiEnvEnum.CHANGE_URL) + buffer.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
