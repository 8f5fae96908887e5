package com.taobao.quatavio.model;

import com.taobao.quatavio.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareMode {
    /**
     * Shared mutable array: changing an entry or its isShow flag affects every reader.
     */
    public static  ShareMode[] ShareModeList = new ShareMode[]{
            new ShareMode(SHARE_MEDIA.WEIXIN, R.string.share_weixin,R.drawable.ic_share_wechat),
            new ShareMode(SHARE_MEDIA.WEIXIN_CIRCLE, R.string.share_weixin_circle,R.drawable.ic_share_wxcircle),
            new ShareMode(SHARE_MEDIA.DINGTALK, R.string.share_dingding,R.drawable.ic_share_dingding),
            new ShareMode(SHARE_MEDIA.SINA,R.string.share_xinlang_weibo,R.drawable.ic_share_sina),
            new ShareMode(SHARE_MEDIA.QQ,R.string.share_qq_friend,R.drawable.ic_share_qq ),
            new ShareMode(SHARE_MEDIA.QZONE,R.string.share_qq_space,R.drawable.ic_share_qzone)
    };
    public SHARE_MEDIA channel;
    public int titleId = 0;
    public int localImageId = 0;
    public boolean isShow = true;

    /**
     * For subclasses, which set the fields themselves.
     */
    protected ShareMode() {
    }

    /**
     * True for a share channel; {@link ShareToolMode} answers false.
     */
    public boolean isShareMedia() {
        return true;
    }

    /**
     * This constructor always shows the mode.
     */
    public ShareMode(SHARE_MEDIA media, int resid,int localImageId){
        channel = media;
        this.titleId = resid;
        this.localImageId = localImageId;
        this.isShow = true;
    }

    /**
     * isShow lets a mode be listed but hidden.
     */
    public ShareMode(SHARE_MEDIA media, int resid,int localImageId, boolean isShow){
        channel = media;
        this.titleId = resid;
        this.localImageId = localImageId;
        this.isShow = isShow;
    }
}
