/*
 * Serves user-account APIs to script pages by reading and updating shared singletons such as
 * PersonalModel and UserLoginInfo. Most branches answer at once with a FinishResult or an error.
 * getShareKey and unregister may instead return ExecutingResult and finish later through the
 * AbilityCallback, once a network request or the message deletion completes. The logout paths get
 * their activity from getBaseActivity, which uses the main activity when the caller's context is
 * not a BaseActivity.
 */
package com.taobao.quatavio.megability;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.login4android.Login;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.shoppingstreets.business.GetUserExtraInfoBusiness;
import com.taobao.quatavio.business.ImportImCleanSuccessRecordRequest;
import com.taobao.quatavio.business.MtopShareKeyEncryptdataRequest;
import com.taobao.quatavio.business.MtopShareKeyEncryptdataResponse;
import com.taobao.quatavio.business.MtopShareKeyEncryptdataResponseData;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.util.ImHistoryMessageDeleteHelper;
import com.taobao.quatavio.util.MjLoginUtil;
import com.taobao.quatavio.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserBaseAbility implements IAbility {
    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        Context context = iAbilityContext.getAbilityEnv().getContext();
        if ("getUserInfo".equalsIgnoreCase(api)) {
            HashMap<String, Object> result = new HashMap<>();
            PersonalModel personalModel = PersonalModel.getInstance();
            // Ids, flags and counts are joined with an empty string or passed through
            // String.valueOf, so the map holds text, and a null object becomes the text null
            // rather than a missing key.
            result.put("userId", personalModel.getTbUserId() + "");
            // Nick, login name, logo URL and the guider and seller info go in as returned, without
            // string conversion, so they may be null.
            result.put("nick", personalModel.getUserNick());
            result.put("tbNick", personalModel.getTbUserName());
            result.put("sex", String.valueOf(personalModel.getSex()));
            result.put("binedPhone", String.valueOf(personalModel.getBindedPhone()));
            result.put("phone", String.valueOf(personalModel.getPhone()));
            result.put("logoUrl", PersonalModel.getInstance().getLogoUrl());
            // The unread count comes from MainMiaoTabPointManager, not from PersonalModel, and is
            // converted to a string like the others.
            result.put("sellerUnReadCount", String.valueOf(MainMiaoTabPointManager.getIntance().getWorkSpaceMessageCount()));
            // The last mall and city selections are joined with an empty string, so a null name
            // appears as the text null.
            result.put("appSelectedMallId", personalModel.getLastVisitMallId() + "");
            result.put("appSelectedMallName", personalModel.getLastVisitMallName() + "");
            result.put("appSelectedCityId", personalModel.getLastSelectCityId() + "");
            result.put("appSelectedCityName", personalModel.getLastSelectCityName() + "");
            result.put("appVersion", SystemUtil.getVersionName());
            result.put("guiderInfo", PersonalModel.getInstance().getGuiderInfo());
            result.put("sellerInfo", PersonalModel.getInstance().getSellerInfo());
            return new FinishResult(result, "result");
        } else if ("isValidLogin".equalsIgnoreCase(api)) {
            HashMap<String, Object> result = new HashMap<>();
            boolean isLogin = UserLoginInfo.getInstance().isLogin();
            // The login flag is stored as a Boolean, unlike the string values that getUserInfo
            // returns.
            result.put("isValidLogin", isLogin);
            return new FinishResult(result, "result");
        } else if ("refreshUserInfo".equalsIgnoreCase(api)) {
            // A null context is rejected with error 500 before the business object is built.
            if (context == null) {
                return new ErrorResult("500","Context in null", null);
            }
            GetUserExtraInfoBusiness getUserExtraInfoBusiness = new GetUserExtraInfoBusiness(null, context, null);
            String userId = UserLoginInfo.getInstance().getUserId();
            // An empty or null user id becomes 0; any other id must parse as a long.
            long realUserId = TextUtils.isEmpty(userId) ? 0 : Long.valueOf(userId);
            getUserExtraInfoBusiness.getUserInfo(realUserId);
            // FinishResult is returned once getUserInfo returns and carries no user data.
            return new FinishResult();
        } else if ("getShareKey".equalsIgnoreCase(api)) {
            final Map<String, String> data = new HashMap<>();
            // The cached key is read once, up front, so the asynchronous listener below can fall
            // back to it after the request ends.
            final String localShareKey = PersonalModel.getInstance().getShareKey();
            // The network is used only when no key is cached and the user is logged in. Otherwise
            // the cached value, possibly empty, is returned at once.
            if (TextUtils.isEmpty(localShareKey)
                    && UserLoginInfo.getInstance().isLogin()) {
                MtopShareKeyEncryptdataRequest mtopShareKeyEncryptdataRequest = new MtopShareKeyEncryptdataRequest();
                // The request goes through the INNER Mtop instance; the listener delivers the
                // final result through the callback, so this branch returns ExecutingResult.
                Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(
                        mtopShareKeyEncryptdataRequest, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        MtopResponse response = event.getMtopResponse();
                        // On success the response bytes are converted to
                        // MtopShareKeyEncryptdataResponse, and a non-empty data string is cached
                        // in PersonalModel and returned as shareKey.
                        if (response.isApiSuccess()) {
                            try {
                                MtopShareKeyEncryptdataResponseData shareKeyEncryptdata =
                                        (MtopShareKeyEncryptdataResponseData) ((BaseOutDo)MtopConvert.convertJsonToOutputDO(response.getBytedata(),
                                                MtopShareKeyEncryptdataResponse.class)).getData();
                                if (!TextUtils.isEmpty(shareKeyEncryptdata.getData())) {
                                    PersonalModel.getInstance().setShareKey(shareKeyEncryptdata.getData());
                                    data.put("shareKey", shareKeyEncryptdata.getData());
                                    abilityCallback.finishCallback(new FinishResult(data, "result"));
                                    // Returning here keeps the fallback below from delivering a
                                    // second result for the same call.
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // On a failed request, an empty key or a parse exception, the cached key
                        // read before the request is returned instead.
                        data.put("shareKey", localShareKey);
                        abilityCallback.finishCallback(new FinishResult(data, "result"));
                    }
                }).asyncRequest();
                return  new ExecutingResult();
            } else {
                // With a key already cached, or no logged-in user, the call completes
                // synchronously with the cached value.
                data.put("shareKey", localShareKey);
                return new FinishResult(data, "result");
            }
        } else if ("updateShareKey".equalsIgnoreCase(api)) {
            // A non-empty shareKey overwrites the cached key; an empty or missing one is rejected
            // with error 400 and the cache is left as it was.
            String newShareKey = (String) map.get("shareKey");
            if (!TextUtils.isEmpty(newShareKey)) {
                PersonalModel.getInstance().setShareKey(newShareKey);
                return new FinishResult();
            } else {
                return new ErrorResult("400","shareKey is null", null);
            }
        } else if ("clearShareKey".equalsIgnoreCase(api)) {
            // After the key is removed, the next getShareKey call by a logged-in user fetches a
            // key from the network again.
            PersonalModel.getInstance().removeShareKey();
            return new FinishResult();
        } else if ("unregister".equalsIgnoreCase(api)) {
            // logOut is optional, and only a Boolean true triggers logout after the deletion.
            final Boolean logOut = (Boolean) map.get("logOut");
            // On failure the error is reported before logout. On success the finish callback fires
            // first. Then, if the session is still valid, the clean-success record request is sent,
            // and logout runs when it completes whatever its outcome.
            ImHistoryMessageDeleteHelper.deleteAllMessage(new ImHistoryMessageDeleteHelper.DeleteMessageCallback() {
                public void onSuccess() {
                    abilityCallback.finishCallback(new FinishResult());
                    // With no valid session no record request is sent, so logout is not triggered
                    // on this path even when logOut is true.
                    if (Login.checkSessionValid()) {
                        ImportImCleanSuccessRecordRequest request = new ImportImCleanSuccessRecordRequest();
                        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(
                                request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {

                            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                                if (logOut != null && logOut) {
                                    MjLoginUtil.logOut(getBaseActivity(context));
                                }
                            }
                        }).asyncRequest();
                    }
                }

                public void onFail() {
                    // Error code 501 is used here for the deletion failure, the same code that
                    // unknown API names get.
                    abilityCallback.errorCallback(new ErrorResult("501","注销删除im消息失败", null));
                    if (logOut != null && logOut) {
                        MjLoginUtil.logOut(getBaseActivity(context));
                    }
                }
            });
            return new ExecutingResult();
        }else if ("logout".equalsIgnoreCase(api)) {
            // Logs out through the resolved activity and returns FinishResult once
            // MjLoginUtil.logOut returns.
            MjLoginUtil.logOut(getBaseActivity(context));
            return new FinishResult();
        }else{
            // Any other API name is rejected with code 501.
            return new ErrorResult("501","apiNotFound", null);
        }

    }

    /**
     * Returns the caller's context when it is a BaseActivity, and otherwise the instance that
     * MainActivity.getInstance returns.
     */
    private BaseActivity getBaseActivity(Context context) {
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        } else {
            return MainActivity.getInstance();
        }
    }
}
