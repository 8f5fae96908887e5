/*
 * Holds four flags for which share options are shown; only isShowCoy starts true.
 */
package com.taobao.quatavio;

public class MShareTool {
    private boolean isShowTalk = false;
    private boolean isShowReport = false;
    private boolean isShowDelete = false;
    private boolean isShowCoy = true;

    public boolean isShowCoy() {
        return isShowCoy;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public boolean isShowReport() {
        return isShowReport;
    }

    public boolean isShowTalk() {
        return isShowTalk;
    }

    /**
     * Each setter returns this, so the flags can be set in one chained call.
     */
    public MShareTool setShowCoy(boolean showCoy) {
        isShowCoy = showCoy;
        return this;
    }

    public MShareTool setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
        return this;
    }

    public MShareTool setShowReport(boolean showReport) {
        isShowReport = showReport;
        return this;
    }

    public MShareTool setShowTalk(boolean showTalk) {
        isShowTalk = showTalk;
        return this;
    }
}
