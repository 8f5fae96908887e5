/*
 * Builds the HaloEngineConfig for the checkout page: context, container, a component-appear hook,
 * business info, an engine callback, a map from event names to subscriber classes, and a network
 * adapter primed with query, async and submit requests. On submit success, the engine callback
 * converts the response into a CreateOrderResponseModel and starts UnionPay or Alipay payment. It
 * then broadcasts an H5MsgEvent and reports the confirmed order. Payment outcomes show a toast
 * and, when an order id is known, go to a success or fail URL and finish the activity. Static
 * helpers fill default query params, build the EagleEye header and assemble the pay result URLs.
 */
package com.taobao.quatavio.astore.buy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.HaloEngineCallback;
import com.alibaba.android.halo.base.HaloEngineConfig;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.plugin.HaloNetworkAdapter;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.track.AstoreInfo;
import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.alibaba.android.pay.PayCallback;
import com.alibaba.android.pay.PayRequest;
import com.alibaba.android.pay.PayResultInfo;
import com.alibaba.android.pay.unionpay.UnionPay;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.taobao.quatavio.astore.ability.ShsHaloChangeFieldsAbility;
import com.taobao.quatavio.astore.ability.ShsWeexPopupAbility;
import com.taobao.shoppingstreets.astore.buy.buness.data.MJOrderNetWorkAadpter;
import com.taobao.shoppingstreets.astore.buy.buness.domain.CreateOrderResponse;
import com.taobao.shoppingstreets.astore.buy.buness.domain.CreateOrderResponseModel;
import com.taobao.quatavio.astore.buy.buness.event.BrodcastTransferSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJBrandSelectAllRadioSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJBrandSelectRadioSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJClosePopupSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJCommonSelectRadioSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJDeliveryStylePopupSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJDeliveryTimePopupSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJNumTextInputSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJNumTextListInputSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJOpenPopupSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJSelectAddressSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJSelectCheckboxSunscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJSelectRadioSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJShowTipSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJSwitchChangeSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJTextInputChangeSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.MJWeexPopupSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.OrderSubmitSubscriber;
import com.taobao.quatavio.astore.buy.buness.event.RouterToSubscriber;
import com.taobao.shoppingstreets.astore.cart.MJComponentAppearHook;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.downloadsource.JulangReportManager;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.util.MtopConvert;

import taobao.shoppingstreets.util.AliPayHelper;

