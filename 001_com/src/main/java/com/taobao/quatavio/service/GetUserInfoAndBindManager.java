/*
 * Runs the step after a login: it fetches the user's extra profile, then either stops for an
 * account closed for this service or caches the profile, logs into IM and makes sure the account
 * is bound as a member. refreshUserInfo starts each round with a fresh instance, which it keeps in
 * sCurrent and registers on EventBus, and the results come back through the two business-listener
 * callbacks. A bound account with a phone ends the round. An unbound account is bound
 * automatically when a Taobao phone is known and through the manual bind page otherwise. Three
 * routes lead to onBindMemberSuccessed: the auto-bind callback, a BindMemberSuccessEvent and an H5
 * message.
 */
package com.taobao.quatavio.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.SendService;
import com.taobao.login4android.Login;
import com.taobao.quatavio.activity.ForceBindMemberActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.AppForgroundObserver;
import com.taobao.quatavio.business.AutoBindMemberBusiness;
import com.taobao.quatavio.business.AutoBindMemberBusinessListener;
import com.taobao.shoppingstreets.business.GetUserExtraInfoBusiness;
import com.taobao.shoppingstreets.business.GetUserExtraInfoBusinessListener;
import com.taobao.quatavio.business.InitializeDeliverAddressRequest;
import com.taobao.quatavio.business.datatype.UnregisterInfoDTO;
import com.taobao.quatavio.business.datatype.UserExtraInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.downloadsource.DCTracingBackToTheSourceManager;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.BindMemberSuccessEvent;
import com.taobao.quatavio.eventbus.LoginMjEvent;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.bottomsheet.IMJAlertItemListener;
import com.taobao.quatavio.ui.bottomsheet.MJNoticeDialog;
import com.taobao.quatavio.ui.bottomsheet.SheetItem;
import com.taobao.quatavio.util.ImHistoryMessageDeleteHelper;
import com.taobao.quatavio.util.MjLoginUtil;
import com.taobao.quatavio.util.QueryConfigUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

import org.jetbrains.annotations.NotNull;
import com.taobao.shoppingstreets.service.LoginService;

public class GetUserInfoAndBindManager implements GetUserExtraInfoBusinessListener.IGetUserInfoCallback, AutoBindMemberBusinessListener.BindMemberCallback {

    /**
     * The current auto-bind request; autoBind destroys the previous one before it starts a new
     * one.
     */
    private AutoBindMemberBusiness autoBindMemberBusiness;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    /**
     * The user-info request in flight; _refreshUserInfo destroys it and replaces it, so each
     * instance has at most one.
     */
    private GetUserExtraInfoBusiness mGetUserInfoBusiness;
    /**
     * The single instance that refreshUserInfo keeps registered on EventBus; each refresh swaps
     * it.
     */
    private static GetUserInfoAndBindManager sCurrent;

    private GetUserInfoAndBindManager() {
        // Registering here is how the instance receives the onEventMainThread events; the guard
        // skips a second register of the same object.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void _refreshUserInfo() {
        MJLogUtil.tlogE("MJ_LOGIN_TAG", "refreshUserInfo");
        // Nothing is requested when there is no login-info singleton, so no callback arrives in
        // that case.
        if (UserLoginInfo.getInstance() != null ) {
            // Destroying the old request before making a new one leaves only one user-info result
            // to report back to this instance.
            if (mGetUserInfoBusiness != null) {
                mGetUserInfoBusiness.destroy();
                mGetUserInfoBusiness = null;
            }
            String userId = UserLoginInfo.getInstance().getUserId();
            // The user id goes to SendService as its user nick before the request goes out.
            SendService.getInstance().updateUserNick(userId);
            TBSUtil.customExpose("Page_MJLogin","getUserInfo",new HashMap());
            mGetUserInfoBusiness = new GetUserExtraInfoBusiness(handler, null, this);
            // An empty user id is sent as 0; otherwise the string is parsed, e.g. "12345" becomes
            // 12345L.
            mGetUserInfoBusiness.getUserInfo(TextUtils.isEmpty(userId) ? 0 : Long.valueOf(userId));
        }
    }

