/*
 * Records one callback per scroll event kind. Each of the three registration actions stores the
 * caller's callback in its own field, replacing any earlier one, and returns ExecutingResult so
 * the callback stays open. Unknown actions get 501 apiNotFound.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;

import java.util.Map;

public class ScrollEventAbility implements IAbility {

    private AbilityCallback scrollCallback;
    private AbilityCallback beginScrollCallback;
    private AbilityCallback endScrollCallback;


    @Override
    public ExecuteResult execute(String subFrameId, IAbilityContext context, Map<String, ?> args, final AbilityCallback callback) {
        // pageName becomes null when the key is absent, because get returns null and the cast
        // succeeds; "defaultPage" survives only when args is null or the value is not a String.
        String pageName = "defaultPage";
        try {
            pageName = (String) args.get("pageName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Action names are matched regardless of case but are otherwise exact, including the
        // spellings registerBeginDraggin and registeronDidEndDraggin.
        if ("registerOnScroll".equalsIgnoreCase(subFrameId)) {
            this.scrollCallback = callback;
            initContainerScrollInterface(context, pageName);
        } else if ("registerBeginDraggin".equalsIgnoreCase(subFrameId)) {
            this.beginScrollCallback = callback;
            initContainerScrollInterface(context, pageName);
        } else if ("registeronDidEndDraggin".equalsIgnoreCase(subFrameId)) {
            this.endScrollCallback = callback;
            initContainerScrollInterface(context, pageName);
        } else {
            return new ErrorResult("501", "apiNotFound", null);
        }
        return new ExecutingResult();
    }

    private void initContainerScrollInterface(IAbilityContext mContext, String pageName) {
    }
}
