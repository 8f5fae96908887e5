package com.quanoto.android.megability_pay_kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.quanoto.android.abilityidl.ability.AbsPayAbility;
import com.quanoto.android.abilityidl.ability.IPayEvent;
import com.quanoto.android.abilityidl.ability.PayAliPayParams;
import com.quanoto.android.abilityidl.ability.PayCashierPayParams;
import com.quanoto.android.abilityidl.ability.PayCompleteResult;
import com.quanoto.android.abilityidl.ability.PayMiniProgramPayParams;
import com.quanoto.android.abilityidl.ability.PayShopCorePayParams;
import com.quanoto.android.abilityidl.ability.PayUnionPayParams;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.megability_pay_kit.callback.UnionPayActivityResultCallback;
import com.quanoto.android.megability_pay_kit.provider.UnionPayActivityProvider;
import com.quanoto.android.miaojie_alipay_bundle.pay.AliPayAbility;
import com.quanoto.android.miaojie_alipay_bundle.utils.PayLogKit;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.dradator.shopcore.open.api.SQShopApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付能力的实现类
 */
public class PayAbility extends AbsPayAbility {

    /**
     * 小程序支付
     *
     * @param abilityContext 用于获取上下文
     * @param params         参数
     * @param payEvent       支付结果
     */
    @Override
    public void miniProgramPay(IAbilityContext abilityContext, PayMiniProgramPayParams params, IPayEvent payEvent) {
        // All the work is posted to the main looper, so this method returns before payment starts
        // and the plugin is driven from the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                long startPayTime = System.currentTimeMillis();

                // The ability context may not be an Activity, for example an application context,
                // so the top activity is used in its place.
                Context context = abilityContext.getAbilityEnv().getContext();
                if (context == null || !(context instanceof Activity)) {
                    context = IntimeRuntime.getTopActivity();
                }
                String payChannel = params.payChannel;
                String payData = params.payData;
                PayCompleteResult payCompleteResult = new PayCompleteResult();
                Map resultMap = new HashMap();
                // Missing payData or payChannel ends at once with UNKNOWN_ERROR and an empty
                // result map, and the plugin is never called.
                if (TextUtils.isEmpty(payData) || TextUtils.isEmpty(payChannel)) {
                    payCompleteResult.statusCode = "UNKNOWN_ERROR";
                    payCompleteResult.payCompleteResult = resultMap;
                    payEvent.onComplete(payCompleteResult);
                    PayLogKit.report("MiniProgramPay", "PayAbility-miniProgramPay", startPayTime, "支付失败");
                    return;
                }
                // The listener is handed to the plugin before the request below is sent, so it is
                // already set when a result comes back.
                UnifyPayPlugin.O00oOooO(context).O000000o(new UnifyPayListener() {
                    @Override
                    public void onResult(String resultCode, String resultInfo) {
                        String message;
                        resultMap.put("resultCode", resultCode);
                        resultMap.put("resultInfo", resultInfo);
                        payCompleteResult.payCompleteResult = resultMap;
                        // "0000" maps to SUCCESS and "1000" to CANCEL; any other code, null
                        // included, maps to UNKNOWN_ERROR, and the raw code and info are always
                        // copied into the result map.
                        if ("0000".equals(resultCode)) {
                            payCompleteResult.statusCode = "SUCCESS";
                            message = "支付成功";
                        } else if ("1000".equals(resultCode)) {
                            payCompleteResult.statusCode = "CANCEL";
                            message = "支付取消";
                        } else {
                            payCompleteResult.statusCode = "UNKNOWN_ERROR";
                            message = "支付失败";
                        }
                        payEvent.onComplete(payCompleteResult);
                        PayLogKit.report("MiniProgramPay", "PayAbility-miniProgramPay", startPayTime, message);
                    }
                });
                UnifyPayRequest request = new UnifyPayRequest();
                request.payData = payData;
                // Only these two channel names get a channel code; any other name leaves
                // request.payChannel at the UnifyPayRequest default, and the request is still
                // sent.
                if (payChannel.equals("CHANNEL_ALIMINIPAY")) {
                    request.payChannel = "04";
                } else if (payChannel.equals("CHANNEL_WEIXINMINI")) {
                    request.payChannel = "05";
                }
                UnifyPayPlugin.O00oOooO(context).O000000o(request);
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param abilityContext 用于获取上下文
     * @param params         参数
     * @param payEvent       支付结果
     */
    @Override
    public void aliPay(IAbilityContext abilityContext, PayAliPayParams params, IPayEvent payEvent){
        // Same context fallback as above, followed by a cast to Activity for AliPayAbility, which
        // receives payEvent and delivers the result itself.
        Context context = abilityContext.getAbilityEnv().getContext();
        if (context == null || !(context instanceof Activity)) {
            context = IntimeRuntime.getTopActivity();
        }
        String orderStr = String.valueOf(params.orderStr);
        AliPayAbility.pay((Activity)context, orderStr, payEvent);
    }

    /**
     * 银联支付
     *
     * @param abilityContext 用于获取上下文
     * @param params         参数
     * @param payEvent       支付结果
     */
    @Override
    public void unionPay(IAbilityContext abilityContext, PayUnionPayParams params, IPayEvent payEvent) {
        long startPayTime = System.currentTimeMillis();
        // The callback must be stored before the navigation below, because the opened activity
        // reports its result through it.
        UnionPayActivityProvider.setUnionPayActivityResultCallback(new UnionPayActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                String message = "支付失败";
                PayCompleteResult payCompleteResult = new PayCompleteResult();
                Map resultMap = new HashMap();
                // Only RESULT_OK with a pay_result extra can give SUCCESS ("success") or CANCEL
                // ("cancel"), compared ignoring case; every other path is UNKNOWN_ERROR. The
                // logged message stays 支付失败 except on success or cancel, and is empty when the
                // extra is absent.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null || data.getExtras() == null) {
                        payCompleteResult.statusCode = "UNKNOWN_ERROR";
                    } else {
                        if (data.getExtras().containsKey("pay_result")) {
                            String str = data.getExtras().getString("pay_result");
                            if (str.equalsIgnoreCase("success")) {
                                payCompleteResult.statusCode = "SUCCESS";
                                message = "支付成功";
                            } else if (str.equalsIgnoreCase("cancel")) {
                                payCompleteResult.statusCode = "CANCEL";
                                message = "支付取消";
                            } else if (str.equalsIgnoreCase("fail")) {
                                payCompleteResult.statusCode = "UNKNOWN_ERROR";
                            }else {
                                payCompleteResult.statusCode = "UNKNOWN_ERROR";
                            }
                        } else {
                            payCompleteResult.statusCode = "UNKNOWN_ERROR";
                            message="";
                        }
                    }
                } else {
                    payCompleteResult.statusCode = "UNKNOWN_ERROR";
                }
                // resultMap stays empty on this path, so statusCode alone carries the outcome.
                payCompleteResult.payCompleteResult = resultMap;
                payEvent.onComplete(payCompleteResult);
                PayLogKit.report("UnionPay", "PayAbility-unionPay", startPayTime, message);
            }
        });
        JSONObject payParams = JSONObject.parseObject(params.payData);
        String orderInfo = payParams.getString("tn");

        String uri = new Uri.Builder()
                .scheme("miaojie")
                .authority("mega")
                .path("unionPay")
                .appendQueryParameter("orderInfo", orderInfo)
                .build()
                .toString();
        // The orderInfo query parameter matches the name UnionPayActivity reads from its intent
        // data.
        MegaNavigator.createInstance().openURL(uri,null);
    }

    /**
     * shopCore支付
     *
     * @param abilityContext 用于获取上下文
     * @param params         参数
     * @param payEvent       支付结果
     */
    @Override
    public void shopCorePay(IAbilityContext abilityContext, PayShopCorePayParams params, IPayEvent payEvent) {
        long startPayTime = System.currentTimeMillis();

        //第一步，拉起收银台页面： 传入当前的 activity， outerMainOrderNo: 主订单号， outerUserId 用户Id
        Context context = abilityContext.getAbilityEnv().getContext();
        if (context == null || !(context instanceof Activity)) {
            context = IntimeRuntime.getTopActivity();
        }
        // The cashier page is opened first, and the result listener is added right after it.
        SQShopApi.pushPagePay(context, params.outerMainOrderNo , params.outerUserId);
        //第二步， 添加支付回调的监听。
        SQShopApi.addPayResultListener(new SQShopApi.IPayResultListener() {
            @Override
            public void onResult(Context context, int result, String errMsg) {
                // The environment's app host prefixes both destination URLs, so the pages follow
                // the current environment.
                String appHost = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
                String url;
                String message;
                // A result of 0 starts MJMainActivity with re_router_url pointing at the full
                // order list. Any other result shows errMsg in a toast and opens an order-list
                // page through Nav. The outcome is shown by navigation and logging, not through
                // payEvent.
                if (result == 0) {
                    url = appHost + "/weex/o2o/rax-weex-trade/orderlist?fullscreen=4&type=all";
                    Bundle bundle = new Bundle();
                    bundle.putString("re_router_url", url);
                    Intent intent = new Intent(context, MJMainActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    message = "支付成功";
                }else {
                    Toast.makeText(context, "支付失败:" + errMsg, Toast.LENGTH_SHORT).show();
                    url = appHost + "/clmj/hybrid/miaojieWeex?pageName=order-list&wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true";
                    Nav.from(context).toUri(url);
                    message = "支付失败";
                }
                PayLogKit.report("ShopCorePay", "PayAbility-shopCorePay", startPayTime, message);
            }
        });
    }

    /**
     * 收银台支付
     *
     * @param abilityContext 用于获取上下文
     * @param params         参数
     * @param payEvent       支付结果
     */
    @Override
    public void cashierPay(IAbilityContext abilityContext, PayCashierPayParams params, IPayEvent payEvent) {
        // Only a toast with the method name is shown, and payEvent receives no result.
        Toast.makeText(abilityContext.getAbilityEnv().getContext(), "cashierPay", Toast.LENGTH_SHORT).show();
    }
}
