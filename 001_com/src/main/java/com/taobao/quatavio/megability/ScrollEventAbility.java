/*
 * Lets a script page subscribe to its hosting container's scroll, drag-start and drag-end events.
 * Each register API stores the caller's callback in its own field. On first use it builds one
 * ContainerScrollInterface listener and registers it with the calling instance's activity; later
 * calls reuse that listener and only replace the stored callback. The listener turns each
 * container event into an ongoing ExecutingResult on whichever callback is set, so events that
 * arrive before a matching registration are dropped.
 */
package com.taobao.quatavio.megability;

import android.content.Context;
import android.util.Log;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.ui.interfaces.ContainerScrollInterface;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScrollEventAbility implements IAbility {
    /**
     * Holds the most recent registerOnScroll callback; a newer registration replaces it, and the
     * earlier one gets no more events.
     */
    private AbilityCallback scrollCallback;
    private AbilityCallback beginScrollCallback;
    private AbilityCallback endScrollCallback;
    /**
     * One listener serves all three event kinds and is created at most once for each ability
     * instance.
     */
    private ContainerScrollInterface containerScrollInterface;

    private void initContainerScrollInterface(@NotNull IAbilityContext iAbilityContext,String pageName){
        // Once the listener exists this returns at once, so the page name and context of later
        // register calls are never used for registration.
        if(containerScrollInterface!=null){
            return;
        }

        containerScrollInterface = new ContainerScrollInterface() {

            @Override
            public void onPageContainerScroll(String pageName, int diffy) {
                HashMap<String, Object> data = new HashMap<>();
                // The offset is sent as a string, so a diffy of 12 arrives as "12", next to event
                // onScroll.
                data.put("offsetY",String.valueOf(diffy));
                data.put("event","onScroll");
                if (scrollCallback != null) {
                    scrollCallback.ongoingCallback(new ExecutingResult(data, "result"));
                    Log.w("devuser","onScroll");
                }
            }

            @Override
            public void beginPageContainerScroll(String pageName) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("event","beginDraggin");
                if (beginScrollCallback != null) {
                    beginScrollCallback.ongoingCallback(new ExecutingResult(data, "result"));
                    Log.w("devuser","beginDraggin");
                }
            }

            @Override
            public void endPageContainerScroll(String pageName) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("event","didEndDraggin");
                if (endScrollCallback != null) {
                    endScrollCallback.ongoingCallback(new ExecutingResult(data, "result"));
                    Log.w("devuser","didEndDraggin");
                }
            }
        };

        try {
            // An exception here, for example no instance under the key or a value of another type,
            // is only logged. The listener field stays set, so later register calls do not try to
            // register again.
            MUSDKInstance mSInstance = (MUSDKInstance) iAbilityContext.getUserDataMap().get("instance");
            Context context = mSInstance.getContext(); // the instance's context is its UI (activity) context
            // Registration takes place only when the instance context is a BaseActivity; with any
            // other context no events ever reach the callbacks.
            if(context instanceof BaseActivity ){
                ((BaseActivity) context).registerContainerScrollCallback(pageName,containerScrollInterface);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {


        // The page name falls back to defaultPage when the key is absent. A non-string value
        // throws on the cast, which is caught and logged, and the default is kept.
        String pageName = "defaultPage";

        try {
            if (map.get("pageName") != null) {
                pageName = (String) map.get("pageName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Each register API returns ExecutingResult so the callback stays open for repeated
        // ongoing results. Names match without regard to case, so registerOnDidEndDraggin also
        // matches below.
        if ("registerOnScroll".equalsIgnoreCase(api)) {
            scrollCallback = abilityCallback;
            initContainerScrollInterface(iAbilityContext,pageName);
            return new ExecutingResult();
        }
        else if ("registerBeginDraggin".equalsIgnoreCase(api)) {
            beginScrollCallback = abilityCallback;
            initContainerScrollInterface(iAbilityContext,pageName);
          return new ExecutingResult();
        }
        else if ("registeronDidEndDraggin".equalsIgnoreCase(api)) {
            endScrollCallback = abilityCallback;
            initContainerScrollInterface(iAbilityContext,pageName);
            return new ExecutingResult();
        } else {
            // Any other API name is rejected with code 501 and no callback is stored.
            return new ErrorResult("501", "apiNotFound", null);
        }
    }
}
