/*
 * Login session helpers built on the Login API, TaobaoLogin and Mtop. autoLogin asks the
 * alreadylogin API whether the session may continue, then either refreshes it or posts a
 * KickOffEvent; onKickOff reaches the same event from a pushed JSON string. fetchLoginPhone
 * answers from the session object or from a background history-account lookup. logOut sends a
 * server logout request, then logs out locally and broadcasts an app-exit intent. The remaining
 * methods start SSO, open the login page and store the agreement flag as "1" or "0".
 */
package com.taobao.quatavio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.SessionManager;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.AppForgroundObserver;
import com.taobao.quatavio.business.MemberLogoutRequest;
import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.event.KickOffEvent;
import com.taobao.quatavio.service.KickOtherService;
import com.taobao.shoppingstreets.service.LoginCallBack;
import com.taobao.quatavio.service.TaobaoLogin;
import com.taobao.quatavio.tlog.LoginTLog;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import de.greenrobot.event.EventBus;

import java.util.Objects;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.intf.Mtop;

public class MjLoginUtil {
    /**
     * Does nothing when no user is logged in. A result of false posts a KickOffEvent and true
     * calls TaobaoLogin.autoLogin(null); a missing or differently typed response, and a network
     * error, change nothing.
     */
    public static void autoLogin(){
        if(UserLoginInfo.getInstance().isLogin()) {
            QueryUtils.doQuery(Api.mtop_taobao_taojie_login_alreadylogin, new KickOtherService.EmptyRequestClass(), new CallBack(null) {
                @Override
                public void callBack(final ResponseParameter responseParameter)
                {
                    // Each link is null-checked because any part of the response may be absent.
                    if (responseParameter != null && responseParameter.getMtopBaseReturn() != null && responseParameter.getMtopBaseReturn().getData()!=null)
                    {
                        Object object = responseParameter.getMtopBaseReturn().getData();
                        if(object instanceof KickOtherService.Response){

                            if(!((KickOtherService.Response) object).result){
                                EventBus.getDefault().post(new KickOffEvent());
                            }else {
                                TaobaoLogin.getInstance().autoLogin(null);
                            }
                        }
                    }
                }

                // Network errors are ignored, leaving the current session as it is.
                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {

                }
            },KickOtherService.Response.class);
        }
    }

    /**
     * The result arrives through the listener: at once when the session already holds a phone,
     * otherwise after the background lookup, and as null when no account is found.
     */
    public static void fetchLoginPhone(final LoginPhoneFetchListener mFetchListener){

        // A null listener is rejected up front because every path ends by calling it.
        if(mFetchListener == null){
            throw new IllegalArgumentException("回调不能为空");
        }

        // Fast path: only a SessionManager session exposes mLoginPhone, and an empty value falls
        // through to the lookup.
        if(Login.session instanceof SessionManager){
            final String mLoginPhone = ((SessionManager)Login.session).mLoginPhone;
            if(!TextUtils.isEmpty(mLoginPhone)){
                mFetchListener.onFetchFinish(mLoginPhone);
                return;
            }
        }

        new CoordinatorWrapper<Object>().execute(new AsyncTask<Object, Void, HistoryAccount>() {
            @Override
            protected HistoryAccount doInBackground(Object... params) {
                // A user id that is missing or not a number, for example "abc", fails parsing and
                // leaves the id at 0, so the lookup still runs.
                long a = 0;
                 try {
                     a = Long.parseLong(Login.getUserId());
                 }catch (Exception e){
                     e.printStackTrace();
                 }

                return SecurityGuardManagerWraper.findHistoryAccount(a);
            }
            @Override
            protected void onPostExecute(HistoryAccount account) {
                // A missing account is reported as null rather than skipped, so the caller still
                // gets an answer.
                if(account != null){
                    mFetchListener.onFetchFinish(account.getLoginPhone());
                }else {
                    mFetchListener.onFetchFinish(null);
                }
            }
        });
    }
    /**
     * 支付宝授权登陆
     *
     * @param activity
     */
    public static void onAlipayLoginClick(Activity activity) {
        // Logs and sends the UT click event before launching, so the event is recorded even if the
        // launch fails.
        LoginTLog.log("QuickLogin.alipayLogin");
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login4", "Button-AlipaySSO");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        // A launch exception becomes a NETWORK_ERROR local broadcast, delivered only inside this
        // process, plus an error toast.
        try {
            SsoLogin.launchAlipay(activity);
        } catch (Exception e) {
            LoginTLog.log("QuickLogin.onAlipayLoginClick error:" + e.toString());
            e.printStackTrace();
            Intent intent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
            ViewUtil.showToast(DataProviderFactory.getApplicationContext().getString(R.string.header_error_content));
        }
    }
    /**
     * Agreed only when the stored value equals "1"; null or any other value means not agreed.
     */
    public static boolean isSelectAgreeState(){
        return  Objects.equals(SharePreferenceHelper.getInstance().getLoginUserAgreeState(),"1");
    }
    /**
     * Writes "1" or "0", the values isSelectAgreeState tests.
     */
    public static void changeLoginUserAgreeState(boolean isSelect){
        SharePreferenceHelper.getInstance().saveLoginUserAgreeStateForMemory(isSelect?"1":"0");
    }

