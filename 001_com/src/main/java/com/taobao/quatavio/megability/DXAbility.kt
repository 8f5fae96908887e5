/*
 * Exposes a single ability, showPop, which wraps the incoming argument map as pop-up parameters
 * and passes them to the shared pop renderer. It converts the context, callback and result between
 * the two ability frameworks. Any other API name yields an error result.
 */
package com.taobao.quatavio.megability

import android.app.Activity
import com.alibaba.ability.IAbility
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKBaseAbilityData
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.AkHubAbility
import com.taobao.android.tbabilitykit.dx.pop.TAKDxPopParams
import com.taobao.android.tbabilitykit.dx.pop.TAKDxPopRender
import com.taobao.android.tbabilitykit.utils.BizUtils
import com.taobao.quatavio.activity.MainActivity
import com.taobao.quatavio.helper.ActivityHelper

class DXAbility : IAbility {


    /**
     * Falls back to MainActivity.getInstance() when the helper reports no top activity.
     */
    private fun getTopActivity() : Activity {

        var activity : Activity? = ActivityHelper.getTopicActivity()
        return if(activity != null){
            activity
        }else {
            MainActivity.getInstance()
        }
    }


    override fun execute(s: String, iAbilityContext: IAbilityContext, map: Map<String, *>, abilityCallback: AbilityCallback): ExecuteResult? {
        val context = iAbilityContext.abilityEnv.context
        // The match ignores case, so "ShowPop" matches as well.
        if ("showPop".equals(s, ignoreCase = true)) {
            val jsonParams = JSONObject(map as Map<String, Any?>);
            val params = TAKDxPopParams(jsonParams)

            // The payload mirrors the call as {type: name, params: args}, so the base ability data
            // carries the original request.
            val data = JSONObject(2)
            data.put("type",s)
            data.put("params",jsonParams)
            val baseAbilityData = AKBaseAbilityData(data)


            // The ability context must be a UI runtime context, or the cast throws. The adapted
            // callback lets the pop's completion reach the caller.
            return AkHubAbility.toMegaResult(
                BizUtils.showPop(params, TAKDxPopRender(),baseAbilityData, AkHubAbility.toAkCtx
                (iAbilityContext) as AKUIAbilityRuntimeContext, AkHubAbility.genMega2AkCallback(abilityCallback)))

        } else {
            // Unknown names return code 501 and never touch the callback.
            return ErrorResult("501", "apiNotFound", null)
        }
    }


}
