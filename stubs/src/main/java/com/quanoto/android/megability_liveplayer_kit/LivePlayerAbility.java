/* Stand-in for the app's live player ability (com.quanoto.android.megability_liveplayer_kit.LivePlayerAbility), not in the tree: shows and removes the app's floating live window (AliveVideoWindowService); enters the app's live room; starting a live at once belongs to the live engine and does nothing. See README. */
package com.quanoto.android.megability_liveplayer_kit;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsLivePlayerAbility;
import com.quanoto.android.abilityidl.ability.LivePlayerEnterLiveParams;
import com.quanoto.android.abilityidl.ability.LivePlayerLiveParams;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.intime.window.AliveVideoWindowService;
import com.quanoto.intime.window.domain.ALiveInfo;

/**
 * The "LivePlayer" ability: show puts the live stream in the app's floating window over the
 * caller's activity (else the top one), asking for the overlay permission as the window does;
 * remove takes the window away; anchorEndterLive opens the app's live room of the live id.
 */
public class LivePlayerAbility extends AbsLivePlayerAbility {
    /** The app's live room page (LiveAudienceActivity), followed by the live id. */
    static final String LIVE_ROOM = "miaojie://live/audience?liveId=";

    @Override
    public Result<Object, ErrorResult> show(IAbilityContext context, LivePlayerLiveParams params) {
        if (TextUtils.isEmpty(params.getLiveUrl())) {
            return new Result<>(null, ErrorResult.StandardError.paramsInvalid("liveUrl is empty"));
        }
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        Activity activity = ctx instanceof Activity ? (Activity) ctx : IntimeRuntime.getTopActivity();
        if (activity == null) {
            return new Result<>(null, new ErrorResult("NO_ACTIVITY", "no screen to show the live on"));
        }
        ALiveInfo info = new ALiveInfo(params.getLiveId(), params.getAccountId(), params.getLiveUrl(),
                "true".equals(params.getMute()), params.getMjPvId(), params.getTip(), params.getBadgeUrl());
        info.id = params.getId();
        info.type = params.getType();
        AliveVideoWindowService.getInstance().showAliveVideoWMWithPermission(activity, info);
        return new Result<>(null, null);
    }

    @Override
    public Result<Object, ErrorResult> remove(IAbilityContext context) {
        AliveVideoWindowService.getInstance().hideALiveVideo();
        return new Result<>(null, null);
    }

    @Override
    public Result<Object, ErrorResult> anchorEndterLive(IAbilityContext context, LivePlayerEnterLiveParams params) {
        if (TextUtils.isEmpty(params.liveId)) {
            return new Result<>(null, ErrorResult.StandardError.paramsInvalid("liveId is empty"));
        }
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        Activity activity = ctx instanceof Activity ? (Activity) ctx : IntimeRuntime.getTopActivity();
        Nav nav = Nav.from(activity != null ? activity : IntimeRuntime.getApplication());
        if (!nav.toUri(LIVE_ROOM + Uri.encode(params.liveId))) {
            return new Result<>(null, new ErrorResult("NAV_FAILED", "the live room does not open"));
        }
        return new Result<>(null, null);
    }

    @Override
    public Result<Object, ErrorResult> anchorStartLiveImmediately(IAbilityContext context, LivePlayerEnterLiveParams params) {
        return new Result<>(null, null);
    }
}
