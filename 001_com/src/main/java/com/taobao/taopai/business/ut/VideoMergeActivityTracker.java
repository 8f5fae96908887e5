package com.taobao.taopai.business.ut;

/**
 * Page hits of the video merging page ("Page_VideoMerge"). No spm is known for this page, so none
 * is sent.
 */
public class VideoMergeActivityTracker extends ActivityTracker {

    public static final VideoMergeActivityTracker ACTIVITY_TRACKER = new VideoMergeActivityTracker();

    public VideoMergeActivityTracker() {
        super("Page_VideoMerge", null);
    }
}