public class MJBuyConfigFactory {
    /**
     * A null headers map gives empty query params and empty headers. createOrderParmas is spliced
     * as raw text into a JSON message after a successful submit, so it must itself be JSON text.
     */
    public static HaloEngineConfig createHaloEngineConfig(Context context,
                                                          HaloUltronContainer ultronContainer, String createOrderParmas,
                                                          HashMap<String, String> headers, WXErrorController controller, UnionPay unionPay) {
        //注入结算页内置插件
        HaloEngineConfig config = new HaloEngineConfig().setContext(context)
                .setHaloUltronContainer(ultronContainer).setDxBindFromFields(true)
                .addComponentHook(new MJComponentAppearHook())//结算页添加上报模块曝光使用
                .setHaloBusinessInfo(new HaloBusinessInfo("halo-trade-sdk","purchase",
                        new AstoreInfo("buy","MIAOJIE","appCode","pageId")))
        .setEngineCallback(new HaloEngineCallback() {
            @Override
            public void onRenderSuccess(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response) {
                super.onRenderSuccess(engine, response);
                MJCommonSelectRadioSubscriber.payWayUt(engine,true);

            }

            @Override
            public void onSubmitSuccess(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response, @NonNull BaseEvent event) {
                super.onSubmitSuccess(engine, response, event);
                try {
                    // Converts the raw response bytes into a CreateOrderResponse; its data is then
                    // cast to CreateOrderResponseModel, so a null result or null data skips
                    // payment, the broadcast and the report alike.
                    BaseOutDo outDo = MtopConvert.convertJsonToOutputDO(response.getBytedata(), CreateOrderResponse.class);
                    if (outDo != null && outDo.getData() != null) {
                        CreateOrderResponseModel model = (CreateOrderResponseModel) outDo.getData();
                        // Payment starts only when the context is a BaseActivity and, for the
                        // UnionPay cashier, a UnionPay was given. Otherwise the order is still
                        // broadcast and reported below.
                        if (context instanceof BaseActivity && (unionPay != null || !"CALL_CUP_SDK".equals(model.getCashierType()))) {
                        //补充银联云闪付支持
                        if("CALL_CUP_SDK".equals(model.getCashierType())){
                            // The UnionPay request takes the order's sign string as its action
                            // params, plus the configured fail URL and a success URL that carries
                            // the order id.
                            PayRequest request = new PayRequest();
                            request.setActionParams(model.getSignStr());
                            request.setFailReturnUrl(getPayFailUrl());
                            request.setSuccessReturnUrl(getPaySuccessUrl(model.getBizOrderId()));
                            // The callback is set before pay(request) so that each payment outcome
                            // reaches the handlers below.
                            unionPay.setPayCallback(new PayCallback() {
                                @Override
                                public void onPaySuccess(String returnUrl, PayResultInfo payResultInfo) {
                                    ViewUtil.showToast("支付成功");
                                    if(!TextUtils.isEmpty(returnUrl)) {
                                        NavUtil.startWithUrl(context,returnUrl);
                                    }
                                    // After a success the page closes even when no return URL was
                                    // given; a non-empty URL is opened first.
                                    finish();
                                }

                                @Override
                                public void onRedirect(String s, PayResultInfo payResultInfo) {
                                }

                                @Override
                                public void onPayFailure(String returnUrl, PayResultInfo payResultInfo) {
                                    payFail(payResultInfo,returnUrl);
                                }

                                @Override
                                public void onPayAbort(String returnUrl, PayResultInfo payResultInfo) {
                                    payFail(payResultInfo,returnUrl);
                                }
                                // Picks the toast text by priority: a non-empty resultString, then
                                // "取消支付" when resultStatus is "cancel", otherwise the default
                                // "支付失败". For example, an empty resultString with status "cancel"
                                // shows "取消支付".
                                private  void payFail( PayResultInfo payResultInfo,String returnUrl){
                                    String cureMsg = "支付失败";
                                    if (payResultInfo !=null) {
                                        if(!TextUtils.isEmpty(payResultInfo.resultString)){
                                            cureMsg = payResultInfo.resultString;
                                        }else if(!TextUtils.isEmpty(payResultInfo.resultStatus) && "cancel".equals(payResultInfo.resultStatus)){
                                            cureMsg = "取消支付";
                                        }
                                    }
                                    ViewUtil.showToast(cureMsg);
                                    // An empty return URL falls back to the configured fail URL.
                                    // Navigation and finish happen only when the order id and the
                                    // URL are both non-empty; otherwise the page stays open with
                                    // just the toast.
                                    if(TextUtils.isEmpty(returnUrl)) {
                                        returnUrl=getPayFailUrl();
                                    }
                                    if(model != null && !TextUtils.isEmpty(model.getBizOrderId()) && !TextUtils.isEmpty(returnUrl)){
                                        NavUtil.startWithUrl(context,returnUrl);
                                        finish();
                                    }
                                }
                            }).pay(request);
                        }else {
                            // Any cashier type other than "CALL_CUP_SDK" goes to Alipay with the
                            // same sign string.
                            AliPayHelper.pay(((BaseActivity) context), model.getSignStr(), new AliPayHelper.AliPayCallBack() {
                                @Override
                                public void paySuccess() {
                                    // The success page needs the order id; without one the user
                                    // sees an error toast and the page stays open.
                                    if (model != null && !TextUtils.isEmpty(model.getBizOrderId())) {
                                        NavUtil.startWithUrl(context, getPaySuccessUrl(model.getBizOrderId()));
                                        finish();
                                    } else {
                                        ViewUtil.showToast("支付失败:数据返回异常");
                                    }
                                }

                                @Override
                                public void payFailed(int resultCode) {
                                    // With an order id the user is sent to the fail URL and the
                                    // page closes. The toast is shown in every case and appends
                                    // the result code, so code 6 shows "支付失败6".
                                    if(model != null && !TextUtils.isEmpty(model.getBizOrderId())){
                                        NavUtil.startWithUrl(context,getPayFailUrl());
                                        finish();
                                    }
                                    ViewUtil.showToast("支付失败"+resultCode);
                                }

                                @Override
                                public void payCancel() {
                                    // Cancel goes to the fail URL, just as a failure does, when
                                    // the order id is known.
                                    if (model != null && !TextUtils.isEmpty(model.getBizOrderId())) {
                                        NavUtil.startWithUrl(context, getPayFailUrl());
                                        finish();
                                    }
                                    ViewUtil.showToast("取消支付");
                                }
                            });
                        }
                        }

                        // Posted for every parsed order, even when no payment was started above.
                        // createOrderParmas is inserted as the "data" value as is: a null value
                        // turns into the text null, which gives "data":null.
                        H5MsgEvent ev = new H5MsgEvent("{\"action\":\"create_goods_order_suc\",\"data\":" + createOrderParmas + "}");
                        EventBus.getDefault().post(ev);
                        JulangReportManager.report(JulangReportManager.TracingType.CONFIRM_ORDER.value);
                    }
                } catch (Exception e) {
                    // Any exception from the conversion or the payment setup is logged and its
                    // message is shown as a toast.
                    e.printStackTrace();
                    ViewUtil.showToast(e.getMessage());
                }
            }

            @Override
            public void onSubmitFailed(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response, @NonNull BaseEvent event) {
                super.onSubmitFailed(engine, response, event);
                // Shows the server's return message, or "未知错误" when the response has none.
                if(response !=null && !TextUtils.isEmpty(response.getRetMsg()))
                    ViewUtil.showToast(response.getRetMsg());
                else{
                    ViewUtil.showToast("未知错误");
                }
            }

            @Override
            public void onShowLoading(@NonNull HaloEngine engine, boolean show) {
                super.onShowLoading(engine, show);
                //获取当前最顶层的activity
                Context activity = ActivityHelper.getTopicActivity();
                if(activity == null)activity = context;
                if(activity instanceof BaseActivity){
                    if(show)
                        ((BaseActivity) activity).showProgressDialog("");
                    else
                        ((BaseActivity) activity).dismissProgressDialog();
                }
            }

            @Override
            public void onShowErrorPage(@NonNull HaloEngine engine, String source, String message) {
                super.onShowErrorPage(engine, source, message);
                // The error page is shown only through the given WXErrorController; without one,
                // nothing happens beyond the engine's default handling.
                if (controller != null) {
                    controller.show(message);
                }
            }

            // Closes the page only when the config's context is an Activity.
            private void finish(){
                if(context instanceof  Activity)
                    ((Activity) context).finish();
            }
        });
        // Keys are event names and values are subscriber classes, all passed to
        // registerEventSubscribers. Each key appears once, because a repeated put would replace
        // the earlier class. The two abilities use their constants "shsHaloChangeFields" and
        // "shsWeexPopup".
        HashMap subscribers = new HashMap<>();
        //注入广播事件
        subscribers.put("weexBroadcast", BrodcastTransferSubscriber.class);
        subscribers.put("itemClick", OrderSubmitSubscriber.class);
        subscribers.put("routeTo", RouterToSubscriber.class);//重写路由跳转


        subscribers.put("showTip", MJShowTipSubscriber.class);
        subscribers.put("selectAddress", MJSelectAddressSubscriber.class);
        subscribers.put("deliveryStylePopup", MJDeliveryStylePopupSubscriber.class);
        subscribers.put("deliveryTimePopup", MJDeliveryTimePopupSubscriber.class);
        subscribers.put("weexPopup", MJWeexPopupSubscriber.class);

        subscribers.put("selectCheckbox", MJSelectCheckboxSunscriber.class);
        subscribers.put("selectRadio", MJSelectRadioSubscriber.class);
        subscribers.put("commonSelectRadio", MJCommonSelectRadioSubscriber.class);//重写组件单选切换

        subscribers.put("brandSelectAll", MJBrandSelectAllRadioSubscriber.class);//通过品牌全选
        subscribers.put("brandSelectRadio", MJBrandSelectRadioSubscriber.class);

        subscribers.put("switchChange", MJSwitchChangeSubscriber.class);
        subscribers.put("textInputChange", MJTextInputChangeSubscriber.class);
        subscribers.put("numInputChange", MJNumTextInputSubscriber.class);
        subscribers.put("listInputChange", MJNumTextListInputSubscriber.class);

        subscribers.put("openPopup", MJOpenPopupSubscriber.class);
        subscribers.put("closePopup", MJClosePopupSubscriber.class);
        subscribers.put(ShsHaloChangeFieldsAbility.SubScriberName, ShsHaloChangeFieldsAbility.class);
        subscribers.put(ShsWeexPopupAbility.SubScriberName, ShsWeexPopupAbility.class);
        config.registerEventSubscribers(subscribers);
        // 统一网络端口适配器
        HaloNetworkAdapter networkAdapter = new MJOrderNetWorkAadpter(context);
        // Each helper gets its own copy of headers, so the defaults that getAppendQueryParams
        // writes never change the caller's map. The query params are every header plus defaults,
        // while the request headers hold only the single EagleEye entry.
        HashMap<String, String> params = headers == null ? new HashMap<>() : getAppendQueryParams(new HashMap<>(headers));
        HashMap<String, String> headerP = headers == null ? new HashMap<>() : getAppendHeaderParams(new HashMap<>(headers));
        // 通过端口进行查询和信息提交
        Request query = new Request();
        query.appendParams(params);
        query.appendHeaders(headerP);
        Request asyncQuery = new Request();
        asyncQuery.appendHeaders(headerP);

        Request submitQuery = new Request();
        submitQuery.appendHeaders(headerP);

        networkAdapter.mergeQueryRequest(query);
        networkAdapter.mergeAsyncRequest(asyncQuery);
        networkAdapter.mergeSubmitRequest(submitQuery);

        // 设置模板引擎使用的网络插件
        config.setHaloNetworkAdapter(networkAdapter);

        return config;
    }

