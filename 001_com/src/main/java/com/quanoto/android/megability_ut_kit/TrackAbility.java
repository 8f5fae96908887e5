/*
 * Bridges three tracking calls from the ability framework to the QT analytics SDK. Each method
 * first takes the Android Context from the ability env. If the env or its context is null, it
 * returns false with a "context is empty" error and records nothing. commitEvent copies the
 * caller's args and adds the current container page URL before reporting the event.
 * updatePageProperties attaches properties to the current container page and also stores them as
 * JSON in KV storage under that page name.
 */
package com.quanoto.android.megability_ut_kit;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.AbsTrackAbility;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.ability.TrackUpdatePageParams;
import com.quanoto.android.abilityidl.ability.TrackUpdateSPMParams;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.megability_qt.ContainerUtils;
import com.quick.qt.analytics.QtTrackAgent;
import com.quick.qt.spm.SpmAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * qt logic
 *
 */
public class TrackAbility extends AbsTrackAbility {

    /**
     * 页面打点回调
     */
    @Override
    public Result<Object, ErrorResult> commitEvent(IAbilityContext abilityContext, TrackCommitEventParams trackCommitEventParams) {
        Context context = abilityContext.getEnv() == null ? null : abilityContext.getEnv().getContext();
        if (context != null) {
            String event = trackCommitEventParams.event;
            String pageName = trackCommitEventParams.pageName;
            // A new map is built so the caller's args are never modified by the added url entry.
            Map<String, Object> map = new HashMap<>();
            if (trackCommitEventParams.args != null) {
                map.putAll(trackCommitEventParams.args);
            }
            String url = ContainerUtils.getCurrentContainerPageURL(context);
            if (!TextUtils.isEmpty(url)) {
                // The url is put after the caller's args, so it replaces any arg named "url"; when
                // no URL is found, the caller's value stays.
                map.put("url", url);
            }
            // Always returns true after handing the event off; any outcome inside QtTrackAgent is
            // not reflected in the result.
            QtTrackAgent.onEventObject(context, event, map, pageName);
            return new Result<Object, ErrorResult>(true, null);
        } else {
            return new Result<Object, ErrorResult>(false, new ErrorResult("context为空"));
        }

    }

    /**
     * 页面spm
     */
    @Override
    public Result<Object, ErrorResult> updateCurSPM(IAbilityContext abilityContext, TrackUpdateSPMParams trackUpdateSPMParams) {
        Context context = abilityContext.getEnv() == null ? null : abilityContext.getEnv().getContext();
        if (context != null) {
            // curSPM is passed through exactly as given, with no check for null or empty.
            SpmAgent.updateCurSpm(context, trackUpdateSPMParams.curSPM);
            return new Result<Object, ErrorResult>(true, null);
        } else {
            return new Result<Object, ErrorResult>(false, new ErrorResult("context为空"));
        }
    }

    /**
     * 上报页面properties
     */
    @Override
    public Result<Object, ErrorResult> updatePageProperties(IAbilityContext context, TrackUpdatePageParams trackUpdatePageParams) {
        Context ctx = context.getEnv() == null ? null : context.getEnv().getContext();
        if (ctx != null) {
            String pageName = ContainerUtils.getCurrentContainerPageName(ctx);
            // When the current container has no page name, nothing is recorded, yet the method
            // still returns true below.
            if (!TextUtils.isEmpty(pageName)) {
                Map<String, Object> properties = new HashMap<>();
                if (trackUpdatePageParams.properties != null) {
                    properties.putAll(trackUpdatePageParams.properties);
                }
                QtTrackAgent.setPageProperty(ctx, pageName, properties);
                // Stored in the "QtTrackKV" bucket keyed by page name, so a later call for the
                // same page replaces the earlier properties. The QT SDK receives the same map as
                // the stored JSON.
                MegaKVStorage.createInstance().setItem("QtTrackKV", pageName, JSON.toJSONString(properties));
            }
            return new Result<Object, ErrorResult>(true, null);
        } else {
            return new Result<Object, ErrorResult>(false, new ErrorResult("context为空"));
        }
    }
}
