/*
 * Starts a payment on one of three channels, requested either through the ability bridge as
 * "netpay" in execute, or through the WindVane JS bridge plugin WebUnionPayAbility. Both paths
 * lead into startPay. startPay checks the channel name against PayChannelEnum and checks the order
 * data. It then passes a UnifyPayListener, which turns resultCode and resultInfo into a
 * FinishResult on the callback, and hands payData to the payer for that channel.
 * CHANNEL_ALIMINIPAY and CHANNEL_WEIXINMINI go through UnifyPayPlugin with different payChannel
 * codes, while CHANNEL_CLOUD_QUICK goes to UPPayAssistEx. The outcome arrives later, so a started
 * payment returns ExecutingResult.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.taobao.quatavio.megability.Megability;
import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.quanoto.android.runtime.utils.StringUtil;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayAbility implements IAbility {
    @Override
    public ExecuteResult execute(String apiName, IAbilityContext context, Map<String, ?> params, final AbilityCallback callback) {
        Context basicContext = context.getAbilityEnv().getContext();
        if ("netpay".equalsIgnoreCase(apiName)) {
            // Megability.getActivity resolves the Activity from the environment's Context. If it
            // returns null, the call ends with 501 and a message saying the page context is null.
            Activity activity = Megability.getActivity(basicContext);
            if (activity == null) {
                return new ErrorResult("501", "页面上下文为null", null);
            }

            final String payChannel = (String) params.get("payChannel");
            String payData = (String) params.get("payData");
            // A non-null result means validation failed and nothing was started. Null means the
            // payment was handed off and its outcome will come through callback.finishCallback,
            // hence ExecutingResult.
            ErrorResult errorResult = startPay(callback, activity, payChannel, payData);
            if (null != errorResult) {
                return errorResult;
            }
            return new ExecutingResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }

    /**
     * Returns an ErrorResult for bad input, or null once payment has been handed off. Checks run
     * in this order: blank channel, unknown channel, blank data. For example, payChannel
     * "CHANNEL_X" gives 501 with a message listing
     * "[CHANNEL_ALIMINIPAY,CHANNEL_WEIXINMINI,CHANNEL_CLOUD_QUICK]". It is static and shared by
     * execute and WebUnionPayAbility, which supplies its own AbilityCallback.
     */
    public static ErrorResult startPay(final AbilityCallback callback, Activity activity, String payChannel, String payData) {
        if (StringUtil.isBlank(payChannel)) {
            return new ErrorResult("501", "支付渠道不能为空", null);
        }
        PayChannelEnum payChannelEnum = PayChannelEnum.getPayChannel(payChannel);
        if (null == payChannelEnum) {
            return new ErrorResult("501", payChannel + " 支付渠道不支持，目前只支持 " + PayChannelEnum.getSupportPayChannel(), null);
        }
        if (StringUtil.isBlank(payData)) {
            return new ErrorResult("501", "订单信息不能为空", null);
        }
        // The listener is passed to O000000o on the object returned by
        // UnifyPayPlugin.O00oOooO(activity), before any payer runs. Whenever onResult fires,
        // resultCode and resultInfo are put into a map and the caller's callback is finished with
        // it as "result".
        UnifyPayPlugin.O00oOooO(activity)
                .O000000o(new UnifyPayListener() {
                              @Override
                              public void onResult(String resultCode, String resultInfo) {
                                  Map data = new HashMap();
                                  data.put("resultCode", resultCode);
                                  data.put("resultInfo", resultInfo);
                                  callback.finishCallback(new FinishResult(data, "result"));
                              }
                          }
                );

        // Exactly one branch runs, because startPay only gets here with one of the three enum
        // constants.
        if (PayChannelEnum.CHANNEL_ALIMINIPAY == payChannelEnum) {
            payAliMiniPay(payData, activity);
        } else if (PayChannelEnum.CHANNEL_WEIXINMINI == payChannelEnum) {
            payWXMiniPay(payData, activity);
        } else if (PayChannelEnum.CHANNEL_CLOUD_QUICK == payChannelEnum) {
            // If checkWalletInstalled, given "00", reports no wallet, the callback is finished
            // right away with resultCode "1003" and a not-installed message. execute still returns
            // ExecutingResult, even though the callback has already completed.
            if (UPPayAssistEx.checkWalletInstalled(activity, "00", null)) {//安装了云闪付才走sdk.
                payCloudQuickPay(payData, activity);
            } else {
                Map data = new HashMap();
                data.put("resultCode", "1003");
                data.put("resultInfo", "云闪付客户端未安装");
                callback.finishCallback(new FinishResult(data, "result"));
            }
        }
        return null;
    }


    /**
     * 支付宝小程序支付.
     */
    public static void payAliMiniPay(String payData, Activity activity) {
        // Builds a UnifyPayRequest carrying payChannel "04" and the unchanged payData, then
        // submits it through UnifyPayPlugin.O00oOooO(activity).O000000o.
        UnifyPayRequest unifyPayRequest = new UnifyPayRequest();
        unifyPayRequest.payChannel = "04";
        unifyPayRequest.payData = payData;
        UnifyPayPlugin.O00oOooO(activity)
                .O000000o(unifyPayRequest);
    }

    /**
     * 微信小程序支付。
     */
    public static void payWXMiniPay(String payData, Activity activity) {
        // Works like payAliMiniPay, except that the request carries payChannel "05".
        UnifyPayRequest unifyPayRequest = new UnifyPayRequest();
        unifyPayRequest.payChannel = "05";
        unifyPayRequest.payData = payData;
        UnifyPayPlugin.O00oOooO(activity)
                .O000000o(unifyPayRequest);
    }

    /**
     * 云闪付支付
     */

    public static void payCloudQuickPay(String payData, Activity activity) {
        // payData must be a JSON object with a string "tn". If parsing fails or "tn" is absent,
        // the JSONException is caught, and the placeholder "空" stays in tn and is still passed on.
        String tn = "空";
        try {
            JSONObject jsonObject = new JSONObject(payData);
            tn = jsonObject.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // UPPayAssistEx.startPay receives the activity, two nulls, the tn and the same "00"
        // argument used in the wallet check.
        UPPayAssistEx.startPay(activity, null, null, tn, "00");
    }


    /**
     * Maps the channel names accepted in payChannel to constants. Each channel string equals its
     * constant's name, and channelDesc holds a human-readable description.
     */
    public enum PayChannelEnum {

        CHANNEL_ALIMINIPAY("CHANNEL_ALIMINIPAY", "支付宝小程序支付"),
        CHANNEL_WEIXINMINI("CHANNEL_WEIXINMINI", "微信小程序支付"),
        CHANNEL_CLOUD_QUICK("CHANNEL_CLOUD_QUICK", "云闪付支付");

        private String channel;

        private String channelDesc;

        PayChannelEnum(String channel, String channelDesc) {
            this.channel = channel;
            this.channelDesc = channelDesc;
        }


        public String getChannel() {
            return channel;
        }

        /**
         * Scans the values in order with case-sensitive equals. Null or unmatched text, for
         * example "channel_aliminipay", returns null, which startPay turns into the 501
         * unsupported-channel error.
         */
        public static PayChannelEnum getPayChannel(String channel) {
            for (PayChannelEnum value : values()) {
                if (value.channel.equals(channel)) {
                    return value;
                }
            }
            return null;
        }

        /**
         * Joins channel names with commas in declaration order inside brackets, giving
         * "[CHANNEL_ALIMINIPAY,CHANNEL_WEIXINMINI,CHANNEL_CLOUD_QUICK]". The blank check on ret
         * decides whether a comma goes before the next name.
         */
        public static String getSupportPayChannel() {
            PayChannelEnum[] values = values();
            String ret = "";
            for (PayChannelEnum value : values) {
                if (null != value) {
                    if (StringUtil.isBlank(ret)) {
                        ret = value.getChannel();
                    } else {
                        ret = ret + "," + value.getChannel();
                    }
                }
            }
            return "[" + ret + "]";
        }
    }


    /**
     * Provides "netpay" as a WindVane plugin. params arrives as a JSON string, and payChannel and
     * payData fall back to "" when absent or JSON null, so startPay reports them as blank. Returns
     * true only when payment was handed off. Validation errors send the ErrorResult's code and
     * message to wvCallBackContext.error and return false. A JSON parse failure, or any other
     * action, returns false without a callback.
     */
    public static class WebUnionPayAbility extends WVApiPlugin {
        // 插件调用时，action为调用的方法名，params是调用的方法参数（json object格式），次参数WVCallBackContext包含回调信息
        @Override
        public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
            Context basicContext = wvCallBackContext.getWebview().getContext();
            if ("netpay".equalsIgnoreCase(action)) {
                Activity activity = Megability.getActivity(basicContext);
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String payChannel = jsonObject.isNull("payChannel") ? "" : jsonObject.getString("payChannel");
                    String payData = jsonObject.isNull("payData") ? "" : jsonObject.getString("payData");
                    // The adapter copies resultCode and resultInfo from the finished result's data
                    // into a WVResult and delivers it through wvCallBackContext.error.
                    ErrorResult errorResult = startPay(new AbilityCallback(new IOnCallbackListener() {
                        @Override
                        public void onCallback(ExecuteResult executeResult) {
                            WVResult wvResult = new WVResult();
                            wvResult.addData("resultCode", executeResult.getData().get("resultCode"));
                            wvResult.addData("resultInfo", executeResult.getData().get("resultInfo"));
                            wvCallBackContext.error(wvResult);
                        }
                    }), activity, payChannel, payData);
                    if (null != errorResult) {
                        WVResult wvResult = new WVResult();
                        wvResult.addData("resultCode", errorResult.getCode());
                        wvResult.addData("resultInfo", errorResult.getMsg());
                        wvCallBackContext.error(wvResult);
                        return false;
                    }
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return false;
        }
    }
}
