/*
 * Handles a "show" API that builds and displays an alert from its params. The alertType value
 * picks the dialog builder: an action sheet, a primary notice dialog, or the controller dialog by
 * default. Title and message fill the dialog, and each object in the action array becomes a
 * tappable item. execute returns an executing result at once, and a later tap completes the
 * pending call through the callback, carrying the tapped item's key and callback type.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.miaojie_compat.ui.bottomsheet.IMJAlertItemListener;
import com.quanoto.android.miaojie_compat.ui.bottomsheet.MJAlertBaseBuilder;
import com.quanoto.android.miaojie_compat.ui.bottomsheet.MJBottomSheet;
import com.quanoto.android.miaojie_compat.ui.bottomsheet.MJControllerDialog;
import com.quanoto.android.miaojie_compat.ui.bottomsheet.MJNoticeDialog;
import com.quanoto.android.miaojie_compat.ui.bottomsheet.SheetItem;
import com.quanoto.android.miaojie_compat.ui.bottomsheet.TextStyle;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.Map;

public class AlertBaseAbility implements IAbility {


    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback abilityCallback) {
        // The top activity is preferred, and the ability environment's context is used only when
        // there is no top activity.
        Context ctx = IntimeRuntime.getTopActivity();
        if(ctx==null){
            ctx = context.getAbilityEnv().getContext();
        }
        // 弹窗
        if ("show".equalsIgnoreCase(api)) {
            // The null check sits inside the show branch, so unknown api names still get the 501
            // answer below even without a context.
            if (ctx == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            Object action = params.get("action");
            // A non-String alertType or title or message fails its cast, and the exception leaves
            // execute.
            String type = (String) params.get("alertType");
            MJAlertBaseBuilder styleBuilder = new MJControllerDialog.Builder();
            if("actionSheet".equalsIgnoreCase(type)){
                styleBuilder = new MJBottomSheet.Builder();
            }else if("primaryAlert".equalsIgnoreCase(type)){
                styleBuilder = new MJNoticeDialog.Builder();
                // Only whether tapBgClose is present with a non-empty string form is checked, not
                // its content, so "false" also enables closing on an outside touch.
                String noCancel = params.get("tapBgClose") == null ? null : String.valueOf(params.get("tapBgClose"));
                if(!TextUtils.isEmpty(noCancel)){
                    styleBuilder.canceledOnTouchOutside(true);
                }
            }
            String title = (String) params.get("title");
            if(!TextUtils.isEmpty(title)){
                styleBuilder.title(title);
            }
            String message = (String) params.get("message");
            if(!TextUtils.isEmpty(message)){
                styleBuilder.msg(message);
            }

            styleBuilder.context(ctx);
            boolean hasCancel = false;
            // If action is missing or is not a fastjson JSONArray, no items are added and the
            // cancel button stays off.
            if (action instanceof JSONArray) {
                JSONArray actions = (JSONArray) action;
                for (int i = 0; i < actions.size(); i++) {
                    Object entry = actions.get(i);
                    // Entries that are not JSON objects are skipped without an error.
                    if (!(entry instanceof JSONObject)) {
                        continue;
                    }
                    JSONObject actionModel = (JSONObject) entry;
                    String t = actionModel.getString("title");
                    String atype = actionModel.getString("type");
                    IMJAlertItemListener listener = new IMJAlertItemListener() {
                        @Override
                        public void onClick(View view, SheetItem actionModel) {
                            Map<String, Object> dataMap = new HashMap<>();
                            String defVal = "result";
                            if(actionModel!=null){
                                dataMap.put("result",actionModel.itemKey);
                            }
                            // The result type is the item's callbackType when it is non-empty, and
                            // otherwise "result"; the data map is empty when no item is passed.
                            abilityCallback.finishCallback(new FinishResult(dataMap,actionModel!=null&&!TextUtils.isEmpty(actionModel.callbackType)?actionModel.callbackType:defVal));
                        }
                    };
                    // A cancel entry adds no item of its own and only turns on the builder's
                    // cancel button, so its title and callbackType are not used; several cancel
                    // entries act the same as one.
                    if("cancel".equalsIgnoreCase(atype)){
                        hasCancel = true;
                    }else{
                        SheetItem item;
                        // "destructive" entries get red text, and every other type, including a
                        // missing one, gets black.
                        if ("destructive".equalsIgnoreCase(atype)) {
                            item = new SheetItem.Builder().callbackType(actionModel.getString("callbackType")).itemTitle(t).textStyle(new TextStyle(Color.RED)).clickListener(listener).build();
                        }else {
                            item = new SheetItem.Builder().callbackType(actionModel.getString("callbackType")).itemTitle(t).textStyle(new TextStyle(Color.BLACK)).clickListener(listener).build();
                        }
                        styleBuilder.addItem(item);
                    }
                }
            }
            // This is set after the loop so that it reflects any cancel entry found there.
            styleBuilder.showCancelBtn(hasCancel);
            // The context, texts and items must all be set before build, because the dialog is
            // created from the builder's state at this point.
            styleBuilder.build().show();

            return new ExecutingResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
