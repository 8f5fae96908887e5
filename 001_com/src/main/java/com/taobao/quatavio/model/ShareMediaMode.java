/*
 * Defines the fixed set of third-party share targets and lets callers look one up by integer tag.
 * Each target pairs a Umeng SHARE_MEDIA channel with a title string, an icon and a tag, filling
 * the fields inherited from ShareMode. isShareMedia returns true so callers can tell these targets
 * from the in-app tools in ShareToolMode.
 */
package com.taobao.quatavio.model;

import com.taobao.quatavio.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareMediaMode extends ShareMode {
    public static ShareMediaMode WEIXIN = new ShareMediaMode(SHARE_MEDIA.WEIXIN,
            R.string.share_weixin, R.drawable.ic_share_wechat, 1);

    public static ShareMediaMode WEIXIN_CIRCLE = new ShareMediaMode(
            SHARE_MEDIA.WEIXIN_CIRCLE, R.string.share_weixin_circle,
            R.drawable.ic_share_wxcircle, 2);

    public static ShareMediaMode DINGTALK = new ShareMediaMode(SHARE_MEDIA.DINGTALK,
            R.string.share_dingding, R.drawable.ic_share_dingding, 3);

    public static ShareMediaMode SINA = new ShareMediaMode(SHARE_MEDIA.SINA,
            R.string.share_xinlang_weibo,R.drawable.ic_share_sina, 6);

    public static ShareMediaMode QQ = new ShareMediaMode(SHARE_MEDIA.QQ,
            R.string.share_qq_friend, R.drawable.ic_share_qq, 5);

    public static ShareMediaMode QZONE = new ShareMediaMode(SHARE_MEDIA.QZONE,
            R.string.share_qq_space, R.drawable.ic_share_qzone, 4);

    /**
     * Lookup order for getShareMedia; tags do not follow list order (QZONE is 4, QQ 5, SINA 6).
     */
    public static ShareMediaMode[] ShareModeList = {WEIXIN, WEIXIN_CIRCLE, DINGTALK, SINA, QQ, QZONE};

    /**
     * Key matched by getShareMedia; the default 0 is used by no listed entry.
     */
    public int tag = 0;

    /**
     * Leaves tag at 0 and lets the caller choose visibility, unlike the tag constructor below,
     * which always sets isShow to true.
     */
    public ShareMediaMode(SHARE_MEDIA channel, int titleId, int localImageId, boolean isShow) {
        this.channel = channel;
        this.titleId = titleId;
        this.localImageId = localImageId;
        this.isShow = isShow;
    }

    /**
     * Linear scan of ShareModeList returning the first entry whose tag matches, or null:
     * getShareMedia(4) gives QZONE, getShareMedia(0) gives null.
     */
    public static ShareMediaMode getShareMedia(int tag) {
        for (ShareMediaMode m : ShareModeList) {
            if (m.tag == tag) {
                return m;
            }
        }
        return null;
    }

    @Override
    public boolean isShareMedia() {
        return true;
    }

    public ShareMediaMode(SHARE_MEDIA channel, int titleId, int localImageId, int tag) {
        this.channel = channel;
        this.titleId = titleId;
        this.localImageId = localImageId;
        this.isShow = true;
        this.tag = tag;
    }
}
