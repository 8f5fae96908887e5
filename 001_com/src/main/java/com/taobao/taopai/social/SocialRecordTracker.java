/*
 * Reports analytics for the recording and preview pages. Each static method fills a
 * TPUTUtil.CommonMap with the caller's business type and scene, usually the mission id, and keys
 * for that event. It then sends the map through TPUTUtil.commit as a button click or through
 * TPUTUtil.utExposure as an exposure. Events are filed under the recording page name, except the
 * edit entrances and the next button, which use the preview page name. The static mState string,
 * written by setState, is shared by every event that reports a state and by the page properties of
 * the TRACKER instance.
 */
package com.taobao.taopai.social;

import android.hardware.Camera;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

public class SocialRecordTracker extends RecordPageTracker {

    /**
     * Page name under which most events and the TRACKER page itself are reported.
     */
    public static final String RECORDER_PAGE_NAME = "Page_VideoRecording";
    /**
     * 视频编辑以及发布页 的 pageName
     */
    public static final String PREVIEW_PAGE_NAME = "Page_VideoPreview";

    public static final String KEY_STATE = "state";
    public static final String KEY_BIZ_TYPE = "biz_type";
    public static final String KEY_BIZ_SCENE = "biz_scene";
    public static final String KEY_BIZ_CODE = "biz_code";
    public static final String CT_BUTTON = "Button";
    /**
     * Passed with the recording page name to the superclass constructor.
     */
    public static final String SPM_CNT = "a211fk.12543806";
    public static final String PREVIEW_SPM_CNT = "a211fk.12474877";

    /**
     * Shared instance whose getPageProperties adds the current state to the recording page
     * properties.
     */
    public static final SocialRecordTracker TRACKER = new SocialRecordTracker();
    /**
     * Current page state as a decimal string; it is null until setState is first called.
     */
    public static String mState;

    public SocialRecordTracker() {
        super(RECORDER_PAGE_NAME, SPM_CNT);
    }

    public static void setState(int state) {
        // Stores 1 as "1", the form that switchState parses back.
        mState = "" + state;
    }

    public static void takePic(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        // Null if setState has not yet been called; the same holds for every event here that
        // copies mState.
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Recording_takePic", args);
    }

