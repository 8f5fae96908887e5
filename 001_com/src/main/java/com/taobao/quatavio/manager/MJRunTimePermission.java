/*
 * Exposes a WindVane JS bridge action that asks Android for runtime permissions on behalf of a web
 * page. execute routes only the requestPermission action to requestPermission. That method parses
 * the JSON params, checks the permission list and the webview, then builds a permission task whose
 * denied and granted runnables answer through the same WVCallBackContext. Every failure path calls
 * error with a msg entry in one shared WVResult, while a grant calls success with no data.
 */
package com.taobao.quatavio.manager;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.message.uikit.permission.PermissionHelper;
import com.quanoto.android.runtimepermission.PermissionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MJRunTimePermission extends WVApiPlugin {
    static final String REQUEST_PERMISSION_AIP_NAME = "requestPermission";
    static final String BIZ_NAME_PARAM_NAME = "bizName";
    static final String PERMISSIONS_PARAM_NAME = "permissions";
    static final String EXPLAIN_PARAM_NAME = "explain";

    /**
     * Expects params shaped like
     * {"bizName":"b","permissions":["android.permission.CAMERA"],"explain":"why"}; getString and
     * getJSONArray throw on a missing key, which lands in the catch below rather than in the
     * empty-array check.
     */
    private void requestPermission(String params, final WVCallBackContext wvCallBackContext) {
        final WVResult result = new WVResult();
        try {
            JSONObject jsonObject = new JSONObject(params);
            final String bizName = jsonObject.getString(BIZ_NAME_PARAM_NAME);
            JSONArray permissionArray = jsonObject.getJSONArray(PERMISSIONS_PARAM_NAME);
            final String rationalStr = jsonObject.getString(EXPLAIN_PARAM_NAME);

            // An empty array such as [] ends here with an error reply, so no permission task is
            // built.
            if (permissionArray == null || permissionArray.length() == 0) {
                result.addData("msg", "error: permissions are empty!");
                wvCallBackContext.error(result);
                return;
            }
            // Copies the JSON array into a String[] of the same length, which is the form the
            // permission task and PermissionHelper take.
            final String[] permissions = new String[permissionArray.length()];
            for (int i = 0; i < permissionArray.length(); i++) {
                permissions[i] = permissionArray.getString(i);
            }

            // The webview supplies the Context for the permission task, so without it the request
            // stops with an error.
            IWVWebView webView = wvCallBackContext.getWebview();
            if (webView == null) {
                result.addData("msg", "error: webview is empty!");
                wvCallBackContext.error(result);
                return;
            }

            PermissionUtil.buildPermissionTask(webView.getContext(), permissions)
                    .setShowRational(true)
                    .setRationalStr(rationalStr)
                    .setBizName(bizName)
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            // The result object is shared with the outer method; on denial the msg
                            // is added, the page gets the error, and then PermissionHelper is
                            // given the plugin's own mContext with the same permissions.
                            result.addData("msg", "failed: permissions are denied.");
                            wvCallBackContext.error(result);
                            PermissionHelper.onPermissionDenied(mContext, permissions);
                        }
                    })
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            wvCallBackContext.success();
                        }
                    })
                    .execute();

        } catch (Throwable e) {
            e.printStackTrace();
            result.addData("msg", "failed: occur exception!");
            wvCallBackContext.error(result);
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Matching is exact and case-sensitive; returning false for any other action leaves it
        // unhandled by this plugin.
        if (TextUtils.equals(action, REQUEST_PERMISSION_AIP_NAME)) {
            requestPermission(params, callbackContext);
            return true;
        }
        return false;
    }

}
