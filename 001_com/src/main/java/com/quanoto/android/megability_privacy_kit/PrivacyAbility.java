/*
 * Implements privacy abilities for the ability framework by delegating to PrivacyKit: it records
 * the user's consent and opens the kit's two list pages. The user-info page first fetches tokens
 * with a MegaMTOP request. It then passes them to the kit in an org.json object under "tokens".
 * Request errors, failures, a -1 result and any exception while handling the reply are shown only
 * as short toasts. Each method returns an empty Result, so callers learn nothing about success or
 * failure.
 */
package com.quanoto.android.megability_privacy_kit;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSON;
import com.baidu.haotian.compliance.shell.PrivacyKit;
import com.quanoto.android.abilityidl.ability.AbsPrivacyAbility;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.PrivacyAgreeParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;

import org.json.JSONObject;

public class PrivacyAbility extends AbsPrivacyAbility {
    @Override
    public Result<Object, ErrorResult> agreePolicy(IAbilityContext abilityContext, PrivacyAgreeParams params) {
        // Stores params.agree through the kit; PrivacyInit sets it to false at startup, so a true
        // value can only come from a call to this method.
        PrivacyKit.setAgreePolicy(abilityContext.getAbilityEnv().getContext(), params.agree);

        return new Result<>();
    }

    @Override
    public Result<Object, ErrorResult> showPrivacyUserInfoListPage(IAbilityContext abilityContext) {
        // Captured once so that all three callbacks below show their toasts against the same
        // context.
        Context context = abilityContext.getAbilityEnv().getContext();

        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.mos.member.privacy.gettokens", "1.0");
        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                Toast.makeText(context, errorResult.getMsg(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(MTOPReceiveDataResult result) {
                Toast.makeText(context, result.errorInfo.errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult result) {
                try {
                    // Round-trips result.data through fastjson to get a JSONObject whatever its
                    // runtime type, then reads its "data" field as a string; a missing field gives
                    // null.
                    String tokens = JSON.parseObject(JSON.toJSONString(result.data)).getString("data");
                    JSONObject tokenPassData = new JSONObject();
                    tokenPassData.put("tokens", tokens);
                    // Only -1 is checked; any other return value is ignored.
                    int errorCode = PrivacyKit.gotoDoubleListUserPage(context, tokenPassData);
                    if (errorCode == -1) {//null token
                        Toast.makeText(context, "token is null", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Returned without regard to the request, whose outcome reaches the user only through the
        // toasts above.
        return new Result<>();
    }

    @Override
    public Result<Object, ErrorResult> showPrivacyThirdSharedPage(IAbilityContext abilityContext) {
        PrivacyKit.gotoDoubleListThirdPage(abilityContext.getAbilityEnv().getContext());
        return new Result<>();
    }
}