    public static void onSpeedEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put(KEY_STATE, mState);
        // Uses the literal "Button", which is the same value as CT_BUTTON.
        TPUTUtil.commit(RECORDER_PAGE_NAME, "Button", "VideoRecording_Speed", args);
    }

    public static void exposurePoseButton(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        // The only event here that also reports bizCode, and the only one that sends
        // onionFittingScene, which goes under ugc_scene.
        args.put(KEY_BIZ_CODE, params.bizCode);
        args.put("missionID", params.missionId);
        args.put(KEY_STATE, mState);
        args.put("ugc_scene", params.onionFittingScene);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-Pose", args);
    }

    /**
     * Takes the chosen template id; unlike most recording events it sends no state.
     */
    public static void immediateFollowRecorder(TaopaiParams params, String templateId) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put("template_id", templateId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "SampleFollow", args);
    }

    public static void clickFollowButton(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        // Sends only business type and scene, with no mission id and no state.
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "ButtonSampleMode", args);
    }

    public static void exposureTemplateSelected(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-SampleSelect", args);
    }


    /**
     * isSpecified picks the control name: true gives SampleSegment_full and false gives
     * SampleSegment_null. segmentPos goes out as its decimal string, for example 2 as "2".
     */
    public static void onTemplateSegmentClick(TaopaiParams params, boolean isSpecified, String templateId, int segmentPos) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("template_id", templateId);
        args.put("segment_switch", String.valueOf(segmentPos));
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, isSpecified ? "SampleSegment_full" : "SampleSegment_null", args);
    }


    public static void exposureTemplateRecorder(TaopaiParams params, String templateId) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put("template_id", templateId);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-SampleMode", args);
    }

    /**
     * Exposure matching clickFollowButton's click, but this one also carries the mission id.
     */
    public static void exposureFollowButton(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-ButtonSampleMode", args);
    }

    public static void recordPreview(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "RecordPreview", args);
    }


    public static void exportLocalVideo(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, "Button", "VideoRecording_Import", args);
    }

    public static void exportItem(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, "Button", "Tool_Item", args);
    }

    /**
     * Like deleteLastClip, this confirm event carries no state.
     */
    public static void recordDone(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Confirm", args);
    }

    public static void changeCameraFront(TaopaiParams params, int newFlag) {
        // Is 1 when the new lens is the front camera and 0 otherwise; switching to the front
        // camera gives frontFlag 1, so cameralens is "0".
        int frontFlag = newFlag == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        // reports the lens that was active before the switch
        args.put("cameralens", String.valueOf(frontFlag ^ 1));
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_CameraLens", args);
    }

    public static void deleteLastClip(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Delete", args);
    }

    public static void changeLight(TaopaiParams params, int switchOn) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        // switchOn is sent both as light_switch and as the state, in place of mState; 1 gives
        // light_switch "1" and state "1".
        args.put("light_switch", String.valueOf(switchOn));
        args.put(KEY_STATE, String.valueOf(switchOn));
        args.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Light", args);
    }

    /**
     * Key under which recordCountdown reports the countdown switch value.
     */
    private static final String KEY_COUNT_DOWN_SWITCH = "Countdownswitch";

    public static void recordCountdown(TaopaiParams params, int newSwitch) {
        // For 0 and 1 this is the value before the toggle: newSwitch 1 reports "0" and newSwitch 0
        // reports "1".
        int oldSwitch = 1 - newSwitch;
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put(KEY_COUNT_DOWN_SWITCH, String.valueOf(oldSwitch));
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Time", args);
    }

    public static void onFilterClick(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put(KEY_STATE, mState);
        // Same control name as onEditFilterEntrance; the two are told apart only by page name.
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "filterEntry", args);
    }

    public static void onFilterSlide(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_FilterSlide", args);
    }

    public static void onPasterClick(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_MagicTool", args);
    }

    public static void onMusicClick(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Music", args);
    }

    public static void switchState(TaopaiParams params) {
        // Returns before touching params when no state is set, so no event is sent in that case.
        if (mState == null || mState.equals("")) return;
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        // Values written through setState are decimal ints and parse back; non-numeric text in
        // mState would make parseInt throw NumberFormatException.
        int pageState = Integer.parseInt(mState);
        String mode;
        // State 1 reports photo mode; every other number, for example 2, reports video mode.
        if (pageState == 1) {
            mode = "photo";
        } else {
            mode = "video";
        }
        args.put("mode", mode);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Switch", args);
    }


    @Override
    protected void getPageProperties(Map<String, String> properties) {
        // The key is added only when a state is set, so the page properties leave it out instead
        // of carrying a null or empty value.
        if (mState != null && !mState.equals(""))
            properties.put(KEY_STATE, mState);
    }

    public static void switchRatio(int ratio, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        args.put(KEY_STATE, mState);
        // maps the ratio flag to the reported frame switch value
        switch (ratio) {
            case 1:
                args.put("Frameswitch", "1");
                break;
            case 2:
                args.put("Frameswitch", "2");
                break;
            case 4:
                args.put("Frameswitch", "0");
                break;
            case 8:
                args.put("Frameswitch", "3");
                break;
            default:
                break;
        }
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Frame", args);
    }

    public static void onPreviewNextBtn(TaopaiParams params, Map<String, String> extra) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        // Extra entries go in last, so a key such as missionID in extra replaces the value set
        // above.
        args.putAll(extra);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "next", args);
    }

    /**
     * Edit-entrance events on the preview page send type, scene and mission id only, never the
     * state.
     */
    public static void onEditFilterEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "filterEntry", args);
    }

    public static void onEditMusicEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "music", args);
    }

    public static void onEditCoverEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "cover", args);
    }

    public static void onEditClipEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "cut", args);
    }

    public static void onEditEffectEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "duang", args);
    }

    /**
     * Filed under the recording page, unlike the preview-page events just before it.
     */
    public static void closeTemplateVideo(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "CloseSampleVideo", args);
    }
}