    /**
     * The log line is written on every call, but the page opens only when no user is logged in.
     */
    public static void openLoginPage(Context context,boolean isHalfPagePop){
        MJLogUtil.logE("openLoginPage","login error,so open login page!");
        if (!UserLoginInfo.getInstance().isLogin()) {
            Bundle bundle = new Bundle();
            // Half-page mode is requested through the pageLoginType extra; otherwise the bundle
            // stays empty.
            if(isHalfPagePop){
                bundle.putString("pageLoginType", "halfPageGuideLogin");
            }
            Login.login(true,bundle);
            // The slide-up transition can be applied only to an Activity; other contexts skip it.
            if(context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
            }
        }
    }
    /**
     * Defaults to the full login page.
     */
    public static void openLoginPage(Context context){
        openLoginPage(context,false);
    }

    /**
     * 淘宝授权登陆
     *
     * @param activity
     */
    public static void onTbLoginClick(Activity activity) {
        // Same order as onAlipayLoginClick: log, UT event with Button-TaoSSO, then launchTao with
        // getSsoRemoteParam.
        LoginTLog.log("QuickLogin.tbLogin");
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login4", "Button-TaoSSO");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        try {
            SsoLogin.launchTao(activity, SsoLogin.getSsoRemoteParam());
        } catch (Exception e) {
            LoginTLog.log("QuickLogin.onTbLoginClick error:" + e.toString());
            e.printStackTrace();
            Intent intent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
            ViewUtil.showToast(DataProviderFactory.getApplicationContext().getString(R.string.header_error_content));
        }
    }


    /**
     * kickOffParam:{"kickOff":true,"kickOffId": xxxx}
     *
     * @param kickOffParam
     * @return
     */
    public static boolean onKickOff(String kickOffParam) {
        //仅在前台时候才处理
        if(AppForgroundObserver.isForeground()) {
            // Returns true whenever the app is in the foreground and the JSON has kickOff true,
            // whether or not an event is posted; every other case returns false.
            if (!TextUtils.isEmpty(kickOffParam)) {
                JSONObject kickoff = JSON.parseObject(kickOffParam);
                if (kickoff != null && kickoff.containsKey("kickOff")) {
                    if (kickoff.getBoolean("kickOff")) {
                        String id = kickoff.getString("kickOffId");
                        // The event is posted only when both ids are non-empty and differ. For
                        // example, oaid "A" with kickOffId "B" posts it; kickOffId "A", or an
                        // empty value on either side, posts nothing but still returns true.
                        if (!TextUtils.isEmpty(GlobalVar.oaid) && !TextUtils.isEmpty(id) && !TextUtils.equals(GlobalVar.oaid, id)) {
                            EventBus.getDefault().post(new KickOffEvent());
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ordinary logout, without the kick-off flag.
     */
    public static void logOut(BaseActivity activity){
        logOut(activity,false);
    }
    /**
     * Local logout waits for the server request to finish. The finish listener does not inspect
     * the result, so local logout also proceeds after a failed request.
     */
    public static void logOut(final BaseActivity context, final boolean isKickOff){
        MemberLogoutRequest memberLogoutRequest = new MemberLogoutRequest();
        memberLogoutRequest.source = "MJ";
        // The request goes through the Mtop instance named INNER with Constant.TTID and is sent
        // asynchronously with useWua.
        Mtop instance = Mtop.instance("INNER",CommonApplication.sApp, Constant.TTID);
        instance.build(memberLogoutRequest, Constant.TTID).useWua().addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                // With a null activity nothing further happens, not even the local logout.
                if (context == null) {
                    return;
                }
                // The exit broadcast is sent only after TaobaoLogin reports logout.
                TaobaoLogin.getInstance().logout(new LoginCallBack() {
                    @Override
                    public void onLogout() {
                        Intent intent = new Intent("com.taobao.quatavio.action.BROARDCAST_EXTI_APP");
                        // The isKickOFF extra is added only when true, so a missing extra means an
                        // ordinary logout.
                        if (isKickOff){
                            intent.putExtra("isKickOFF", isKickOff);
                        }
                        context.sendBroadcast(intent);
                    }
                });
            }
        }).asyncRequest();
    }

}
