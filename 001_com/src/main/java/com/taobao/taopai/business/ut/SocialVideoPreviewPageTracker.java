package com.taobao.taopai.business.ut;

/**
 * Page hits of the social video preview page ("Page_VideoPreview", the name the SDK's other
 * preview hits use). No spm is known for this page, so none is sent.
 */
public class SocialVideoPreviewPageTracker extends ActivityTracker {

    public static final SocialVideoPreviewPageTracker TRACKER = new SocialVideoPreviewPageTracker();

    public SocialVideoPreviewPageTracker() {
        super("Page_VideoPreview", null);
    }
}
