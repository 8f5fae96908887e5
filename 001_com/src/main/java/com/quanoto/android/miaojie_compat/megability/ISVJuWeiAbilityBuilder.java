/*
 * Serves three host-side APIs to callers of the ability framework: reading the signed-in user's
 * phone and id, closing the current page, and reporting the device model and OS version. The
 * builder hands out a new inner ISVJuWeiAbility on each build call, and execute picks a branch by
 * comparing apiName to the constants without regard to case. Each matched branch answers through
 * finishCallback before it returns ExecutingResult, while an unknown name gets an error result at
 * once.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.taobao.quatavio.megability.Megability;
import android.content.Context;
import android.os.Build;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;

import java.util.HashMap;
import java.util.Map;

public class ISVJuWeiAbilityBuilder extends DefaultIAbilityBuilder {


    /**
     * Compared with equalsIgnoreCase, so "getuserinfo" selects the same branch as "GetUserInfo".
     */
    private static final String API_CLOSE_PAGE = "CloseCurrentPage";
    private static final String API_DEVICE_INFO = "GetDeviceInfo";
    private static final String API_USERINFO = "GetUserInfo";

    @Override
    public IAbility build() {
        return new ISVJuWeiAbility();
    }

    public class ISVJuWeiAbility implements IAbility {

        @Override
        public ExecuteResult execute(String apiName, IAbilityContext abilityContext, Map<String, ?> data, AbilityCallback abilityCallback) {
            Context context = abilityContext.getAbilityEnv().getContext();
            if (API_USERINFO.equalsIgnoreCase(apiName)) {
                MegaUser mUser = MegaUser.createInstance();
                // When no user data is present, every field below falls back to an empty string;
                // userId is turned into text by appending an empty string.
                UserAccountUser user = (UserAccountUser) mUser.getUser().getData();
                Map<String, Object> map = new HashMap<>();
                map.put("phone", user == null ? "" : user.bindedPhone);
                map.put("userId", user == null ? "" : user.userId + "");
                // IntimeId carries the same value as userId.
                map.put("IntimeId", user == null ? "" : user.userId + "");
                abilityCallback.finishCallback(new FinishResult(map, "result"));
                return new ExecutingResult();
            } else if (API_CLOSE_PAGE.equalsIgnoreCase(apiName)) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // Finishes the activity behind the ability context, then replies with an empty
                // map.
                Megability.getActivity(context).finish();
                abilityCallback.finishCallback(new FinishResult(hashMap, "result"));
                return new ExecutingResult();
            } else if (API_DEVICE_INFO.equalsIgnoreCase(apiName)) {
                Map<String, Object> map = new HashMap<>();
                map.put("model", Build.MODEL);
                map.put("version", Build.VERSION.RELEASE);
                abilityCallback.finishCallback(new FinishResult(map, "result"));
                return new ExecutingResult();
            }
            // Code 501 is returned for any name other than the three constants.
            return new ErrorResult("501", "apiNotFound", null);
        }

    }
}
