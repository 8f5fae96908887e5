/*
 * Opens a mini program on WeChat through the OpenSDK launch request, or on Alipay through an
 * alipays deep link, depending on the platform field. Any other platform opens nothing but still
 * gets a success result.
 */
package com.quanoto.android.megability_miniapp_kit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsMiniAppAbility;
import com.quanoto.android.abilityidl.ability.MiniAppMiniProgramOpenParams;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniAppAbility extends AbsMiniAppAbility {

    @NonNull
    @Override
    public Result<Object, ErrorResult> open(@NonNull IAbilityContext iAbilityContext, @NonNull MiniAppMiniProgramOpenParams miniAppMiniProgramOpenParams) {
        String platform = miniAppMiniProgramOpenParams.platform;
        // The match is exact and case-sensitive; TextUtils.equals also accepts a null platform,
        // which falls through to the success result.
        if (TextUtils.equals(platform, "weixin")) {
            openWxMiniApp(iAbilityContext.getAbilityEnv().getContext(), miniAppMiniProgramOpenParams);
        } else if (TextUtils.equals(platform, "alipay")) {
            openAliMiniApp(iAbilityContext.getAbilityEnv().getContext(), miniAppMiniProgramOpenParams);
        }

        // Returns success whether or not a launch was attempted or accepted.
        return new Result<>(true);
    }

    private static void openWxMiniApp(Context context, MiniAppMiniProgramOpenParams miniAppParams) {
        // The API object is created with the appId from the request parameters, and the boolean
        // result of sendReq below is ignored.
        IWXAPI api = WXAPIFactory.createWXAPI(context, miniAppParams.appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniAppParams.userName; // 填小程序原始id
        req.path = miniAppParams.page;
        try {
            req.miniprogramType = miniAppParams.env;// 正式版:0，测试版:1，体验版:2
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.sendReq(req);
    }


    private static void openAliMiniApp(Context context, MiniAppMiniProgramOpenParams miniAppParams) {
        Intent open = new Intent(Intent.ACTION_VIEW);
        // Needed because the ability context may not be an Activity, and starting an activity from
        // another context requires a new task.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only appId and page come from the caller; the thirdPartSchema value is already
        // percent-encoded.
        open.setData(
                Uri.parse(
                        "alipays://platformapi/startapp" +
                                "?appId=" + miniAppParams.appId +
                                "&page=" + miniAppParams.page +
                                "&thirdPartSchema=miaojie%3A%2F%2F"
                )
        );
        context.startActivity(open);
    }

}
