/*
 * Serves JavaScript bridge calls from a web page. execute takes an action name and a JSON
 * parameter string and first offers them to the hosting context when it implements ICompatBridge.
 * Otherwise it matches the name against the JSAPI_* constants and either runs a local handler or
 * forwards the call to an inner com.taobao.quatavio.manager.WVOrderJs that shares this plugin's
 * context and web view. Most handlers answer at once through their WVCallBackContext, but payment,
 * scanning and cropping answer later from broadcast receivers, so the pending callbacks are kept
 * in fields. onActivityResult passes every result to the inner instance and turns scan results
 * into a local broadcast for the scan receiver. onDestroy unregisters the payment receiver and
 * hides any live video window this plugin showed.
 */
package com.quanoto.android.miaojie_compat.h5common.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.ScreenUtil;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.abilityidl.abilitynative.MegaSharePannel;
import com.quanoto.android.common.compat.ICompatBridge;
import permissions.dispatcher.PermissionUtils;
import com.quanoto.android.miaojie_compat.h5common.share.ShareItem;
import com.quanoto.android.miaojie_compat.model.CouponNotification;
import com.quanoto.android.miaojie_compat.util.AlipayAuthUtils;
import com.quanoto.android.miaojie_compat.util.CouponNotificationUtil;
import com.quanoto.android.miaojie_compat.webview.BrowserActivity;
import com.quanoto.android.modular_framework.nav.Nav;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.quanoto.intime.window.AliveVideoWindowService;
import com.quanoto.intime.window.domain.ALiveInfo;
import com.quanoto.intime.window.utils.AliveUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.taobao.quatavio.mlscan.utils.CashierUtUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wind Vane 订单JavaScript API插件
 */
public class WVOrderJs extends WVApiPlugin {
    public static final String JS_PLUGIN_TB_MIAO_JIE = "TBMiaojie";
    public static final String JS_PLUGIN_JS_INTERFACE_FOR_JS_RESULT = "JsInterfaceForJsResult";

    private static final String TAG = "WVOrderJs";
    /**
     * Action names in this block and the ones below are compared with the action argument in
     * execute. Some branches compare with equalsIgnoreCase and others with equals, so whether a
     * name's letter case matters depends on its branch, not on where the constant is declared.
     */
    public static final String JSAPI_BEGIN_MEASURE = "H5BeginMeasure";
    public static final String JSAPI_ADD_MEASURE = "H5AddMeasure";
    public static final String JSAPI_END_MEASURE = "H5EndMeasure";
    public static final String JSAPI_ADD_DIMENSION = "H5AddDimension";
    public static final String JSAPI_COMMIT_STAT = "H5CommitStat";
    public static final String JSAPI_Register_STAT = "H5RegisterStat";
    public static final String JSAPI_GET_PERFORMACE_MEASURES = "H5GetPerformanceMeasures";
    public static final String JSAPI_H5SetPageUTInfo = "H5SetPageUTInfo";
    public static final String JSAPI_ShowMallSelect = "showMallSelect";
    public static final String JSAPI_ShowLiveMovieView = "showLiveMovieView";
    public static final String JSAPI_RemoveLiveMovieView = "removeLiveMovieView";

    public static final String JSAPI_CAN_ROUTE_TO = "canRouteTo";
    public static final String JSAPI_JS_GO_BACK_EVENT_RESULT = "onJsGoBackEventResult";
    public static final String JSAPI_RegisterKeyBoardEvent = "registerKeyboardEventListener";

    public static final String JSAPI_INDOOR_NAV = "indoorNav";
    public static final String JSAPI_UPLOAD_PIC = "uploadPhotos";
    public static final String JSAPI_SELECT_EXPRESS_ADDRESS = "H5SelectExpressAddress";
    public static final String JSAPI_CHOOSEMULTIPHOTO = "chooseMultiPhotos";
    public static final String JSAPI_CHOOSEMULTIPHOTO_WHTI_MAX_SIZE = "chooseMultiPhotosWithMaxSize";
    public static final String JSAPI_GET_LNGLAT = "getLatitudeAndLongitude";
    public static final String JSAPI_SCAN_COLOR_PHOTO = "H5ScanColorPhoto";
    public static final String JSAPI_SCAN_WITH_INPUT = "H5ScanViewController";
    public static final String ACTION_WVODDER_JD_SCAN_RESULT = "wvorder.js.scan.result";
    public static final String JSAPI_SET_TITLE = "setTitle";

    public static final String JSAPI_SCAN = "camera_scan";

    public static final String JSAPI_H5GetCache = "H5GetCache";
    public static final String JSAPI_H5SetCache = "H5SetCache";

    public static final String JSAPI_doShare = "doShare";

    public static final String JSAPI_GetLngLat = "getLngLat";
    public static final String JSAPI_RefreshLngLat = "refreshLngLat";
    public static final String JSAPI_refreshUserInfo = "refreshUserInfo";
    public static final String JSAPI_ScanCode = "ScanCode";

    //支付api begin
    public static final String JSAPI_CashierPay = "cashierPay";
    public static final String JSAPI_CreateOrder = "createOrder";
    //支付api end
    public static final String JSAPI_OpenLiveMiniProgram = "openLiveMiniProgram";

    public static final String JSAPI_ImpactFeedback = "impactFeedback";

    public static final String JSAPI_HIDE_NAVBAR_WHEN_SCROLL = "hideNavbarWhenScroll";

    public static final String JSAPI_SHOW_SHARE_BUTTON = "showShareButton";
    public static final String JSAPI_GO_SHOP_DETAIL = "goShopDetail";

    public static final String JSAPI_NAV_URL = "navToUrl";

    public static final int CROP_IMAGE_REQUEST = 1003;
    public static final String JSAPI_CROP_IMAGE = "cropImage";
    public static final String JSAPI_TAKE_PHOTO = "takePhoto";
    public static final String JSAPI_EnableHookNativeBack = "enableHookNativeBack";
    public static final String JSAPI_TABBAR_POPVIEW = "H5TabBarPopView";

    public static final String JSAPI_TAKE_PHOTO_MODE_CAMERA = "camera";
    public static final String JSAPI_TAKE_PHOTO_MODE_PHOTO = "photo";
    public static final String JSAPI_TAKE_PHOTO_MODE_BOTH = "both";
    public static final String JSAPI_TAKE_PHOTO_MODE_TYPE_NEED_UPLOAD = "1";
    public static final String JSAPI_TAKE_PHOTO_MODE_TYPE_NONEED_UPLOAD = "0";

    public static final String JSAPI_APP_COMMENT = "H5AppComment";

    public static final String JSAPI_HIDEMEMBERGIFTENTRY = "hideMemberGiftEntry";
    public static final String JSAPI_HTML_BACK = "htmlBack";
    public static final String JSAPI_GET_PROPERTIES = "getProperties";

    //common
    public static final String JSAPI_getStatusBarHeight = "getStatusBarHeight";
    public static final String JSAPI_HOOK_SEACH_MODE = "hookSearchMode";
    public static final String JSAPI_setStatusBarStyle = "setStatusBarStyle";

    //mjh5
    public static final String JSAPI_SHOW_OVER_FLOW_MENU = "H5MenuControl";
    public static final String JSAPI_STARTSEARCH = "H5StartSearch";
    public static final String JSAPI_SETSEARCH = "H5SetSearchKey";
    public static final String JSAPI_STOPSEARCH = "H5StopSearch";
    public static final String JSAPI_SETSEARCHHINT = "H5SetSearchHint";
    public static final String JSAPI_INTERCEPT_ABTEST = "H5IntercepterABTest";

    public static final String JSAPI_H5EnableScroll = "H5EnableScroll";
    public static final String JSAPI_H5ENABLEREFRESH = "H5EnableRefresh";

    public static final String JSAPI_NATIVE_CLOSE = "nativeClose";
    public static final String JSAPI_NATIVE_BACK = "nativeBack";
    public static final String JSAPI_GO_FORWARD = "goForward";

    //login
    public static final String JSAPI_LOGIN_autoLogin = "autoLogin";
    public static final String JSAPI_AliRealNameAuth = "aliRealNameAuth";

