/* Stand-in for the Taobao ability kit (com.taobao.android.tbabilitykit): no DinamicX pop-up engine; a pop-up request is answered as not shown. See README. */
package com.taobao.android.tbabilitykit.utils;

import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.tbabilitykit.dx.pop.TAKDxPopParams;
import com.taobao.android.tbabilitykit.dx.pop.TAKDxPopRender;

/** Helpers of the ability kit. */
public final class BizUtils {
    /** The error code of a pop-up that could not be shown. */
    public static final int ERROR_POP_UNAVAILABLE = 10010;

    /**
     * Shows a DinamicX pop-up. There is no pop-up engine here, so nothing is shown and the call
     * ends with an error result; the callback is not called.
     */
    public static AKAbilityExecuteResult showPop(TAKDxPopParams params, TAKDxPopRender render, AKBaseAbilityData data,
                                                 AKUIAbilityRuntimeContext context, AKIAbilityCallback callback) {
        return new AKAbilityErrorResult(new AKAbilityError(ERROR_POP_UNAVAILABLE, "no pop-up engine"), true);
    }
}
