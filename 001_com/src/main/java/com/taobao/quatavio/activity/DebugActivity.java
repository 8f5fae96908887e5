/*
 * A debug screen whose button handlers trigger navigation by typed or fixed URIs, open other debug
 * activities, send sample login and MTOP requests, throw deliberate exceptions, and send typed
 * text to the APM logger. onCreate binds the two text fields that jumpNav and uploadUtLog read, so
 * those handlers rely on onCreate having run.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.UserLoginParams;
import com.quanoto.android.abilityidl.ability.UserLoginResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaUserLoginEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.megability_qt.QTApmManager;
import com.quanoto.android.miaojie_live_bundle.ui.activity.BundleLiveDebugActivity;
import com.quanoto.android.modular_framework.nav.Nav;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.taobao.quatavio.R;

/**
 * 测试入口页
 */
public class DebugActivity extends Activity {

    /**
     * Holds the URI that jumpNav opens.
     */
    private EditText etNav;
    /**
     * Holds free text that uploadUtLog sends as an info log.
     */
    private EditText etLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, or they would return null.
        setContentView(R.layout.activity_debug);
        etNav = findViewById(R.id.et_nav);
        etLog = findViewById(R.id.et_ut_log);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards intents delivered to an existing instance to the push auto-track helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    /**
     * Each public handler here takes the clicked View, the signature Android requires for methods
     * named in a layout's onClick attribute.
     */
    public void jump2Live(View view) {
        Intent intent = new Intent(this, BundleLiveDebugActivity.class);
        startActivity(intent);
    }

    public void onLoginTest(View view) {
        UserLoginParams params = UserLoginParams.createInstanceOrNull();
        params.autoLoginOnly = false;
        // Each callback override only calls the interface's default method, so no login result is
        // handled here.
        MegaUser.createInstance().login(params, new IMegaUserLoginEvents() {
            @Override
            public void onSuccess(UserLoginResult userLoginResult) {
                IMegaUserLoginEvents.super.onSuccess(userLoginResult);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaUserLoginEvents.super.onError(errorResult);
            }

            @Override
            public void onFail(UserLoginResult userLoginResult) {
                IMegaUserLoginEvents.super.onFail(userLoginResult);
            }
        });
    }

    public void onCookieTest(View view) {
    }


    public void onMtopTest(View view) {
        //测试mtop接口
        MTOPRequestParams params =  MTOPRequestParams.createInstanceOrNull("mtop.mos.venus.live.square.homepage", "1.0");
        params.needLogin = true;
        String json = "{\"applyId\": \"10741379\", \"spuId\": \"10002238251651\", \"sourceType\": \"import_digital_team\", \"operateType\": \"save\", \"versionId\": \"0\", \"goodsTitle\": \"24年导入A系统商品157\", \"videoUrl\": null, \"videoImage\": null, \"width\": null, \"height\": null, \"duration\": null, \"fileId\": null, \"fileSize\": null, \"categoryIds\": \"[201894019,206477222,50013865]\", \"goodsMainImgs\": \"[]\", \"goodsLongMainImgs\": \"[\\\"https://cdn.example/app/IMG_20250703154942106.jpg\\\"]\"," +
                "\"goodsDetailImgs\": \"[]\", \"dressHeight\": \"180\", \"dressWeight\": \"70.00\", \"dressSize\": null, \"partnerId\": null, \"partnerName\": null, \"partnerWorkNo\": null}";
        // Fields such as categoryIds and goodsMainImgs are quoted JSON strings, so after parsing
        // they are String values holding array text, not arrays.
        params.data = JSONObject.parseObject(json);
        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                IMegaMTOPRequestDataEvents.super.onReceiveData(mtopReceiveDataResult);
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                IMegaMTOPRequestDataEvents.super.onFailure(mtopReceiveDataResult);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaMTOPRequestDataEvents.super.onError(errorResult);
            }
        });
    }

    public void jumpNav(View view) {
        // This reads the field's current text on each click, so whatever is typed at that moment
        // is opened.
        Nav.from(this).toUri(etNav.getText().toString());
    }

    public void jumpLogistics(View view) {
        // A fixed URI, unlike jumpNav's typed one.
        String uri = "miaojie://logistics/debug";
        Nav.from(this).toUri(uri);
    }

    public void jumpPhenix(View view) {
        Intent intent = new Intent(this, PhenixActivity.class);
        startActivity(intent);
    }

    public void jump2TmsPermission(View view) {
        Nav.from(this).toUri("miaojie://tms/permission");
    }

    /**
     * 崩溃上报自动上报
     */
    public void crashUpload(View view) {
        TextView textView = null;
        // Calling a method on the null reference throws a NullPointerException that this method
        // does not catch.
        textView.setText("");
    }

    /**
     * 崩溃自定义上报
     */
    public void crashCustomUpload(View view){
        try {
            // The toast is shown before the exception, so it appears even though the next lines
            // throw.
            Toast.makeText(this, "上报自定义异常",Toast.LENGTH_SHORT).show();
            TextView textView = null;
            textView.setText("");
        }catch (Exception e){
            // The caught exception is passed to the APM manager with a custom type tag, instead of
            // crashing.
            QTApmManager.getInstance().generateCustomLog(e,"CUSTOM_ERROR_TYPE");
        }
    }

    /**
     * 上传ut日志
     */
    public void uploadUtLog(View view) {
        // The log call is bracketed by begin and end trace calls that use the same page name, so
        // the end call must match the begin name.
        QTApmManager.getInstance().onTracePageBegin(this, "uploadUtLog");
        String logText = etLog.getText().toString();
        QTApmManager.getInstance().qtLogI("ut_log", logText);
        QTApmManager.getInstance().onTracePageEnd(this, "uploadUtLog");
    }
}
