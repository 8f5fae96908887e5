/*
 * Shows an action sheet as a bottom popup through the standard pop ability and reports its
 * outcome. show() creates a timestamp id, records it in the shared deque and opens a native page
 * with the sheet parameters. When that popup closes, its result map decides between onAction and
 * onCancel. hide() closes the oldest recorded popup by id and forwards only close errors.
 */
package com.quanoto.android.megability_actionsheet_kit;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsActionSheetAbility;
import com.quanoto.android.abilityidl.ability.ActionSheetShowActionResult;
import com.quanoto.android.abilityidl.ability.ActionSheetShowParams;
import com.quanoto.android.abilityidl.ability.IActionSheetShowEvents;
import com.quanoto.android.abilityidl.ability.StdPopCloseParams;
import com.quanoto.android.abilityidl.ability.StdPopConfig;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.taobao.android.abilityidl.callback.IAbilityCallback;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

public class ActionSheetAbility extends AbsActionSheetAbility {

    /**
     * Keys and values of the close result map. ActionSheetItemView and MegaActionSheetFragment
     * write the same strings as literals, so all three must stay in sync.
     */
    static final String ACTION = "ACTION";
    static final String ON_CONFIRM = "ON_CONFIRM";
    static final String ON_CANCEL = "ON_CANCEL";
    static final String RESULT = "RESULT";
    /**
     * Shared by all instances. show() adds ids at the tail and hide() takes from the head, so
     * hide() closes the oldest recorded sheet. A sheet's id is also removed when it closes.
     */
    public static Deque<String> popIdDeque = new LinkedList<>();

    @Override
    public void hide(IAbilityContext context, final IAbilityCallback iAbilityCallback) {
        // poll() returns null on an empty deque, and isEmpty treats null as empty, so hide() with
        // no recorded sheet reports an error.
        String popId = popIdDeque.poll();
        if(TextUtils.isEmpty(popId)){
            iAbilityCallback.onError(new ErrorResult("popId异常"));
            return;
        }

        StdPopCloseParams stdPopCloseParams =
                StdPopCloseParams.createInstanceOrNull(popId);
        // Only errors are forwarded; iAbilityCallback receives no success call from this method.
        MegaStdPop.createInstance().close(stdPopCloseParams, new IMegaAbilityCallback(){
            @Override
            public void onError(ErrorResult errorResult) {
                iAbilityCallback.onError(errorResult);
            }
        });
    }

    @Override
    public void show(final IAbilityContext context, final ActionSheetShowParams params, final IActionSheetShowEvents iActionSheetShowEvents) {
        // The id is the current time in milliseconds as a string. It goes into the pop parameters
        // and, through content, to the page, so the page can close this exact popup.
        String popId = String.valueOf(System.currentTimeMillis());
        popIdDeque.offer(popId);
        StdPopURLPopParams popParams = StdPopURLPopParams.createInstanceOrNull(
                "miaojie://mega/action_sheet", popId);
        StdPopConfig stdPopConfig = StdPopConfig.createInstanceOrNull();
        stdPopConfig.animation = "bottomInOut";
        stdPopConfig.backgroundMode = "color";
        stdPopConfig.gravity = "bottom";
        stdPopConfig.contentBackColor = "#ffffff";
        stdPopConfig.panEnable = true;
        stdPopConfig.droidFullScreen = true;
        stdPopConfig.matchContent = true;

        // The keys "sheetParams" and "popId" match the argument keys that MegaActionSheetFragment
        // reads.
        Map content = new HashMap<String, Object>();
        content.put("sheetParams", params);
        content.put("popId", popId);
        popParams.content = content;
        popParams.popConfig = stdPopConfig;
        popParams.bizId = "mega_alert";
        // The ability context must supply a non-null Activity. requireNonNull throws
        // NullPointerException on null, and the cast throws ClassCastException for any other
        // Context.
        MegaStdPop.createInstance().showNative((Activity) Objects.requireNonNull(context.getAbilityEnv().getContext()), popParams, new IMegaStdPopEvents() {
            @Override
            public void onClose(Map<String, ?> map) {
                // Removes the id however the sheet closed, so a later hide() does not poll the id
                // of a popup that is already gone.
                popIdDeque.remove(popId);
                // Only an ACTION equal to ON_CONFIRM counts as a choice. ON_CANCEL, a missing
                // ACTION or any other value reports cancel. A confirm without RESULT yields an
                // empty result object.
                if(TextUtils.equals((String) map.get(ACTION), ON_CONFIRM)){
                    Object result = map.get(RESULT);
                    iActionSheetShowEvents.onAction(result == null ? new ActionSheetShowActionResult() : (ActionSheetShowActionResult) result);
                }else{
                    iActionSheetShowEvents.onCancel();
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                iActionSheetShowEvents.onError(errorResult);
            }
        });
    }
}
