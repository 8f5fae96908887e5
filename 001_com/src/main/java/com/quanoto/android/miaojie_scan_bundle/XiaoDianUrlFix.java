/*
 * Routes scanned text onward. openJiedianApp percent-encodes the raw text as a query value on a
 * fixed path, appends it to a base URL from EnvironmentSwitcher and navigates there.
 * openXiaoDianApp wraps buildParamsString output the same way into an ACTION_VIEW intent. The
 * activity is held through a WeakReference so it can be collected, and it is finished after the
 * intent attempt or by finish().
 */
package com.quanoto.android.miaojie_scan_bundle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.Debuggable;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class XiaoDianUrlFix {
    public static final String TAG = "xdLogTag";
    private WeakReference<Activity> activity;
    private String scanResult;

    public void finish() {
        if (activity != null && activity.get() != null) {
            activity.get().finish();
        }
    }

    public static void openJiedianApp(Activity context, String real) {
        StringBuffer buffer;
        try {
            // UTF-8 encoding keeps scan text such as a b&c from splitting the query, since it
            // becomes a+b%26c. Any failure is printed and no navigation happens.
            String code = URLEncoder.encode(real, "UTF-8");
            buffer = new StringBuffer();
            buffer.append("/weex/o2o/mj-guider-common/scanhandler")
                    .append("?")
                    .append("query=")
                    .append(code);

            Nav.from(context).toUri(EnvironmentSwitcher.getEnvValue("CHARGE_URL") + buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openXiaoDianApp(String userTid) throws Throwable {
        if (activity == null || activity.get() == null) return;
        Activity act = activity.get();
        String s = buildParamsString(scanResult, "", userTid);
        String s1 = "&query=" + URLEncoder.encode(s, "UTF-8");
        Uri mUri = Uri.parse(s1);
        Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
        // Starts only if some activity can handle the URI; otherwise it shows a toast and, in
        // debug builds, logs the same message. The activity is finished either way.
        if (intent.resolveActivity(act.getPackageManager()) != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
        } else {
            Toast.makeText(act, "扫码失败，未安装支付宝app", Toast.LENGTH_SHORT).show();
            if (Debuggable.isDebug())
                Log.e(TAG, "扫码失败，未安装支付宝app");
        }
        act.finish();
    }

    /**
     * Builds q, then each key of the JSON in targetStr, then tid, with none of them encoded; e.g.
     * q X, {"k":"v"} and tid 7 give q=X&k=v&tid=7. Bad JSON is printed and skipped, and pairs
     * already added are kept.
     */
    public static String buildParamsString(String q, String targetStr, String userTid) {
        StringBuilder paramString = new StringBuilder();
        paramString.append("q=");
        paramString.append(q);
        if (!TextUtils.isEmpty(targetStr)) {
            try {
                JSONObject extPars = new JSONObject(targetStr);
                Iterator<String> iterator = extPars.keys();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    paramString.append("&").append(key).append("=").append(extPars.getString(key));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        paramString.append("&tid=").append(userTid);
        return paramString.toString();
    }
}
