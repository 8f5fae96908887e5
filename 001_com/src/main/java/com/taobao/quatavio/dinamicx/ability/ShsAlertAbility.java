/*
 * Shows a native dialog or bottom sheet described by the ability data, then reports which item the
 * user tapped. onExecuteWithData acts only when action is "show" and params is present. It picks a
 * builder from params.alertType, sets the title and message, adds one SheetItem for each entry in
 * params.action, then builds and shows the dialog at once. The finished result is returned
 * straight away. The tapped item's callbackType is sent later through the callback.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.quatavio.ui.bottomsheet.IMJAlertItemListener;
import com.taobao.quatavio.ui.bottomsheet.MJAlertBaseBuilder;
import com.taobao.quatavio.ui.bottomsheet.MJBottomSheet;
import com.taobao.quatavio.ui.bottomsheet.MJControllerDialog;
import com.taobao.quatavio.ui.bottomsheet.MJNoticeDialog;
import com.taobao.quatavio.ui.bottomsheet.SheetItem;
import com.taobao.quatavio.ui.bottomsheet.TextStyle;

public class ShsAlertAbility extends AKBaseAbility {
    public static final long SHSALERT = 6459939366834465102L;
    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKAbilityRuntimeContext akAbilityRuntimeContext, final AKIAbilityCallback akiAbilityCallback) {
        Context context = akAbilityRuntimeContext.getContext();
        JSONObject params = akBaseAbilityData.getJSONObject("params");
        // The action match ignores case. Any other action, or missing params, falls to the
        // apiNotFound error at the end.
        if("show".equalsIgnoreCase(akBaseAbilityData.getString("action")) && params != null){
            if(context == null){
                return new AKAbilityErrorResult(new AKAbilityError(30000, "上下文为null"), true);

            }else{
                boolean hasCancel = false;
                Object action = params.get("action");
                String alertType = (String)params.get("alertType");
                // The controller dialog is the default, used when alertType is absent or is
                // neither "actionSheet" nor "primaryAlert".
                MJAlertBaseBuilder alertBaseBuilder = new MJControllerDialog.Builder();
                if("actionSheet".equalsIgnoreCase(alertType)) {
                    alertBaseBuilder = new MJBottomSheet.Builder();
                }else if("primaryAlert".equalsIgnoreCase(alertType)){
                    alertBaseBuilder = new MJNoticeDialog.Builder();
                    String cancelClose = params.getString("tapBgClose");
                    // Only presence is checked: any non-empty tapBgClose value, "false" included,
                    // lets a touch outside dismiss the notice dialog.
                    if(!TextUtils.isEmpty(cancelClose)){
                        alertBaseBuilder.canceledOnTouchOutside(true);
                    }
                }
                String title = (String)params.get("title");
                if(!TextUtils.isEmpty(title)){
                    alertBaseBuilder.title(title);
                }
                String message = (String)params.get("message");
                if(!TextUtils.isEmpty(message)){
                    alertBaseBuilder.msg(message);
                }
                alertBaseBuilder.context(context);
                // A missing or non-array action list gives a dialog with no items, and entries
                // that are not JSON objects are skipped.
                if(action instanceof JSONArray){
                    for(Object item : ((JSONArray) action).toArray()){
                        if(!(item instanceof JSONObject)) continue;
                        JSONObject data = (JSONObject)item;
                        String itemTitle = data.getString("title");
                        String itemType = data.getString("type");
                        // The listener reads callbackType from the SheetItem passed to onClick, so
                        // the same listener shape serves every item. A null item or a null
                        // callback sends nothing.
                        IMJAlertItemListener listener = new IMJAlertItemListener() {
                            @Override
                            public void onClick(View v, SheetItem item) {
                                if(item != null && akiAbilityCallback != null){
                                    akiAbilityCallback.callback(item.callbackType, new AKAbilityFinishedResult());
                                }
                            }
                        };
                        // A cancel entry adds no item and only turns on the builder's own cancel
                        // button. Several cancel entries still give one button, and their
                        // callbackType is not used.
                        if("cancel".equalsIgnoreCase(itemType)){
                            hasCancel = true;
                            continue;
                        }else if("destructive".equalsIgnoreCase(itemType)){
                            // Destructive items get opaque red text (0xFFFF0000); every other
                            // type, including a missing one, gets opaque black.
                            alertBaseBuilder.addItem(new SheetItem.Builder().callbackType(data.getString("callbackType")).itemTitle(itemTitle).textStyle(new TextStyle(0xFFFF0000)).clickListener(listener).build());
                        }else{
                            alertBaseBuilder.addItem(new SheetItem.Builder().callbackType(data.getString("callbackType")).itemTitle(itemTitle).textStyle(new TextStyle(0xFF000000)).clickListener(listener).build());
                        }
                    }
                }
                alertBaseBuilder.showCancelBtn(hasCancel);
                // The dialog is shown here, and the finished result below does not wait for any
                // tap.
                alertBaseBuilder.build().show();
            }
            return new AKAbilityFinishedResult();
        }else{
            return new AKAbilityErrorResult(new AKAbilityError(30000, "apiNotFound"), true);
        }
    }

    /**
     * Each build call returns a new instance and ignores its argument.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsAlertAbility build(Object obj) {
            return new ShsAlertAbility();
        }
    }
}
