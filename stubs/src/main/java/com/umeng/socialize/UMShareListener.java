/* Stand-in for the Umeng share SDK (com.umeng.socialize.*): no platform SDK is on board, so a share reports failure when the platform app is missing and cancel otherwise; each share is kept in ShareAction.shared. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Hears how a share went. */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
