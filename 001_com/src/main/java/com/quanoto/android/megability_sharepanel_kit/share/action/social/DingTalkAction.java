/*
 * Binds the social flow to SHARE_MEDIA.DINGTALK with enum "3". That enum is what isTargetAction
 * matches and equals the report type doAction sends for DINGTALK.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.social;

import com.quanoto.android.megability_sharepanel_kit.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class DingTalkAction extends BaseSocializationAction {


    @Override
    protected SHARE_MEDIA provideUMShareMedia() {
        return SHARE_MEDIA.DINGTALK;
    }

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_dingding;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_dingding;
    }

    @Override
    protected String provideActionEnum() {
        return "3";
    }
}
