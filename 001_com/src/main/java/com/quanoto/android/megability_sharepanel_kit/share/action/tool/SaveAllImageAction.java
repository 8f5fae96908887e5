/*
 * Declares a panel entry with the save label, the save-all icon and enum "8". Its panel check
 * returns false for every input, so it is not offered, and its doAction body is empty.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.tool;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;

public class SaveAllImageAction extends BaseToolAction {

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_save;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_save_all;
    }

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        // The check ignores both the activity and the params.
        return false;
    }

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, Bitmap bitmap, IActionListener listener) {

    }

    @Override
    protected String provideActionEnum() {
        return "8";
    }
}
