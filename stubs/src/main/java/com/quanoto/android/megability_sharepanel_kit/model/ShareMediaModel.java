/* Stand-in for the app's share-panel models (com.quanoto.android.megability_sharepanel_kit.model.*), not in the tree. See README. */
package com.quanoto.android.megability_sharepanel_kit.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A share platform and the channel number the panel reports for it.
 */
public class ShareMediaModel {
    private final SHARE_MEDIA shareMedia;
    public int channelType;

    public ShareMediaModel(SHARE_MEDIA shareMedia, int channelType) {
        this.shareMedia = shareMedia;
        this.channelType = channelType;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }
}
