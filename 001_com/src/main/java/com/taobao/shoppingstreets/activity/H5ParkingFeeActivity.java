/*
 * Web page activity for parking fees that handles two JS bridge actions. "gotRedMoney" reads
 * mallId from JSON params and starts a GetHongbaoBusiness query. "goParkCarPay" requests a park
 * auth URL for mallId. Replies land in msgHandler: a received URL is stored in alipayUrl, then
 * goAliPayActivity opens it in an in-app web view activity together with the mall id and finishes
 * this page. mallId starts from the intent extra, and a successful "gotRedMoney" parse overwrites
 * it.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.GetHongbaoBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkAuthUrlResponseData;
import com.taobao.quatavio.business.ParkAuthUrlBusiness;
import com.taobao.quatavio.utils.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;
import com.taobao.quatavio.activity.H5CommonActivity;

public class H5ParkingFeeActivity extends H5CommonActivity {
    private ParkAuthUrlBusiness mParkAuthUrlBusiness;
    /**
     * Empty until an auth-URL reply sets it from the response data.
     */
    private String alipayUrl = "";
    /**
     * 0 when the intent has no extras.
     */
    private long mallId;
    private GetHongbaoBusiness mGetHongbaoBusiness;

    public void goAliPayActivity() {
        Intent intent = new Intent();
        // The action together with setPackage restricts the intent to an activity in this app's
        // own package.
        intent.setAction("com.alipay.webview.taojie.MAIN_WEBVIEW");
        intent.setPackage(getPackageName());
        intent.putExtra("url", alipayUrl);
        intent.putExtra("mall_id_key", mallId);
        startActivity(intent);
        finish();
    }

    private void getParkAuthUrl() {
        if (mParkAuthUrlBusiness != null) {
            mParkAuthUrlBusiness.destroy();
            mParkAuthUrlBusiness = null;
        }
        mParkAuthUrlBusiness = new ParkAuthUrlBusiness(msgHandler, H5ParkingFeeActivity.this);
        // The reply arrives on msgHandler as 61025 or 61026.
        mParkAuthUrlBusiness.getAlipayServiceWindow(mallId, 2L);
    }

    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11066:
                case 11067:
                    // red packet results need no handling here
                    break;
                case 61025: // park auth url received
                    dismissProgressDialog();
                    MtopTaobaoTaojieParkAuthUrlResponseData dto = (MtopTaobaoTaojieParkAuthUrlResponseData) msg.obj;
                    // The response's data field is used directly as the URL to open.
                    alipayUrl = dto.data;
                    goAliPayActivity();
                    break;
                case 61026: // park auth url request failed
                    // A failure message with no obj shows a toast. One that carries a response is
                    // handled like a success, using its data as the URL.
                    MtopTaobaoTaojieParkAuthUrlResponseData dto2 = (MtopTaobaoTaojieParkAuthUrlResponseData) msg.obj;
                    if (dto2 == null) {
                        ViewUtil.showToast(getString(R.string.get_payment_info_failed));
                    } else {
                        alipayUrl = dto2.data;
                        goAliPayActivity();
                        dismissProgressDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Falls back to 0 when the key is absent.
        mallId = bundle.getLong("mall_id_key", 0L);
    }

    @Override
    public void onDestroy() {
        // Releases both businesses so neither posts to msgHandler after this point.
        super.onDestroy();
        if (mParkAuthUrlBusiness != null) {
            mParkAuthUrlBusiness.destroy();
            mParkAuthUrlBusiness = null;
        }
        if (mGetHongbaoBusiness != null) {
            mGetHongbaoBusiness.destroy();
            mGetHongbaoBusiness = null;
        }
    }

    /**
     * Returns false for any action other than the two it handles.
     */
    public boolean executeJSApi(String action, String params, WVCallBackContext callbackContext) {
        boolean handled = false;
        if ("gotRedMoney".equals(action)) {
            getRedMoney(params, callbackContext);
            handled = true;
        } else if("goParkCarPay".equals(action)){
            goParkCarPay(params, callbackContext);
            handled = true;
        }
        return handled;
    }

    public void getRedMoney(String params, WVCallBackContext callbackContext){
        try {
            // A parse error or a missing or non-numeric mallId throws JSONException before the
            // assignment. In that case mallId keeps its old value, no query is sent and the error
            // callback runs.
            JSONObject jsonObject = new JSONObject(params);
            mallId = jsonObject.getLong("mallId");
            if (mGetHongbaoBusiness != null){
                mGetHongbaoBusiness.destroy();
                mGetHongbaoBusiness = null;
            }
            mGetHongbaoBusiness = new GetHongbaoBusiness(msgHandler, H5ParkingFeeActivity.this);
            mGetHongbaoBusiness.query(mallId);
            // Success is reported as soon as the query is sent, not when its reply arrives.
            callbackContext.success();
        } catch (JSONException e) {
            callbackContext.error();
        }
    }

    public void goParkCarPay(String params, WVCallBackContext callbackContext){
        // Success is reported once the auth-URL request is issued. Any exception while creating or
        // sending it reports an error instead.
        try{
            getParkAuthUrl();
            callbackContext.success();
        }catch (Exception e){
            callbackContext.error();
        }
    }
}