    protected static HashMap<String, String> getAppendHeaderParams(HashMap<String, String> headers) {
        // Release builds take projectTag from headers, while debug builds always use the stored
        // preference, or its built-in default.
        String projectTag = headers.get("projectTag");
        if (GlobalVar.isDebug) {
            SharedPreferences preferences = SharePreferenceHelper.getInstance().getSharedPreferences();
            projectTag = preferences.getString("ali.intime.mj.projectTag", "20200721-aone2-join-tplatform3");
        }
        HashMap<String, String> myParm = new HashMap<>();
        // Returns a one-entry map, so a tag "p1" gives EagleEye-UserData = "scm_project=p1".
        myParm.put("EagleEye-UserData", "scm_project=" + projectTag);
        return myParm;
    }

    protected static HashMap<String, String> getAppendQueryParams(HashMap<String, String> headers) {
        // Fills bizCode and astoreOS only when they are missing or empty, then returns the same
        // map it was given. For example, {bizCode: ""} becomes {bizCode: "ali.china.intime",
        // astoreOS: "native"}.
        String bizCode = headers.get("bizCode");
        String astoreOS = headers.get("astoreOS");
        if (TextUtils.isEmpty(bizCode)) {
            headers.put("bizCode", "ali.china.intime");
        }
        if (TextUtils.isEmpty(astoreOS)) {

            headers.put("astoreOS", "native");
        }
        return headers;
    }
    public static String getPayFailUrl(){
        // The remote config value for ASTORE_PAY_FAILE_URL comes first, with the environment value
        // as the fallback.
        return OrangeConfigUtil.getConfig("ASTORE_PAY_FAILE_URL", CommonUtil.getEnvValue(ApiEnvEnum.ASTORE_PAY_FAILE_URL,null));
    }
    public static String getPaySuccessUrl(String bizOrderId){
        // Uses the same remote-config-then-environment lookup as the fail URL.
        String url = OrangeConfigUtil.getConfig("ASTORE_PAY_SUCCESS_URL", CommonUtil.getEnvValue(ApiEnvEnum.ASTORE_PAY_SUCCESS_URL,null));
        StringBuilder finalUrl = new StringBuilder();
        finalUrl.append(url);
        // Adds "&" only between a non-empty base and the parameter, so "base?a=1" with order 42
        // gives "base?a=1&bizOrderId=42", while an empty base gives "bizOrderId=42".
        if(!TextUtils.isEmpty(url) && !url.endsWith("&")){
            finalUrl.append("&");
        }
        finalUrl.append("bizOrderId=").append(bizOrderId);
        return finalUrl.toString();
    }
}
