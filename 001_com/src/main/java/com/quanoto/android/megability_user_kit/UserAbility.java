/*
 * Exposes the login state and account data held by the RemoteLoginImpl singleton to the ability
 * framework. getGuider and getUser convert account models into the IDL types by serializing to
 * JSON and parsing back, so fields are copied by matching name. When no user is logged in, both
 * return an empty object together with error code "1000". login hands a listener to
 * RemoteLoginImpl that turns its callbacks into IUserLoginEvents calls, and logout reports success
 * right after calling RemoteLoginImpl.logout.
 */
package com.quanoto.android.megability_user_kit;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.AbsUserAbility;
import com.quanoto.android.abilityidl.ability.IUserLoginEvents;
import com.quanoto.android.abilityidl.ability.IUserLogoutEvents;
import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.ability.UserCommonResult;
import com.quanoto.android.abilityidl.ability.UserLoginParams;
import com.quanoto.android.abilityidl.ability.UserLoginResult;
import com.quanoto.android.android4login.model.AccountInfoModel;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.loginapi.OnLoginListener;

/*
 * 用户模块的能力点实现
 */

public class UserAbility extends AbsUserAbility {

    @Override
    public Result<UserAccountGuider, ErrorResult> getGuider(IAbilityContext abilityContext) {
        UserAccountGuider userAccountGuider = new UserAccountGuider();
        if (RemoteLoginImpl.getInstance().isLogin()){
            // The JSON round trip copies the guider into UserAccountGuider field by field name;
            // fields that exist on only one side are dropped.
            String guiderJsonString = JSON.toJSONString(RemoteLoginImpl.getInstance().getAccountInfoModel().getUserInfo().guider);
            userAccountGuider =  JSON.parseObject(guiderJsonString, UserAccountGuider.class);
            return new Result<>(userAccountGuider,null);
        }else {
            return new Result<>(new UserAccountGuider(),new ErrorResult("1000","用户没有登录"));
        }
    }

    @Override
    public Result<UserAccountUser, ErrorResult> getUser(IAbilityContext abilityContext) {
        UserAccountUser userAccountUser = new UserAccountUser();
        if (RemoteLoginImpl.getInstance().isLogin()){
            AccountInfoModel accountInfoModel = RemoteLoginImpl.getInstance().getAccountInfoModel();
            String userInfoJsonString = JSON.toJSONString(accountInfoModel);
            // Only fields whose names match UserAccountUser carry over from the top-level
            // AccountInfoModel.
            userAccountUser = JSON.parseObject(userInfoJsonString, UserAccountUser.class);
            if (userAccountUser != null) {
                // vvipCorrelationRoleType is copied by hand from the nested user info, because the
                // round trip above only maps top-level fields.
                userAccountUser.vvipCorrelationRoleType = accountInfoModel.getUserInfo().vvipCorrelationRoleType;
            }
            return new Result<>(userAccountUser,null);
        }else {
            return new Result<>(new UserAccountUser(),new ErrorResult("1000","用户没有登录"));
        }

    }

    @Override
    public Result<Boolean, ErrorResult> isLogin(IAbilityContext abilityContext) {
        // Reports the live login state; this result carries no error even when the user is logged
        // out.
        return new Result<>(RemoteLoginImpl.getInstance().isLogin());
    }

    @Override
    public void login(IAbilityContext abilityContext, UserLoginParams userLoginParams, IUserLoginEvents iUserLoginEvents) {
        // The second argument inverts autoLoginOnly, and null counts as false: null gives true,
        // true gives false and false gives true. userLoginParams itself must not be null, because
        // its field is read directly.
        RemoteLoginImpl.getInstance().login(new OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                UserLoginResult result = new UserLoginResult();
                result.result = true;
                iUserLoginEvents.onSuccess(result);
            }

            @Override
            public void onLoginFail() {
                UserLoginResult result = new UserLoginResult();
                result.result = false;
                iUserLoginEvents.onFail(result);
            }

            @Override
            public void onLoginCancel() {
                // A cancel is reported through onFail with result false, exactly like a failure,
                // so callers cannot tell the two apart.
                UserLoginResult result = new UserLoginResult();
                result.result = false;
                iUserLoginEvents.onFail(result);
            }

            // Logout notifications that arrive during a login flow are not forwarded to
            // iUserLoginEvents.
            @Override
            public void onLogout() {
                
            }
        },userLoginParams.autoLoginOnly==null?true:!userLoginParams.autoLoginOnly);
    }

    @Override
    public void logout(IAbilityContext abilityContext, IUserLogoutEvents iUserLogoutEvents) {
        UserCommonResult result = new UserCommonResult();
        // logout has no failure path here, so the caller always gets result true once
        // RemoteLoginImpl.logout returns.
        RemoteLoginImpl.getInstance().logout();
        result.result = true;
        iUserLogoutEvents.onSuccess(result);
    }
}
