package com.taobao.taopai.business.ut;

/**
 * Page hits of the image picker page ("Page_TaoAlbum"). No spm is known for this page, so none
 * is sent.
 */
public class ImageGalleryPageTracker extends ActivityTracker {

    public static final ImageGalleryPageTracker TRACKER = new ImageGalleryPageTracker();

    public ImageGalleryPageTracker() {
        super("Page_TaoAlbum", null);
    }
}