    public static final String JSAPI_ROUTE_TO = "routeTo";
    public static final String JSAPI_CHECKNOTIFICATION = "checkNotification";
    //推送权限
    public static final String JSAPI_checkPush = "checkPush";
    public static final String JSAPI_checkLocalPushState = "checkLocalPush";
    public static final String JSAPI_removeNotification = "removeLocalPush";
    public static final String JSAPI_scheduleLocalPush = "scheduleLocalPush";

    //get user_info
    public static final String JSAPI_GET_USE_INFO = "GetUserInfo";

    public static final String JSAPI_CHECK_LOC_AUTHORITY = "checkLocAuthority";
    public static final String JSAPI_showLocationAuthorizationAlert = "showLocationAuthorizationAlert";
    public static final String JSAPI_checkAndShowLocationAuthorizationAlert = "checkAndShowLocationAuthorizationAlert";

    public static final String JSAPI_START_AUDIO_RECORDING = "startAudioRecording";
    public static final String JSAPI_STOP_AUDIO_RECORDING = "stopAudioRecording";

    public static final String JSAPI_GET_PAGE_INFO = "GetPageInfo";

    public static final String JSAPI_CALLTEL = "calltel";
    public static final String JSAPI_H5OPENOUTSIDE = "H5OpenOutside";
    public static final String JSAPI_H5GetPageCache = "H5GetPageCache";
    public static final String JSAPI_H5SetPageCache = "H5SetPageCache";
    public static final String JSAPI_GETSTOREMESSAGE = "H5GetStoreMessage";
    public static final String JSAPI_SETSTOREMESSAGE = "H5SetStoreMessage";
    public static final String JSAPI_H5OPENMJH5 = "H5OpenMJH5";
    public static final String JSAPI_POST_NOTIFICATION = "postNotification";
    public static final String JSAPI_UploadVideo = "uploadVideo";
    public static final String JSAPI_UploadCustomVideo = "uploadCustomVideo";
    public static final String JSAPI_H5UTCtrlClicked = "H5UTCtrlClicked";
    public static final String JSAPI_CopyToClipboard = "copyToClipboard";
    public static final String JSAPI_DOWNLOAD_TO_ALBUM = "downloadToAlbum";

    public static final String JSAPI_GET_PAGE_META_INFO = "getPageMetaInfo";

    public static final String JSAPI_DECRYPT_DATA = "DecryptData";

    public static final String JSAPI_TLOG = "TLog";
    public static final String JSAPI_REQUEST_DISALLOW_INTERCEPT_TOUCH_EVENT = "requestDisallowInterceptTouchEvent";
    public static final String JSAPI_REGISTERBROADCAST = "registerBroadcast";
    public static final String JSAPI_SENDBROADCAST = "sendBroadcast";
    public static final String JSAPI_GET_UNREAD_MSG_COUNT = "getUnReadMsgCount";

    public static final String JSAPI_SCHEDULE_TICKET_NOTIFICATION = "scheduleTicketNotification";
    public static final String JSAPI_IS_TICKET_NOTIFICATION_SCHEDULED = "isTicketNotificationScheduled";

    public static final String JSAPI_IS_KALULI_ENABLE = "calorieEnable";

    public static final String JSAPI_ImageBroswer = "ImageBroswer";
    public static final String JSAPI_ImageBroswerHide = "ImageBroswerHide";
    public static final String JSAPI_CLEAR_MONITORDATA = "H5ClearMonitorData";
    public static final String JSAPI_SUBMIT_MONITOR_DATA = "H5SubmitMonitorData";

    public static final int LOC_OPEN_REQUEST = 1001;
    public static final int SELECT_CITY_MALL_REQUEST = 1002;
    /**
     * Request code passed by routeTo for scan URLs and by scanWithInput. onActivityResult checks
     * for it and, for this code only, carries on even when the result intent is null, so a waiting
     * scan receiver still gets an answer.
     */
    public static final int REQUEST_CODE_SCAN = 10001;

    public static final String JSAPI_H5OnCouponOrderPaid = "H5OnCouponOrderPaid";

    public static final String JSAPI_GO_NATIVE_NAVIGATION = "goNativeNavigation";

    public static final String JSAPI_PLAY_VIDEO = "playVideo";

    /**
     * Return value of execute, shared across calls. execute sets it to true before dispatch, and
     * only the final else branch sets it to false, so every matched action reports as handled
     * whether or not its handler answers the page.
     */
    boolean isSuccess = false;
    /**
     * Callback of the most recent execute call, overwritten at the end of every dispatch that
     * reaches this class's own branches. cropReceiver answers through this field, so it reaches
     * whichever call came last, not necessarily the one that started the crop.
     */
    private WVCallBackContext wvCallBackContext = null;
    /**
     * Inner bridge that many actions are forwarded to. It receives the same initialize,
     * onActivityResult and onDestroy calls as this plugin, so its lifecycle follows this one.
     */
    private final com.taobao.quatavio.manager.WVOrderJs orderJs = new com.taobao.quatavio.manager.WVOrderJs();

