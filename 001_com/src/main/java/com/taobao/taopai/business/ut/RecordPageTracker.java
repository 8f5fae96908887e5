/*
 * Turns user actions on the video recording page into analytics hits. Most methods build a
 * TPUTUtil.CommonMap and send it with TPUTUtil.commit as a button event, or with
 * TPUTUtil.utExposure for panel and item exposures. Many of them copy the same four fields from
 * TaopaiParams (biz type, biz scene, umi mission id, mission id) and dereference params without a
 * null check. A few go through the inherited sendButton or sendMessage, or hand off to
 * MediaModuleTracker or the log. The instance keeps no recording state of its own: everything it
 * reports comes from the arguments of each call.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.common.ITPLoginAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;
import java.util.Map;

public class RecordPageTracker extends ActivityTracker {
    /**
     * Shared instance built with the recording page name and RECORD_SPM_CNT.
     */
    public static final RecordPageTracker TRACKER = new RecordPageTracker();

    public static final String RECORD_SPM_CNT = "a211fk.13204005";
    public static final String PROBLEM_SPM_CNT = "a211fk.10471546";

    private static final String TAG = "VideoRecord";

    public RecordPageTracker() {
        super("Page_VideoRecording", RECORD_SPM_CNT);
    }

    /**
     * Lets subclasses report under a different page name and spm value while reusing every event
     * method.
     */
    protected RecordPageTracker(String page, String spmCnt) {
        super(page, spmCnt);
    }

    /**
     * Static, so it needs no instance. When no login adapter is installed, the uid is sent as an
     * empty string rather than left out.
     */
    public static void onAccountLog() {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
        params.put("uid", loginAdapter != null ? loginAdapter.getUserId() : "");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Home", params);
    }

    /**
     * Audio readiness is reported by the media module tracker, not as a page event.
     */
    public void onAudioCaptureNotReady() {
        MediaModuleTracker.TRACKER.onRecordAudioCaptureNotReady();
    }

    /**
     * Sent as an exposure, not a button commit. The faceTab and filterTab methods below differ
     * only in the event name.
     */
    public void beautyTabExposure(TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Beauty_Exposure", utParams);
    }

    public void faceTabExposure(TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_FaceBeauty_Exposure", utParams);
    }

    /**
     * Carries only the filter name, without the biz fields the tab exposures include.
     */
    public void filterContentExposure(String filterName) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("FilterName", filterName);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Filter_content_Exposure", utParams);
    }

    public void filterTabExposure(TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Filter_Exposure", utParams);
    }

    public void musicConfirmClick(String musicid, String musicClass) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("MusicID", musicid);
        utParams.put("Musicclassify", musicClass);
        TPUTUtil.commit("VideoRecording", "Button", "UseMusic", utParams);
    }

    public void onAREnter() {
        sendButton("VideoRecording_AR");
    }

    /**
     * Despite the exposure name, this is sent through commit as a button event, the same way as
     * onARSelected.
     */
    public void onARExposure(String arId) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("TemplateID", arId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_ARExposure", params);
    }

    public void onARSelected(String arId) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("TemplateID", arId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_ARSelected", params);
    }

    public void onAddMusic() {
        sendButton("VideoRecording_Music");
    }

    public void onAudioRecordConfigureFailed(MediaFormat format, Throwable cause) {
    }

    public void onConfirmCancel() {
        sendButton("VideoRecording_Return");
    }

    /**
     * The message is produced by a callback handed to sendMessage, so the file length is read when
     * that callback runs. File.length() returns 0 for a missing file. String.format requires
     * videoTimes to be an integral type for %d and timeScale a floating type for %f; otherwise it
     * throws.
     */
    public void onCorruptedMediaFile(@NonNull TPVideoBean tpVideoBean) {
        sendMessage("ERROR_CORRUPTED_MEDIA_FILE", null, () -> {
            long fileLength = new File(tpVideoBean.videoFile).length();
            return String.format("path=%s flen=%d dur=%d speed=%f",
                    tpVideoBean.videoFile,
                    fileLength,
                    tpVideoBean.videoTimes,
                    tpVideoBean.timeScale
            );
        });
    }

    /**
     * Sends an empty parameter map, so only the event name identifies the action.
     */
    public void onDeleteLastClip() {
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_delete", new TPUTUtil.CommonMap<>());
    }

    public void onEmoji(TaopaiParams params) {
        onButtonHit("VideoRecording_Emoji", params);
    }

    /**
     * Exposure counterpart of onEmojiSelected, with the same emoji and biz fields.
     */
    public void onEmojiExposure(String emojiId, String emojiClassify, TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("EmojiID", emojiId);
        utParams.put("Emojiclassify", emojiClassify);
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_VideoRecording_EmojiExposure", utParams);
    }

    public void onEmojiItemExposure(String emojiId, String itemId, TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("EmojiID", emojiId);
        utParams.put("itemID", itemId);
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Emoji_item_Exposure", utParams);
    }

    public void onEmojiItemSelected(String emojiId, String itemId, TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("EmojiID", emojiId);
        utParams.put("itemID", itemId);
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "Emoji_item_click", utParams);
    }

    /**
     * Passes "Page_VideoRecording" as the first commit argument, where the other button events in
     * this class pass "VideoRecording".
     */
    public void onEmojiSelected(String emojiId, String emojiClassify, TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("EmojiID", emojiId);
        utParams.put("Emojiclassify", emojiClassify);
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_EmojiSelected", utParams);
    }

    public void onImportVideo() {
        sendButton("VideoRecording_Import");
    }

    /**
     * Only logged under the "VideoRecording" tag; no analytics hit is sent.
     */
    public void onMediaJoinError(Throwable throwable) {
        Log.e(TAG, "onMediaJoinError", throwable);
    }

    public void onMusicEditPanel(TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "Musicedit", utParams);
    }

    /**
     * Starts from TPUTUtil's common parameters for the project's audio track, then adds the clip
     * count, project details, biz fields and total duration before committing
     * "VideoRecording_Confirm". The manager is read for the clip count before the later null
     * check, and params must be non-null.
     */
    public void onRecordComplete(TPClipManager manager, Project project, TaopaiParams params) {
        Map<String, String> utParams = TPUTUtil.getCommonUtParams(params, ProjectCompat.getAudioTrack(project));
        utParams.put("spm-cnt", RECORD_SPM_CNT);
        utParams.put("size", "" + manager.getClipList().size());

        // Face, filter, speed level and sticker fields are added only when a project exists. The
        // face entry is also skipped when no face info is set.
        if (project != null) {
            if (ProjectCompat.getFaceInfo(project) != null)
                utParams.put("face", ProjectCompat.getFaceInfo(project).name);

            utParams.put("FilterName", ProjectCompat.getEditorFilterName(project));

            utParams.put("variable", String.valueOf(ProjectCompat.getVideoSpeedLevel(project)));

            // The emoji id comes from the sticker track's metadata tid, and is left out when there
            // is no sticker track.
            StickerTrack st = ProjectCompat.getStickerTrack(project);
            if (st != null) {
                utParams.put("EmojiID", ProjectCompat.getMetadata(st).tid);
            }
        }

        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);

        if (manager != null) {
            utParams.put("record_time", String.valueOf(manager.getDuration()));
        }

        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Confirm", utParams);
    }

    /**
     * The only method here that accepts a null params: with null, the event is sent without a
     * channel.
     */
    public void onRecordReturn(TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        if (params != null) {
            utParams.put("channel", params.bizScene);
        }
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Return", utParams);
    }

    /**
     * Start and stop share the event name "VideoRecording_Recording" and differ by state: "0" here
     * and "1" in onRecordStop.
     */
    public void onRecordStart(TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("state", "0");
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", utParams);
    }

    /**
     * The manager argument is not read; only state "1" and the biz fields are sent.
     */
    public void onRecordStop(TPClipManager manager, TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("state", "1");
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", utParams);
    }

    /**
     * Uses the same event name as start and stop but has no state field. It sends segment_time
     * from the last clip, or "0" when the manager is null.
     */
    public void onRecordStopDurationLimitReached(TPClipManager manager) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("segment_time", String.valueOf(manager != null ? manager.getLastClipTime() : 0L));
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", params);
    }

    public void onShowSettings() {
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_More", new TPUTUtil.CommonMap<>());
    }

    /**
     * Reports the speed shifted by two, so speed -2 is sent as "0" and speed 0 as "2".
     */
    public void onSpeedChanged(int speed, TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("variable", "" + (speed + 2));
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Speed", utParams);
    }

    /**
     * A facingMode of 1 sets lens to 1, which is sent as cameralens "0". Any other value is sent
     * as "1".
     */
    public void onSwitchCamera(int facingMode) {
        int lens;

        if (1 == facingMode) {
            lens = 1;
        }
        else {
            lens = 0;
        }

        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("cameralens", lens != 0 ? "0" : "1");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_CameraLens", params);
    }

    /**
     * A true state is sent as "0" and a false state as "1"; onToggleTimer uses the same inverted
     * encoding.
     */
    public void onToggleFlashMode(boolean state) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("state", state ? "0" : "1");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Light", params);
    }

    public void onToggleTimer(boolean state) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("Countdownswitch", state ? "0" : "1");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Time", params);
    }

    /**
     * Maps ratio 1, 2, 4 and 8 to Frameswitch "1", "2", "0" and "3". For any other ratio, the
     * event is still committed, but with no Frameswitch entry.
     */
    public void onVideoAspectRatioChanged(int ratio) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        switch (ratio) {
            case 1: {
                params.put("Frameswitch", "1");
                break;
            }
            case 2: {
                params.put("Frameswitch", "2");
                break;
            }
            case 4: {
                params.put("Frameswitch", "0");
                break;
            }
            case 8: {
                params.put("Frameswitch", "3");
                break;
            }
            default:
                break;
        }
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Frame", params);
    }

    /**
     * Button counterpart of filterContentExposure, with the same single FilterName field.
     */
    public void onfilterClick(String filterName) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("FilterName", filterName);
        TPUTUtil.commit("VideoRecording", "Button", "Filter_Click", params);
    }

    /**
     * Beauty and face selections share this layout and differ only in the event name ("Beauty" or
     * "FaceBeauty").
     */
    public void specificBeautySelected(String type, TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("type", type);
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "Beauty", utParams);
    }

    public void specificFaceSelected(String type, TaopaiParams params) {
        Map<String, String> utParams = new TPUTUtil.CommonMap<>();
        utParams.put("type", type);
        utParams.put("biz_type", params.bizType);
        utParams.put("biz_scene", params.bizScene);
        utParams.put("umiPubSession", params.umiMissionId);
        utParams.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "FaceBeauty", utParams);
    }
}
