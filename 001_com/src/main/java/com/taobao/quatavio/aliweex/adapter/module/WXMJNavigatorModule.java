/*
 * Handles Weex navigator pushes and scan results for a Weex page. push first screens out some
 * membership-card shake links. It then tries the registered nav bar setter, and if that does not
 * take the push, it opens the JSON "url" as an ACTION_VIEW intent in the Weex category.
 * onActivityResult picks up REQUEST_CODE_SCAN results, hands them to MiaoScan and fires "onScan"
 * on the page root through fireEvent. Outcomes go back to JS as the strings WX_SUCCESS or
 * WX_FAILED.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.aliweex.adapter.adapter.IMJActivityNavBarSetter;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

public class WXMJNavigatorModule extends WXNavigatorModule {
    /**
     * Request code matched in onActivityResult; a scan screen must be started with this value for
     * its result to reach the onScan event.
     */
    public static final int REQUEST_CODE_SCAN = 10001;


    @JSMethod
    @Override
    public void push(String params, JSCallback callback) {

        if(!TextUtils.isEmpty(params)){
            String className = UIUtils.getTopActivityName(mWXSDKInstance.getContext());
            // Splits on a literal dot, escaped because split takes a regex, so a.b.MainActivity
            // leaves MainActivity as the last element.
            String[] strings = className.split("\\.");
            String tmpClass = strings[strings.length - 1];
            boolean isShake =  isShake(params);

            // Only links containing both membershipCard and isShake=1 are screened. Such a link
            // goes on only if the top activity's simple name is MainActivity and the context is
            // either not a MainActivity or one whose current index is 0. Any other params pass. A
            // screened-out push returns without invoking the callback.
            if((tmpClass.equals("MainActivity") || params == null || !params.contains("membershipCard") || !isShake) &&
                    (!params.contains("membershipCard") || !isShake
                    || !(mWXSDKInstance.getContext() instanceof MainActivity)
                    || ((MainActivity) mWXSDKInstance.getContext()).getCurrentIndex() == 0)){

                IActivityNavBarSetter activityNavBarSetter = WXSDKEngine.getActivityNavBarSetter();
                if (activityNavBarSetter != null) {
                    boolean result;

                    // The app's own setter interface also receives the context; plain setters get
                    // only params.
                    if (activityNavBarSetter instanceof IMJActivityNavBarSetter){
                        result = ((IMJActivityNavBarSetter) activityNavBarSetter).push(mWXSDKInstance.getContext(), params);
                    }else {
                        result= activityNavBarSetter.push(params);
                    }

                    // WX_SUCCESS is sent here only when the setter handled the push; otherwise the
                    // intent path below reports the outcome.
                    if (result && callback != null){
                        callback.invoke("WX_SUCCESS");
                    }

                    if (result){
                        return;
                    }
                }
                try {
                    JSONObject json = JSON.parseObject(params);
                    String url = json.getString("url");
                    // An empty or missing url ends here with no callback at all.
                    if (!TextUtils.isEmpty(url)) {

                        Uri uri = Uri.parse(url);
                        String scheme = uri.getScheme();
                        Uri.Builder builder = uri.buildUpon();
                        // A url without a scheme gets http; an existing scheme is kept.
                        if (TextUtils.isEmpty(scheme)) {
                            builder.scheme("http");
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
                        intent.addCategory("com.taobao.android.intent.category.WEEX");
                        intent.putExtra("instanceId", mWXSDKInstance.getInstanceId());

                        mWXSDKInstance.getContext().startActivity(intent);

                        if (callback != null){
                            callback.invoke("WX_SUCCESS");
                        }

                    }
                } catch (Exception e) {
                    // Malformed JSON and a failing startActivity both land here and report
                    // WX_FAILED.
                    WXLogUtils.eTag("Navigator", e);
                    if (callback != null){
                        callback.invoke("WX_FAILED");
                    }
                }
            }
        }else {
            if (callback != null){
                callback.invoke("WX_FAILED");
            }
        }
    }

    /**
     * Plain substring test, so isShake=1 anywhere in the raw params, including inside the url,
     * counts.
     */
    private boolean isShake(String params) {
        return (params != null && params.contains("isShake=1"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request code goes to the navigator's own handling first; only REQUEST_CODE_SCAN
        // gets extra work here.
        switch (requestCode){
            case REQUEST_CODE_SCAN:
                if (data != null){
                    // Expects a ScanResultInfo under scan_result in the extras; the context is
                    // then cast to BaseActivity for MiaoScan.
                    ScanResultInfo scanResultInfo = (ScanResultInfo) data.getExtras().getSerializable("scan_result");
                    String code = scanResultInfo.codeString;
                    // An empty code skips both MiaoScan and the event; otherwise the page gets
                    // requestCode, resultCode and code.
                    if (!TextUtils.isEmpty(code)){
                        new MiaoScan().scanResult((BaseActivity) mWXSDKInstance.getContext(), scanResultInfo);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("requestCode", requestCode);
                        params.put("resultCode", resultCode);
                        params.put("code", code);

                        fireEvent("onScan", params);
                    }
                }
                break;
        }
    }

    private void fireEvent(String type, Map<String, Object> params) {
        // Targets this instance's root component, so page JS listens for onScan on its root
        // element.
        WXSDKManager.getInstance().fireEvent(mWXSDKInstance.getInstanceId(), mWXSDKInstance.getRootComponent().getRef(), type, params);
    }
}
