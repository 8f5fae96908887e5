/*
 * Shows the "content" string of the ability data as a toast through ViewUtil.showToast and reports
 * finished.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.text.TextUtils;

import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.quatavio.utils.ViewUtil;

/**
 * [运营购物街]显示一个Toast
 */
public class ShsToastAbility extends AKBaseAbility {
    public static final long SHSTOAST = 6459939709471705697L;
    /**
     * Factory the framework can call for a new instance; the argument is ignored.
     */
    public static class Builder implements AKIBuilderAbility{
        @Override
        public ShsToastAbility build(Object o) {
            return new ShsToastAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        String content = data.getString("content");
        // Null or empty content shows no toast and gives a non-terminating error result with code
        // 10002 from the base class.
        if(TextUtils.isEmpty(content)){
            return  createErrorResult(10002,"content为空",false);
        }
        // The runtime context is not used here; ViewUtil.showToast receives only the text.
        ViewUtil.showToast(content);
        return new AKAbilityFinishedResult();
    }
}
