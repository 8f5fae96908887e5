/*
 * Button tracking for the video import cut page. One shared instance sends a Button control hit
 * for each editor action, tagged with this page's name and spm.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.HashMap;

public class CutterPageTracker extends ActivityTracker {

    public static final String VIDEO_IMPORT_CUT_SPM_CNT = "a211fk.12544048";
    public static final CutterPageTracker TRACKER = new CutterPageTracker();

    public CutterPageTracker() {
        super("Page_VideoImportCut", VIDEO_IMPORT_CUT_SPM_CNT);
    }

    public void onCancelVideo(TaopaiParams params) {
        onButtonHit("VideoImportCut_Cancel", params);
    }

    public void onCompleteVideo(TaopaiParams params) {
        onButtonHit("VideoImportCut_Sure", params);
    }

    public void onDeleteVideo(TaopaiParams params) {
        onButtonHit("deletevideo", params);
    }

    public void onRotateVideo(TaopaiParams params) {
        onButtonHit("rotatevideo", params);
    }

    /**
     * Maps type to a Frameswitch value: 1 gives "1", 2 gives "2", 4 gives "0" and 8 gives "3". Any
     * other type sends the hit with no Frameswitch key.
     */
    public void onSizeVideo(TaopaiParams params, int type) {
        HashMap<String, String> extra = new HashMap<>();
        switch (type) {
            case (1):
                extra.put("Frameswitch", "1");
                break;
            case (2):
                extra.put("Frameswitch", "2");
                break;
            case (4):
                extra.put("Frameswitch", "0");
                break;
            case (8):
                extra.put("Frameswitch", "3");
                break;
            default:
                break;
        }
        onButtonHit("sizevideo", params, extra);
    }

    public void onSpliteVideo(TaopaiParams params) {
        onButtonHit("splitevideo", params);
    }

    public void onTimeLine(TaopaiParams params) {
        onButtonHit("VideoImportCut_TimeLine", params);
    }
}
