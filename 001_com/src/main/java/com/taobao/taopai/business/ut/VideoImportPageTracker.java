package com.taobao.taopai.business.ut;

/**
 * Page hits of the local video picker ("Page_VideoImport"). No spm is known for this page, so none
 * is sent.
 */
public class VideoImportPageTracker extends ActivityTracker {

    public static final VideoImportPageTracker TRACKER = new VideoImportPageTracker();

    public VideoImportPageTracker() {
        super("Page_VideoImport", null);
    }
}