    /**
     * 判断是否注销
     */
    private boolean checkInUnregisterState(UnregisterInfoDTO unregisterInfo) {
        //返回注销状态错误
        if (unregisterInfo != null && unregisterInfo.unregisterFromMj) {
            // Only an account that left this service and may not bind again is blocked; with
            // canBind true the method returns false and login goes on.
            if (!unregisterInfo.canBind) {
                //登出
                IMBundleImpl.getInstance().logOut();
                Login.logout();
                try {
                    //登录失败弹框
                    String tips = TextUtils.isEmpty(unregisterInfo.title) ? "登录失败" : unregisterInfo.title;
                    String content = TextUtils.isEmpty(unregisterInfo.content) ? "此账号已注销服务，当前无法授权" : unregisterInfo.content;

                    // Can be MainActivity's instance when no top activity is known.
                    final Activity activity = getTopActivity();
                    final String finalTips = tips;
                    final String finalContent = content;
                    // Two buttons: the first has no listener and only closes the dialog; the
                    // second reopens the login page from the same activity.
                    MJNoticeDialog dialog = (MJNoticeDialog) new MJNoticeDialog.Builder()
                            .title(finalTips)
                            .msg(finalContent)
                            .context(activity)
                            .canceledOnTouchOutside(true)
                            .addItem(new SheetItem.Builder()
                                    .itemTitle("我知道了").build())
                            .addItem(new SheetItem.Builder()
                                    .itemTitle("换账号登录").clickListener(new IMJAlertItemListener() {
                                @Override
                                public void onClick(View v, SheetItem sheetItem) {
                                    MjLoginUtil.openLoginPage(activity);
                                }
                            }).build())
                            .build();
                    dialog.show();
                } catch (Exception e) {
                    // A dialog error is only printed, so the method still returns true and the
                    // caller still stops.
                    e.printStackTrace();

                }
                // True makes onGetUserExtraInfoSuccess return before any caching, IM login or
                // binding.
                return true;
            }
        }
        return false;
    }

