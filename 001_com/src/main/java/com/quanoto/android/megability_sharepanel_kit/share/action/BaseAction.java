/*
 * Base for share panel actions. It builds the panel item ShareModel from four values each subclass
 * supplies, and matches an incoming action string against the subclass's action enum.
 * canIShowInPanel and doAction are left to subclasses.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_sharepanel_kit.model.ShareModel;

public abstract class BaseAction implements IShareAction {

    @Override
    public ShareModel getPanelItemData(SharePannelOpenParams param) {
        ShareModel data = null;
        if (isValidPanelItemData()) {
            data = new ShareModel(provideActionLine(), provideActionEnum(), provideActionNameRes(), provideActionIconRes());
        }
        return data;
    }

    @Override
    public boolean isTargetAction(String shareAction) {
        return TextUtils.equals(shareAction, provideActionEnum());
    }

    protected boolean isValidPanelItemData() {
        // Android never assigns resource id 0, so 0 here means a missing name or icon. If any
        // check fails, getPanelItemData returns null instead of a model.
        return provideActionNameRes() != 0 && provideActionIconRes() != 0 && provideActionEnum() != null;
    }

    protected abstract String provideActionLine();

    protected abstract int provideActionNameRes();

    protected abstract int provideActionIconRes();

    protected abstract String provideActionEnum();
}
