/*
 * Answers devtools JSON-RPC calls for template preview. A preview request takes the previewUrl
 * parameter and extracts the preview info from it. It stores that info in shared preferences, then
 * either broadcasts it locally or opens the preview activity. Each method returns a result object
 * whose supported or status flag tells the devtools client the outcome, and perspective always
 * reports failure.
 */
package com.taobao.quatavio.dinamicx.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.SupportedResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.preview.DXDebugTemplatePreviewActivity;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.quatavio.DXDebugSettingActivity;
import com.taobao.quatavio.db.SharePreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MJPage implements DevtoolsDomain {
    private static final String PREVIEW_URL = "previewUrl";

    @DevtoolsMethod
    public JsonRpcResult isPreviewSupported(@NonNull Context context, @NonNull SimpleSession session,
                                            @NonNull JsonRpcRequest request) {
        // Reports preview as supported without reading the request.
        SupportedResult supportedResult = new SupportedResult();
        supportedResult.supported = true;
        return supportedResult;
    }

    @DevtoolsMethod
    public JsonRpcResult preview(@NonNull Context context, @NonNull SimpleSession session,
                                 @NonNull JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();
        JSONObject params = request.params;
        if (params == null) {
            statusResult.status = false;
            return statusResult;
        }

        // getStringSafely returns null for a missing key, so a missing value and an empty value
        // both fail the check below with status false.
        String previewUrl = getStringSafely(params, PREVIEW_URL);
        if (TextUtils.isEmpty(previewUrl)) {
            statusResult.status = false;
            return statusResult;
        }
        // previewUrl like this : http://xxxx/?previewParam=xxxx
        String previewInfo = resolvePreviewInfoFrom(previewUrl);

        // The info is stored before either dispatch path runs, and apply() writes it
        // asynchronously.
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString("previewInfo", previewInfo).apply();

        // The debug setting picks the path. One path sends a local broadcast with action
        // MJ_DXVIEW_DEBUG, carrying the info under previewUrl through the application context. The
        // other launches the template preview activity with the caller's context.
        if (DXDebugSettingActivity.useDxCustomDebug()) {
            Intent intent = new Intent("MJ_DXVIEW_DEBUG");
            intent.putExtra(PREVIEW_URL, previewInfo);
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
        } else {
            DXDebugTemplatePreviewActivity.launch(context, previewInfo);
        }
        statusResult.status = true;
        return statusResult;
    }

    @DevtoolsMethod
    public JsonRpcResult perspective(@NonNull Context context, @NonNull SimpleSession session,
                                     @NonNull JsonRpcRequest request) {
        // Perspective is not handled here, so the status is always false.
        StatusResult statusResult = new StatusResult();
        statusResult.status = false;
        return statusResult;
    }

    @NonNull
    private String resolvePreviewInfoFrom(@NonNull String originPreviewInfo) {
        // Uri decodes the previewParam query value, and everything up to and including its first
        // '=' is dropped. For example, a value a=b=c yields b=c, and a value without '=' is kept
        // whole because indexOf gives -1 and substring starts at 0. With no non-empty
        // previewParam, the whole original URL is returned.
        Uri uri = Uri.parse(originPreviewInfo);
        String previewInfo = uri.getQueryParameter("previewParam");
        if (!TextUtils.isEmpty(previewInfo)) {
            previewInfo = previewInfo.substring(previewInfo.indexOf("=") + 1);
            return previewInfo;
        }
        return originPreviewInfo;
    }

    private static String getStringSafely(@NonNull JSONObject object, @NonNull String name) {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            return null;
        }
    }
}
