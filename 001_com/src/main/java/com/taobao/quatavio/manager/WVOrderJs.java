/*
 * Bridges calls from web pages to native app features through a WindVane JS plugin: execute
 * receives an action name and a JSON string of parameters and routes them to a private handler.
 * Handlers answer either at once or later, from a broadcast receiver or from onActivityResult.
 * Actions without a local handler are passed to the H5 fragment of the hosting container. The
 * crop, scan and location-permission flows share the single wvCallBackContext field, so each new
 * request of these kinds replaces the callback of any earlier one still waiting. Payment has its
 * own callback field. Receivers are registered when a flow starts and are unregistered on their
 * first result or in onDestroy.
 */
package com.taobao.quatavio.manager;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.util.FileUtil;
import com.taobao.quatavio.H5Container;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.BrowserActivity;
import com.taobao.quatavio.activity.IndoorMapActivity;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.quatavio.business.datatype.EnvironmentInfo;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.business.datatype.UserSignInfoDO;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.FeedScrollEvent;
import com.taobao.quatavio.eventbus.HideMemberGiftEntryEvent;
import com.taobao.quatavio.menu.PushMenuViewManager;
import com.taobao.quatavio.model.CouponNotification;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.service.LoginAction;
import com.taobao.quatavio.service.MiaojieLoginCallBack;
import com.taobao.quatavio.service.TaobaoLogin;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.shoppingstreets.utils.SecuritUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each handler answers the page through the WVCallBackContext it is given. Parameters arrive as a
 * JSON string, and a missing required key throws JSONException, which most handlers turn into
 * callback.error().
 */
public class WVOrderJs extends WVApiPlugin {
    public static final String JS_PLUGIN_TB_MIAO_JIE = "TBMiaojie";
    public static final String JS_PLUGIN_JS_INTERFACE_FOR_JS_RESULT = "JsInterfaceForJsResult";
    public static final String JSAPI_TAKE_PHOTO_MODE_CAMERA = "camera";
    public static final String JSAPI_TAKE_PHOTO_MODE_PHOTO = "photo";
    public static final String JSAPI_TAKE_PHOTO_MODE_BOTH = "both";


    private static final String TAG = "WVOrderJs";

    /**
     * Action names compared against execute's action argument. Names that have no branch in
     * execute reach the fallback branch and are handled by the container's fragment.
     */
    public static final String JSAPI_SCAN_WITH_INPUT = "H5ScanViewController";
    public static final String JSAPI_H5OPENMJH5 = "H5OpenMJH5";
    public static final String JSAPI_SCAN = "camera_scan";
    public static final String JSAPI_FEED_SCROLL = "hitH5Bottom";
    public static final String JSAPI_ROUTE_TO = "routeTo";
    public static final String JSAPI_NAV_URL = "navToUrl";
    public static final String JSAPI_CALLTEL = "calltel";
    public static final String JSAPI_CAN_ROUTE_TO = "canRouteTo";
    public static final String JSAPI_LOGIN_autoLogin = "autoLogin";
    public static final String JSAPI_GET_LNGLAT = "getLatitudeAndLongitude";
    public static final String JSAPI_INDOOR_NAV = "indoorNav";
    public static final String JSAPI_HTML_BACK = "htmlBack";
    public static final String JSAPI_GET_PROPERTIES = "getProperties";
    public static final String JSAPI_H5SetCache = "H5SetCache";
    public static final String JSAPI_H5GetCache = "H5GetCache";
    public static final String JSAPI_H5GetPageCache = "H5GetPageCache";
    public static final String JSAPI_H5SetPageCache = "H5SetPageCache";
    public static final String JSAPI_H5OPENOUTSIDE = "H5OpenOutside";
    public static final String JSAPI_H5ENABLEREFRESH = "H5EnableRefresh";
    public static final String JSAPI_H5SetPageUTInfo = "H5SetPageUTInfo";
    public static final String JSAPI_H5UTCtrlClicked = "H5UTCtrlClicked";
    public static final String JSAPI_H5OnCouponOrderPaid = "H5OnCouponOrderPaid";
    public static final String JSAPI_GET_PAGE_META_INFO = "getPageMetaInfo";
    public static final String JSAPI_STARTSEARCH = "H5StartSearch";
    public static final String JSAPI_SELECT_EXPRESS_ADDRESS =  "H5SelectExpressAddress";
    public static final String JSAPI_STOPSEARCH = "H5StopSearch";
    public static final String JSAPI_UPLOAD_PIC = "uploadPhotos";
    public static final String JSAPI_GETSTOREMESSAGE = "H5GetStoreMessage";
    public static final String JSAPI_SETSTOREMESSAGE="H5SetStoreMessage";
    public static final String JSAPI_CLEAR_MONITORDATA="H5ClearMonitorData";
    public static final String JSAPI_SUBMIT_MONITOR_DATA="H5SubmitMonitorData";
    public static final String JSAPI_SETSEARCH="H5SetSearchKey";
    public static final String JSAPI_Register_STAT="H5RegisterStat";
    public static final String JSAPI_COMMIT_STAT="H5CommitStat";
    public static final String JSAPI_BEGIN_MEASURE="H5BeginMeasure";
    public static final String JSAPI_END_MEASURE="H5EndMeasure";
    public static final String JSAPI_GET_PERFORMACE_MEASURES="H5GetPerformanceMeasures";

    public static final String JSAPI_ADD_DIMENSION="H5AddDimension";
    public static final String JSAPI_ADD_MEASURE="H5AddMeasure";