    private void checkNFC(Context context) {
        try {
            // NFC tracking only runs for a user with a guider id; it reports whether the device
            // has NFC and the phone's brand and model.
            if (!TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId())) {
                Map<String, String> exProperties = new HashMap<>();
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
                // A null default adapter is reported as support=false.
                if (nfcAdapter == null) {
                    exProperties.put("support", "false");
                } else {
                    exProperties.put("support", "true");
                }
                exProperties.put("phone_brand", Build.BRAND);
                exProperties.put("phone_model", Build.MODEL);
                TBSUtil.ctrlClickedN("Page_Nfc", "NFC", exProperties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查weex js bundle hash值是否变了
     */
    private void checkWEEXJSBundleHash(String currentHash) {
        String lastWEEXBundleHash = LoginService.getInstance().getWEEXBundleHash();
        // With no stored hash, e.g. on the first login, the bundle counts as unchanged.
        if (TextUtils.isEmpty(lastWEEXBundleHash)) {
            GlobalVar.weexBundleHashChanged = false;
        } else {
            // Stored "a1" and current "b2" set the flag to true; equal strings set it to false.
            GlobalVar.weexBundleHashChanged = !TextUtils.equals(currentHash, lastWEEXBundleHash);
        }
    }

    private Activity getTopActivity() {
        Activity activity = ActivityHelper.getTopicActivity();
        if (activity == null) {
            // Falls back to MainActivity's instance; both can be null, and the callers catch the
            // resulting exceptions.
            activity = MainActivity.getInstance();
        }
        return activity;
    }

    private void initializeDeliverAddress() {
        // The request is sent asynchronously with no listener, so its result is never read here.
        Mtop instance = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        InitializeDeliverAddressRequest request = new InitializeDeliverAddressRequest();
        request.source = "MJ";
        instance.build(request, Constant.TTID).useWua().asyncRequest();
    }

    private void manualBind() {
        MJLogUtil.tlogE("MJ_LOGIN_TAG", "manualBind");
        try {
            Activity activity = getTopActivity();
            Intent intent = new Intent(activity, ForceBindMemberActivity.class);
            // The page URL is chosen by the current API environment and passed as the intent's
            // data.
            intent.setData(Uri.parse(CommonUtil.getEnvValue(ApiEnvEnum.FORCE_BIND_MEMBER_URL)));
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception here, such as a null activity, is logged and login is not undone.
            MJLogUtil.tlogE("Login", "手动数字化失败：" + e.getMessage());
        }
    }
    /**
     * 数字化之后的操作
     */

    private void onBindMemberSuccessed() {
        MJLogUtil.tlogE("MJ_LOGIN_TAG", "onBindMemberSuccessed");
        // Back-to-source tracing only starts when the foreground check passes; the success
        // exposure below is always sent.
        if (AppForgroundObserver.checkCopyOrLocationIsForeground()) //判断应用是否在前台
            DCTracingBackToTheSourceManager.startTheSource(DCTracingBackToTheSourceManager.TracingType.REGISTER); //注册成功 回源
        TBSUtil.customExpose("Page_MJLogin","bindMemberSuccess",new HashMap());
    }

    public static void refreshUserInfo() {
        if (sCurrent != null) {
            // The old instance is unregistered so that it no longer handles bind events alongside
            // the new one.
            EventBus.getDefault().unregister(sCurrent);
        }
        sCurrent = new GetUserInfoAndBindManager();
        // A new instance and a new request on every call; the callbacks go to this new instance.
        sCurrent._refreshUserInfo();
    }

    @Override
    public void onAutoBindFail(String msg) {
        MJLogUtil.tlogE("MJ_LOGIN_TAG", "onAutoBindFail");
        // An auto-bind failure falls back to the manual bind page.
        manualBind();
    }

    @Override
    public void onAutoBindSuccess() {
        onBindMemberSuccessed();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread.
     */
    public void onEventMainThread(BindMemberSuccessEvent event) {
        onBindMemberSuccessed();
    }

    @Override
    public void onGetUserExtraInfoFailed() {
        MJLogUtil.tlogE("MJ_LOGIN_TAG", "onGetUserExtraInfoFailed");
        ViewUtil.showToast("登录失败!");
        // A failed profile fetch undoes the login: IM first, then the account session.
        IMBundleImpl.getInstance().logOut();
        Login.logout();
    }

    @Override
    public void onGetUserExtraInfoSuccess(String data, @NotNull UserExtraInfo userExtraInfo) {
        MJLogUtil.tlogE("MJ_LOGIN_TAG", "onGetUserExtraInfoSuccess");
        // Stops at once for a closed account; the dialog and logout were done in the check.
        if (checkInUnregisterState(userExtraInfo.unregisterInfo)) {
            return;
        }
        initializeDeliverAddress();
        TBSUtil.customExpose("Page_MJLogin","getUserInfoSuccess",new HashMap());
        // IM login needs the login checks above and runs before the profile is cached.
        IMBundleImpl.getInstance().logIn();
        QueryConfigUtil.cacheOfflineCodeInfo(userExtraInfo.user.binded);
        PersonalModel.getInstance().setUserInfoText(data);//缓存用户信息
        LoginService.getInstance().saveUserExtraInfo(userExtraInfo.user);//缓存complete 用户信息
        LoginService.getInstance().saveGuider(userExtraInfo.guider);
        // The hash check must run before the save below, or it would compare the new hash with
        // itself.
        checkWEEXJSBundleHash(userExtraInfo.version);
        LoginService.getInstance().saveWEEXBundleHash(userExtraInfo.version);
        if (!TextUtils.isEmpty(userExtraInfo.vvipCorrelationRoleType)) {
            PersonalModel.getInstance().setVvipRelation(userExtraInfo.vvipCorrelationRoleType);
        }

        // With the remote switch at "1" the home page is always refreshed; otherwise it is
        // refreshed unless the saved login type is "autoLogin".
        if(TextUtils.equals(OrangeConfigUtil.getConfig("REFRESH_WEEX_AFTER_LOGIN","0"),"1")) {
            EventBus.getDefault().post(new LoginMjEvent());
        }else {
            if(!TextUtils.equals(SharePreferenceHelper.getInstance().getCurLoginType(),"autoLogin")) {
                EventBus.getDefault().post(new LoginMjEvent()); //刷新首页
            }
        }
        UserInfo user = userExtraInfo.user;
        String bindedPhone = user.bindedPhone;
        // A binded flag is not enough: a bound account without a phone also goes down the binding
        // path.
        if (user.binded && !TextUtils.isEmpty(bindedPhone)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("loginType",SharePreferenceHelper.getInstance().getCurLoginType());
            TBSUtil.customExpose("Page_MJLogin","mjLoginSuccess",map);
            // The login type is cleared once reported, so the next login is not tagged with it.
            SharePreferenceHelper.getInstance().saveCurLoginType("");
        } else {
            TBSUtil.customExpose("Page_MJLogin","bindMember",new HashMap());
            String autoBindPhone = null;
            // Auto-bind needs a Taobao mobile number; without one the user is sent to the manual
            // bind page.
            if (userExtraInfo.userAdditionalInfo != null && !TextUtils.isEmpty(userExtraInfo.userAdditionalInfo.tbMobilePhone))
                autoBindPhone = userExtraInfo.userAdditionalInfo.tbMobilePhone;
            if (!TextUtils.isEmpty(autoBindPhone))
                autoBind(autoBindPhone);
            else
                manualBind();
            //重新登录时清理lastVisitMallId
            PersonalModel.getInstance().removeLastVisitMallId();
            // Stored IM messages are deleted only on the unbound path, which runs the binding
            // flow.
            ImHistoryMessageDeleteHelper.deleteAllMessage(null);
        }
        // The default "1" keeps NFC collection on unless the remote config sets another value.
        if (TextUtils.equals(OrangeConfigUtil.getConfig("NFC_COLLECT", "1"), "1")) {
            checkNFC(CommonApplication.sApp);
        }
    }


    private void autoBind(@NotNull String autoBindPhone) {
        MJLogUtil.tlogE("MJ_LOGIN_TAG", "autoBind");
        // A previous auto-bind request is destroyed first so only one can report back.
        if (autoBindMemberBusiness != null) {
            autoBindMemberBusiness.destroy();
            autoBindMemberBusiness = null;
        }
        autoBindMemberBusiness = new AutoBindMemberBusiness(handler, null, this);
        // The bind request takes the phone number, not a user id.
        autoBindMemberBusiness.getUserInfo(autoBindPhone);
    }

    public void onEventMainThread(H5MsgEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            // Messages with empty data are ignored; only the action "wx_member_bind_bindSuccess"
            // is handled.
            JSONObject jsonObject = JSON.parseObject(event.data);
            String action = jsonObject.getString("action");
            if (!TextUtils.isEmpty(action)) {
                if ("wx_member_bind_bindSuccess".equals(action)) {
                    onBindMemberSuccessed();
                }
            }
        }

    }

}
