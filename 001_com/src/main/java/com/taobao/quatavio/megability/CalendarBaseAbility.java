/*
 * Adds or deletes system calendar events for the save and remove calls through
 * CalendarProviderUtil, using string parameters read with MegaUtil. Both calls need an Activity
 * and return an executing result straight away. The util's callback later reports failure through
 * errorCallback with its message, or success through finishCallback with an empty data map. Any
 * other name gets a 501 error.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.ui.halfscreen.HalfScreenPresenter;
import com.taobao.quatavio.util.CalendarProviderUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CalendarBaseAbility  implements IAbility {

    private static final Map<String, HalfScreenPresenter> presenters = new HashMap<>();
    private static final Map<Context, String> keys = new HashMap<>();

    @Override
    public @Nullable ExecuteResult execute(@NotNull String name, @NotNull IAbilityContext abilityContext, @NotNull Map<String, ?> params, @NotNull final AbilityCallback callback) {
        // A FragmentActivity on top is preferred. Any other top activity, or none at all, falls
        // back to the environment context.
        Context context = ActivityHelper.getTopicActivity();
        if (!(context instanceof FragmentActivity)) {
            context = abilityContext.getAbilityEnv().getContext();
        }
        // Checked before dispatch so both branches can cast the context to Activity. Other call
        // names skip this check and reach the 501 error.
        if (!(context instanceof Activity) && ("save".equalsIgnoreCase(name) || "remove".equalsIgnoreCase(name))) {
            return new ErrorResult("no activity available");
        }
        if ("save".equalsIgnoreCase(name)) {
            // Each value defaults to null when absent. The startDate, endDate and remindDate
            // values are passed on unchanged as strings.
            String title = MegaUtil.getVaule(params, "title", null);
            String notes = MegaUtil.getVaule(params, "notes", null);
            String beginTime = MegaUtil.getVaule(params, "startDate", null);
            String endTime = MegaUtil.getVaule(params, "endDate", null);
            String remindTime = MegaUtil.getVaule(params, "remindDate", null);
            CalendarProviderUtil.addCalendarEvent((Activity) context, title, notes, beginTime, endTime, remindTime, new CalendarProviderUtil.CalendarOptionsCallback() {
                @Override
                public void onFail(String failMsg) {
                    callback.errorCallback(new ErrorResult(failMsg));
                }

                @Override
                public void onSuccess() {
                    // Success carries an empty map under the result type, so the caller learns
                    // only that the insert completed.
                    Map<String, Object> data = new HashMap<>();
                    callback.finishCallback(new FinishResult(data, "result"));
                }
            });
            return new ExecutingResult();
        } else if ("remove".equalsIgnoreCase(name)) {
            // Removal matches by title and start and end dates; notes and the reminder are not
            // read here.
            String title = MegaUtil.getVaule(params, "title", null);
            String beginTime = MegaUtil.getVaule(params, "startDate", null);
            String endTime = MegaUtil.getVaule(params, "endDate", null);
            CalendarProviderUtil.delEvent((Activity) context, title, beginTime, endTime, new CalendarProviderUtil.CalendarOptionsCallback() {
                @Override
                public void onFail(String failMsg) {
                    callback.errorCallback(new ErrorResult(failMsg));
                }

                @Override
                public void onSuccess() {
                    Map<String, Object> data = new HashMap<>();
                    callback.finishCallback(new FinishResult(data, "result"));
                }
            });
            return new ExecutingResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