    public static final String JSAPI_SHOW_SHARE_BUTTON = "showShareButton";
    public static final String JSAPI_REGISTERBROADCAST = "registerBroadcast";
    public static final String JSAPI_SENDBROADCAST = "sendBroadcast";
    public static final String WXAPI_Register_STAT="WXRegisterStat";
    public static final String WXAPI_COMMIT_STAT="WXCommitStat";
    public static final String JSAPI_IS_TICKET_NOTIFICATION_SCHEDULED = "isTicketNotificationScheduled";
    public static final String JSAPI_SCHEDULE_TICKET_NOTIFICATION = "scheduleTicketNotification";
    public static final String JSAPI_GO_NATIVE_NAVIGATION = "goNativeNavigation";
    public static final String JSAPI_GO_FORWARD = "goForward";
    public static final String JSAPI_POST_NOTIFICATION = "postNotification";
    public static final String JSAPI_SET_TITLE = "setTitle";
    public static final String JSAPI_IS_KALULI_ENABLE = "calorieEnable";
    public static final String JSAPI_JS_GO_BACK_EVENT_RESULT = "onJsGoBackEventResult";
    public static final String JSAPI_CopyToClipboard = "copyToClipboard";
    public static final String JSAPI_SETSEARCHHINT = "H5SetSearchHint";
    public static final String JSAPI_GET_USE_INFO = "GetUserInfo";
    public static final String JSAPI_TLOG = "TLog";

    public static final String SHOP_NEWSALE_CART_URI="miaojie://newsale/shoppingCart";
    public static final String JSAPI_SHOW_OVER_FLOW_MENU = "H5MenuControl";

    public static final String JSAPI_CHECKNOTIFICATION = "checkNotification";
    public static final String JSAPI_HIDEMEMBERGIFTENTRY = "hideMemberGiftEntry";
    public static final String JSAPI_DECRYPT_DATA = "DecryptData";
    public static final String JSAPI_NATIVE_CLOSE = "nativeClose";
    public static final String JSAPI_NATIVE_BACK = "nativeBack";
    public static final String JSAPI_CHOOSEMULTIPHOTO = "chooseMultiPhotos";
    public static final String JSAPI_CROP_IMAGE = "cropImage";
    public static final String JSAPI_HOOK_SEACH_MODE = "hookSearchMode";
    public static final String JSAPI_GO_SHOP_DETAIL = "goShopDetail";
    public static final String JSAPI_CHECK_LOC_AUTHORITY = "checkLocAuthority";
    public static final String JSAPI_TAKE_PHOTO = "takePhoto";
    public static final String JSAPI_TAKE_PHOTO_MODE_TYPE_NEED_UPLOAD = "1";
    public static final String JSAPI_TAKE_PHOTO_MODE_TYPE_NONEED_UPLOAD = "0";
    public static final String JSAPI_HIDE_NAVBAR_WHEN_SCROLL = "hideNavbarWhenScroll";
    public static final String JSAPI_REQUEST_DISALLOW_INTERCEPT_TOUCH_EVENT = "requestDisallowInterceptTouchEvent";

    /**
     * Local broadcast action that scanResuleReceiver listens for; SCAN_RESULT is the extra key
     * that carries the scanned text.
     */
    public static final String ACTION_WVODDER_JD_SCAN_RESULT = "wvorder.js.scan.result";
    public static final String SCAN_RESULT = "scan_result";
    /**
     * Request code that checkLocAuthority passes to startActivityForResult and that
     * onActivityResult matches to answer the waiting location callback.
     */
    public static final int LOC_OPEN_REQUEST = 1001;

    /**
     * Value that execute returns. It is set to true at the start of every call and becomes false
     * only in the fallback branch, when no usable container is present or the fragment rejects the
     * action.
     */
    boolean isSuccess = false;

    /**
     * Set by actionPay and read by toCallAliPay, so it must be assigned before the payment
     * activity is started.
     */
    private String orderInfo = null;

    /**
     * Pending callback for crop, scan and location-permission results. Only one slot exists, so a
     * second request of any of these kinds overwrites the first.
     */
    private WVCallBackContext wvCallBackContext = null;
    /**
     * Callback for the current payment. The pay receiver clears it after answering once, which
     * makes any later broadcast return at the null check.
     */
    private WVCallBackContext wvPayCallBackContext = null;

