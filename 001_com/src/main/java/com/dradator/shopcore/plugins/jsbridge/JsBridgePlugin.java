/*
 * Routes named actions from the web layer, sent through Cordova, to native navigation, chat,
 * sharing, login, payment, storage, locale, status bar, location and device queries. execute
 * switches on the action string and reads its inputs from the JSONArray. It then either answers
 * through the CallbackContext, hands that context to a callback object that answers later, or
 * returns without answering. When AppConfig.IS_SDK is 1, several navigation and message actions
 * first defer to listeners registered on ShopSdk and fall back to the app's own activities.
 * toHtmlPageName turns page paths into local html file names for the navigation actions.
 */
package com.dradator.shopcore.plugins.jsbridge;

import app.ui.WeChatHelper;

import app.jsbridge.LoginCallback;
import app.jsbridge.PayAdapterCallback;
import app.jsbridge.PayAdapterCallbackCopy;
import app.jsbridge.PayCallback;
import app.jsbridge.LocationCallback;
import app.jsbridge.ShareItemListType;
import app.jsbridge.WebViewResizer;

import sdk.init.SdkInitializer;

import app.chat.ChatGuide;

import statusbar.StatusBarUtil;

import density.DensityUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dradator.shopcore.App;
import com.dradator.shopcore.R;
import com.dradator.shopcore.adapter.third.PayAdapter;
import com.dradator.shopcore.adapter.third.PayType;
import com.dradator.shopcore.manager.AccountManager;
import com.dradator.shopcore.manager.LocaleManager;
import com.dradator.shopcore.manager.TabManager;
import com.dradator.shopcore.manager.ShopSdk;
import com.dradator.shopcore.manager.ParamStore;
import com.dradator.shopcore.manager.PagesManager;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.H5ResConfigEntity;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.model.PayModel;
import com.dradator.shopcore.model.WeChatMiniModel;
import com.dradator.shopcore.model.WeChatPayModel;
import com.dradator.shopcore.ui.ISQShop;
import com.dradator.shopcore.ui.ShareDialog;
import com.dradator.shopcore.ui.SinglePageActivity;
import com.dradator.shopcore.ui.TabActivity;
import com.dradator.shopcore.utils.ActivityLifecycleHelper;
import com.dradator.shopcore.utils.LocationUtil;
import com.dradator.shopcore.utils.GsonUtil;
import com.dradator.shopcore.utils.PermissionUtil;
import com.dradator.shopcore.utils.SpUtil;
import com.dradator.shopcore.utils.NotificationHelper;
import com.dradator.shopcore.utils.AppInfoUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgePlugin extends CordovaPlugin {
    public static final int DEFAULT_VALUE = 0b000;
    /**
     * Holds the last non-null context passed to execute. onRequestPermissionResult answers through
     * it, so a location result goes to whichever call came most recently. Inside execute the
     * parameter of the same name shadows this field.
     */
    public CallbackContext callbackContext;

    @Override
    public final boolean execute(String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (callbackContext != null) {
            this.callbackContext = callbackContext;
        }
        switch (action) {
            case "navigateTo": {//mp跳转到某一指定页面
                // optString with a default never returns null, so the isEmpty check and
                // toHtmlPageName both get a non-null string.
                String url = args.optString(0, "");
                if (url.isEmpty()) {
                    callbackContext.error("open error! url is invalid!");
                } else {
                    LOG.e("plugin", "navigateTo:" + url);
                    url = toHtmlPageName(url);//转换成合法的跳转页面地址
                    boolean isIntoLogin = false;
                    if (AppConfig.IS_SDK == 1) {
                        // The login test looks at the raw argument, not the converted name. For
                        // example, "pages/user/login" becomes "login.html", so it can no longer be
                        // matched against "/login".
                        if (!TextUtils.isEmpty(url) && args.optString(0, "").contains("/login")) {
                            if (ShopSdk.getLoginListener() != null) {
                                ShopSdk.getLoginListener().onLoad(cordova.getActivity());//跳原生登录
                                isIntoLogin = true;
                            }
                        }
                    }

                    // If the SDK login listener took over, no page is opened and no callback is
                    // sent. Otherwise success(0) is sent only after the activity has been started.
                    if (!isIntoLogin) {
                        Intent intent = new Intent(cordova.getActivity(), SinglePageActivity.class);
                        intent.putExtra("url", url);
                        cordova.getActivity().startActivity(intent);
                        callbackContext.success(0);
                    }
                }
                return true;
            }

            case "redirectTo": {//mp关闭当前页面，跳转到某一指定页面内
                String url = args.optString(0, "");
                if (url.isEmpty()) {
                    callbackContext.error("open error! url is invalid!");
                } else {
                    // The original url is kept for the "/login" test and newUrl is used for the
                    // page. Neither branch calls the callback.
                    String newUrl = toHtmlPageName(url);//转换成合法的跳转页面地址
                    boolean isIntoLogin = false;
                    if (AppConfig.IS_SDK == 1) {
                        if (!TextUtils.isEmpty(newUrl) && url.contains("/login")) {
                            if (ShopSdk.getLoginListener() != null) {
                                ShopSdk.getLoginListener().onLoad(cordova.getActivity());//跳原生登录
                                isIntoLogin = true;
                            }
                        }
                    }
                    if (!isIntoLogin) {
                        Intent intent = new Intent(cordova.getActivity(), SinglePageActivity.class);
                        intent.putExtra("url", newUrl);
                        // The second argument selects the navigation style for the new page and
                        // defaults to "default" when missing.
                        String style = args.optString(1, "default");
                        intent.putExtra("navigationStyle", style);
                        cordova.getActivity().startActivity(intent);
                        // Finishing after startActivity replaces the current page instead of
                        // stacking on top of it.
                        cordova.getActivity().finish();
                    }
                }
                return true;
            }

            case "switchTab": {//mp跳转到某个底部导航页面
                // With no argument the tab path defaults to "home", which becomes "home.html"
                // before the tab key is looked up.
                String url = args.optString(0, "home");
                url = toHtmlPageName(url);//转换成合法的跳转页面地址
                String tabKey = TabManager.findTabKeyByUrl(url);
                Intent intent;
                // In SDK mode, "Home" and "Me" go to host listeners when they are registered. Any
                // other key, or a missing listener for "Me", opens the page as a single page.
                // Without the SDK, the key is always handed to TabActivity.
                if (AppConfig.IS_SDK == 1) {
                    if (tabKey.equals("Home")) {
                        if (ShopSdk.getHomeListener() != null) {
                            ShopSdk.getHomeListener().onLoad(cordova.getActivity());
                        } else {
                            intent = new Intent(cordova.getActivity(), TabActivity.class);
                            intent.putExtra("TAG_KEY", tabKey);
                            // CLEAR_TOP brings an existing TabActivity to the front and drops the
                            // pages above it rather than stacking a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            cordova.getActivity().startActivity(intent);
                        }
                    } else if (tabKey.equals("Me")) {
                        if (ShopSdk.getUserCenterListener() != null) {
                            ShopSdk.getUserCenterListener().onLoad(cordova.getActivity());
                        } else {
                            Intent newIntent = new Intent(cordova.getActivity(), SinglePageActivity.class);
                            newIntent.putExtra("url", url);
                            cordova.getActivity().startActivity(newIntent);
                        }
                    } else {
                        Intent newIntent = new Intent(cordova.getActivity(), SinglePageActivity.class);
                        newIntent.putExtra("url", url);
                        cordova.getActivity().startActivity(newIntent);
                    }
                } else {
                    intent = new Intent(cordova.getActivity(), TabActivity.class);
                    intent.putExtra("TAG_KEY", tabKey);
                    cordova.getActivity().startActivity(intent);
                }
                return true;
            }

            case "reLaunch": //mp关闭所有页面，打开到应用内的某个页面
                // In SDK mode the action does nothing, because the host app owns the task stack.
                if (AppConfig.IS_SDK == 1) return true;
                Intent intent = new Intent(cordova.getActivity(), TabActivity.class);
                intent.putExtra("TAG_KEY", "Home");
                // CLEAR_TASK together with NEW_TASK empties the whole task, so the home tab
                // becomes the only activity. The transition override then fades out the old screen
                // with no enter animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                cordova.getActivity().startActivity(intent);
                cordova.getActivity().overridePendingTransition(0, R.anim.shop_core_anim_alpha_exit);
                return true;

            case "switchHome":
                //SDK接入下用于跳转到接入方的自定义的唯一首页上
                if (AppConfig.IS_SDK == 1) {
                    if (ShopSdk.getHomeListener() != null) {
                        ShopSdk.getHomeListener().onLoad(cordova.getActivity());//跳原生首页
                    } else {
                        Intent homeIntent = new Intent(cordova.getActivity(), TabActivity.class);
                        homeIntent.putExtra("TAG_KEY", "Home");
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        cordova.getActivity().startActivity(homeIntent);
                    }
                } else {
                    Intent homeIntent = new Intent(cordova.getActivity(), TabActivity.class);
                    homeIntent.putExtra("TAG_KEY", "Home");
                    cordova.getActivity().startActivity(homeIntent);
                }
                return true;

            case "openChat":
                // With an object argument, an empty "scene" opens a chat with toUserId alone.
                // Otherwise the "attach" object is passed as a JSON string, or as "" when it is
                // absent. With no object, openOnce is used.
                if (args != null && args.optJSONObject(0) != null) {
                    JSONObject linkJson = args.optJSONObject(0);
                    String toUserId = linkJson.optString("toUserId", "");
                    String extraData = linkJson.optString("scene", "");
                    if (TextUtils.isEmpty(extraData)) {
                        ChatGuide.getInstance().open(cordova.getActivity(), toUserId);
                    } else {
                        JSONObject jsonObjectAttach = linkJson.optJSONObject("attach");
                        String attach = "";
                        if (jsonObjectAttach != null) {
                            attach = jsonObjectAttach.toString();
                        }
                        ChatGuide.getInstance().open(cordova.getActivity(), toUserId, extraData, attach);
                    }
                } else {
                    ChatGuide.getInstance().openOnce(cordova.getActivity());
                }
                return true;
            case "openChatList":
                ChatGuide.getInstance().open(cordova.getActivity());
                return true;

            case "navigateBack":
                cordova.getActivity().finish();
                return true;

            case "share": { //分享
                JSONArray itemJsonArray = args.optJSONArray(0);
                // The type token tells Gson which element type to build. The parsed list is then
                // copied into an ArrayList for ShareDialog.
                Type type = new ShareItemListType().getType();
                List items = GsonUtil.fromJsonToList(itemJsonArray.toString(), type);
                ArrayList list = new ArrayList<>();
                list.addAll(items);
                ShareDialog dialog = new ShareDialog(list);
                dialog.showInActivity(cordova.getActivity());
                return true;
            }

            case "login": //登录
                WeChatHelper weChatHelper = new WeChatHelper(cordova.getActivity());
                // The LoginCallback wraps the context and the helper, so the login result reaches
                // the page only through that listener.
                weChatHelper.setLoginListener(new LoginCallback(callbackContext, weChatHelper));
                weChatHelper.login();
                return true;

            case "requestPayment": //支付
                // The first argument must be a JSON object, since getJSONObject throws
                // JSONException otherwise and execute lets that exception propagate. The result is
                // reported through PayAdapterCallbackCopy.
                PayAdapter weChatCvtPayAdapter = PayAdapter.PayAdapterFactory.create(PayType.WECHAT, cordova.getActivity());
                WeChatPayModel weChatPayModel = GsonUtil.fromJson(args.getJSONObject(0).toString(), WeChatPayModel.class);
                weChatCvtPayAdapter.pay(weChatPayModel);
                weChatCvtPayAdapter.setPayListener(new PayAdapterCallbackCopy(callbackContext, weChatCvtPayAdapter));
                return true;

            case "exitApp":
                // Ends the app's own process at once, so no callback is sent.
                android.os.Process.killProcess(android.os.Process.myPid());
                return true;
            case "openMiniProgram": //微信小程序跳转逻辑
                JSONObject dataObj = (JSONObject) args.opt(0);
                if (dataObj != null) {
                    String userName = dataObj.optString("userName");
                    // Only user names starting with "gh_" are handled. Anything else, or a missing
                    // object, returns true without any reply.
                    if (!TextUtils.isEmpty(userName) && userName.startsWith("gh_")) {
                        String type = dataObj.optString("type");
                        WeChatHelper wxHelper = new WeChatHelper(cordova.getActivity());
                        boolean isInstalled = wxHelper.isWeChatInstalled();
                        if (isInstalled) {
                            WeChatMiniModel weChatMiniModel = new WeChatMiniModel();
                            weChatMiniModel.setPath(dataObj.optString("path", ""));
                            weChatMiniModel.setUserName(userName);
                            weChatMiniModel.setMiniProgramType(dataObj.optInt("miniProgramType", 0));
                            weChatMiniModel.setExtData(dataObj.optString("extData", ""));
                            wxHelper.launchMiniProgram(weChatMiniModel);
                            // A pay listener is attached only when type is "pay". Other launches
                            // get no callback at all.
                            if (!TextUtils.isEmpty(type) && type.equals("pay")) {
                                wxHelper.setPayListener(new PayCallback(callbackContext, wxHelper));
                            }
                        } else {
                            Toast.makeText(cordova.getActivity(), R.string.shop_core_unsupported_function, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return true;
            case "isWXAppInstalled":
                // Answers success(1) when installed and error(-1) otherwise, so the page must read
                // the error channel as "not installed".
                if (new WeChatHelper(this.cordova.getActivity()).isWeChatInstalled()) {
                    callbackContext.success(1);
                } else {
                    callbackContext.error(-1);
                }
                return true;
            case "pay":  //支付宝支付
                // Only an sqType of "alipay" with a non-empty orderStr starts a payment. In every
                // other case isUse stays false and the action reports itself as unhandled. The
                // payType variable is not read afterwards.
                PayModel payModel = GsonUtil.fromJson(args.getJSONObject(0).toString(), PayModel.class);
                PayType payType = PayType.WECHAT;
                boolean isUse = false;
                if (TextUtils.equals(payModel.getSqType(), "alipay")) {
                    //创建支付工厂,支付宝
                    PayAdapter alipayAdapter = PayAdapter.PayAdapterFactory.create(PayType.ALIPAY, cordova.getActivity());
                    if (!TextUtils.isEmpty(payModel.getOrderStr())) {
                        alipayAdapter.pay(payModel.getOrderStr());
                        alipayAdapter.setPayListener(new PayAdapterCallback(callbackContext, alipayAdapter));
                        isUse = true;
                    }
                }
                return isUse;
            case "isAlipayAppInstalled":
                // Both install checks look up a fixed package name and reply in the same way, 1 on
                // success and -1 on error.
                if (AppInfoUtil.isPackageInstalled(cordova.getActivity(), "com.eg.android.AlipayGphone")) {
                    callbackContext.success(1);
                } else {
                    callbackContext.error(-1);
                }
                return true;
            case "isAlipaySandboxAppInstalled":
                if (AppInfoUtil.isPackageInstalled(cordova.getActivity(), "com.iap.linker_portal")) {
                    callbackContext.success(1);
                } else {
                    callbackContext.error(-1);
                }
                return true;

            case "open": //打开urL
                String url = args.optString(0, "");
                Intent launchIntent;
                if (url.startsWith("file://")) {
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    int flag = fileName.indexOf(".html");
                    if (flag < 0) {
                        int flagTo = fileName.indexOf("?");
                        if (flagTo >= 0) {
                            fileName = fileName.replace("?", ".html?");
                        } else {
                            fileName = fileName + ".html";
                        }

                    }
                    url = "file:///android_asset/shopcore/www/pages/" + fileName + (fileName.contains("?") ? "&" : "?") + "mchid=" + AppConfig.getCurrentMchId() + "&isApp=1";
                    launchIntent = new Intent(cordova.getActivity(), SinglePageActivity.class);
                } else if (url.isEmpty()) {
                    callbackContext.error("open error! url is invalid!");
                    return true;
                } else {
                    launchIntent = new Intent(cordova.getActivity(), SinglePageActivity.class);
                }
                launchIntent.putExtra("url", url);
                cordova.getActivity().startActivity(launchIntent);
                callbackContext.success(0);
                return true;

            /*****************************设置环境信息****************************/
            case "getMchId":
                callbackContext.success(AppConfig.getCurrentMchId());
                return true;
            case "setMchId":
                // A missing or non-numeric argument sets the merchant id to 0.
                int mchId = args.optInt(0, 0);
                App.getInstance().setMchId(mchId);
                return true;

            case "setSessionStorage":
                // The first argument must be a JSON object for the cast to succeed. All of its
                // keys are merged into ParamStore, which getSessionStorage later returns as JSON.
                JSONObject jsonObject = (JSONObject) args.opt(0);
                ParamStore.getInstance().putAll(jsonObject);
                return true;
            case "getSessionStorage":
                callbackContext.success(ParamStore.getInstance().toJson());
                return true;

            case "getXGToken": {
                // The instance is only fetched, and the page always receives an empty string.
                SdkInitializer.getInstance();
                callbackContext.success("");
                return true;
            }


            case "setStorage":
                JSONObject jsonObject1 = (JSONObject) args.opt(0);
                if (jsonObject1 != null) {
                    String key = jsonObject1.optString("key");
                    if (!TextUtils.isEmpty(key)) {
                        // The key "sqidentity" goes to AccountManager and reloads the account with
                        // false. Any other key is written through SpUtil. A missing "data" stores
                        // the string "{}" in both paths, and an empty key writes nothing.
                        if ("sqidentity".equals(key)) {
                            String val = jsonObject1.opt("data") != null ? jsonObject1.optString("data") : "{}";
                            AccountManager accountManager = AccountManager.getInstance();
                            accountManager.saveIdentity(val);
                            accountManager.loadAccount(false);
                        } else {
                            Object dataOBJ = jsonObject1.opt("data") != null ? jsonObject1.opt("data") : "{}";
                            SpUtil.putValue(key, dataOBJ);
                        }
                    }
                }
                return true;
            case "saveAccount":  //保存帐号信息
                String data = args.optString(0, "{}");
                AccountManager accountManager = AccountManager.getInstance();
                // Unlike the sqidentity path of setStorage, this saves the identity without
                // calling loadAccount.
                accountManager.saveIdentity(data);
                return true;

            case "setLocale":
                String language = args.optString(0, "");
                // An absent argument passes an empty language string on to LocaleManager.
                LocaleManager.Holder.INSTANCE.setLanguage(cordova.getActivity(), language);
                return true;

            case "reloadPage":
                if (cordova.getActivity() instanceof ISQShop) {
                    ISQShop shopActivity = (ISQShop) cordova.getActivity();
                    if (shopActivity.getCurrentSQShopFragment() != null) {
                        // Passing null asks the current fragment to reload without a new url.
                        // Activities that do not implement ISQShop are ignored.
                        shopActivity.getCurrentSQShopFragment().reloadUrl(null);
                    }
                }
                return true;

            case "reloadPreviousPage":
                String reloadUrl = args.optString(0, "");
                // Only absolute http or https urls are accepted. The reload targets the activity
                // below the current one, as reported by ActivityLifecycleHelper.
                if (!TextUtils.isEmpty(reloadUrl) && (reloadUrl.startsWith("http://") || reloadUrl.startsWith("https://"))) {
                    Activity pActivity = ActivityLifecycleHelper.getPreviousActivity();
                    if (pActivity != null && pActivity instanceof ISQShop) {
                        ISQShop shopActivity = (ISQShop) pActivity;
                        if (shopActivity.getCurrentSQShopFragment() != null) {
                            shopActivity.getCurrentSQShopFragment().reloadUrl(reloadUrl);
                        }
                    }
                }
                return true;

            case "postMessage":
                JSONObject messageJson = args.optJSONObject(0);
                if (messageJson != null) {
                    String cmdName = messageJson.optString("cmdname");
                    // Only three cmdname values are acted on, and each only in SDK mode with its
                    // listener registered. All other messages are dropped.
                    if (TextUtils.equals(cmdName, "__DRADATOR_SDK_EVT_NEED_LOGIN__")) {
                        if (AppConfig.IS_SDK == 1) {
                            if (ShopSdk.getLoginListener() != null) {
                                ShopSdk.getLoginListener().onLoad(cordova.getActivity());
                            }
                        }
                    } else if (TextUtils.equals(cmdName, "__DRADATOR_SDK_EVT_PAY_RES__")) {
                        if (AppConfig.IS_SDK == 1) {//支付结果
                            if (ShopSdk.getPayResultListener() != null) {
                                String orderId = messageJson.optString("orderId");
                                // A missing errCode is reported to the host as -1.
                                int errCode = messageJson.optInt("errCode", -1);
                                ShopSdk.getPayResultListener().onResult(cordova.getActivity(), errCode, orderId);
                            }
                        }
                    } else if (TextUtils.equals(cmdName, "__DRADATOR_SDK_EVT_NEED_MEMBERCARDNO__")) {  //需要绑定会员卡
                        if (AppConfig.IS_SDK == 1) {
                            if (ShopSdk.getBindMemberCardNoListener() != null) {
                                ShopSdk.getBindMemberCardNoListener().onLoad(cordova.getActivity());
                            }
                        }
                    }
                }
                return true;
            /**
             * 设置状态栏风格
             */
            case "setStatusBarStyle":
                String styleVal = args.optString(0);
                // Dark mode is on unless the value is exactly "light". For example, "", "dark" and
                // "Light" all give dark and only "light" gives light.
                boolean isDark = TextUtils.isEmpty(styleVal) || !styleVal.equals("light");
                StatusBarUtil.setDarkMode(cordova.getActivity(), isDark);
                return true;

            case "adjustSdkWindowSize": //修改SDK窗口的高度
                JSONObject jsonSizeData = args.optJSONObject(0);
                if (jsonSizeData != null) {
                    // The height is taken in dp and converted to pixels. A missing height makes
                    // optDouble return NaN, which is passed on as is.
                    double height = jsonSizeData.optDouble("height");
                    int realHeight = DensityUtil.dp2px(cordova.getActivity(), (float) height);
                    // View.post runs the resize on the UI thread, since execute is not assumed to
                    // run there.
                    webView.getView().post(new WebViewResizer(this, realHeight));
                }
                return true;
            case "getLocation":
                // Asks for both fine and coarse location. On success the location result goes to
                // this call's context through requestLocation. The string resource returned from
                // continuePermissionRequest is the explanation shown when a request continues.
                new PermissionUtil(cordova.getActivity(), new PermissionUtil.PerListener() {

                    @Override
                    public void onPermissionSuccess() {
                        requestLocation(callbackContext);
                    }

                    @Override
                    public void onPermissionFail() {
                        callbackContext.error("暂无权限");
                    }

                    @Override
                    public int continuePermissionRequest() {
                        return R.string.shop_core_permission_loc_desc;
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);//定位权限
                return true;

            case "showTabBarRedDot": //根据键名显示tab上的小红点
                // The argument is matched to a tab key the same way as switchTab. Event code 100
                // (show) or 101 (hide) is posted on the default EventBus, and subscribers must use
                // the same codes. An unmatched key posts nothing.
                String keyWord = args.optString(0, "");
                String findKey = TabManager.findTabKeyByUrl(keyWord);
                if (!TextUtils.isEmpty(findKey)) {
                    EventBus.getDefault().post(new MessageEvent(100, findKey));
                }
                return true;

            case "hideTabBarRedDot": //根据键名隐藏tab上的小红点
                String keyWord1 = args.optString(0, "");
                String findKey1 = TabManager.findTabKeyByUrl(keyWord1);
                if (!TextUtils.isEmpty(findKey1)) {
                    EventBus.getDefault().post(new MessageEvent(101, findKey1));
                }
                return true;


            case "getSetting":
                // The notification status object from NotificationHelper is passed to the page as
                // is.
                JSONObject notificationStatus = NotificationHelper.getNotificationStatus(cordova.getActivity());
                callbackContext.success(notificationStatus);
                return true;

            case "openSetting":
                NotificationHelper.openAppSettings(cordova.getActivity());
                return true;

            case "getNetworkType":
                // A JSONException from put is reported to the page through error instead of being
                // thrown.
                JSONObject resObj = new JSONObject();
                try {
                    resObj.put("networkType", AppInfoUtil.getAppLabel());
                    callbackContext.success(resObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
                return true;

            case "getResInfo": {
                H5ResConfigEntity entity = PagesManager.getInstance().getEntity();
                String res = null;
                // Replies with resVersion and buildTime when PagesManager has an entity.
                // Otherwise, or if building the object fails, it replies with an error message.
                if (entity != null) {
                    JSONObject resObj2 = new JSONObject();
                    try {
                        resObj2.put("resVersion", entity.resVersion);
                        resObj2.put("buildTime", entity.buildTime);
                        callbackContext.success(resObj2);
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        res = e.getMessage();
                    }
                } else {
                    res = "未获取到info.json";
                }
                callbackContext.error(res);
                return true;
            }
        }
        // Reached only when no case matched, which tells Cordova the action is unknown.
        return false;
    }

    //跳转地址转换下，转换成html页面可访问的唯一地址
    public static String toHtmlPageName(String url) {
        if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("files://")) {
            String[] splitUrl = url.split("/");
            // split drops trailing empty strings, so "/" yields an empty array and the url is
            // returned unchanged.
            if (splitUrl.length >= 1) {
                String newUrl = splitUrl[splitUrl.length - 1];
                // A segment that already contains ".html", such as "cart.html?x=1", is returned as
                // is.
                if (!newUrl.contains(".html")) {
                    if (newUrl.contains("?")) {
                        newUrl = newUrl.replace("?", ".html?");
                    } else {
                        newUrl = newUrl + ".html";
                    }
                }
                return newUrl;
            } else {
                return url;
            }
        }
        return url;
    }

    public final void requestLocation(CallbackContext callbackContext) {
        // The LocationUtil instance is not kept. The result reaches the page only through the
        // LocationCallback wrapping the given context.
        new LocationUtil(cordova.getActivity(), new LocationCallback(callbackContext));
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only logs the result. Nothing is forwarded to a callback.
        Log.d("TAG", "onActivityResult: requestCode" + requestCode + " resultCode" + resultCode + "intent" + intent);
    }

    @Override
    public final void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);

        // The result is true only if every grant entry is granted, and an empty grantResults array
        // leaves it true.
        boolean result = true;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }

        switch (requestCode) {
            // Answers through the stored field context, not a per-request one. An error is sent
            // only when that field is set.
            case 2: //定位权限
                if (result) {
                    requestLocation(callbackContext);
                } else {
                    if (callbackContext != null) {
                        callbackContext.error("没有定位权限");
                    }
                }
                break;
        }

    }
}
