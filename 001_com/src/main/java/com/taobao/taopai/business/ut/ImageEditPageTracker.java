package com.taobao.taopai.business.ut;

/**
 * Page hits of the image editing page ("Page_TaoAlbumEdit", the page its clicks are reported
 * under). No spm is known for this page, so none is sent.
 */
public class ImageEditPageTracker extends ActivityTracker {

    public static final ImageEditPageTracker TRACKER = new ImageEditPageTracker();

    public ImageEditPageTracker() {
        super("Page_TaoAlbumEdit", null);
    }
}
