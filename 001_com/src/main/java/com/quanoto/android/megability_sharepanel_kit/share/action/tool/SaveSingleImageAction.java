/*
 * Panel entry for saving a single image, with enum "103". It is offered for any params and any
 * login state. Its doAction only prints the params, serialized as JSON, to standard output.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.tool;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;

/**
 * 保存单图
 */
public class SaveSingleImageAction extends BaseToolAction {

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, Bitmap bitmap, IActionListener listener) {
        // fastjson serializes the whole params object, including the URL and image content, into
        // the printed line.
        System.out.println("devtag SaveSingleImageAction params = " + JSON.toJSONString(shareParams));
    }

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_save;
    }

    @Override
    protected String provideActionEnum() {
        return "103";
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_save;
    }

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        // No options, login or image checks are applied.
        return true;
    }
}
