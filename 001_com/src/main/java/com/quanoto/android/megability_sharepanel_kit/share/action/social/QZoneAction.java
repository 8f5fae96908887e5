/*
 * Binds the social flow to SHARE_MEDIA.QZONE with enum "4". isSupport gates it on the QQ app, and
 * success is reported right after share() is called.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.social;

import com.quanoto.android.megability_sharepanel_kit.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneAction extends BaseSocializationAction {
    @Override
    protected SHARE_MEDIA provideUMShareMedia() {
        return SHARE_MEDIA.QZONE;
    }

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_qq_space;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_qzone;
    }

    @Override
    protected String provideActionEnum() {
        return "4";
    }
}
