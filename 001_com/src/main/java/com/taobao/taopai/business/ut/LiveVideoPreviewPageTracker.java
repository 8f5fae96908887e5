package com.taobao.taopai.business.ut;

/**
 * Page hits of the clip preview page ("Page_VideoPreview", the name the SDK's other preview hits
 * use). No spm is known for this page, so none is sent.
 */
public class LiveVideoPreviewPageTracker extends ActivityTracker {

    public static final LiveVideoPreviewPageTracker TRACKER = new LiveVideoPreviewPageTracker();

    public LiveVideoPreviewPageTracker() {
        super("Page_VideoPreview", null);
    }
}
