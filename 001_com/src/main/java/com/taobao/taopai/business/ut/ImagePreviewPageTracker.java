package com.taobao.taopai.business.ut;

/**
 * Page hits of the image preview page ("Page_TaoAlbumPreview"). No spm is known for this page,
 * so none is sent.
 */
public class ImagePreviewPageTracker extends ActivityTracker {

    public static final ImagePreviewPageTracker TRACKER = new ImagePreviewPageTracker();

    public ImagePreviewPageTracker() {
        super("Page_TaoAlbumPreview", null);
    }
}
