/*
 * Serves the show call by building one of three dialog kinds from the request parameters, showing
 * it, and reporting the tapped item back through the callback. The alertType parameter picks a
 * bottom sheet, a notice dialog or, by default, a controller dialog. Title, message and the action
 * array then configure the chosen builder. Each non-cancel action becomes a sheet item whose click
 * listener sends a finish result with the item key and callback type. Any other call name gets a
 * 501 error.
 */
package com.taobao.quatavio.megability;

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
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.ui.bottomsheet.IMJAlertItemListener;
import com.taobao.quatavio.ui.bottomsheet.MJAlertBaseBuilder;
import com.taobao.quatavio.ui.bottomsheet.MJBottomSheet;
import com.taobao.quatavio.ui.bottomsheet.MJControllerDialog;
import com.taobao.quatavio.ui.bottomsheet.MJNoticeDialog;
import com.taobao.quatavio.ui.bottomsheet.SheetItem;
import com.taobao.quatavio.ui.bottomsheet.TextStyle;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AlertBaseAbility implements IAbility {

    @Override
    public @Nullable ExecuteResult execute(@NotNull String name, @NotNull IAbilityContext abilityContext, @NotNull Map<String, ?> params, @NotNull final AbilityCallback callback) {
        // The top activity is preferred so the dialog attaches to a visible window. The
        // environment context is the fallback and may still be null, which only the show branch
        // rejects.
        Context context = ActivityHelper.getTopicActivity();
        if (context == null) context = abilityContext.getAbilityEnv().getContext();
        if ("show".equalsIgnoreCase(name)) {
            if (context == null) return new ErrorResult("500", "Context in null", null);
            Object action = params.get("action");
            String alertType = (String) params.get("alertType");
            // The controller dialog is the default when alertType is absent or matches neither
            // named kind; matching ignores case.
            MJAlertBaseBuilder builder = new MJControllerDialog.Builder();
            if ("actionSheet".equalsIgnoreCase(alertType)) {
                builder = new MJBottomSheet.Builder();
            } else if ("primaryAlert".equalsIgnoreCase(alertType)) {
                builder = new MJNoticeDialog.Builder();
                // Only the presence of tapBgClose and a non-empty string form are checked, not its
                // content, and the setting applies only to the notice dialog.
                if (params.get("tapBgClose") != null && !TextUtils.isEmpty(String.valueOf(params.get("tapBgClose")))) {
                    builder.canceledOnTouchOutside(true);
                }
            }
            String title = (String) params.get("title");
            if (!TextUtils.isEmpty(title)) {
                builder.title(title);
            }
            String message = (String) params.get("message");
            if (!TextUtils.isEmpty(message)) {
                builder.msg(message);
            }

            builder.context(context);

            // Set when any action has type cancel. Cancel actions add no item and only turn on the
            // builder's own cancel button.
            boolean showCancelButton = false;
            if (action instanceof JSONArray) {
                JSONArray actionArray = (JSONArray) action;
                for (Object actionObject : actionArray) {
                    // Array entries that are not JSON objects are skipped without any error.
                    if (!(actionObject instanceof JSONObject)) continue;
                    JSONObject actionJsonObject = (JSONObject) actionObject;
                    String actionTitle = actionJsonObject.getString("title");
                    String actionType = actionJsonObject.getString("type");

                    IMJAlertItemListener imjAlertItemListener = new IMJAlertItemListener() {
                        @Override
                        public void onClick(View view, SheetItem sheetItem) {
                            // The result key is added only when an item is passed. With a null
                            // item, the finish result carries an empty map and the type result.
                            Map<String, ?> data = new HashMap<>();
                            if (sheetItem != null) {
                                ((HashMap<String, String>) data).put("result", sheetItem.itemKey);
                            }
                            String callbackType = "result";
                            if (sheetItem != null && !TextUtils.isEmpty(sheetItem.callbackType)) {
                                callbackType = sheetItem.callbackType;
                            }
                            callback.finishCallback(new FinishResult(data, callbackType));
                        }
                    };
                    if ("cancel".equalsIgnoreCase(actionType)) {
                        showCancelButton = true;
                    } else if ("destructive".equalsIgnoreCase(actionType)){
                        // Destructive actions are drawn in red and every other non-cancel type in
                        // black. Both read callbackType from the action so the listener can report
                        // it on click.
                        builder.addItem(new SheetItem.Builder().callbackType(actionJsonObject.getString("callbackType")).itemTitle(actionTitle).textStyle(new TextStyle(Color.RED)).clickListener(imjAlertItemListener).build());
                    } else {
                        builder.addItem(new SheetItem.Builder().callbackType(actionJsonObject.getString("callbackType")).itemTitle(actionTitle).textStyle(new TextStyle(Color.BLACK)).clickListener(imjAlertItemListener).build());
                    }
                }
            }
            // Must run after the loop, since showCancelButton is known only once every action has
            // been read.
            builder.showCancelBtn(showCancelButton);
            builder.build().show();

            // Returned at once; the final outcome arrives later through finishCallback when an
            // item is clicked.
            return new ExecutingResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
