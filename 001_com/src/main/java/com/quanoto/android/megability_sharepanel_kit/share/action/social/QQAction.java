/*
 * Binds the social flow to SHARE_MEDIA.QQ with enum "5". QQ has no callback branch, so the base
 * doAction reports success right after calling share().
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.social;

import com.quanoto.android.megability_sharepanel_kit.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQAction extends BaseSocializationAction {

    @Override
    protected SHARE_MEDIA provideUMShareMedia() {
        return SHARE_MEDIA.QQ;
    }

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_qq_friend;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_qq;
    }

    @Override
    protected String provideActionEnum() {
        return "5";
    }
}
