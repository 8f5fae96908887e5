/*
 * Binds the social flow to WEIXIN_CIRCLE with enum "2". Results reach the listener through the
 * base class's share callback.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.social;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WechatCircleAction extends BaseSocializationAction {

    @Override
    protected SHARE_MEDIA provideUMShareMedia() {
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    /**
     * Returns content only and skips description, so link cards here carry content as their
     * description.
     */
    @Override
    protected String getContent(SharePannelOpenParams param, SHARE_MEDIA share_media) {
        return param.content;
    }

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_weixin_circle;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_wxcircle;
    }

    @Override
    protected String provideActionEnum() {
        return "2";
    }
}