    /**
     * One-shot receiver for the payment result. toCallAliPay registers it for the failure and
     * success actions, and it turns the broadcast extras into the JSON reply the page expects.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (wvPayCallBackContext == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject resultContent = new JSONObject();
            // Only the failure action sets error to true. Any other action reaching this receiver,
            // which in practice is the success action from the filter, sets it to false.
            if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
            /* 调用失败 error -> true */
                try {
                    jsonObject.put("error", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    jsonObject.put("error", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
            /* 错误码 传0 */
                jsonObject.put("errorCode", 0);
                String rst = intent.getStringExtra("result");
                String openTime = intent.getStringExtra("openTime");
                String memo = intent.getStringExtra("memo");
                String resultStatus = intent.getStringExtra("resultStatus");
                resultContent.put("result", rst);
                resultContent.put("openTime", openTime);
                resultContent.put("memo", memo);
                resultContent.put("ResultStatus", resultStatus);
                // data holds the inner object serialized as a string, so the page has to parse
                // twice. For example the reply looks like
                // {"error":false,"errorCode":0,"data":"{\"result\":...,\"ResultStatus\":...}"}.
                jsonObject.put("data", resultContent.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The callback is cleared and the receiver unregistered right after answering, so each
            // payment gets exactly one reply.
            wvPayCallBackContext.success(jsonObject.toString());
            wvPayCallBackContext = null;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

        }
    };
    /**
     * Dispatch runs in if/else order and the first match wins. Branches using equalsIgnoreCase
     * match any letter case of the action name, while the others need an exact match.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        isSuccess = true;
        // actionPay only registers the receiver and starts the payment activity. The result
        // arrives later as a broadcast, so the callback can be stored after the call returns.
        if ("pay".equals(action)) {
            actionPay(params, callbackContext);
            isSuccess = true;
            wvPayCallBackContext = callbackContext;
        } else if (JSAPI_INDOOR_NAV.equals(action)) {
            indoorNav(params, callbackContext);
        } else if (JSAPI_GET_LNGLAT.equals(action)) {
            getLatitudeAndLongitude(params, callbackContext);
        } else if (JSAPI_GO_NATIVE_NAVIGATION.equals(action)) {
            goNativeNavigation(params,callbackContext);
        } else if (JSAPI_SCHEDULE_TICKET_NOTIFICATION.equals(action)) {
            doScheduleTicketNotification(params,callbackContext);
        }else if(JSAPI_IS_TICKET_NOTIFICATION_SCHEDULED.equals(action)){
            getIsTicketNotificationScheduled(params,callbackContext);
        } else if (JSAPI_ROUTE_TO.equals(action) || JSAPI_NAV_URL.equals(action)) {
            routeTo(params, callbackContext);
        } else if (JSAPI_CAN_ROUTE_TO.equals(action)) {
            canRouteTo(params, callbackContext);
        } else if (JSAPI_LOGIN_autoLogin.equals(action)) {
            autoLogin(params, callbackContext);
        } else if (JSAPI_GET_PROPERTIES.equals(action)) {
            getProperties(params, callbackContext);
        } else if (JSAPI_CROP_IMAGE.equals(action)) {
            // The callback is stored before cropImage runs because the crop result comes back
            // later through cropReceiver, which reads this field.
            wvCallBackContext = callbackContext;
            cropImage(params, callbackContext);
            isSuccess = true;
        } else if (JSAPI_H5GetCache.equals(action)) {
            getCache(params, callbackContext);
            isSuccess = true;
        } else if (JSAPI_H5SetCache.equals(action)) {
            setCache(params, callbackContext);
            isSuccess = true;
        } else if (JSAPI_POST_NOTIFICATION.equals(action)) {
            postNotification(params, callbackContext);
        } else if (JSAPI_FEED_SCROLL.equals(action)) {
            scrollFeed(params, callbackContext);
        } else if (JSAPI_CALLTEL.equalsIgnoreCase(action)) {
            callTel(params, callbackContext);
            isSuccess = true;
        } else if (JSAPI_H5OPENOUTSIDE.equalsIgnoreCase(action)){
            openOutside(params);
            isSuccess = true;
        } else if(JSAPI_H5GetPageCache.equalsIgnoreCase(action)){
            getPageCache(params, callbackContext);
        } else if (JSAPI_H5SetPageCache.equals(action)) {
            setPageCache(params, callbackContext);
            isSuccess = true;
        } else if (JSAPI_GETSTOREMESSAGE.equalsIgnoreCase(action)) {
            getStoreMessageCount(params,callbackContext);
        } else if (JSAPI_SETSTOREMESSAGE.equalsIgnoreCase(action)) {
            setStoreMessageCount(params,callbackContext);
        } else if (JSAPI_CHECKNOTIFICATION.equalsIgnoreCase(action)) {
            // Only fires the push-menu event; no reply is sent through the callback.
            PushMenuViewManager.sendEvent();
        } else if(JSAPI_H5UTCtrlClicked.equalsIgnoreCase(action)){
            h5ut(params, callbackContext);
        } else if (JSAPI_HIDEMEMBERGIFTENTRY.equalsIgnoreCase(action)) {
            hideMemberGiftEntry();
        } else if (JSAPI_CopyToClipboard.equalsIgnoreCase(action)) {
            copyToClipboard(params, callbackContext);
        } else if (JSAPI_GET_USE_INFO.equalsIgnoreCase(action)){
            getUserInfo(params, callbackContext);
        } else if (JSAPI_DECRYPT_DATA.equalsIgnoreCase(action)) {
            decryptData(params, callbackContext);
        } else if (JSAPI_CHECK_LOC_AUTHORITY.equalsIgnoreCase(action)) {
            // Stored for the settings round trip: onActivityResult answers through this field
            // after the user returns from the app settings screen.
            wvCallBackContext = callbackContext;
            checkLocAuthority(callbackContext);
        }else if (JSAPI_GET_PAGE_META_INFO.equalsIgnoreCase(action)) {
            checkPageMeta(params, callbackContext);
        } else if (JSAPI_TLOG.equalsIgnoreCase(action)){
            tlog(params, callbackContext);
        } else if (JSAPI_REQUEST_DISALLOW_INTERCEPT_TOUCH_EVENT.equals(action)){
            requestDisallowInterceptTouchEvent(params, callbackContext);
        } else{
            // The fallback needs an H5Container that has a fragment, and an Activity that is not
            // finishing. Otherwise it returns false so the bridge treats the action as unhandled.
            if (mContext == null || !(mContext instanceof H5Container) || ((H5Container) mContext).getH5Fragment() == null) {
                isSuccess = false;
            } else if(!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
                isSuccess = false;
            } else {
                // Scan actions register the result receiver before forwarding, so the broadcast
                // cannot arrive before anyone is listening. The isSuccess value set here is then
                // replaced by the fragment's return value.
                if(JSAPI_SCAN.equalsIgnoreCase(action) || JSAPI_SCAN_WITH_INPUT.equalsIgnoreCase(action)){
                    wvCallBackContext = callbackContext;
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(scanResuleReceiver, new IntentFilter(ACTION_WVODDER_JD_SCAN_RESULT));
                    isSuccess = true;
                }
                isSuccess = ((H5Container) mContext).getH5Fragment().executeJSApi(action,params,callbackContext);
            }
        }
        return isSuccess;
    }


    /**
     * Writes the "text" parameter to the system clipboard as plain text with no label. A missing
     * "text" key throws JSONException and the page gets error().
     */
    private void copyToClipboard(String param, final WVCallBackContext callback) {
        try {
            JSONObject jsonParams = new JSONObject(param);
            String text = jsonParams.getString("text");
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
            callback.success();
        } catch (JSONException e) { //参数解析错误
            e.printStackTrace();
            callback.error();
        }
    }

    /**
     * When logged in, replies with nick, icon, a userId that is encrypted and then URL-encoded,
     * and an empty url. When not logged in it replies with error().
     */
    private void getUserInfo(String param, final WVCallBackContext callback){
        try {
            if(UserLoginInfo.getInstance().isLogin()){
                WVResult result = new WVResult();
                result.addData("nick", PersonalModel.getInstance().getUserNick());
                result.addData("icon", PersonalModel.getInstance().getLogoUrl());
                String userId = URLEncoder.encode(SecuritUtil.encrypt(mContext, PersonalModel.getInstance().getTbUserId() + ""), "UTF-8");
                result.addData("userId", userId);
                SecuritUtil.decrypt(mContext, URLDecoder.decode(userId, "UTF-8"));
                result.addData("url", "");
                callback.success(result);
            }else {
                //未登录
                callback.error();
            }
        } catch (UnsupportedEncodingException e) {
            callback.error();
        }
    }

    /**
     * Tries to decrypt the input as given. Only if that yields an empty result does it URL-decode
     * the input and try again; the || makes the second attempt lazy. If both attempts are empty,
     * the original input is returned unchanged in "result". For example an input of "a%2Bb" that
     * fails raw is retried as "a+b".
     */
    private void decryptData(String param, final WVCallBackContext callback){
        try {
            JSONObject jsonParams = new JSONObject(param);
            String data = jsonParams.getString("data");
            String result = SecuritUtil.decrypt(mContext, data);
            if(!TextUtils.isEmpty(result) || !TextUtils.isEmpty(result = SecuritUtil.decrypt(mContext, URLDecoder.decode(data, "UTF-8")))){
                data = result;
            }
            WVResult wvResult = new WVResult();
            wvResult.addData("result", data);
            callback.success(wvResult);
        } catch (Exception e) {
            //参数解析错误
            callback.error();
        }
    }

    /**
     * Asks the resource-update cache for the local JS file path of pageName. It reports cached
     * true with the file's name, size in bytes and MD5 only when the path is non-empty and the
     * file exists. An empty pageName or an empty path gives cached false, and a missing pageName
     * key gives error().
     */
    private void checkPageMeta(String param, final WVCallBackContext callback) {
        try {
            JSONObject jsonParams = new JSONObject(param);
            String data = jsonParams.getString("pageName");
            WVResult wvResult = new WVResult();
            if (!TextUtils.isEmpty(data)) {
                String filePath = ResourceUpdateModelCacheImpl.getInstance().getJSFilePathByKey(data);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        wvResult.addData("cached", true);
                        wvResult.addData("name", file.getName());
                        wvResult.addData("length", file.length());
                        wvResult.addData("md5", FileUtil.getFileMD5(filePath));
                    } else {
                        wvResult.addData("cached", false);
                    }
                } else {
                    wvResult.addData("cached", false);
                }
            } else {
                wvResult.addData("cached", false);
            }
            callback.success(wvResult);
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Succeeds at once when a cached location with both latitude and longitude exists. Otherwise
     * it shows a dialog whose button 0 ("设置", added first) opens this app's system settings page
     * and button 1 cancels with error(). After button 0 the reply comes from onActivityResult. If
     * mContext is not an Activity, button 0 does nothing and no reply is sent.
     */
    private void checkLocAuthority(final WVCallBackContext callback) {
        LocationUtils.MLocation location = LocationUtils.getCachedLocation();
        if(location != null && location.getLatitude() != null && location.getLongitude() != null){
            callback.success();
        }else{
            NoticeDialog dialog = new NoticeDialog(mContext, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int which) {
                    if(which == 0){
                        if (mContext instanceof Activity) {
                            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + mContext.getPackageName()));
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            ((Activity) mContext).startActivityForResult(i, LOC_OPEN_REQUEST);
                        }
                    }else if(which == 1){
                        callback.error();
                    }
                }
            });
            dialog.setNoticeText("需要允许喵街访问您的位置");
            dialog.addNoticeButton("设置");
            dialog.addNoticeButton("取消");
            dialog.show();
        }
    }

    /**
     * LocalBroadcastManager ignores a receiver that is not registered, so the pay receiver can be
     * unregistered every time. Context.unregisterReceiver throws for a receiver that is not
     * registered, which is why the crop receiver is guarded by its flag.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        if (cropReceiverRegistered) {
            cropReceiverRegistered = false;
            mContext.unregisterReceiver(cropReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.logD(TAG, "onActivityResult is called");

        // The settings screen returns no data Intent, so LOC_OPEN_REQUEST is let through even when
        // intent is null. Other request codes need a non-null intent but fall to default anyway.
        if(intent != null || requestCode == LOC_OPEN_REQUEST){
            switch (requestCode) {
                case LOC_OPEN_REQUEST:
                    if (wvCallBackContext != null) {
                        // Success depends only on the permission check in isLocationEnabled, not
                        // on whether a location fix is now available.
                        if (isLocationEnabled(mContext)) {
                            wvCallBackContext.success();
                        } else {
                            wvCallBackContext.error();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only when both fine and coarse location permissions are granted. It checks
     * permissions only, not whether location services are switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        if ((context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        return false;
    }

    /**
     * Starts a new instance of mContext's own class with the url under "load_url_key", so the page
     * opens in the same kind of container. A missing "url" key gives error().
     */
    private void goNativeNavigation(String param, final WVCallBackContext context){
        try {
            JSONObject json = new JSONObject(param);
            String busUrl = json.getString("url");
            Bundle myBundle=new Bundle();
            myBundle.putString("load_url_key", busUrl);
            Intent intent=new Intent();
            intent.putExtras(myBundle);
            intent.setClass(mContext,mContext.getClass());
            mContext.startActivity(intent);
            //success
            context.success();
        } catch (JSONException e) { //参数解析错误
            context.error();
        }
    }

    /**
     * Only the "checkinStatus" name with a "data" object posts a UserSignInfoDO on the EventBus;
     * absent fields default to 0 or "" through the opt getters. Any other name still gets
     * success().
     */
    private void postNotification(String param, final WVCallBackContext context) {
        try {
            JSONObject jsonParams = new JSONObject(param);
            String name = jsonParams.optString("name");
            if ("checkinStatus".equals(name)) {
                JSONObject object = jsonParams.optJSONObject("data");
                if (null != object) {
                    int status = object.optInt("status");
                    long mallId = object.optLong("mallId");
                    String mall = object.optString("mallName");
                    UserSignInfoDO signInfoDO = new UserSignInfoDO();
                    signInfoDO.mallId = mallId;
                    signInfoDO.mall = mall;
                    signInfoDO.status = status;
                    EventBus.getDefault().post(signInfoDO);
                }
            }
            context.success();
        } catch (JSONException e) {
            context.error();
        }
    }


    /**
     * True while cropReceiver is registered on mContext, so onDestroy does not unregister it a
     * second time.
     */
    private boolean cropReceiverRegistered = false;

    /**
     * One-shot receiver for the crop result broadcast. It always unregisters in finally, even if
     * building the reply fails, and clears the flag so onDestroy skips it.
     */
    private BroadcastReceiver cropReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject result = new JSONObject();
            Bundle bundle = intent.getExtras();
            // A broadcast with no extras is answered with an empty resultStr instead of failing.
            String data = bundle != null ? bundle.getString("CROP_IMAGE") : "";
            try {
                result.put("resultStr", data);
                WVResult wvResult = new WVResult();
                wvResult.setData(result);
                wvCallBackContext.success(wvResult);
            } catch (Exception e) {
                wvCallBackContext.error();
            } finally {
                cropReceiverRegistered = false;
                mContext.unregisterReceiver(this);
            }
        }
    };

    /**
     * Unregisters itself first so only one scan result is delivered per request. Empty scan text
     * gives error(), and a null intent sends no reply.
     */
    private BroadcastReceiver scanResuleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            if (null != intent) {
                String contents = intent.getStringExtra(SCAN_RESULT);
                if(TextUtils.isEmpty(contents)){
                    wvCallBackContext.error();
                } else {
                    WVResult wvResult = new WVResult();
                    // error and errorCode are the string "0" here, unlike the numeric values in
                    // the pay reply.
                    wvResult.addData("error", "0");
                    wvResult.addData("errorCode", "0");
                    wvResult.addData("data", contents);
                    wvCallBackContext.success(wvResult);
                }
            }
        }
    };

    /**
     * H5 埋点
     * @param param
     * @param context
     */
    private void h5ut(String param, final WVCallBackContext context){
        // The "params" value is itself a JSON string. Each of its keys is copied into Properties
        // with the value read as a string; for example params "{\"id\":5}" gives id=5. The click
        // is recorded only when both page and action are non-empty, but success() is returned
        // either way. Malformed params give error().
        try {
            JSONObject jsonParams = new JSONObject(param);
            String page = jsonParams.optString("page");
            String ctrl = jsonParams.optString("action");
            String paramsInfo = jsonParams.optString("params");
            Properties properties = new Properties();
            JSONObject json = TextUtils.isEmpty(paramsInfo) ? new JSONObject() : new JSONObject(paramsInfo);
            Iterator it = json.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                properties.put(key, json.getString(key));
            }
            if(!TextUtils.isEmpty(page) && !TextUtils.isEmpty(ctrl)){
                TBSUtil.ctrlClickedRN(page, ctrl, properties);
            }
            context.success();
        } catch (JSONException e) { //参数解析错误
            e.printStackTrace();
            context.error();
        }
    }


    /**
     * Posts a FeedScrollEvent for native subscribers to react to the page reaching its bottom; the
     * parameters are ignored.
     */
    private void scrollFeed(String param,final WVCallBackContext context) {
        try {
            EventBus.getDefault().post(new FeedScrollEvent());
            context.success();
        } catch (Exception e) {
            context.error();
        }

    }

    /**
     * With a non-empty telNumber, it shows a confirm dialog and replies success() as soon as the
     * dialog is shown, not when the user confirms. An empty number sends no reply at all.
     */
    private void callTel(String param,final WVCallBackContext context) {
        try {
            JSONObject jsonParams = new JSONObject(param);
            final String number = jsonParams.optString("telNumber");
            if(!TextUtils.isEmpty(number)){
                NoticeDialog dialog = new NoticeDialog(mContext, new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View v, int which) {
                        // Buttons are indexed in the order they are added: 0 is "取消" and 1 is
                        // "确定", so only the second button opens the dialer.
                        switch (which) {
                            case 1:
                                final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                                // FLAG_ACTIVITY_NEW_TASK lets the dial screen start even when
                                // mContext is not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.setNotice("提示", mContext.getString(R.string.retailcard_confirm_to_call,number));
                dialog.addNoticeButton("取消");
                dialog.addNoticeButton("确定");
                dialog.show();
                //success
                context.success();
            }

        } catch (JSONException e) { //参数解析错误
            e.printStackTrace();
            context.error();
        }
    }

    private void getLatitudeAndLongitude(String param,final WVCallBackContext context) {
        try {
            SharePreferenceHelper.getInstance().getSharedPreferences();
            // The reply is built by string concatenation, so the values are inserted unquoted; for
            // example lat 30.1 and lng 120.2 give {"lat":30.1,"lon":120.2}.
            context.success("{\"lat\":"+ LocationUtils.getLat() + ",\"lon\":" + LocationUtils.getLng() + "}" );
        } catch (Exception e) {
            context.error();
        }
    }

    /**
     * An empty tableId opens the whole-mall indoor map, addressed by package and action, with the
     * mall and store ids. A non-empty tableId opens MapActivity with MALL_ID, MAP_ID taken from
     * tableId and SHOP_ID taken from storeId. mallId defaults to 0 when absent.
     */
    private void indoorNav(String param,final WVCallBackContext context) {
        try {
            JSONObject json = new JSONObject(param);

            String gaodeId = json.optString("gaodeStoreId");
            String gaodeMallId = json.optString("gaodeMallId");
            long aliMallId= json.optLong("mallId",0l);
            String shopId= json.optString("tableId");
            String gaodeShopId = json.optString("storeId");

            if (TextUtils.isEmpty(shopId)){
                //直接显示整个地图
                Intent intent = new Intent(mContext, IndoorMapActivity.class);
                intent.putExtra("INDOOR_GAODE_MALL_ID" , gaodeMallId);
                intent.putExtra("GAODE_STORE_ID_KEY" , gaodeId);
                intent.putExtra("INDOOR_ALI_MALL_ID", aliMallId);
                intent.setPackage(mContext.getPackageName());
                intent.setAction("android.intent.action.INDOORMAP");
                mContext.startActivity(intent);
                //success
                context.success();
            } else {
                Bundle myBundle=new Bundle();
                myBundle.putLong("MALL_ID",aliMallId);
                myBundle.putString("MAP_ID",shopId);
                myBundle.putString("SHOP_ID",gaodeShopId);
                Intent intent=new Intent();
                intent.putExtras(myBundle);
                intent.setClass(mContext,MapActivity.class);
                mContext.startActivity(intent);
                //success
                context.success();
            }
        } catch (JSONException e) { //参数解析错误
            context.error();
        }
    }

    /**
     * A missing "orderInfo" key replies with error() before any receiver is registered or activity
     * started.
     */
    private void actionPay(String param, final WVCallBackContext context) {
        try {
            JSONObject json = new JSONObject(param);
            orderInfo = json.getString("orderInfo");
            toCallAliPay();
        } catch (JSONException e) { //参数解析错误
            context.error();
        }
    }

    /**
     * Unregistering before registering keeps a repeated pay call from adding the receiver twice,
     * which would make it answer once per registration. The payment intent is limited to this
     * app's package.
     */
    private void toCallAliPay() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
        Intent it = new Intent();
        it.setPackage(mContext.getPackageName());
        it.setAction("com.alipay.mobilepay.android");
        it.putExtra("order_info", orderInfo);
        mContext.startActivity(it);
    }

    /**
     * Opens the url in BrowserActivity when it is non-empty. No reply is sent, even on a JSON
     * error, and execute still returns true.
     */
    private void openOutside(String param){
        try {
            String url = new JSONObject(param).getString("url");
            if(!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.putExtra("http_url", url);
                intent.setClass(mContext, BrowserActivity.class);
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
        }
    }


    //预约多张优惠券
    private void doScheduleTicketNotification(String param, final WVCallBackContext callbackContext) {
        try {
            final JSONObject jsonObject = new JSONObject(param);
            boolean on = jsonObject.getBoolean("on");
            String ticketId = jsonObject.getString("ticketId");
            String name = null;
            String brandName = null;
            String validityPeriod = null;
            long mallID = 0l;
            if (on) {
                name = jsonObject.getString("name");
                brandName = jsonObject.getString("startTime");
                validityPeriod = jsonObject.getString("url");

                try {
                    //mallid 可缺省
                    mallID = jsonObject.getLong("mallid");
                } catch (JSONException e) {
                }
            }
            CouponNotification couponNotification = new CouponNotification(mallID, String.valueOf(PersonalModel.getInstance().getCurrentUserId()), ticketId, name, brandName,
                    validityPeriod);
            CouponNotificationUtil.setupCouponTarget(mContext, couponNotification);

            CouponNotificationUtil.ScheduleTicketResult result = CouponNotificationUtil.scheduleTicketNotification(mContext, on, couponNotification);

            WVResult wvResult = new WVResult();
            wvResult.addData("error", result == CouponNotificationUtil.ScheduleTicketResult.Success ? "0" : "1");
            String errorCode = "0";
            if (result == CouponNotificationUtil.ScheduleTicketResult.InnerThreeMinute) {
                errorCode = "101";
            } else if (result == CouponNotificationUtil.ScheduleTicketResult.TimeOut) {
                errorCode = "102";
            } else if (result == CouponNotificationUtil.ScheduleTicketResult.Fail) {
                errorCode = "103";
            }
            wvResult.addData("errorCode", errorCode);
            String message = CouponNotificationUtil.getScheduleTicketErrorMessage(mContext, result);
            if (!TextUtils.isEmpty(message)) {
                wvResult.addData("errorMessage", message);
            }
            callbackContext.success(wvResult);
        } catch (JSONException e) {
            callbackContext.error();
        }
    }
    //获取优惠券预约情况
    private void getIsTicketNotificationScheduled(String param, final WVCallBackContext callbackContext) {
        // ticketId is a comma-separated list, and each id maps to 1 if a reminder is scheduled or
        // 0 if not; for example "a,b" with only a scheduled gives data [1,0]. String.split drops
        // trailing empty parts, so an input like "," yields no ids and the reply has error "1"
        // with no data.
        try {
            final JSONObject jsonObject = new JSONObject(param);
            String ticketIdString = jsonObject.getString("ticketId");
            String[] ticketIds = null;
            try {
                ticketIds = ticketIdString.split(",");
            } catch (Exception e) {
                ticketIds = null;
            }

            int[] arrIsTicketNotificationScheduled = null;
            if (ticketIds != null && ticketIds.length > 0) {
                arrIsTicketNotificationScheduled = new int[ticketIds.length];
                for (int i = 0; i < ticketIds.length; i ++) {
                    arrIsTicketNotificationScheduled[i] = CouponNotificationUtil.isTicketNotificationScheduled(ticketIds[i])?1:0;
                }
            }

            TicketResult result = new TicketResult();
            if (arrIsTicketNotificationScheduled!=null && arrIsTicketNotificationScheduled.length > 0) {
                result.setError("0");
                result.setData(arrIsTicketNotificationScheduled);
            } else {
                result.setError("1");
            }
            result.setErrorCode("0");
            // fastjson serializes TicketResult through its public getters, so the reply keys are
            // error, errorCode and data.
            callbackContext.success(JSON.toJSONString(result));
        } catch (JSONException e) {
            callbackContext.error();
        }
    }


    /**
     * busUrl takes priority and url is used only when busUrl is empty. If busUrl is empty and url
     * is missing, getString throws and the page gets error().
     */
    private void routeTo(String param,final WVCallBackContext context) {
        try {
            JSONObject json = new JSONObject(param);
            String url = json.optString("busUrl");
            if (TextUtils.isEmpty(url)) {
                url = json.getString("url");
            }
            if(!TextUtils.isEmpty(url)) {
                NavUtil.startWithUrl(mContext, url);
                context.success();
            } else {
                context.error();
            }
        } catch (JSONException e) { //参数解析错误
            context.error();
        }
    }

    /**
     * Reads only busUrl, which is required, and reports in data "1" if NavUtil finds a route for
     * it or "0" if not. An empty busUrl gives error().
     */
    private void canRouteTo(String param,final WVCallBackContext context) {
        try {
            JSONObject json = new JSONObject(param);
            String url = json.getString("busUrl");
            if(!TextUtils.isEmpty(url)) {
                boolean isExist = NavUtil.checkUrlIsExit(mContext, url);
                WVResult wvResult = new WVResult();
                wvResult.addData("error", "0");
                wvResult.addData("errorCode", "0");
                if (isExist) {
                    wvResult.addData("data", "1");
                } else {
                    wvResult.addData("data", "0");
                }
                context.success(wvResult);
            } else {
                context.error();
            }
        } catch (JSONException e) { //参数解析错误
            context.error();
        }
    }

    /**
     * Asynchronous: the reply comes from the login callback. On success the cookies are refreshed
     * before the page is told, so requests it makes next carry the new session.
     */
    private void autoLogin(String params, final WVCallBackContext context) {
        TaobaoLogin.getInstance().autoLogin(new MiaojieLoginCallBack(mContext) {
            @Override
            public void onFailed(LoginAction loginAction) {
                super.onFailed(loginAction);
                context.error();
            }
            @Override
            public void onSuccess() {
                super.onSuccess();
                TaobaoLogin.getInstance().refreshCookie();
                context.success();
            }
        });
    }


    /**
     * Reply shape for the ticket-scheduled query. error is "0" or "1" and data holds one 0/1 flag
     * per requested id.
     */
    class TicketResult implements Serializable{
        private String error; //0:success 1:fail
        private String errorCode;
        private int[] data;

        private TicketResult() {
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public int[] getData() {
            return data;
        }

        public void setData(int[] data) {
            this.data = data;
        }
    }


    /**
     * Gathers location, device id, the last visited mall id as a string, the located mall and city
     * from GlobalVar, and the user-selected city name and code from shared preferences, where they
     * default to "". The result is returned as a fastjson string.
     */
    private void getProperties(String params, final WVCallBackContext context) {
        SharedPreferences mSP= SharePreferenceHelper.getInstance().getSharedPreferences();
        try {
            EnvironmentInfo environmentInfo = new EnvironmentInfo();

            EnvironmentInfo.LngLat lngLat = new EnvironmentInfo.LngLat();
            lngLat.lng = LocationUtils.getLng();
            lngLat.lat = LocationUtils.getLat();
            environmentInfo.lngLat = lngLat;
            environmentInfo.deviceId = SystemUtil.getDeviceId();
            environmentInfo.mallId = PersonalModel.getInstance().getLastVisitMallId() + "";
            environmentInfo.gdMallId = GlobalVar.locatedMallId;
            environmentInfo.cityName = GlobalVar.locatedCityName;
            environmentInfo.selectedCityName = mSP.getString("CITY_NAME_KEY", "");
            environmentInfo.cityCode = GlobalVar.locatedCityCode;
            environmentInfo.selectedCityCode = mSP.getString("CITY_CODE_KEY", "");
            context.success(JSON.toJSONString(environmentInfo));
        } catch (Exception e) {
            context.error();
        }
    }

    /**
     * Reads a string from the app's shared preferences; a key that is absent gives value "". Empty
     * params send no reply.
     */
    private void getCache(String params, final WVCallBackContext context) {
        try {
            if(!TextUtils.isEmpty(params)){
                String key = new JSONObject(params).getString("key");
                String result = SharePreferenceHelper.getInstance().getSharedPreferences().getString(key,"");
                JSONObject jsonCallBack = new JSONObject();
                jsonCallBack.put("value", result);
                context.success(jsonCallBack.toString());
            }
        } catch (Exception e) {
            context.error();
        }
    }

    /**
     * An empty or missing value removes the key instead of storing "", so setting "" acts as a
     * delete. apply() writes in the background. Empty params send no reply.
     */
    private void setCache(String params, final WVCallBackContext context) {
        try {
            if(!TextUtils.isEmpty(params)){
                JSONObject jsonParams = new JSONObject(params);
                String key = jsonParams.getString("key");
                String value = jsonParams.optString("value");
                SharedPreferences sp = SharePreferenceHelper.getInstance().getSharedPreferences();
                if (TextUtils.isEmpty(value)) {
                    sp.edit().remove(key).apply();
                }else{
                    sp.edit().putString(key, value).apply();
                }
                context.success();
            }
        } catch (Exception e) {
            context.error();
        }
    }

    /**
     * Same reply shape as getCache but reads from LruCacheManager instead of shared preferences.
     * Empty params send no reply.
     */
    private void getPageCache(String params, final WVCallBackContext context){
        try {
            if(!TextUtils.isEmpty(params)){
                String key = new JSONObject(params).getString("key");
                String result = LruCacheManager.getInstance().getValue(key);
                JSONObject jsonCallBack = new JSONObject();
                jsonCallBack.put("value", result);
                context.success(jsonCallBack.toString());
            }
        } catch (Exception e) {
            context.error();
        }
    }

    /**
     * Like setCache, an empty value deletes the entry from LruCacheManager instead of storing it.
     */
    private void setPageCache(String params, final WVCallBackContext context){
        try {
            if(!TextUtils.isEmpty(params)){
                JSONObject jsonParams = new JSONObject(params);
                String key = jsonParams.getString("key");
                String value = jsonParams.optString("value");
                if(!TextUtils.isEmpty(value)){
                    LruCacheManager.getInstance().putValue(key, value);
                }else{
                    LruCacheManager.getInstance().deleteValue(key);
                }
                context.success();
            }
        } catch (Exception e) {
            context.error();
        }
    }

    /**
     * Uses the aspect ratio from "ratio", defaulting to 1, and also 1 when params are empty. The
     * reply comes later through cropReceiver using the callback stored in execute.
     */
    private void cropImage(String params, final WVCallBackContext context) {
        try {
            if(!TextUtils.isEmpty(params)){
                JSONObject jsonParams = new JSONObject(params);
                double ratio = jsonParams.optDouble("ratio", 1);
                openCropImageAction(ratio);
            }else{
                openCropImageAction(1);
            }
        } catch (Exception e) {
            context.error();
        }
    }

    /**
     * level "info" and "error" map to their own log levels; an empty or unknown level logs at
     * debug. A missing "level" or "content" key throws and gives error(), and an empty content
     * logs nothing but still replies success().
     */
    private void tlog(String params, final WVCallBackContext context) {
        try {
            if(!TextUtils.isEmpty(params)){
                JSONObject jsonParams = new JSONObject(params);
                String level = jsonParams.getString("level");
                String content = jsonParams.getString("content");
                if(!TextUtils.isEmpty(content)) {
                    if(TextUtils.isEmpty(level)){
                        LogUtil.tlogD("H5", content);
                    }else if(level.equals("debug")){
                        LogUtil.tlogD("H5", content);
                    }else if(level.equals("info")){
                        LogUtil.tlogI("H5", content);
                    }else if(level.equals("error")){
                        LogUtil.tlogE("H5", content);
                    }else{
                        LogUtil.tlogD("H5", content);
                    }
                }
            }
            context.success();
        } catch (Exception e) {
            context.error();
        }
    }

    /**
     * The receiver is registered before the crop activity starts so its result broadcast cannot be
     * missed. The flag records the registration for onDestroy.
     */
    private void openCropImageAction(double ratio) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taobao.shoppingmanagement.CROP_IMAGE_ACTION");
        mContext.registerReceiver(cropReceiver, filter);
        cropReceiverRegistered = true;
        Intent it = new Intent();
        Bundle myBundle=new Bundle();
        myBundle.putDouble("ratio", ratio);
        it.setPackage(mContext.getPackageName());
        it.setAction("com.taobao.webview.hulk.OPEN_CROP_IMAGE");
        it.putExtras(myBundle);
        mContext.startActivity(it);
    }

    /**
     * 获取工作台消息数
     * @param params
     * @param context
     */
    private void getStoreMessageCount(String params, final WVCallBackContext context){
        // The count is returned as a string, for example "3".
        int messageCount =  MainMiaoTabPointManager.getIntance().getWorkSpaceMessageCount();
        WVResult wvResult = new WVResult();
        wvResult.addData("messageCount",String.valueOf(messageCount));
        context.success(wvResult);
    }

    /**
     * 设置工作台消息数
     * @param params
     * @param context
     */
    private void setStoreMessageCount(String params, final WVCallBackContext context){
        try {
            JSONObject jsonParams = new JSONObject(params);
            // org.json's getInt also accepts a numeric string such as "3"; a missing or
            // non-numeric value gives error().
            int workSpaceMsgCount = jsonParams.getInt("messageCount");
            MainMiaoTabPointManager.getIntance().setWorkSpaceMessageCount(workSpaceMsgCount);
            context.success();
        } catch (JSONException e) {
            context.error();
        }
    }

    /**
     * 隐藏会员礼包入口
     */
    private void hideMemberGiftEntry(){
        // Posts the event only; no reply is sent to the page.
        EventBus.getDefault().post(new HideMemberGiftEntryEvent());
    }

    private void requestDisallowInterceptTouchEvent(String params, final WVCallBackContext context){
        try{
            JSONObject jsonParams = new JSONObject(params);
            boolean disallowIntercept = jsonParams.getBoolean("disallowIntercept");
            // The flag is applied only when the plugin's web view is a ViewGroup; otherwise it is
            // dropped, but success() is still returned.
            if(mWebView instanceof ViewGroup) {
                ((ViewGroup)mWebView).requestDisallowInterceptTouchEvent(disallowIntercept);
            }
            context.success();
        }catch (JSONException e){
            context.error();
        }
    }

}
