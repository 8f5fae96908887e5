/*
 * Exposes device and app helpers to Weex JS: location, a cross-page broadcast, screen brightness,
 * screenshot blocking, a confirm-then-dial flow, an update check, bar heights and device level.
 * Each method resolves the Android context from the bound Weex instance at call time.
 * Window-related calls act only when that context is an Activity. Getters answer with a JSON
 * string through the passed callback, while setter-style methods return nothing and only log
 * failures.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.utils.WXLogUtils;
import com.taobao.quatavio.manager.AppUpdateDialogManager;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.DeviceUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OutdoorLocationManager;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WXMiaoUtils extends WXModule {
    private static final String TAG = WXMiaoUtils.class.getSimpleName();

    @JSMethod
    public void getLngLat(JSCallback callbackJS) {
        // Both coordinates stay strings as LocationUtils returns them and go out as
        // {"lng":..,"lat":..}.
        String lat = LocationUtils.getLat("0");
        String lng = LocationUtils.getLng("0");
        try {
            JSONObject json = new JSONObject();
            json.put("lng", lng);
            json.put("lat", lat);
            String result = json.toString();
            if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.d(TAG, "getLngLat: " + result);
            }
            callbackJS.invoke(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 刷新室内外的经纬度信息
    @JSMethod
    public void refreshlnglat() {
        try {
            OutdoorLocationManager locationManager = OutdoorLocationManager.getInstance();
            // init must run before startLocating; the context is null when no instance is bound,
            // and any exception is only logged.
            locationManager.init(obtainContext());
            locationManager.startLocating();
        } catch (Exception e) {
            LogUtil.logE(TAG, "refreshlnglat error: " + e.getMessage());
        }
    }

    @JSMethod
    public void sendBroadcast(String jsonString) {
        // Without a bound instance the string is posted unchanged.
        if (mWXSDKInstance!=null){
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonString);
            String dataString = jsonObject != null ? jsonObject.getString("data") : null;
            // The data value is itself a JSON string: it is parsed, given this page's instanceId
            // and stored back as text. So {"data":"{\"a\":1}"} becomes
            // {"data":"{\"a\":1,\"instanceId\":\"<id>\"}"}. If the inner parse throws, the
            // original string is posted.
            if (dataString!=null){
                try {
                    com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(dataString);
                    if (dataJson==null){
                        dataJson = new com.alibaba.fastjson.JSONObject();
                    }

                    dataJson.put("instanceId",mWXSDKInstance.getInstanceId());
                    jsonObject.put("data",dataJson.toJSONString());
                    jsonString = jsonObject.toJSONString();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        // Posted whether or not instanceId was added; H5MsgEvent receivers get the raw JSON text.
        EventBus.getDefault().post(new H5MsgEvent(jsonString));
    }

    /**
     * 设置屏幕亮度
     */
    @JSMethod
    public void setExpectBrightness(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // brightness arrives as a string and goes through Float.valueOf; window brightness
            // runs from 0 to 1, with a negative value meaning no override. Non-numeric text throws
            // and is only logged.
            String brightness = json.getString("brightness");
            // 设置屏幕亮度
            // 得到Activity实例
            Context context = obtainContext();
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.screenBrightness = Float.valueOf(brightness);
                activity.getWindow().setAttributes(params);
            } else {
                LogUtil.logE(TAG, "setExpectBrightness Context: " + context);
            }
        } catch (Exception e) {
            LogUtil.logE(TAG, "setExpectBrightness error: " + e.getMessage());
        }
    }

    @JSMethod
    public void switchTakeScreenShot(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            boolean on = json.getBoolean("on");
            Context context = obtainContext();
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (Build.VERSION.SDK_INT < 11) {
                    return;
                }
                // setFlags keeps only bits inside the mask: on passes FLAG_SECURE to set the bit,
                // and off passes ~FLAG_SECURE, whose masked value is 0, to clear it.
                setScreenShot(activity, on ? WindowManager.LayoutParams.FLAG_SECURE : ~WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                LogUtil.logE(TAG, "switchTakeScreenShot Context: " + context);
            }
        } catch (Exception e) {
            LogUtil.logE(TAG, "switchTakeScreenShot error: " + e.getMessage());
        }
    }

    private void setScreenShot(Activity activity, int open, int close) {
        Window window = activity.getWindow();
        final WindowManager windowManager = activity.getWindowManager();
        // The decor view is removed and re-added with the updated attributes so the flag change
        // applies to the window already on screen.
        window.setFlags(open, close);
        windowManager.removeViewImmediate(window.getDecorView());
        windowManager.addView(window.getDecorView(), window.getAttributes());
    }

    @JSMethod
    public void callTelephone(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            final String telNumber = json.getString("phoneNum");
            // An empty phoneNum does nothing; a missing key throws a JSONException that is
            // swallowed without logging.
            if (TextUtils.isEmpty(telNumber)) {
                return;
            }

            if (obtainContext() != null) {

                NoticeDialog noticeDialog = new NoticeDialog(obtainContext(), new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View v, int which) {
                        switch (which) {
                            // Only which == 1 dials; any other value does nothing here.
                            // ACTION_DIAL opens the dialer with the number filled in rather than
                            // placing the call, and NEW_TASK lets it start from a non-activity
                            // context.
                            case 1: {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNumber));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                obtainContext().startActivity(intent);
                                break;
                            }
                        }
                    }
                });
                noticeDialog.setNotice("提示", obtainContext().getString(R.string.retailcard_confirm_to_call, telNumber));
                noticeDialog.addNoticeButton("取消");
                noticeDialog.addNoticeButton("确定");
                noticeDialog.show();
            }

        } catch (JSONException e) {
        }

    }

    @JSMethod
    public void checkUpdate(String jsonString) {
        // Runs only when the instance context is an Activity; otherwise nothing happens.
        if (obtainContext() instanceof Activity)
            new AppUpdateDialogManager().checkAppUpdate((Activity) obtainContext(), true, null);
    }

    @JSMethod
    public void getTopBarHeight(JSCallback callbackJS) {
        JSONObject o = new JSONObject();
        try {
            // A 50dp bar converted to pixels plus the status bar height; at density 3 with a 72px
            // status bar that is 150 + 72 = 222.
            o.put("topBarHeight", UIUtils.dip2px(mWXSDKInstance.getContext(),50f)+UIUtils.getStatusBarHeight(mWXSDKInstance.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackJS.invoke(o.toString());
    }

    @JSMethod
    public void getStatusBarHeight(JSCallback callbackJS) {
        JSONObject o = new JSONObject();
        try {
            o.put("statusBarHeight", UIUtils.getStatusBarHeight(mWXSDKInstance.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackJS.invoke(o.toString());
    }

    /**
     * Reads the instance context afresh on each call and returns null when no instance is bound.
     */
    private Context obtainContext() {
        return this.mWXSDKInstance != null ? this.mWXSDKInstance.getContext() : null;
    }


    @JSMethod
    public void getDeviceLevel(JSCallback jsCallback) {
        try{
            JSONObject object = new JSONObject();
            object.put("DeviceLevel", DeviceUtil.getDeviceLevel().getLevel());
            jsCallback.invoke(object.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @JSMethod
    public void getCurBrightness(JSCallback robcallback){
        // Stays 0 when no Activity window is found or reading attributes fails; a window without a
        // brightness override reports a negative value.
        float brightness=0f;
        Window window = getWindowIfExists();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                brightness=lp.screenBrightness;
            } catch (Exception e) {
                com.taobao.weex.utils.WXLogUtils.e("WXScreenModule",e.getMessage());
            }
        }
        try {
            JSONObject json = new JSONObject();
            json.put("brightness", brightness);
            robcallback.invoke(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    private Window getWindowIfExists() {
        Window window = null;
        if (mWXSDKInstance != null) {
            Context context = mWXSDKInstance.getContext();
            // Falls back to the instance's UI context when the plain context is null or not an
            // Activity; null comes back when neither is an Activity.
            if (context == null || !(context instanceof Activity)) {
                context = mWXSDKInstance.getUIContext();
            }
            if (context != null && context instanceof Activity) {
                window = ((Activity)context).getWindow();
            }
        }
        return window;
    }
}
