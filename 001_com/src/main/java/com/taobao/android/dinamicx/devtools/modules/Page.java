/*
 * Serves the page-level devtools JSON-RPC calls and answers each with a result object.
 * isPreviewSupported always answers supported, and perspective always answers status false.
 * preview is the only call that acts: it reads previewUrl from the request params, reduces it to a
 * preview string with resolvePreviewInfoFrom, and launches the template preview activity with that
 * string. No state is kept between calls.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.SupportedResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.preview.DXDebugTemplatePreviewActivity;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

import org.json.JSONException;
import org.json.JSONObject;

public class Page implements DevtoolsDomain {

    /**
     * Key of the request parameter that preview reads.
     */
    private static final String PREVIEW_URL         = "previewUrl";

    /**
     * Prefers the previewParam query parameter and keeps only the text after its first '='; for
     * previewParam "k=a=b" the result is "a=b", and with no '=' indexOf gives -1, so the whole
     * parameter is kept. When previewParam is missing or empty, the full previewUrl is returned
     * unchanged.
     */
    @NonNull
    private String resolvePreviewInfoFrom(@NonNull String previewUrl){
        Uri preivewUri   = Uri.parse(previewUrl);
        final String previewParam = preivewUri.getQueryParameter("previewParam");
        final String previewInfo;
        if( !TextUtils.isEmpty(previewParam)){
            previewInfo = previewParam.substring( previewParam.indexOf("=") + 1 );
        } else {
            previewInfo = previewUrl;
        }

        return previewInfo;
    }

    /**
     * Returns null instead of throwing when the key is absent or getString raises JSONException,
     * so callers only need a null or empty check.
     */
    @Nullable
    private static String getStringSafely( @NonNull JSONObject jsonObject , @NonNull String key){
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
        }
        return null;
    }

    @DevtoolsMethod
    public JsonRpcResult isPreviewSupported(@NonNull Context context , @NonNull SimpleSession session , @NonNull JsonRpcRequest request ){
        SupportedResult supportedResult = new SupportedResult();
        // Fixed answer; the context, session and request are not read.
        supportedResult.supported = true;
        return supportedResult;
    }

    @DevtoolsMethod
    public JsonRpcResult perspective(@NonNull Context context , @NonNull SimpleSession session , @NonNull JsonRpcRequest request){
        StatusResult statusResult = new StatusResult();
        // Always reports failure; no other work is done.
        statusResult.status = false;
        return statusResult;
    }

    /**
     * 模板测试
     */
    @DevtoolsMethod
    public JsonRpcResult preview(@NonNull Context context , @NonNull SimpleSession session , @NonNull JsonRpcRequest request){
        StatusResult statusResult = new StatusResult();

        JSONObject params = request.params;
        // A request without params fails without launching anything.
        if( params == null ){
            statusResult.status = false;
            return statusResult;
        }

        final String previewUrl = getStringSafely(params, PREVIEW_URL);

        // A missing, unreadable or empty previewUrl also yields status false.
        if( TextUtils.isEmpty( previewUrl) ){
            statusResult.status = false;
            return statusResult;
        }

        // Status true only means that launch was called with the resolved preview string.
        DXDebugTemplatePreviewActivity.launch(context , resolvePreviewInfoFrom(previewUrl));
        statusResult.status = true;
        return statusResult;
    }

}
