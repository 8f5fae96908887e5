/*
 * Groups several device APIs in one execute: a short or long vibration, opening the dialer with a
 * number, a device info map, the top safe-area inset, and a check for whether a package is
 * installed. Every branch answers synchronously through its return value and never keeps the
 * callback. Unknown api names get a 501 error. Most branches need a non-null context and return
 * 500 without one.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.common.utils.ScreenUtil;
import com.quanoto.android.runtime.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceBaseAbility implements IAbility {


    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback abilityCallback) {

        Context ctx = context.getAbilityEnv().getContext();
        if ("impactFeedback".equalsIgnoreCase(api)) {
            if (ctx == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // The duration is 15 ms for "light" and 400 ms for "heavy"; any other type,
                // including a missing one, leaves 0.
                long millisecond = 0;
                try {
                    String type = (String) params.get("type");
                    if ("light".equalsIgnoreCase(type)) {
                        millisecond = 15;
                    } else if ("heavy".equalsIgnoreCase(type)) {
                        millisecond = 400;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A non-String type param fails the cast and ends up here with a 400 answer.
                    return new ErrorResult("400", "请检查 vibrateMilliseconds 参数", null);
                }
                vibrator.vibrate(millisecond);
            }
            return new FinishResult();
        }
        //拨号
        if ("call".equalsIgnoreCase(api)) {
            if (ctx == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            String telNo = (String) params.get("number");
            if (TextUtils.isEmpty(telNo)) {
                return new ErrorResult("400", "number 参数不能为空", null);
            }
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNo));
            // NEW_TASK is needed because ctx may not be an Activity, and starting an activity from
            // a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return new FinishResult();
        }
        //获取设备信息
        if ("deviceInfo".equalsIgnoreCase(api)) {
            if (ctx == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            Map<String, Object> dataMap = new HashMap<>();
            // A fresh random UUID is made on each call, so uniqueId differs between calls;
            // device_score is always the string "100".
            dataMap.put("uniqueId", UUID.randomUUID().toString());
            dataMap.put("device_score","100");
            return new FinishResult(dataMap,"result");
        }

        if ("safeArea".equalsIgnoreCase(api)) {
            if (ctx == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            // Only an Activity context gets insets; any other context gets a 500 answer.
            if (ctx instanceof Activity) {
                Map<String, Object> dataMap = new HashMap<>();
                // The status bar height is converted from pixels to dip by ScreenUtil; bottom is
                // always reported as 0.
                dataMap.put("top",ScreenUtil.px2dip(ctx,ScreenUtil.getStatusBarHeight(ctx)));
                dataMap.put("bottom",0);
                return new FinishResult(dataMap,"result");
            }
            return new ErrorResult("500", "Context is not Activity", null);
        }
        //判断是否安装客户端
        if("checkAppInstall".equalsIgnoreCase(api)){
            // A missing packageName stays "" and is then rejected as blank with a 501 answer.
            String packageName = "";//客户端包名
            if(params.containsKey("packageName")){
                packageName = (String) params.get("packageName");
            }
            if(StringUtil.isBlank(packageName)){
                return new ErrorResult("501", "包名为空", null);
            }
            boolean isAppInstalled =  isAppInstalled(ctx,packageName);
            if(isAppInstalled){
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("installed",true);
                return new FinishResult(dataMap,"result");
            }else{
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("installed",false);
                return new FinishResult(dataMap,"result");
            }


        }

        return new ErrorResult("501", "apiNotFound", null);
    }

    /**
     * 通过一个包名判断是否安装客户端
     */
    public boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            // A NameNotFoundException is the not-installed case, so it maps to false; any package
            // the manager finds gives true.
            packageInfo = packageManager.getPackageInfo(packagename, 1);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null ? true : false;
    }
}
