/*
 * Serves user-account requests chosen by apiName in any letter case, using objects from
 * MegaUser.createInstance() and MegaMall.createInstance(). getUserInfo flattens the user record,
 * the selected mall and the guider into one map. isValidLogin reports the login state, and logout
 * calls MegaUser's logout. refreshUserInfo, getShareKey, updateShareKey and clearShareKey at most
 * check one input, then return a FinishResult without storing anything. Unknown names get 501.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.MallSelectedMallParams;
import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaMall;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;

import java.util.HashMap;
import java.util.Map;

public class UserBaseAbility implements IAbility {


    @Override
    public ExecuteResult execute(String apiName, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {

        Context basicContext = context.getAbilityEnv().getContext();
        if ("getUserInfo".equalsIgnoreCase(apiName)) {
            Map map = new HashMap();
            // getUser().getData() is cast and dereferenced directly, so it must hold a
            // UserAccountUser here. tbUserId is turned into text by appending "".
            UserAccountUser userAccountUser = (UserAccountUser) MegaUser.createInstance().getUser().getData();
            map.put("userId", userAccountUser.tbUserId + "");
            map.put("nick", userAccountUser.displayNick);
            map.put("tbNick", userAccountUser.tbUserName);
            // sex is always empty and sellerUnReadCount is always "0". binedPhone and phone both
            // carry bindedPhone as a string.
            map.put("sex", "");
            map.put("binedPhone", String.valueOf(userAccountUser.bindedPhone));
            map.put("phone", String.valueOf(userAccountUser.bindedPhone));
            map.put("logoUrl", userAccountUser.logoUrl);
            map.put("sellerUnReadCount", String.valueOf(0));
            // Each of the four mall fields calls getSelectedMall() again. Any exception is
            // swallowed, keeping keys already added. For example, a null getData() makes the first
            // .mallId throw, so none of the four keys appear.
            try {
                map.put("appSelectedMallId", ((MallSelectedMallParams) MegaMall.createInstance().getSelectedMall().getData()).mallId + "");
                map.put("appSelectedMallName", ((MallSelectedMallParams) MegaMall.createInstance().getSelectedMall().getData()).mallName + "");
                map.put("appSelectedCityId", ((MallSelectedMallParams) MegaMall.createInstance().getSelectedMall().getData()).cityId + "");
                map.put("appSelectedCityName", ((MallSelectedMallParams) MegaMall.createInstance().getSelectedMall().getData()).cityName + "");
            } catch (Exception e) {

            }

            // guiderInfo is added as a fastjson string only when a guider exists; otherwise the
            // key is left out.
            UserAccountGuider userAccountGuider = (UserAccountGuider) MegaUser.createInstance().getGuider().getData();
            if (null != userAccountGuider) {
                String guiderString = JSON.toJSONString(userAccountGuider);
                map.put("guiderInfo", guiderString);
            }
            return new FinishResult(map, "result");
        }
        if ("isValidLogin".equalsIgnoreCase(apiName)) {
            Map map = new HashMap();
            // The value is whatever isLogin().getData() holds, stored without conversion to a
            // string.
            map.put("isValidLogin", MegaUser.createInstance().isLogin().getData());
            return new FinishResult(map, "result");
        }
        if ("refreshUserInfo".equalsIgnoreCase(apiName)) {
            if (basicContext == null) {
                return new ErrorResult("500", "Context in null", null);
            }

            return new FinishResult();
        }
        if ("getShareKey".equalsIgnoreCase(apiName)) {
            return new FinishResult(new HashMap(), "result");
        }
        if ("updateShareKey".equalsIgnoreCase(apiName)) {
            // A missing or empty shareKey returns 400. A non-empty key is accepted, but this code
            // keeps nothing.
            String key = (String) params.get("shareKey");
            if (TextUtils.isEmpty(key)) {
                return new ErrorResult("400", "shareKey is null", null);
            }
            return new FinishResult();
        }
        if ("clearShareKey".equalsIgnoreCase(apiName)) {
            return new FinishResult();
        }
        if ("logout".equalsIgnoreCase(apiName)) {
            // logout receives null, and FinishResult is returned straight after the call.
            MegaUser.createInstance().logout(null);
            return new FinishResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
