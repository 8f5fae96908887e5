package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * Button-hit tracking for the video cover page: a shared TRACKER instance is built with a fixed
 * page name and spm.
 */
public class VideoPosterPageTracker extends ActivityTracker {
    public static final VideoPosterPageTracker TRACKER = new VideoPosterPageTracker();
    private static final String PAGE_SPM = "a211fk.12544072";

    public VideoPosterPageTracker() {
        super("Page_VideoShare", PAGE_SPM);
    }

    /**
     * Each handler sends one button hit whose control name is fixed and whose params come from the
     * caller, through the inherited onButtonHit taking params.
     */
    public void onCancelCover(final TaopaiParams params) {
        onButtonHit("ShareVideoCover_Cancel", params);
    }

    public void onOperation(final TaopaiParams params) {
        onButtonHit("ShareVideoCover_Operation", params);
    }

    public void onTimeline(final TaopaiParams params) {
        onButtonHit("ShareVideoCover_TimeLine", params);
    }
}
