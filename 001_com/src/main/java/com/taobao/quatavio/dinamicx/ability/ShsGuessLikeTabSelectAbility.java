/*
 * Records a selected tab id in static state, then empties the container model found under a
 * configured id and refreshes the container engine. The static tabId and changeTab are shared by
 * every instance and read through the public accessors. onExecuteWithData writes both fields
 * first, before any check, so they change even when the call returns an error. The engine and the
 * event model are reached through weak references held by the DXContainerUserContext of the UI
 * runtime context.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.util.Log;

import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.DXContainerUserContext;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShsGuessLikeTabSelectAbility extends AKBaseAbility {
    public static final long SHSGUESSLIKETABSELECT = -1423223141578661018L;
    /**
     * Starts empty and holds the last tabId passed in. It may be null when the data has no tabId.
     */
    private static String tabId = "";
    /**
     * Set to true on every execute, and setChangeTab is the only way to clear it.
     */
    private static boolean changeTab = false;

    public static String getTabId() {
        return tabId;
    }

    public static boolean isChangeTab() {
        return changeTab;
    }

    public static void setChangeTab(boolean changeTab) {
        ShsGuessLikeTabSelectAbility.changeTab = changeTab;
    }

    public static void setTabId(String tabId) {
        ShsGuessLikeTabSelectAbility.tabId = tabId;
    }

    /**
     * Logs the message at error level and wraps it with code 30000, passing finished through
     * unchanged.
     */
    private AKAbilityErrorResult createErrorResult(String errorMsg, boolean finished) {
        Log.e(ShsGuessLikeTabSelectAbility.class.getSimpleName(),  errorMsg);
        return new AKAbilityErrorResult(new AKAbilityError(30000, errorMsg), finished);
    }
    @Override
    protected AKAbilityExecuteResult onExecuteWithData(final AKBaseAbilityData akBaseAbilityData, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akiAbilityCallback) {
        tabId = akBaseAbilityData.getString("tabId");
        setChangeTab(true);
        DXUIAbilityRuntimeContext uiContext;
        // Only a UI runtime context carries the root view runtime context needed to reach the
        // container user context.
        if (akAbilityRuntimeContext instanceof DXUIAbilityRuntimeContext) {
            uiContext = (DXUIAbilityRuntimeContext) akAbilityRuntimeContext;
        } else {
            return createErrorResult("非原子上下文", true);
        }
        Object dxUserContext = uiContext.getDXRootViewRuntimeContext().getUserContext();
        DXContainerUserContext dxContainerUserContext;
        if (dxUserContext instanceof DXContainerUserContext) {
            dxContainerUserContext = (DXContainerUserContext) dxUserContext;
        } else {
            return createErrorResult("非原子上下文", true);
        }

        // engine
        WeakReference<DXContainerEngine> engineRef = dxContainerUserContext.engineWeakReference;
        //model root
        WeakReference<DXContainerModel> dxcModelRef = dxContainerUserContext.dxcModelWeakReference;

        // This catches references that were never set. A set reference whose target has been
        // collected is caught by the null check below.
        if (engineRef == null || dxcModelRef == null) {
            return createErrorResult("非原子上下文", true);
        }

        DXContainerEngine engine = engineRef.get();

        //responseModelRoot
        DXContainerModel responseModelRoot = dxcModelRef.get();

        if (responseModelRoot == null || engine == null) {
            return createErrorResult("未知错误", true);
        }


        // The model id is looked up with OrangeConfigUtil.getConfig under HOME_PAGE_GUESS_LIKE_ID,
        // with the literal id as the second argument.
        DXContainerModel root = engine.getDXCModelByID(OrangeConfigUtil.getConfig("HOME_PAGE_GUESS_LIKE_ID", "homepage_waterfall_layout_sec_miaojie_homepage"));
        // If no model has that id, nothing is cleared or refreshed, yet the result is still
        // finished.
        if (root != null) {
            // The children are replaced with an empty list before refresh, so the engine refreshes
            // with this section holding no children.
            root.setChildren(new ArrayList<DXContainerModel>());
            engine.refresh();
        }
        return new AKAbilityFinishedResult();
    }

    /**
     * Each build call returns a new instance and ignores its argument.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsGuessLikeTabSelectAbility build(Object obj) {
            return new ShsGuessLikeTabSelectAbility();
        }
    }
}
