/*
 * Base for module-wide trackers that are not tied to one activity; by default they report under
 * Page_Taopai with a fixed spm. Exposure names are prefixed with the page, so
 * sendExposure("AudioCaptureDeviceNotReady") uses Page_Taopai_AudioCaptureDeviceNotReady. send
 * adds the current UT page name to every hit before handing it to tracker.
 */
package com.taobao.taopai.business.ut;

import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

public class ModuleTracker extends Tracker {

    static final String MODULE_DEFAULT = "Page_Taopai";
    static final String SPM_CNT_DEFAULT = "a211st.12087539";

    static final String KEY_SESSION = "session";
    static final String KEY_FILE_PATH = "filePath";
    protected static final String KEY_ERROR_MESSAGE = "errorMessage";
    static final String KEY_ELAPSED_TIME = "elapsedTime";
    static final String KEY_FILE_SIZE = "fileSize";
    static final String KEY_BIT_RATE = "bitrate";
    static final String KEY_DURATION = "duration";
    static final String KEY_FRAME_RATE = "frameRate";
    static final String KEY_WIDTH = "width";
    static final String KEY_HEIGHT = "height";
    protected static final String KEY_CURRENT_PAGE = "currentPage";


    public ModuleTracker() {
        this(MODULE_DEFAULT, SPM_CNT_DEFAULT);
    }

    public ModuleTracker(String page, String spmPage) {
        super(page, spmPage);
    }

    protected String getCurrentPage() {
        return UTPageHitHelper.getInstance().getCurrentPageName();
    }

    @Override
    protected UTHitBuilders.UTHitBuilder onExposure(String spmC) {
        return super.onExposure(page + "_" + spmC);
    }

    protected final void send(UTHitBuilders.UTHitBuilder builder) {
        // currentPage is read at send time, so it reflects whichever page UT sees as current then,
        // not the page this tracker was built for.
        builder.setProperty(KEY_CURRENT_PAGE, getCurrentPage());
        tracker.send(builder.build());
    }

    protected void sendExposure(String spmC) {
        send(onExposure(spmC));
    }

}
