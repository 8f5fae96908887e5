/*
 * Shares to SINA as plain text, since isSupportShareWeb is false, and builds that text itself
 * within a 140-character limit.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.social;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaAction extends BaseSocializationAction {

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_xinlang_weibo;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_sina;
    }

    @Override
    protected SHARE_MEDIA provideUMShareMedia() {
        return SHARE_MEDIA.SINA;
    }

    @Override
    protected String getContent(SharePannelOpenParams param, SHARE_MEDIA share_media) {
        StringBuilder contentBuilder = null;
        if (shareType == 0) {
            contentBuilder = new StringBuilder().append("#示例商城#").append(shareWeiboText);
        } else {
            contentBuilder = new StringBuilder().append(param.content);
        }

        if (TextUtils.isEmpty(contentBuilder) || TextUtils.isEmpty(param.url)) {
            return "";
        }
        int len = contentBuilder.length();
        StringBuilder mPlatformUrlBuilder = new StringBuilder().append(", @示例app ").append(param.url);
        int len2 = len + mPlatformUrlBuilder.length();


        // 超过 140 字时截断正文并追加 "..."
        if (len2 > 140) {


            // Cuts the overflow plus 3 for "...". Example: body 130, url 20, suffix 29 gives a
            // total of 159 and delSize 22; the body is cut to 108, and with "..." and the suffix
            // the text is 140. If delSize is at least the body length, nothing is cut.
            int delSize = (len2 - 140) + 3;
            if(delSize < len){
                len = len - delSize;
                contentBuilder.setLength(len);
                contentBuilder.append("...");
            }
        }
        contentBuilder.append(mPlatformUrlBuilder);


        return contentBuilder.toString();
    }

    @Override
    protected boolean isSupportShareWeb() {
        return false;
    }

    @Override
    protected String provideActionEnum() {
        return "6";
    }
}
