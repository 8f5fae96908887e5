/*
 * Sends tracking events described by the ability data, reading their values from the "params"
 * object. The "exposure" action builds a UTOriginalCustomHitBuilder with the fixed value 2201 and
 * sends it through the default UTAnalytics tracker. The "clicked" action goes to
 * TBSUtil.ctrlClickedN. Every path returns a finished result, so the caller never sees an error.
 * That includes a null context, an unknown action or missing params.
 */
package com.taobao.quatavio.dinamicx.ability;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

/**
 * [运营购物街]所有Ut
 */
public class ShsUtAbility extends AKBaseAbility {
    public static final long SHSUT = 19476552523164L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        // Without an Android context nothing is tracked, yet the result is still finished.
        if(context.getContext() == null){
           return new AKAbilityFinishedResult();
        }
        String action = data.getString("action");
        JSONObject params = data.getJSONObject("params");
        // The action match is exact and case-sensitive, and params must be present or nothing is
        // sent.
        if("exposure".equals(action) && params!=null){
            //组件曝光
            String pageName = params.getString("pageName");
            String arg1 = params.getString("arg1");
            String arg2 = params.getString("arg2");
            String arg3 = params.getString("arg3");
            // The nested "args" object is turned into a string map through CommonUtil.jsonObj2Map.
            HashMap<String, String> map = CommonUtil.jsonObj2Map(params.getJSONObject("args"));
            UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, 2201, arg1, arg2, arg3, map);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }else if("clicked".equals(action) && params!=null){
            //组件点击
            String controlName = params.getString("controlName");
            String pageName = params.getString("pageName");
            HashMap<String, String> map = CommonUtil.jsonObj2Map(params.getJSONObject("args"));
            //传入map的副本
            HashMap<String, String> finalMap = new HashMap<>(map);
            TBSUtil.ctrlClickedN(pageName, controlName, finalMap);
        }
        return new AKAbilityFinishedResult();
    }

    /**
     * Factory the framework can call for a new instance; the argument is ignored.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsUtAbility build(Object o) {
            return new ShsUtAbility();
        }
    }
}
