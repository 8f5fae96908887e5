/*
 * Dispatches two tracking calls by api name, compared case-insensitively. "sendUTRecord" builds a
 * control-hit event from pageName, eventName, optional args and eventID, then sends it through the
 * default UT tracker. "sendUTPV" updates the current page name. When spmCnt is given, it also
 * updates the activity's spm, the next page's "spm-url" property and the current page's properties
 * built from args. Both calls need a Context from the ability environment and return error "500"
 * without one; any other api gets "501". Every result is returned directly, and abilityCallback is
 * never used.
 */
package com.taobao.quatavio.megability;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserTrackBaseAbility implements IAbility {

    @Override
    public @Nullable
    ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        // The context is read once for both branches but only checked inside each one, so an
        // unknown api still gets "501" when the context is null.
        Context context = iAbilityContext.getAbilityEnv().getContext();
        if ("sendUTRecord".equalsIgnoreCase(api)) {
            //上报用户点击的事件
            if (context != null) {
                // Values are cast straight to String, so a non-string value throws
                // ClassCastException; a missing pageName is passed to the builder as null.
                String pageName = (String) map.get("pageName");
                String eventName = (String) map.get("eventName");
                // eventName is the only required field; a missing or empty one returns "400"
                // before anything is built or sent.
                if (TextUtils.isEmpty(eventName)) {
                    return new ErrorResult("400", "eventName 不能为空", null);
                }
                String eventID = (String) map.get("eventID");
                // args must be a fastjson JSONObject; any other type fails the cast.
                JSONObject args = (JSONObject) map.get("args");

                UTHitBuilders.UTHitBuilder utHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName,
                        eventName);
                if (args != null) {
                    // args are copied in as properties before eventID is set, so an args key
                    // matching the event-id key is overwritten by eventID.
                    utHitBuilder.setProperties(args.toJavaObject(Map.class));
                }
                if (!TextUtils.isEmpty(eventID)) {
                    utHitBuilder.setProperty("_field_event_id", eventID);
                }

                UTAnalytics
                        .getInstance().getDefaultTracker().send(utHitBuilder.build());
                // The hit is already handed to the tracker, so success carries no payload.
                return new FinishResult();
            }

            return new ErrorResult("500", "Context in null", null);
        } else if ("sendUTPV".equalsIgnoreCase(api)) {
            //上报用户PV
            if (context != null) {
                String pageName = (String) map.get("pageName");
                // An empty pageName leaves the tracked page name unchanged instead of clearing it.
                if (!TextUtils.isEmpty(pageName)) {
                    TBSUtil.updatePage(context, pageName);
                }
                String spmCnt = (String) map.get("spmCnt");
                if (!TextUtils.isEmpty(spmCnt)) {
                    // Only a BaseActivity gets its own spm updated; other contexts still get the
                    // tracker's next-page property below.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).updatePageSpm(spmCnt);
                    }
                    // This property is queued for the next page, while "spm-cnt" below goes onto
                    // the current page.
                    Map<String, String> pageProperties = new HashMap<>();
                    pageProperties.put("spm-url", spmCnt);
                    UTAnalytics
                            .getInstance().getDefaultTracker().updateNextPageProperties(pageProperties);
                }
                JSONObject args = (JSONObject) map.get("args");
                if (args != null) {
                    Map params = args.toJavaObject(Map.class);
                    if (params != null) {
                        // args are applied only together with spmCnt, and args without spmCnt are
                        // dropped; for example args {a:1} with spmCnt "x" set page properties
                        // {a:1, spm-cnt:"x"}.
                        if (!TextUtils.isEmpty(spmCnt)) {
                            params.put("spm-cnt", spmCnt);
                            UTAnalytics
                                    .getInstance().getDefaultTracker().updatePageProperties(context, params);
                        }
                    }
                }

                return new FinishResult();
            }

            return new ErrorResult("500", "Context in null", null);
        } else {
            return new ErrorResult("501", "apiNotFound", null);
        }
    }
}