    /**
     * Initializes the base plugin first so mContext and mWebView are set, then gives the inner
     * bridge the same context and web view. This lets forwarded actions act on the same page.
     */
    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
        orderJs.initialize(context, webView);
    }
    private Uri saveCropFileUri = null;

    /**
     * When the hosting context implements ICompatBridge and handles the action, the result is
     * returned at once. In that case isSuccess and wvCallBackContext are left as they were.
     * Otherwise the action goes through the chain below, and the method returns false only when no
     * branch matches.
     */
    @Override
    public boolean execute(final String action, String params, WVCallBackContext callbackContext) throws JSONException {
        System.out.println("execute  =  " + action);
        boolean result = false;
        if (mContext != null && mContext instanceof ICompatBridge) {
            // The host gets the first chance at every action, so a host that handles a name here
            // takes precedence over the branch for the same name further down.
            result = ((ICompatBridge) mContext).executeJSApi(action, params, callbackContext);
            if (result) {
                return result;
            }
        }
        // Preset so that matched branches do not each need to set it. Branches that set it again
        // are redundant with this line.
        isSuccess = true;
        // nativeBack closes the hosting Activity directly and sends no callback. Under a
        // non-Activity context it does nothing but still returns true.
        if (JSAPI_NATIVE_BACK.equalsIgnoreCase(action)) {
            if (mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } else if (JSAPI_ScanCode.equalsIgnoreCase(action)) {
            startScanColorPhoto(params, callbackContext);
        } else if (JSAPI_refreshUserInfo.equalsIgnoreCase(action)) {
            isSuccess = true;
            showMallSelect(params, callbackContext);
        } else if (JSAPI_AliRealNameAuth.equalsIgnoreCase(action)) {
            aliRealNameAuth(callbackContext);
        } else if (JSAPI_RefreshLngLat.equalsIgnoreCase(action)) {
            refreshLngLat(params, callbackContext);
        } else if (JSAPI_GetLngLat.equalsIgnoreCase(action)) {
            getLngLat(params, callbackContext);
        } else if (JSAPI_CreateOrder.equalsIgnoreCase(action)) {
            createOrder(params, callbackContext);
        } else if (JSAPI_OpenLiveMiniProgram.equalsIgnoreCase(action)) {
            openLiveMiniProgram(params);
        } else if (JSAPI_ShowLiveMovieView.equalsIgnoreCase(action)) {
            showLiveMovieView(params);
        } else if (JSAPI_RemoveLiveMovieView.equalsIgnoreCase(action)) {
            removeLiveMovieView(params);
        } else if (JSAPI_RegisterKeyBoardEvent.equalsIgnoreCase(action)) {
            registerKeyboardEventListener(params, callbackContext);
        } else if ("pay".equals(action)) {
            actionPay(params, callbackContext);
            isSuccess = true;
            wvPayCallBackContext = callbackContext;
        } else if (JSAPI_CashierPay.equals(action)) {
            actionCashiPay(params, callbackContext);
            isSuccess = true;
        } else if (JSAPI_GET_LNGLAT.equals(action)) {
            getLatitudeAndLongitude(params, callbackContext);
        } else if (JSAPI_GO_NATIVE_NAVIGATION.equals(action)) {
            goNativeNavigation(params, callbackContext);
        } else if (JSAPI_SCHEDULE_TICKET_NOTIFICATION.equals(action)) {
            doScheduleTicketNotification(params, callbackContext);
        } else if (JSAPI_IS_TICKET_NOTIFICATION_SCHEDULED.equals(action)) {
            getIsTicketNotificationScheduled(params, callbackContext);
        } else if (JSAPI_ROUTE_TO.equals(action) || JSAPI_NAV_URL.equals(action)) {
            routeTo(params, callbackContext);
        } else if (JSAPI_CAN_ROUTE_TO.equals(action)) {
            canRouteTo(params, callbackContext);
        } else if (JSAPI_LOGIN_autoLogin.equals(action)) {
            autoLogin(params, callbackContext);
        } else if (JSAPI_GET_PROPERTIES.equals(action)) {
            getProperties(params, callbackContext);
        } else if (JSAPI_CROP_IMAGE.equals(action)) {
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
        } else if (JSAPI_CALLTEL.equalsIgnoreCase(action)) {
            callTel(params, callbackContext);
            isSuccess = true;
        } else if (JSAPI_H5OPENOUTSIDE.equalsIgnoreCase(action)) {
            openOutside(params);
            isSuccess = true;
        } else if (JSAPI_H5GetPageCache.equalsIgnoreCase(action)) {
            getPageCache(params, callbackContext);
        } else if (JSAPI_H5SetPageCache.equals(action)) {
            setPageCache(params, callbackContext);
            isSuccess = true;
        } else if (JSAPI_GETSTOREMESSAGE.equalsIgnoreCase(action)) {
            getStoreMessageCount(params, callbackContext);
        } else if (JSAPI_SETSTOREMESSAGE.equalsIgnoreCase(action)) {
            setStoreMessageCount(params, callbackContext);
        } else if (JSAPI_CHECKNOTIFICATION.equalsIgnoreCase(action)) {
        } else if (JSAPI_H5UTCtrlClicked.equalsIgnoreCase(action)) {
            h5ut(params, callbackContext);
        } else if (JSAPI_HIDEMEMBERGIFTENTRY.equalsIgnoreCase(action)) {
            hideMemberGiftEntry();
        } else if (JSAPI_CopyToClipboard.equalsIgnoreCase(action)) {
            copyToClipboard(params, callbackContext);
        } else if (JSAPI_GET_USE_INFO.equalsIgnoreCase(action)) {
            getUserInfo(params, callbackContext);
        } else if (JSAPI_DECRYPT_DATA.equalsIgnoreCase(action)) {
            decryptData(params, callbackContext);
        } else if (JSAPI_CHECK_LOC_AUTHORITY.equalsIgnoreCase(action)) {
            // Stored before the inner bridge runs, so anything that answers through
            // wvCallBackContext during that call sees this callback. It is stored again at the end
            // of execute anyway.
            wvCallBackContext = callbackContext;
            checkLocAuthority(callbackContext);
        } else if (JSAPI_GET_PAGE_META_INFO.equalsIgnoreCase(action)) {
            checkPageMeta(params, callbackContext);
        } else if (JSAPI_TLOG.equalsIgnoreCase(action)) {
            tlog(params, callbackContext);
        } else if (JSAPI_REQUEST_DISALLOW_INTERCEPT_TOUCH_EVENT.equals(action)) {
            requestDisallowInterceptTouchEvent(params, callbackContext);
        } else if (JSAPI_GET_UNREAD_MSG_COUNT.equals(action)) {
            getUnReadMsgCount(params, callbackContext);
        } else if (JSAPI_INTERCEPT_ABTEST.equals(action)) {
            h5IntercepterABTest(params, callbackContext);
        } else if (JSAPI_TABBAR_POPVIEW.equals(action)) {
            h5TabBarPopView(params, callbackContext);
        } else if (JSAPI_APP_COMMENT.equals(action)) {
        } else if (JSAPI_ImpactFeedback.equals(action)) {
            vibrate(mContext, params);
        } else if (JSAPI_getStatusBarHeight.equals(action)) {
            getStatusBarHeight(params, callbackContext);
        } else if (JSAPI_showLocationAuthorizationAlert.equals(action)) {
            // Answers at once with an empty JSON object and shows no alert.
            callbackContext.success(new com.alibaba.fastjson.JSONObject().toJSONString());
        }else if (JSAPI_checkAndShowLocationAuthorizationAlert.equals(action)) {
            checkAndShowLocationAuthorizationAlert(params,callbackContext);
        } else if (JSAPI_setStatusBarStyle.equals(action)) {
            setStatusBarStyle(params, callbackContext);
        } else if (JSAPI_checkLocalPushState.equals(action)) {
            checkLocalPushState(params, callbackContext);
        } else if (JSAPI_checkPush.equals(action)) {
            checkPush(callbackContext);
        } else if (JSAPI_removeNotification.equals(action)) {
            removeNotification(params, callbackContext);
        } else if (JSAPI_scheduleLocalPush.equals(action)) {
            scheduleLocalPush(params, callbackContext);
        } else if (JSAPI_H5EnableScroll.equals(action)) {
            // Answers success with no data and makes no change to scrolling.
            callbackContext.success();
        } else if (JSAPI_SCAN_WITH_INPUT.equalsIgnoreCase(action)) {
            // The callback is stored before scanWithInput runs. scanWithInput also hands it to
            // scanResultReceiver, which is what answers the page once the scan result is
            // broadcast.
            isSuccess = true;
            wvCallBackContext = callbackContext;
            scanWithInput(params, callbackContext);
        } else if (JSAPI_doShare.equalsIgnoreCase(action)) {
            // doShare answers nothing on success. Any exception while parsing or building the
            // share parameters, including a null from SharePannelOpenParams.createInstanceOrNull,
            // is caught here and answered with error.
            try {
                doShare(params);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error();
            }
        } else {
            // Unknown actions return false so the caller can treat the action as not handled by
            // this plugin.
            isSuccess = false;
        }

        // Runs for every action dispatched through this chain, known or unknown, so
        // wvCallBackContext always holds the latest callback.
        wvCallBackContext = callbackContext;
        return isSuccess;
    }

    private void checkAndShowLocationAuthorizationAlert(String params, WVCallBackContext callbackContext) {
        // With or without showAlert in params, the page is answered with the current permission
        // state.
        boolean hasSelfPermissions = PermissionUtils.hasSelfPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The existing check counts as granted only when both coarse and fine location are
        // granted.
        callbackLocationPermissionResult(callbackContext, hasSelfPermissions);
    }

    /**
     * Sends the permission state as the string "true" or "false" under result. checkPush,
     * checkLocalPushState and scheduleLocalPush put a JSON boolean there instead.
     */
    private void callbackLocationPermissionResult(WVCallBackContext callbackContext, boolean hasSelfPermissions) {
        com.alibaba.fastjson.JSONObject retJson = new com.alibaba.fastjson.JSONObject();
        retJson.put("result", String.valueOf(hasSelfPermissions));
        callbackContext.success(retJson.toJSONString());
    }

    private void startScanColorPhoto(final String params, final WVCallBackContext callbackContext) {
        final Context activity = mContext;
    }

    // 添加触觉反馈
    public static void vibrate(final Context context, String params) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Default duration in milliseconds. It is replaced only by a positive
            // vibrateMilliseconds. For example, {"vibrateMilliseconds":50} vibrates 50 ms, a value
            // of 0 or -5 keeps 20, and a missing key throws JSONException, which is caught and
            // also keeps 20.
            long milliseconds = 20;
            try {
                final JSONObject jsonParams = new JSONObject(params);
                if (jsonParams.getLong("vibrateMilliseconds") > 0) {
                    milliseconds = jsonParams.getLong("vibrateMilliseconds");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            vibrator.vibrate(milliseconds);
        }

    }

    /**
     * Registers a listener only when the context is an Activity. Otherwise the page gets no
     * callback. Every keyboard show or hide event calls success on the same callback.
     */
    private void registerKeyboardEventListener(final String params, final WVCallBackContext callbackContext) {
        if (mContext != null && mContext instanceof Activity) {
            SoftKeyboardDetector.registerKeyboardEventListener((Activity) mContext, new SoftKeyboardDetector.OnKeyboardEventListener() {
                @Override
                public void onKeyboardEvent(boolean isShown) {
                    Rect r = new Rect();
                    ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    // 软键盘的高度
                    float keyboardHeight = ScreenUtil.getScreenHeight() - (r.bottom - r.top);
                    // keyboardHeight is the screen height minus the visible window frame height.
                    // For example, a screen height of 2340 with a visible frame from top 0 to
                    // bottom 1500 gives 840. Both values are sent as strings.
                    WVResult wvResult = new WVResult();
                    wvResult.addData("keyboardSize", String.valueOf(keyboardHeight));
                    wvResult.addData("isShown", String.valueOf(isShown));
                    callbackContext.success(wvResult);
                }
            });
        }
    }

    /**
     * Requires a text key. A missing key or unparsable params answers error without copying.
     */
    private void copyToClipboard(final String paramsContent, final WVCallBackContext callbackContext) {
        try {
            JSONObject params = new JSONObject(paramsContent);
            MJClipboardManager.copy(params.getString("text"));
            callbackContext.success();
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error();
        }
    }

    /**
     * Any exception while reading the status bar height is answered with error rather than passed
     * to execute.
     */
    private void getStatusBarHeight(final String paramsContent, final WVCallBackContext callbackContext) {
        try {
            WVResult wvResult = new WVResult();
            wvResult.addData("statusBarHeight", StatusBarUtils.getStatusBarHeight(mContext));
            callbackContext.success(wvResult);
        } catch (Exception e) {
            callbackContext.error();
        }
    }

    /**
     * Parsed with fastjson. The params must hold a userInfo object, because getJSONObject returns
     * null when it is absent and the chained getString then throws out of execute. The url inside
     * userInfo becomes the notification's url.
     */
    private void scheduleLocalPush(final String params, final WVCallBackContext callbackContext) {
        com.alibaba.fastjson.JSONObject localNotificationData = com.alibaba.fastjson.JSONObject.parseObject(params);
        CouponNotification localNotification =
                new CouponNotification(
                        localNotificationData.getString("identifier")
                        , localNotificationData.getString("fireDate")
                        , localNotificationData.getString("alertTitle")
                        , localNotificationData.getString("alertBody")
                        , localNotificationData.getJSONObject("userInfo").getString("url")
                );
        //约定标识
        localNotification.setIsWeexFunc(1);
        // The true flag asks the utility to schedule the notification. removeNotification calls
        // the same method with false.
        CouponNotificationUtil.ScheduleTicketResult ret = CouponNotificationUtil.scheduleTicketNotificationDirect(mContext, true, localNotification);
        com.alibaba.fastjson.JSONObject retJson = new com.alibaba.fastjson.JSONObject();
        // result is true only when the utility returns Success. Any other value, including null,
        // gives false, and the page is always answered with success.
        if (ret != null && ret == CouponNotificationUtil.ScheduleTicketResult.Success) {
            retJson.put("result", true);
        } else {
            retJson.put("result", false);
        }
        callbackContext.success(retJson.toJSONString());
    }

    /**
     * Cancels by identifier alone through the same scheduling method with the false flag. It
     * answers result true only when the utility reports Success.
     */
    private void removeNotification(final String params, final WVCallBackContext callbackContext) {
        com.alibaba.fastjson.JSONObject localNotificationData = com.alibaba.fastjson.JSONObject.parseObject(params);
        CouponNotification localNotification =
                new CouponNotification(
                        localNotificationData.getString("identifier")
                );
        CouponNotificationUtil.ScheduleTicketResult ret = CouponNotificationUtil.scheduleTicketNotificationDirect(mContext, false, localNotification);
        com.alibaba.fastjson.JSONObject retJson = new com.alibaba.fastjson.JSONObject();
        if (ret != null && ret == CouponNotificationUtil.ScheduleTicketResult.Success) {
            retJson.put("result", true);
        } else {
            retJson.put("result", false);
        }
        callbackContext.success(retJson.toJSONString());
    }

    private void checkLocalPushState(final String params, final WVCallBackContext callbackContext) {
        com.alibaba.fastjson.JSONObject localNotificationData = com.alibaba.fastjson.JSONObject.parseObject(params);
        String identifier = localNotificationData.getString("identifier");
        // An empty or missing identifier answers nothing, so the page's callback is never called.
        // Otherwise result holds whether the identifier is scheduled.
        if (!TextUtils.isEmpty(identifier)) {
            boolean isSchedule = CouponNotificationUtil.isNotificationScheduled(identifier);
            com.alibaba.fastjson.JSONObject retData = new com.alibaba.fastjson.JSONObject();
            retData.put("result", isSchedule);
            callbackContext.success(retData.toJSONString());
        }
    }

    /**
     * Reports whether notifications are enabled for the app as a JSON boolean under result. It
     * reads no params.
     */
    public void checkPush(WVCallBackContext callbackContext) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
        com.alibaba.fastjson.JSONObject retData = new com.alibaba.fastjson.JSONObject();
        retData.put("result", areNotificationsEnabled);
        callbackContext.success(retData.toJSONString());
    }

    private void setStatusBarStyle(final String params, final WVCallBackContext callbackContext) {
        try {
            // A missing or non-boolean isDark throws JSONException, which is answered with error.
            boolean isDark = new JSONObject(params).getBoolean("isDark");
            if (!(mContext instanceof Activity)) {
                callbackContext.success();
            }
        } catch (JSONException e) {
            callbackContext.error();
        }
    }

    /**
     * Answers with the data string exactly as given, under result. A missing data key or
     * unparsable params answers error.
     */
    private void decryptData(String paramsConent, WVCallBackContext callbackContext) {
        try {
            String data = new JSONObject(paramsConent).getString("data");
            WVResult wvResult = new WVResult();
            wvResult.addData("result", data);
            callbackContext.success(wvResult);
        } catch (Exception e) {
            callbackContext.error();
        }
    }

    /**
     * Needs a pageName key only to succeed. The success result carries no data.
     */
    private void checkPageMeta(String paramsConent, WVCallBackContext callbackContext) {
        try {
            String pageName = new JSONObject(paramsConent).getString("pageName");
            WVResult wvResult = new WVResult();
            callbackContext.success(wvResult);
        } catch (Exception e) {
            callbackContext.error();
        }
    }

    /**
     * Every result goes first to the inner bridge, so its own requests complete no matter what
     * happens below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        orderJs.onActivityResult(requestCode, resultCode, intent);
        // Results with no intent are dropped except for the scan request code, which still
        // broadcasts so the scan receiver is not left waiting.
        if (intent == null && requestCode != REQUEST_CODE_SCAN) {
            return;
        }

        if (requestCode == REQUEST_CODE_SCAN) {
            String resultString = null;
            int type = -1;
            String sudck = null;
            String main_scan_type = null;
            String sub_scan_type = null;
            // With a null intent every value keeps its default: null strings and type -1.
            // ScanBroadcastReceiver then answers error, because the result is empty.
            if (intent != null) {
                sudck = intent.getStringExtra("sudck");

                Serializable result = intent.getSerializableExtra(SCAN_RESULT);
                if (result != null) {
                    // The four fields are read by name as public members of the result's class.
                    // All four lookups run before any value is read, so a missing field leaves all
                    // four at their defaults. A failed cast after an earlier read keeps the values
                    // read so far; for example, resultString can be set while type stays -1.
                    try {
                        // 使用反射获取成员变量的值
                        Field codeField = result.getClass().getField("codeString");
                        Field typeField = result.getClass().getField("colorType");
                        Field mainField = result.getClass().getField("mainScanType");
                        Field subField = result.getClass().getField("subScanType");
                        resultString = (String) codeField.get(result);
                        type = (int) typeField.get(result);
                        main_scan_type = (String) mainField.get(result);
                        sub_scan_type = (String) subField.get(result);
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to read ScanResultInfo via reflection", e);
                    }
                }
            }
            // Sends the scan result to the receiver that scanWithInput registered for this action.
            // The extra keys are the SCAN_* constants that ScanBroadcastReceiver reads.
            Intent broadIntent = new Intent(ACTION_WVODDER_JD_SCAN_RESULT);
            broadIntent.putExtra(SCAN_RESULT, resultString);
            broadIntent.putExtra(SCAN_TYPE, type);
            broadIntent.putExtra(SCAN_UPPER_KEY, sudck);
            broadIntent.putExtra(SCAN_MAIN_SCAN_TYPE, main_scan_type);
            broadIntent.putExtra(SCAN_SUB_SCAN_TYPE, sub_scan_type);
            // The broadcast and the report are sent only when the context is an Activity.
            if (mContext instanceof Activity) {
                LocalBroadcastManager.getInstance((Activity) mContext).sendBroadcast(broadIntent);
                //埋点
                CashierUtUtils.reportBarcodeA(resultString);
            }
        }
    }

    /**
     * 判断是否已授予定位权限
     *
     * @param context
     * @return true 表示已授予
     */
    public static boolean isLocationEnabled(Context context) {
        // Returns true only when both fine and coarse location permission are granted, checked
        // with checkCallingOrSelfPermission.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts a new instance of the same class as mContext, carrying the URL under load_url_key. A
     * missing url key answers error and starts nothing.
     */
    private void goNativeNavigation(String paramsConent, WVCallBackContext callbackContext) {
        try {
            JSONObject params = new JSONObject(paramsConent);
            String url = params.getString("url");
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", url);
            Intent startIntent = new Intent();
            startIntent.putExtras(bundle);
            startIntent.setClass(mContext, mContext.getClass());
            mContext.startActivity(startIntent);
            callbackContext.success();
        } catch (JSONException e) {
            callbackContext.error();
        }
    }

    /**
     * Answers success for any parseable JSON, whatever the name. Only unparsable params answer
     * error.
     */
    private void postNotification(String paramsConent, WVCallBackContext callbackContext) {
        try {
            JSONObject params = new JSONObject(paramsConent);
            String name = params.optString("name");
            if ("checkinStatus".equals(name)) {
                JSONObject data = params.optJSONObject("data");
                if (data != null) {
                    int status = data.optInt("status");
                    long mallId = data.optLong("mallId");
                    String mallName = data.optString("mallName");
                }
            }
            callbackContext.success();
        } catch (JSONException e) {
            callbackContext.error();
        }
    }

    private void h5ut(String paramsConent, WVCallBackContext callbackContext) {
        try {
            JSONObject params = new JSONObject(paramsConent);
            String errPageName = params.optString("page");
            String arg1 = params.optString("action");
            String otherData = params.optString("params");
            Properties properties = new Properties();
            // The params key must hold JSON object text. Empty or missing text gives no entries.
            // Each value is copied in string form, so {"a":1} yields property a = "1". A
            // non-object params string throws JSONException, which is answered with error.
            JSONObject ut = TextUtils.isEmpty(otherData) ? new JSONObject() : new JSONObject(otherData);
            for (Iterator it = ut.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                properties.put(key, ut.getString(key));
            }
            callbackContext.success();
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error();
        }
    }

    /**
     * Order data for the most recent pay action, read by toCallAliPay when it builds the launch
     * intent.
     */
    private String orderInfo = null;

    /**
     * A missing orderInfo answers error at once and launches nothing. On success nothing is
     * answered here; receiver answers when the payment result broadcast arrives.
     */
    private void actionPay(String paramsContent, WVCallBackContext callbackContext) {
        try {
            JSONObject params = new JSONObject(paramsContent);
            orderInfo = params.getString("orderInfo");
            toCallAliPay();
        } catch (JSONException e) {
            callbackContext.error();
        }
    }

    /**
     * Unregistering before registering keeps receiver registered at most once when pay is called
     * repeatedly. LocalBroadcastManager ignores an unregister for a receiver it does not hold.
     */
    private void toCallAliPay() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);

        Intent intent = new Intent();
        // The intent is limited to this app's package and handled by whatever component there
        // declares this action, with the order data under order_info.
        intent.setPackage(mContext.getPackageName());
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", orderInfo);
        mContext.startActivity(intent);
    }

    /**
     * Opens the URL in BrowserActivity under http_url. An empty url or unparsable params does
     * nothing, and no callback is sent from here although execute still returns true.
     */
    private void openOutside(String paramsConent) {
        try {
            JSONObject params = new JSONObject(paramsConent);
            String httpUrl = params.getString("url");
            if (!TextUtils.isEmpty(httpUrl)) {
                Intent intent = new Intent();
                intent.putExtra("http_url", httpUrl);
                intent.setClass(mContext, BrowserActivity.class);
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
        }
    }

    private void routeTo(String paramsConent, WVCallBackContext callbackContext) {
        try {
            JSONObject params = new JSONObject(paramsConent);
            // busUrl wins when it is non-empty. Otherwise url is required, and getString throws
            // when it is missing, which is answered with error.
            String biz = params.optString("busUrl");
            if (TextUtils.isEmpty(biz)) {
                biz = params.getString("url");
            }
            if (!TextUtils.isEmpty(biz)) {
                boolean isOpenPage = false;
                // Scan URLs are opened for a result with REQUEST_CODE_SCAN, so their outcome comes
                // back through onActivityResult. Other URLs are opened normally.
                if (biz.contains("miaojie://common/scan")) {
                    isOpenPage = NavUtil.startWithUrlForResult(mContext, biz, REQUEST_CODE_SCAN);
                } else {
                    isOpenPage = NavUtil.startWithUrl(mContext, biz);
                }
                // The page is closed only when closeCurrentPage is present, not JSON null, a page
                // was actually opened, and the value is true. For example,
                // {"url":"…","closeCurrentPage":true} finishes the Activity after the new page
                // opens.
                if (!params.isNull("closeCurrentPage") && isOpenPage) {//打开后关闭当前页面
                    if (params.getBoolean("closeCurrentPage")) {
                        // Finishing is posted 500 ms later on the main looper, so the new page
                        // starts before this one closes and the success callback below is sent
                        // first.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mContext != null && mContext instanceof Activity) {
                                    ((Activity) mContext).finish();
                                }
                            }
                        }, 500);
                    }
                }
                callbackContext.success();
            } else {
                callbackContext.error();
            }
        } catch (JSONException e) {
            callbackContext.error();
        }
    }


    /**
     * Forwards to the inner bridge under the same action name, and the inner bridge answers the
     * callback. The other one-line forwarding methods below follow the same pattern.
     */
    private void getProperties(String paramsConent, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_GET_PROPERTIES, paramsConent, callbackContext);
    }

    /**
     * Reads key from the same storage namespace that setCache and setPageCache write, so both
     * cache actions share one key space. Empty params answer nothing, and any exception, including
     * a missing key, answers error.
     */
    private void getCache(String paramsConent, WVCallBackContext callbackContext) {
        try {
            if (!TextUtils.isEmpty(paramsConent)) {
                JSONObject params = new JSONObject(paramsConent);
                String key = params.getString("key");
                String cache = MegaKVStorage.createInstance().getItem("miaojie_fed", key).getData();
                JSONObject value = new JSONObject();
                value.put("value", cache);
                callbackContext.success(value.toString());
            }
        } catch (Exception e) {
            callbackContext.error();
        }
    }

    /**
     * An empty or missing value removes the key instead of storing an empty string. For example,
     * {"key":"a","value":""} deletes a.
     */
    private void setCache(String paramsConent, WVCallBackContext callbackContext) {
        try {
            if (!TextUtils.isEmpty(paramsConent)) {
                JSONObject params = new JSONObject(paramsConent);
                String key = params.getString("key");
                String cache = params.optString("value");
                if (TextUtils.isEmpty(cache)) {
                    MegaKVStorage.createInstance().removeItem("miaojie_fed", key);
                } else {
                    MegaKVStorage.createInstance().setItem("miaojie_fed", key, cache);
                }
                callbackContext.success();
            }
        } catch (Exception e) {
            callbackContext.error();
        }
    }

    /**
     * Identical to getCache, including the namespace, so a value written with H5SetCache under key
     * k is returned by H5GetPageCache for k.
     */
    private void getPageCache(String paramsConent, WVCallBackContext callbackContext) {
        try {
            if (!TextUtils.isEmpty(paramsConent)) {
                JSONObject params = new JSONObject(paramsConent);
                String key = params.getString("key");
                String cache = MegaKVStorage.createInstance().getItem("miaojie_fed", key).getData();
                JSONObject value = new JSONObject();
                value.put("value", cache);
                callbackContext.success(value.toString());
            }
        } catch (Exception e) {
            callbackContext.error();
        }
    }

    /**
     * Identical to setCache: the same namespace, with removal when value is empty or missing.
     */
    private void setPageCache(String paramsConent, WVCallBackContext callbackContext) {
        try {
            if (!TextUtils.isEmpty(paramsConent)) {
                JSONObject params = new JSONObject(paramsConent);
                String key = params.getString("key");
                String cache = params.optString("value");
                if (TextUtils.isEmpty(cache)) {
                    MegaKVStorage.createInstance().removeItem("miaojie_fed", key);
                } else {
                    MegaKVStorage.createInstance().setItem("miaojie_fed", key, cache);
                }
                callbackContext.success();
            }
        } catch (Exception e) {
            callbackContext.error();
        }
    }

    /**
     * Both level and content must be present keys, or getString throws and the page gets error.
     * Empty params answer success without logging anything.
     */
    private void tlog(String paramsConent, WVCallBackContext callbackContext) {
        try {
            if (!TextUtils.isEmpty(paramsConent)) {
                JSONObject params = new JSONObject(paramsConent);
                String level = params.getString("level");
                String content = params.getString("content");
                if (!TextUtils.isEmpty(content)) {
                    // An empty level or debug logs at debug and info logs at info. error and any
                    // other level log at error. Empty content logs nothing but still answers
                    // success.
                    if (TextUtils.isEmpty(level)) {
                        Log.d("H5", content);
                    } else if (level.equals("debug")) {
                        Log.d("H5", content);
                    } else if (level.equals("info")) {
                        Log.i("H5", content);
                    } else if (level.equals("error")) {
                        Log.e("H5", content);
                    } else {
                        Log.e("H5", content);
                    }
                }
            }
            callbackContext.success();
        } catch (Exception e) {
            callbackContext.error();
        }
    }


    private void actionCashiPay(String paramsContent, WVCallBackContext callbackContext) {
    }

    /**
     * Answers the pending pay callback with the payment outcome broadcast. It is registered in
     * toCallAliPay and unregisters itself after answering.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            if (intent == null) {
                return;
            }

            // With no pending callback the broadcast is dropped and the receiver stays registered.
            if (wvPayCallBackContext == null) {
                return;
            }
            JSONObject result = new JSONObject();
            JSONObject data = new JSONObject();
            // The failure action sets error to true. Any other action received through the filter,
            // which means the success action, sets it to false.
            if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                try {
                    result.put("error", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    result.put("error", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                // errorCode is always 0. The outcome is carried by error and by the extras copied
                // into data.
                result.put("errorCode", 0);

                String aliResultString = intent.getStringExtra("result");
                String openTime = intent.getStringExtra("openTime");
                String memo = intent.getStringExtra("memo");
                String resultStatus = intent.getStringExtra("resultStatus");

                data.put("result", aliResultString);
                data.put("openTime", openTime);
                data.put("memo", memo);
                data.put("ResultStatus", resultStatus);

                // data is stored as JSON text inside result, not as a nested object, so the page
                // must parse it again.
                result.put("data", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            wvPayCallBackContext.success(result.toString());
            // Clearing the callback and unregistering makes each pay call answer once.
            wvPayCallBackContext = null;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    };

    /**
     * Pending callback for the pay action, set in execute after actionPay returns and cleared by
     * receiver once it answers.
     */
    private WVCallBackContext wvPayCallBackContext = null;

    /**
     * Answers the crop result through wvCallBackContext. It is registered with the context itself,
     * not LocalBroadcastManager, in openCropImageAction.
     */
    private BroadcastReceiver cropReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            JSONObject result = new JSONObject();
            Bundle bundle = intent.getExtras();
            // With no extras the result is an empty string. With extras but no CROP_IMAGE entry it
            // is null.
            String cropResult = "";
            if (bundle != null) {
                cropResult = bundle.getString("CROP_IMAGE");
            }

            try {
                result.put("resultStr", cropResult);
                WVResult wvResult = new WVResult();
                wvResult.setData(result);
                // Uses the shared wvCallBackContext, so the answer goes to the callback of the
                // most recent execute call.
                wvCallBackContext.success(wvResult);
            } catch (Exception e) {
                wvCallBackContext.error();
            } finally {
                // Unregisters in finally so a failed answer still leaves the receiver unregistered
                // and one-shot.
                mContext.unregisterReceiver(this);
            }
        }
    };

    /**
     * The receiver is registered before the crop screen starts, so a result broadcast cannot
     * arrive before anyone listens. The ratio goes in the extras under ratio.
     */
    private void openCropImageAction(double ratio) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.taobao.shoppingmanagement.CROP_IMAGE_ACTION");
        mContext.registerReceiver(cropReceiver, intentFilter);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putDouble("ratio", ratio);
        intent.setPackage(mContext.getPackageName());
        intent.setAction("com.taobao.webview.hulk.OPEN_CROP_IMAGE");
        intent.putExtras(bundle);

        mContext.startActivity(intent);
    }

    /**
     * Returns "" when the key is missing or holds JSON null. Otherwise it returns the value in
     * string form, so a number such as 12 becomes "12".
     */
    private String getJsonString(JSONObject data, String key) {
        String value = "";
        if (!data.isNull(key)) {
            try {
                value = data.getString(key);
            } catch (JSONException e) {
            }
        }
        return value;
    }

    /**
     * A missing or non-boolean disallowIntercept answers error. The request reaches the view only
     * when the web view is a ViewGroup, but success is answered either way.
     */
    private void requestDisallowInterceptTouchEvent(String paramsConent, WVCallBackContext callbackContext) {
        try {
            boolean disallow = new JSONObject(paramsConent).getBoolean("disallowIntercept");
            if (mWebView instanceof ViewGroup) {
                ((ViewGroup) mWebView).requestDisallowInterceptTouchEvent(disallow);
            }
            callbackContext.success();
        } catch (JSONException e) {
            callbackContext.error();
        }
    }

    /**
     * Set once this plugin has shown the live video window, so onDestroy hides only a window it
     * showed.
     */
    private boolean isShowMiniPlay = false;

    /**
     * Every field defaults to "" through getJsonString. Any parse or service exception is
     * swallowed, and no callback is sent in any case.
     */
    public void showLiveMovieView(String params) {

        try {
            JSONObject fromJson = new JSONObject(params);
            String LIVE_ID = getJsonString(fromJson, "liveId");
            String ALIYUN_ACCOUNT_ID = getJsonString(fromJson, "accountId");
            String ALIYUN_STAGE = getJsonString(fromJson, "liveSource");
            String mute = getJsonString(fromJson, "mute");
            String tip = getJsonString(fromJson, "tip");
            String badgeUrl = getJsonString(fromJson, "badgeUrl");
            String id = getJsonString(fromJson, "id");
            String type = getJsonString(fromJson, "type");
            String mjPvId = getJsonString(fromJson, "mjPvId");
            if (mContext != null && mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                // An empty liveSource returns before anything is shown, so isShowMiniPlay stays
                // false.
                if (TextUtils.isEmpty(ALIYUN_STAGE)) {
                    return;
                }
                // mute becomes true only for the string true in any letter case. For example,
                // "TRUE" mutes, while "1" or "" do not.
                ALiveInfo info = new ALiveInfo(LIVE_ID, ALIYUN_ACCOUNT_ID, ALIYUN_STAGE, isMute(mute), mjPvId, tip, badgeUrl);
                info.id = id;
                info.type = type;
                AliveVideoWindowService.getInstance().showAliveVideoWMWithPermission(activity, info);
                // Recorded after the show request so onDestroy knows to hide the window.
                isShowMiniPlay = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty or null input gives false before the comparison runs.
     */
    private boolean isMute(String mute) {
        return !TextUtils.isEmpty(mute) && "true".equalsIgnoreCase(mute);
    }

    public void removeLiveMovieView(String params) {
        // The window is hidden before parsing, so it is hidden even when params are not valid
        // JSON.
        AliveVideoWindowService.getInstance().hideALiveVideo();
        try {
            JSONObject fromJson = new JSONObject(params);
            String liveId = getJsonString(fromJson, "liveId");
            String accountId = getJsonString(fromJson, "accountId");
            String id = getJsonString(fromJson, "id");
            String type = getJsonString(fromJson, "type");
            String mjPvId = getJsonString(fromJson, "mjPvId");
            // Reports with the fields read above. Missing fields are sent as "", and the trailing
            // 2 is passed through unchanged.
            AliveUtils.reportMiniProgram(type, id, liveId, accountId, mjPvId, 2);
        } catch (Exception e) {
        }
    }

    /**
     * Copies every top-level key into a string map and hands it to the service. Nested objects or
     * numbers are copied in their string form. Any exception is swallowed, and no callback is
     * sent.
     */
    public void openLiveMiniProgram(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            Map<String, String> finalMap = new HashMap<String, String>();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values are taken in string form, so {"n":3} becomes "3" in the map.
                    String value = jsonObject.getString(key);
                    if (key == null || value == null) {
                        continue;
                    }
                    finalMap.put(key, value);
                }
            }
            AliveVideoWindowService.getInstance().startMiniProgram(finalMap);
        } catch (Exception e) {

        }
    }

    /**
     * Releases in order: base plugin, inner bridge, the pay receiver, then the live video window
     * if this plugin showed it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        orderJs.onDestroy();
        // Unregistering here drops a pay result that arrives after the page is gone.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        if (isShowMiniPlay) {
            isShowMiniPlay = false;
            AliveVideoWindowService.getInstance().hideALiveVideo();
        }
    }

    /**
     * Builds a settlement deep link from bizCode, projectTag, query and callbackData and opens it.
     * Each missing field becomes "".
     */
    private void createOrder(String params, WVCallBackContext callbackContext) {

        Log.d(TAG, "createOrder: " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            String bizCode = getJsonString(jsonObject, "bizCode");
            String projectTag = getJsonString(jsonObject, "projectTag");
            String query = getJsonString(jsonObject, "query");
            String callbackData = getJsonString(jsonObject, "callbackData");
            //默认给exParams增加version字段
            try {
                // When query is a JSON object with an exParams object, version "1.0" is added and
                // exParams is written back as JSON text. For example, {"exParams":{"a":1}} becomes
                // {"exParams":"{\"a\":1,\"version\":\"1.0\"}"}. Any failure here leaves query
                // unchanged.
                com.alibaba.fastjson.JSONObject queryJson = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse(query);
                if (queryJson != null && queryJson.containsKey("exParams")) {
                    com.alibaba.fastjson.JSONObject exParams = queryJson.getJSONObject("exParams");
                    exParams.put("version", "1.0");
                    queryJson.put("exParams", exParams.toJSONString());
                    query = queryJson.toJSONString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Under a non-Activity context nothing opens and no callback is sent.
            if (mContext != null && mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                String miaojieUrl = "miaojie://settlement/submit?bizCode=%s&projectTag=%s&query=%s&scenario=%s&callbackData=%s";
                // Every value is URL-encoded before formatting, so characters such as & or =
                // inside query cannot split the link's parameters. scenario is always MJAppBuy.
                String url = String.format(miaojieUrl, Uri.encode(bizCode), Uri.encode(projectTag), Uri.encode(query), "MJAppBuy", Uri.encode(callbackData));

                NavUtil.startWithUrl(activity, url);
                callbackContext.success();
            }
        } catch (Exception e) {
            callbackContext.error();
        }


    }

    private void showMallSelect(String params, WVCallBackContext callbackContext) {
    }

    private void checkLocAuthority(WVCallBackContext callbackContext) {
        // Forwards with null params; the inner bridge reads nothing from the page here.
        orderJs.execute(JSAPI_CHECK_LOC_AUTHORITY, null, callbackContext);
    }

    private void callTel(String paramsConent, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_CALLTEL, paramsConent, callbackContext);
    }

    private void h5IntercepterABTest(String paramsConent, WVCallBackContext callbackContext) {
    }

    private void getUnReadMsgCount(String paramsConent, WVCallBackContext callbackContext) {
    }

    /**
     * Forwards the store message count to the inner bridge, which answers the callback.
     */
    private void setStoreMessageCount(String paramsConent, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_SETSTOREMESSAGE, paramsConent, callbackContext);
    }

    private void getStoreMessageCount(String paramsConent, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_GETSTOREMESSAGE, paramsConent, callbackContext);
    }

    /**
     * Forwards cropping to the inner bridge under the cropImage action.
     */
    private void cropImage(String paramsConent, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_CROP_IMAGE, paramsConent, callbackContext);
    }

    /**
     * Both ticket notification actions are forwarded to the inner bridge with their params
     * unchanged.
     */
    private void getIsTicketNotificationScheduled(String paramsConent, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_IS_TICKET_NOTIFICATION_SCHEDULED, paramsConent, callbackContext);
    }

    private void doScheduleTicketNotification(String paramsConent, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_SCHEDULE_TICKET_NOTIFICATION, paramsConent, callbackContext);
    }

    /**
     * Forwards with the page's params, and the inner bridge answers.
     */
    private void autoLogin(String params, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_LOGIN_autoLogin, params, callbackContext);
    }

    private void canRouteTo(String paramsConent, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_CAN_ROUTE_TO, paramsConent, callbackContext);
    }

    /**
     * getLatitudeAndLongitude is forwarded, while getLngLat below answers locally from
     * LocationUtils.
     */
    private void getLatitudeAndLongitude(String param, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_GET_LNGLAT, param, callbackContext);
    }

    private void getLngLat(String params, WVCallBackContext callbackContext) {
        WVResult wvResult = new WVResult();
        // Answers at once from LocationUtils without requesting a new fix, passing "0" to each
        // getter.
        wvResult.addData("lng", LocationUtils.getLng("0"));
        wvResult.addData("lat", LocationUtils.getLat("0"));
        callbackContext.success(wvResult);
    }

    private void refreshLngLat(String params, WVCallBackContext callbackContext) {
    }

    private void h5TabBarPopView(String params, WVCallBackContext callbackContext) {
    }

    private void hideMemberGiftEntry() {
        // Forwarded with null params and a null callback, so the page receives no answer for this
        // action.
        orderJs.execute(JSAPI_HIDEMEMBERGIFTENTRY, null, null);
    }

    private void getUserInfo(String params, WVCallBackContext callbackContext) {
        orderJs.execute(JSAPI_GET_USE_INFO, params, callbackContext);
    }

    private void aliRealNameAuth(WVCallBackContext callbackContext) {
        // Requires mContext to be an Activity, because the cast throws otherwise. Auth code,
        // message and status are copied from the result map when the flow finishes.
        AlipayAuthUtils.alipayAuth((Activity) mContext, new AlipayAuthUtils.AlipayAuthCallback() {
            @Override
            public void onAuthFinish(Map<String, String> result) {
                WVResult wvResult = new WVResult();
                wvResult.addData("authCode", result.get(AlipayAuthUtils.KEY_AUTH_CODE));
                wvResult.addData("errMsg", result.get(AlipayAuthUtils.KEY_AUTH_MSG));
                wvResult.addData("authStatus", result.get(AlipayAuthUtils.KEY_AUTH_STATUS));
                callbackContext.success(wvResult);
            }
        });
    }

    /**
     * Serializable holder for an error string, an error code string and an int array, with plain
     * getters and setters.
     */
    private class TicketResult implements Serializable {
        private String error;
        private String errorCode;
        private int[] data;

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
     * Sets the callback and registers the receiver before launching the scan page, so the
     * broadcast from onActivityResult finds a listener. Each option missing from params is passed
     * as "" or false.
     */
    private void scanWithInput(String params, WVCallBackContext callbackContext) {
        try {
            scanResultReceiver.setCallback(callbackContext);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(scanResultReceiver, new IntentFilter(ACTION_WVODDER_JD_SCAN_RESULT));
            JSONObject inputParams = new JSONObject(params);
            String navTitle = inputParams.optString("navTitle");
            String tip = inputParams.optString("tip");
            String manualTip = inputParams.optString("manualTip");
            String inputTip = inputParams.optString("inputTip");
            String inputPlaceholder = inputParams.optString("inputPlaceholder");
            String tipMsg = inputParams.optString("tipMsg");
            String nativeCacheBarcodeKey = inputParams.optString("native_cache_barcode_key");
            String fromflag = inputParams.optString("from");
            // FROM_CASHIER is true only when from is exactly fromCashier.
            boolean isFromCashier = TextUtils.equals(fromflag, "fromCashier");
            boolean hiddenAll = inputParams.optBoolean("bottomViewHidden");
            boolean hiddenFirstTip = inputParams.optBoolean("aTipHidden");
            boolean hiddenSecondTip = inputParams.optBoolean("bTipHidden");
            boolean hiddenManualTip = inputParams.optBoolean("manualBtnHidden");
            String tabInfo = inputParams.optString("tabInfo");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("NAV_TITLE", navTitle);
            bundle.putString("TIP", tip);
            bundle.putString("MANUAL_TIP", manualTip);
            bundle.putString("INPUT_TIP", inputTip);
            bundle.putString("INPUT_PLACEHOLDER", inputPlaceholder);
            bundle.putString("TIP_SECOND", tipMsg);
            bundle.putBoolean("HIDDEN_TIP_FIRST", hiddenFirstTip);
            bundle.putBoolean("HIDDEN_TIP_SECOND", hiddenSecondTip);
            bundle.putBoolean("HIDDEN_ALL", hiddenAll);
            bundle.putBoolean("FROM_CASHIER", isFromCashier);
            bundle.putBoolean("HIDDEN_MANAUAL_TIP", hiddenManualTip);
            bundle.putString("NATIVE_CACHE_BARCODE_KEY", nativeCacheBarcodeKey);
            bundle.putString("TAB_INFO", tabInfo);
            intent.putExtras(bundle);

            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                // The route depends only on camera permission: with it the cashier scan page
                // opens, and without it the parking scan page opens. Both use REQUEST_CODE_SCAN.
                if (PermissionUtils.hasSelfPermissions(activity, Manifest.permission.CAMERA)) {
                    Nav.from(getContext()).withExtras(intent.getExtras()).forResult(REQUEST_CODE_SCAN).toUri("miaojie://cashier/scan");
                } else {
                    Nav.from(getContext()).withExtras(intent.getExtras()).forResult(REQUEST_CODE_SCAN).toUri("miaojie://parking/scan");
                }
            }
        } catch (JSONException e) {
            // On unparsable params the receiver is unregistered again and the page gets error, so
            // no listener is left waiting.
            e.printStackTrace();
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(scanResultReceiver);
            callbackContext.error();
        }
    }

    /**
     * Extra keys shared by onActivityResult, which fills the broadcast, and ScanBroadcastReceiver,
     * which reads it. SCAN_RESULT is also the key read from the scan page's result intent.
     */
    public static final String SCAN_RESULT = "scan_result";
    public static final String SCAN_TYPE = "scan_type";
    public static final String SCAN_UPPER_KEY = "scan_upper_key";
    public static final String SCAN_MAIN_SCAN_TYPE = "scan_main_scan_type";
    public static final String SCAN_SUB_SCAN_TYPE = "scan_sub_scan_type";


    /**
     * Turns the scan broadcast into the page's answer. Its one instance is reused, and each
     * scanWithInput replaces its callback.
     */
    private class ScanBroadcastReceiver extends BroadcastReceiver {

        /**
         * Callback to answer, set by scanWithInput before the receiver is registered.
         */
        WVCallBackContext callback;

        public void setCallback(WVCallBackContext callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            // Unregistered before anything else, so each registration delivers at most one result.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            if (intent == null) {
                return;
            }
            String result = intent.getStringExtra(SCAN_RESULT);
            int type = intent.getIntExtra(SCAN_TYPE, -1);
            String sudck = intent.getStringExtra(SCAN_UPPER_KEY);
            String main_scan_type = intent.getStringExtra(SCAN_MAIN_SCAN_TYPE);
            String sub_scan_type = intent.getStringExtra(SCAN_SUB_SCAN_TYPE);

            // An empty result, such as from a cancelled scan where onActivityResult got no intent,
            // answers error.
            if (TextUtils.isEmpty(result)) {
                callback.error();
            } else {
                WVResult wvResult = new WVResult();
                wvResult.addData("error", "0");
                wvResult.addData("errorCode", "0");
                // When the upper key equals "suck", data is {"type":…,"result":…}; for example,
                // type 2 with result abc gives {"type":2,"result":"abc"}. Otherwise, when a main
                // scan type is present, data is {"resultCode":…,"main_scan_type":…} plus
                // sub_scan_type when present. If neither applies, data is the raw result string.
                if (!TextUtils.isEmpty(sudck) && TextUtils.equals(sudck, "suck")) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("type", type);
                        object.put("result", result);
                        wvResult.addData("data", object.toString());
                    } catch (JSONException e) {
                        wvResult.addData("data", result);
                    }
                } else {

                    // sub_scan_type is added only when both it and main_scan_type are non-empty.
                    if (!TextUtils.isEmpty(main_scan_type)) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("resultCode", result);
                            object.put("main_scan_type", main_scan_type);
                            if (!TextUtils.isEmpty(sub_scan_type)) {
                                object.put("sub_scan_type", sub_scan_type);
                            }
                            wvResult.addData("data", object.toString());
                        } catch (JSONException e) {
                            wvResult.addData("data", result);
                        }
                    } else {
                        wvResult.addData("data", result);
                    }
                }
                // error and errorCode are always "0" on this path. The report runs after the page
                // has been answered.
                callback.success(wvResult);
                //埋点
                CashierUtUtils.reportBarcodeB();
            }
        }
    }

    /**
     * Single receiver instance reused by every scanWithInput call.
     */
    private ScanBroadcastReceiver scanResultReceiver = new ScanBroadcastReceiver();


    public void doShare(String params) {

        // Empty params do nothing. Otherwise the JSON is mapped onto ShareItem with fastjson and
        // copied field by field into the panel parameters.
        if (!TextUtils.isEmpty(params)) {

            ShareItem shareViewItem = JSON.parseObject(params, ShareItem.class);

            // createInstanceOrNull receives only title and url. If it returns null, the first
            // field assignment below throws, and execute answers error.
            SharePannelOpenParams throwParams = SharePannelOpenParams.createInstanceOrNull(shareViewItem.title, shareViewItem.url);

            throwParams.content = shareViewItem.content;
            throwParams.images = shareViewItem.images;
            throwParams.itemId = shareViewItem.itemId;
            // shareAttributes is serialized back to JSON text, whatever type ShareItem holds it
            // as.
            throwParams.shareAttributes = JSON.toJSONString(shareViewItem.shareAttributes);
            throwParams.description = shareViewItem.text;
            throwParams.extendInfo = shareViewItem.extendInfo;
            throwParams.imgContent = shareViewItem.imgContent;
            throwParams.imgData = shareViewItem.imgData;
            throwParams.modifyPriceUrl = shareViewItem.modifyPriceUrl;
            throwParams.openAppName = shareViewItem.openAppName;
            throwParams.options = shareViewItem.options;
            throwParams.pic = shareViewItem.pic;
            // platform is turned into its string form with String.valueOf.
            throwParams.platform = String.valueOf(shareViewItem.platform);
            throwParams.shareContentType = shareViewItem.shareContentType;
            throwParams.shareType = shareViewItem.shareType;
            throwParams.urlForCopy = shareViewItem.urlForCopy;
            throwParams.shortLink = shareViewItem.shortLink;
            throwParams.showHeader = shareViewItem.showHeader;
            throwParams.targets = shareViewItem.targets;
            throwParams.wxMiniProgram = shareViewItem.wxMiniProgram;
            throwParams.wxMiniProgramImageContent = shareViewItem.wxMiniProgramImageContent;

            // Opened with a null listener, so the page is not told whether sharing finished.
            MegaSharePannel.createInstance().open(throwParams, null);
        }
    }


}
