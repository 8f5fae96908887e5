/*
 * Opens a URL taken from the ability data through NavUtil.startWithUrl and reports finished. A
 * null Android context or an empty url instead gives a terminating error result, with code 10000
 * or 10006 respectively, built by the base class's createErrorResult.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.asyncrender.ViewContext;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.nav.NavUtil;

/**
 * [运营购物街]打开一个Url
 */
public class ShsOpenUrlAbility extends AKBaseAbility {
    public static final long SHSOPENURL = 2711297219993948189L;
    /**
     * Factory the framework can call for a new instance; the argument is ignored.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsOpenUrlAbility build(Object o) {
            return new ShsOpenUrlAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        Context androidContext = context.getContext();
        String url = data.getString("url");
        if (androidContext == null) {
           return createErrorResult(10000, "上下文为空", true);
        }
        if (TextUtils.isEmpty(url)) {
            return createErrorResult(10006, "落地页为空", true);
        }
        // When the context is a DinamicX ViewContext wrapping a BaseActivity, the wrapped activity
        // is used for navigation instead of the wrapper. Any other context, including a
        // ViewContext around a non-BaseActivity, is passed as it is.
        if (androidContext instanceof ViewContext && ((ViewContext) androidContext).getCurrentContext() instanceof BaseActivity) {
            NavUtil.startWithUrl(((ViewContext) androidContext).getCurrentContext(), url);
        }else {
            NavUtil.startWithUrl(androidContext, url);
        }
        return new AKAbilityFinishedResult();
    }
}
