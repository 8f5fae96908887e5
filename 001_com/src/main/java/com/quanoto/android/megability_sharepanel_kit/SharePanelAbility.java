/*
 * Implements the share-panel ability. open resolves an Activity, initializes the share SDKs once,
 * logs the request and hands it to ShareWrapper, turning ShareWrapper's callback into a success or
 * failure event. getPlatforms reports which share targets the device supports, and getShareKey
 * reads the current user's share key. A static volatile flag and a lock on ShareInit.class make
 * concurrent first calls run ShareInit.init only once.
 */
package com.quanoto.android.megability_sharepanel_kit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsSharePannelAbility;
import com.quanoto.android.abilityidl.ability.ISharePannelOpenEvents;
import com.quanoto.android.abilityidl.ability.ISharePannelPlatformEvents;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.ability.SharePannelPlatformsFailure;
import com.quanoto.android.abilityidl.ability.SharePannelPlatformsResult;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.megability_sharepanel_kit.fragment.BaseContainerFragment;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.ShareWrapper;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareLogKit;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareMediaManager;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.List;

public class SharePanelAbility extends AbsSharePannelAbility {

    /**
     * volatile makes a true value written inside the lock visible to threads that read it outside
     * the lock, which the unlocked first check in ensureShareInit depends on.
     */
    private static volatile boolean shareInitialized = false;


    @Override
    public void open(IAbilityContext context, SharePannelOpenParams sharePannelOpenParams, ISharePannelOpenEvents iSharePannelOpenEvents) {
        QTLogLoader.load("Share", "SharePanelAbility", "open");
        // Falls back to the runtime's top Activity when the ability context holds no context or a
        // non-Activity one, because the fragment update and doAction need an Activity.
        Context ctx = context.getAbilityEnv().getContext();
        if (ctx == null || !(ctx instanceof Activity)) {
            ctx = IntimeRuntime.getTopActivity();
        }
        // Initialization runs before the parameter check, so even a call with null params sets up
        // the SDKs.
        ensureShareInit(ctx);

        // Only a FragmentActivity is handed to updateAitiivty; a plain Activity skips this step
        // but still reaches doAction.
        if (ctx instanceof FragmentActivity) {
            BaseContainerFragment.updateAitiivty((FragmentActivity) ctx);
        }
        if (null == sharePannelOpenParams) {
            iSharePannelOpenEvents.onFail("参数为空");
            return;
        }
        // An empty platform means the full panel, which is logged with the panel label and also
        // reported as DoSharePanel below. Otherwise the platform name is logged in the next field
        // instead.
        if (TextUtils.isEmpty(sharePannelOpenParams.platform)) {
            ShareLogKit.report("SharePanelOpen", "面板", null, null, null, null);
        } else {
            ShareLogKit.report("SharePanelOpen", null, sharePannelOpenParams.platform, null, null, null);
        }
        if (TextUtils.isEmpty(sharePannelOpenParams.platform)) {
            ShareLogKit.report("DoSharePanel", "面板", null, null, null, null);
        }
        // The listener captures the params and the events object. Each outcome notifies the caller
        // and then logs the platform and url; ShareWrapper decides which callback fires and when.
        ShareWrapper.getInstance().doAction((Activity) ctx, sharePannelOpenParams, new IActionListener() {
            @Override
            public void onActionSuccess() {
                iSharePannelOpenEvents.onSuccess("分享成功");
                QTLogLoader.load("Share", "onActionSuccess", sharePannelOpenParams.platform);
                QTLogLoader.load("Share", "onActionSuccess", sharePannelOpenParams.url);
            }

            @Override
            public void onActionFail() {
                iSharePannelOpenEvents.onFail("分享失败");
                QTLogLoader.load("Share", "onActionFail", sharePannelOpenParams.platform);
                QTLogLoader.load("Share", "onActionFail", sharePannelOpenParams.url);
            }
        });

    }

    @Override
    public Result<String, ErrorResult> getShareKey(IAbilityContext context) {
        // Any exception is turned into an error result instead of propagating, such as a
        // ClassCastException when the user data is not a UserAccountUser or a NullPointerException
        // when it is null. A user whose shareKey is null yields a success result carrying null.
        try {
            MegaUser megaUser = MegaUser.createInstance();

            UserAccountUser user = (UserAccountUser) megaUser.getUser().getData();

            return new Result<String, ErrorResult>(user.shareKey, null);
        } catch (Exception e) {
            return new Result<String, ErrorResult>(null, new ErrorResult("未获取到shareKey"));
        }

    }

    @Override
    public void getPlatforms(IAbilityContext context, ISharePannelPlatformEvents iSharePannelPlatformEvents) {
        Context ctx = context.getAbilityEnv().getContext();
        if (ctx == null || !(ctx instanceof Activity)) {
            ctx = IntimeRuntime.getTopActivity();
        }

        // A null list and an empty list are both reported as a failure; any non-empty list is
        // passed through unchanged as the success result.
        List<Integer> platforms = ShareMediaManager.getSupportPlatforms((Activity) ctx);
        if (null == platforms || platforms.size() <= 0) {
            SharePannelPlatformsFailure failure = new SharePannelPlatformsFailure();
            failure.msg = "没有支持分享的应用";
            iSharePannelPlatformEvents.onFailure(failure);
        } else {
            SharePannelPlatformsResult result = new SharePannelPlatformsResult();
            result.platforms = platforms;
            iSharePannelPlatformEvents.onSuccess(result);
        }
    }

    /**
     * Double-checked locking: after the first success the unlocked read skips the lock, and the
     * re-check inside the lock stops a thread that waited on it from initializing again. The flag
     * is set only if ShareInit.init returns normally.
     */
    public void ensureShareInit(Context context) {
        if (!shareInitialized) {
            synchronized (ShareInit.class) {
                if (!shareInitialized) {
                    ShareInit.init(context);
                    shareInitialized = true;
                }
            }
        }
    }
}
