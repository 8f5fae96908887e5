/*
 * Builds and sends UT analytics events for the video pick, record, edit, cover and publish
 * screens. Nested static classes group the helpers by screen, and each helper fills a CommonMap of
 * properties and hands it to commit for click events, to utExposure for exposure events, or to
 * updatePageName and updatePageProperties for an Activity's page event. Every commit overload ends
 * in the four-argument commit, which copies the properties, adds a "Page_" prefix to the page name
 * when it lacks one, and sends the event through the default UT tracker. The shared state is the
 * static biz_scene, which is copied into each CommonMap when it is built, and
 * TPAdapterInstance.mLoginAdapter, which supplies user ids.
 */
package com.taobao.taopai.business.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.statistic.CT;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.common.ITPLoginAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * UT 统计
 */
public class TPUTUtil {

    final static int ERROR_VIDEO_SHARE_BASE = 65536;

    /**
     * Shared immutable empty map used when an event has no extra properties. Nothing writes to it,
     * because commit copies it into a fresh CommonMap, so the sent event still carries biz_scene.
     */
    private static final Map<String, String> EMPTY = Collections.emptyMap();

    /**
     * Events for the preview screen. Every helper here except filterContentExposure reads fields
     * of params without a null check, so callers must pass a non-null TaopaiParams.
     */
    public static class VideoPreview {
        private static final String PAGE = "Page_VideoPreview";
        /**
         * Names the page first and then attaches properties to the same activity. spm-cnt reuses
         * EDIT_SPM_CNT, the value that onVideoEditToNext also sends.
         */
        public static void onResume(Activity activity, TaopaiParams params) {
            TPUTUtil.updatePageName(activity, PAGE);
            Map<String, String> map = new CommonMap<String, String>();
            map.put("biztype", params.bizType);
            map.put("spm-cnt", EDIT_SPM_CNT);
            map.put("channel", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.updatePageProperties(activity, map);

        }

        //跳转剪辑
        public static void cutTab(TaopaiParams params) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_Cut", map);
        }

        //封面
        public static void coverTab(TaopaiParams params) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_cover", map);
        }

        //自定义
        public static void customTab(TaopaiParams params, String groupName) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            map.put("groupName", groupName);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_Custom", map);
        }

        //特效入口
        public static void effectTab(TaopaiParams params) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_Duang", map);
        }

        //配乐入口
        public static void musicTab(TaopaiParams params) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_Music", map);
        }

        public static void fontTab(TaopaiParams params) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_zimu", map);
        }

        public static void filterTab(TaopaiParams params) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_Filter", map);
        }

        //点击滤镜
        public static void filterSelected(TaopaiParams params, String filterName) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("FilterName", filterName);
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("VideoPreview", "Button", "Filter_Click", map);
        }

        //曝光滤镜
        public static void filterContentExposure(String filterName) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("FilterName", filterName);
            // The event page is the PAGE constant, which already has the "Page_" prefix.
            // utExposure sends it unchanged and does not add a prefix the way commit does.
            TPUTUtil.utExposure(PAGE, "Page_VideoPreview_Filter_content_Exposure", map);
        }

        //选择音乐
        public static void musicAdd(TaopaiParams params) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_MusicAdd", map);
        }

        public static void musicChange(TaopaiParams params) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_Replacemusic", map);
        }

        public static void musicDelete(TaopaiParams params, String musicId) {
            // MusicID goes in beside the usual four params fields, so the delete event names the
            // track that was removed.
            Map<String, String> map = new CommonMap<String, String>();//UT点击事件
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            map.put("MusicID", musicId);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_Musicdelete", map);
        }

        /**
         * project may be null. MusicID and FilterName are added only when the project has an audio
         * track or a filter, and the four params fields are always added.
         */
        public static void next(TaopaiParams params, Project project) {
            Map<String, String> map = new CommonMap<String, String>();
            if (project != null) {
                AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
                if (audioTrack != null) {
                    // Reads the track id through ProjectCompat rather than from the track
                    // directly, the same way getCommonUtParams does.
                    map.put("MusicID", ProjectCompat.getTrackTid(audioTrack));
                }
                FilterRes1 filterRes = ProjectCompat.getFilter(project);
                if (filterRes != null) {
                    map.put("FilterName", filterRes.name);
                }
            }
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("VideoPreview", "Button", "VideoWatch_Next", map);
        }

        public static void onPause(Activity activity) {
        }
    }

    public static class VideoShare {

        public static final String PAGE = "Page_VideoShare";
        //切换封面
        public static void onChooseCover() {
            // "VideoShare" becomes "Page_VideoShare" in commit, which matches the PAGE constant
            // above.
            TPUTUtil.commit("VideoShare", "Button", "VideoShare_CoverChoice", new CommonMap<String, String>());
        }
    }

    public static class VideoCover {

        public static void onConfirmLocalCover() {
            Map<String, String> map = new CommonMap<String, String>();
            // A local cover always reports "2". onConfirmCover reports only "1" or "0", so the
            // three values do not overlap.
            map.put("cover", "2");
            TPUTUtil.commit("VideoShare", "Button", "VideoShare_Cover", map);
        }

        //上传封面
        public static void onUploadCover() {
            TPUTUtil.commit("VideoShare", "Button", "upload", new CommonMap<String, String>());
        }

        //确认封面
        public static void onConfirmCover(long coverItemId) {
            // A positive id means a cover item was chosen and gives "1". Zero and negative ids
            // give "0".
            String coverChoice = coverItemId > 0 ? "1":"0";
            Map<String, String> map = new CommonMap<String, String>();
            map.put("cover", coverChoice);
            TPUTUtil.commit("VideoShare", "Button", "VideoShare_CoverReplacementSure", map);
        }
    }

    //发布导出
    public static class VideoExport {
        public static void onConfirmPublish() {
            // Passes the shared EMPTY map, so only biz_scene is attached.
            TPUTUtil.commit("VideoShare", "Button", "Publish", EMPTY);
        }
        public static void onActivityCreate(Activity activity) {
            // Asks the default tracker to skip the page event for this activity.
            TPUTUtil.skipPage(activity);
        }
    }

    /**
     * Turns the effect children of a track group into a semicolon-terminated list of names, in
     * child order. A null group gives "".
     */
    static String formatEffectTrack(@Nullable TrackGroup effectTrack) {
        if (null == effectTrack) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Node node : effectTrack.getChildNodes()) {
            // Every child node is cast to EffectTrack, so a child of any other type ends the call
            // with a ClassCastException.
            EffectTrack effectTrack1 = (EffectTrack) node;
            // 401 = 404, 402 = Heartbeat, 403 = Doodle
            sb.append(((effectTrack1.getEffect() == 403) ? "Doodle" :
                    (effectTrack1.getEffect() == 401) ? "404" :
                            (effectTrack1.getEffect() == 402) ? "Heartbeat" :
                                    ""))
                    .append(";");
        }
        return sb.toString();
    }

    public static class VideoEdit {
        public static final String PAGE = "Page_VideoWatch";
        public static final String EFFECT_INSERT_VALIDATION = "EffectInsert/Validation";
        public static final String EFFECT_END_NO_OVERLAY = "EffectEnd/NoOverlay";
        public static final String EFFECT_END_NOT_READY = "EffectEnd/NotReady";
        public static final String EFFECT_END_EARLY_OUT = "EffectEnd/EarlyOut";

        /**
         * Uses the same control name as onApplyVideoEffect. The two events are told apart only by
         * the "revoke" key here and the "magic" key there.
         */
        public static void onRemoveLastVideoEffect() {
            CommonMap<String, String> map = new CommonMap<>();
            map.put("revoke", "撤销");
            TPUTUtil.commit(PAGE, "Button", "VideoWatch_Duangmagic", map);
        }

        public static void onProjectLoadFailure() {
            // Goes to the app monitor rather than to UT, so it does not pass through commit and
            // carries no biz_scene.
            TPAppMonitorUtil.commitVideoImprotFail("", "3", "fail to record null video");
        }

        public static void onApplyVideoEffect(EffectRes effect) {
            CommonMap<String, String> map = new CommonMap<>();
            String alias = "";
            // Uses the same id-to-name mapping as formatEffectTrack. Any other id leaves alias as
            // "", and the event is still sent.
            switch (effect.effect) {
                case 402:
                    alias = "Heartbeat";
                    break;
                case 403:
                    alias = "Doodle";
                    break;
                case 401:
                    alias = "404";
                    break;
            }
            map.put("magic", alias);
            TPUTUtil.commit(PAGE, "Button", "VideoWatch_Duangmagic", map);
        }

        public static void onActivateVideoEffect() {
            // "VideoWatch" is prefixed to "Page_VideoWatch", so this lands on the same page as the
            // PAGE-based events even though it is written without the prefix.
            TPUTUtil.commit("VideoWatch", "Button", "VideoWatch_Duangmagic", new CommonMap<
                    String, String>());
        }

        //完成剪辑
        public static void onConfirmCut() {
            TPUTUtil.commit(PAGE, "Button", "VideoWatch_CutSure", new CommonMap<String, String>());
        }

        //素材删除
        public static void onConfirmDeleteClip() {
            TPUTUtil.commit(PAGE, "Button", "VideoWatch_Cutdelete", new CommonMap<String, String>());
        }

        //滤镜曝光
        public static void filterTabExposure() {
            // Sends only biz_scene, because the CommonMap seeds it.
            TPUTUtil.utExposure(PAGE, "Page_VideoWatch_Filter_Exposure", new CommonMap<String, String>());
        }

        //滤镜内容曝光
        public static void filterContentExposure(String filterName) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("FilterName", filterName);
            TPUTUtil.utExposure(PAGE, "Page_VideoWatch_Filter_content_Exposure", map);
        }
        /**
         * Same Filter_Click control as VideoPreview.filterSelected, but under Page_VideoWatch and
         * without the params fields.
         */
        public static void specificFilterSelected(String filterName) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("FilterName", filterName);
            TPUTUtil.commit(PAGE, "Button", "Filter_Click", map);
        }
        public static void bug(String tips) {
        }
    }

    public static class VideoImport {


        /**
         * endTimeMs and startTimeMs are in milliseconds. The trimmed span is compared with the
         * full video duration to decide whether the user cut the clip.
         */
        public static void onConfirmImport(VideoInfo videoInfo, long endTimeMs, long startTimeMs) {
            Map<String, String> map = new CommonMap<String, String>();
            // "0" only when the span equals the whole duration exactly, otherwise "1". 1 + "" is
            // just the string "1".
            map.put("if_cut", (endTimeMs - startTimeMs == videoInfo.getDuration()) ? "0" : 1 + "");
            // Sends the span in seconds as a double. For example, start 1000 and end 6500 give
            // 5500 * 1.0 / 1000, which is "5.5".
            map.put("aftertime", (endTimeMs - startTimeMs) * 1.0 / 1000 + "");
            TPUTUtil.commit("VideoImportCut", "Button", "VideoImportCut_Sure", map);
        }

        /**
         * Unlike the VideoPreview helpers, this allows params to be null and then sends the event
         * with only biz_scene.
         */
        public static void onImportNext(TaopaiParams params) {
            Map<String, String> map = new CommonMap<String, String>();
            if (params != null) {
                map.put("channel", params.bizScene);
                map.put("umiPubSession", params.umiMissionId);
                map.put("missionID", params.missionId);
            }
            TPUTUtil.commit("Import_Video", "Button", "Import_next", map);
        }


        public static void onImportDelete(TaopaiParams params) {
            Map<String, String> map = new CommonMap<String, String>();
            if (params != null) {
                map.put("channel", params.bizScene);
                map.put("umiPubSession", params.umiMissionId);
                map.put("missionID", params.missionId);
            }
            TPUTUtil.commit("Import_Video", "Button", "Import_delete", map);
        }
    }


    public static class VideoSelect {
        //录制入口
        public static void onNavToRecord() {
            // The two-argument commit uses EMPTY and the type "Button".
            TPUTUtil.commit("VideoSelect", "VideoSelect_Record");
        }

        //视频管理入口
        public static void onNavToVideoManager() {
            TPUTUtil.commit("VideoSelect", "VideoSelect_Manage");
        }

        //视频被选中时
        public static void onPickVideo(VideoInfo videoInfo) {
            Map<String, String> map = new CommonMap<String, String>();
            // Sends the duration in seconds. For example, 15000 ms becomes "15.0".
            map.put("time", videoInfo.getDuration() * 1.0 / 1000 + "");
            // Maps ratio types 1, 2 and 4 to the frame codes "1", "2" and "0". Any other ratio
            // type leaves out the frame key completely.
            switch (videoInfo.getRatioType()) {
                case 1: {
                    map.put("frame", "1");
                    break;
                }
                case 2: {
                    map.put("frame", "2");
                    break;
                }
                case 4: {
                    map.put("frame", "0");
                    break;
                }
            }
            TPUTUtil.commit("VideoSelect", "VideoSelect_Click", map);
        }


        //视频扫描完成后
        public static void onVideoScannerFinish(Activity activity, int videoNum, List<VideoInfo> videoInfos) {
            updatePageTrackParams(activity, videoNum, videoInfos);
        }

        /**
         * videonumber is the count the caller passes in, and is_ok_number is the size of the list.
         * A null list counts as 0.
         */
        private static void updatePageTrackParams(Activity activity, int videoNum, List<VideoInfo> videoInfos) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put("videonumber", videoNum + "");
            map.put("is_ok_number", (videoInfos == null ? 0 : videoInfos.size()) + "");
            TPUTUtil.updatePageProperties(activity, map);
        }

        public static void onTemplateClick(String templetId) {
            Map<String, String> map = new CommonMap<String, String>();
            map.put(TEMPLATE_ID, templetId);
            // getUserId gives "" when no login adapter is set, so userId is always present.
            map.put(USER_ID, getUserId());
            commit("VideoSelect", "Button", "ClickTemplet", map);
        }
    }

    public static class TemplateDetail {
        /**
         * Names the page first and then attaches properties. userId is added only when a login
         * adapter exists, while onUse and onDownloadStart always send the key, using "" when there
         * is no adapter.
         */
        public static void onActivityResume(Activity activity, String templetId) {
            TPUTUtil.updatePageName(activity, "Page_TempletDetail");
            Map<String, String> map = new CommonMap<String, String>();
            ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
            if (loginAdapter != null) {
                map.put(USER_ID, loginAdapter.getUserId());
            }
            map.put(TEMPLATE_ID, templetId);
            TPUTUtil.updatePageProperties(activity, map);
        }

        public static void onActivityPause(Activity activity) {
        }

        /**
         * The user id falls back to "" when TPAdapterInstance.mLoginAdapter is null, so the key is
         * always sent.
         */
        public static void onUse(String id) {
            Map<String, String> map = new CommonMap<String, String>();
            ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
            String userId = "";
            if (loginAdapter != null) {
                userId = loginAdapter.getUserId();
            }
            map.put(USER_ID, userId);
            map.put(TEMPLATE_ID, id);
            TPUTUtil.commit("TempletDetail", "Button", "TempletApply", map);
        }

        /**
         * Same property set as onUse, under the TempletDownload control.
         */
        public static void onDownloadStart(String id) {
            Map<String, String> map = new CommonMap<String, String>();
            ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
            String userId = "";
            if (loginAdapter != null) {
                userId = loginAdapter.getUserId();
            }
            map.put(USER_ID, userId);
            map.put(TEMPLATE_ID, id);
            TPUTUtil.commit("TempletDetail", "Button", "TempletDownload", map);
        }
    }

    public static class VideoTag {
        public static void onConfirm(int tagSize) {
            Map<String, String> map = new CommonMap<String, String>();
            // The tag count is turned into a string by concatenation, so 0 tags sends "0".
            map.put("labelnum", "" + tagSize);
            TPUTUtil.commit("VideoShare", "Button", "VideoShare_LabelSure", map);
        }
    }

    public static class QNA {
        public static void onChangeQClicked() {
            TPUTUtil.commit("VideoRecord", "Button", "Problemchange", new CommonMap<String, String>());
        }
    }

    //录制页的一个 ut
    public static class TestUt {
        /**
         * duration is compared with a fixed threshold of 100 in the caller's unit. For example, 99
         * sends isMistakenPress "true" and 100 sends "false".
         */
        public static void onRecordStopPress(long duration) {
            final long threshold = 100;
            Map<String, String> map = new CommonMap<String, String>();
            if (duration < threshold) {
                map.put("isMistakenPress", "true"); //这个表示是误点
            } else {
                map.put("isMistakenPress", "false");
            }
            // The threshold is sent with the event so that each report shows the cutoff it was
            // judged against.
            map.put("currentThreshold", "" + threshold);
            TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_onRecordStopPress", map);

        }
    }


    /**
     * Gets the music id from the track through ProjectCompat. The String overload below sends the
     * same event for callers that already have the id.
     */
    public static void onDeleteMusic(AudioTrack musicTrack) {
        Map<String, String> map = new CommonMap<String, String>();
        map.put("MusicID", ProjectCompat.getTrackTid(musicTrack));
        TPUTUtil.commit("VideoWatch", "Button", "VideoWatch_Musicdelete", map);//UT点击事件
    }

    public static void onDeleteMusic(String trackId) {
        Map<String, String> map = new CommonMap<String, String>();
        map.put("MusicID", trackId);
        TPUTUtil.commit("VideoWatch", "Button", "VideoWatch_Musicdelete", map);//UT点击事件
    }

    public static void onMusicAdd() {
        commit("VideoWatch", "Button", "VideoWatch_MusicAdd", new CommonMap<String, String>());
    }

    public static void onCutdelete() {
        commit("VideoWatch", "Button", "VideoWatch_Cutdelete", new CommonMap<String, String>());
    }

    public static void editMusicSelected(@NonNull MusicInfo musicInfo) {
        // Returns without sending anything when musicInfo is null, even though the parameter is
        // marked @NonNull.
        if (null == musicInfo) {
            return;
        }
        Map<String, String> map = new CommonMap<String, String>();
        map.put("music_id", musicInfo.musicId);
        // The type is turned into a string by concatenation.
        map.put("music_type", musicInfo.type + "");
        TPUTUtil.commit("VideoWatch", "Button", "VideoWatch_MusicSelected", map);//UT事件
    }

    public static final String EDIT_SPM_CNT = "a2141.9076461";

    /**
     * Starts from getCommonUtParams using the project's audio track, then adds the edit-specific
     * fields. Keys put here overwrite any query parameter of the same name taken from the launch
     * uri.
     */
    public static void onVideoEditToNext(Project project, TaopaiParams taopaiParams) {
        Map<String, String> params = getCommonUtParams(taopaiParams, ProjectCompat.getAudioTrack(project));
        params.put("spm-cnt", EDIT_SPM_CNT);
        // Sends the project's duration in milliseconds, as returned by
        // ProjectCompat.getDurationMillis.
        params.put("record_time", ProjectCompat.getDurationMillis(project) + "");
        String filterName = ProjectCompat.getEditorFilterName(project);
        params.put("filter", filterName);
        // cut and cutDelete both come from the same getCutDelete flag, so they always hold the
        // same value: "1" when it is true and "0" otherwise.
        params.put("cut",ProjectCompat.getCutDelete(project)?"1":"0");
        params.put("cutDelete",!ProjectCompat.getCutDelete(project)?"0":"1");
        // Names the applied effects, for example "Doodle;404;", as produced by formatEffectTrack.
        params.put("duang",formatEffectTrack
                (ProjectCompat.getEffectTrack(project)));
        TPUTUtil.commit("VideoWatch", "Button", "VideoWatch_Next", params);
    }

    public static final String PUBLISH_SPM_CNT = "a211fk.10471558";

    /**
     * Seeds the property map with every query parameter of the launch uri. A null params object or
     * a null uri gives a map that holds only biz_scene.
     */
    private static CommonMap<String, String> createPageArguments(
            @Nullable TaopaiParams taopaiParams) {
        CommonMap<String, String> params = new CommonMap<>();
        if (null != taopaiParams) {
            String uri = taopaiParams.uri;
            if (null != uri) {
                try {
                    // Any exception while parsing is swallowed, so a bad uri leaves the map with
                    // whatever keys were copied before the failure.
                    insertQuery(params, uri);
                } catch (Exception ignored) {
                }
            }
        }
        return params;
    }


    /**
     * taopaiParams is read directly here, so it must be non-null even though createPageArguments
     * allows null. The fixed keys are put after the uri query keys, so they take precedence on a
     * clash.
     */
    public static CommonMap<String, String> getCommonUtParams(TaopaiParams taopaiParams, AudioTrack
            audioTrack) {
        CommonMap<String, String> params = TPUTUtil.createPageArguments(taopaiParams);
        // Overwrites the biz_scene that CommonMap seeded from the static field with the value from
        // the params.
        params.put("biz_scene", taopaiParams.bizScene);
        params.put("umiPubSession", taopaiParams.umiMissionId);
        params.put("missionID", taopaiParams.missionId);
        // Music fields are added only when the track id is non-empty, and the name is then read
        // from the track's metadata.
        String tid = ProjectCompat.getTrackTid(audioTrack);
        if (!TextUtils.isEmpty(tid)) {
            params.put("music_id", tid);
            params.put("music_name", ProjectCompat.getMetadata(audioTrack).name);
        }
        // Topic fields are sent only when there is a topic id. topic_type is turned into a string
        // by concatenation.
        if (!TextUtils.isEmpty(taopaiParams.topicId)) {
            params.put("topic_id", taopaiParams.topicId);
            params.put("topic_name", taopaiParams.topicTitle);
            params.put("topic_type", taopaiParams.topicType + "");
        }

        String params_type = "0";//0 其他 1 mock 2 话题 3 qa
        // Checked in order, so music mock wins over topic mock, and topic mock wins over QnA when
        // more than one applies.
        if (taopaiParams.isMusicMock()) {
            params_type = "1";
        } else if (taopaiParams.isTopicMock()) {
            params_type = "2";
        } else if (taopaiParams.isQnaTopic()) {
            params_type = "3";
        }
        params.put("record_type", params_type);
        return params;
    }

    public static void onUnsupportedSystemVersion(int version) {
        Map<String, String> map = new CommonMap<String, String>();
        // Sends the given version number as a string under Page_VideoEntry.
        map.put("system_version", version + "");
        commit("VideoEntry", "Button", "Not_Support_System", map);
    }

    public static void onVideoRecordingPreview() {
        commit("VideoRecording", "VideoRecording_Preview");
    }

    public static void onEditVoiceMusic() {
        commit("VideoWatch", "Button", "VideoWatch_Voicemusic", new CommonMap<String, String>());
    }

    public static void editMusicReplaced() {
        commit("VideoWatch", "Button", "VideoWatch_Replacemusic", new CommonMap<String, String>());
    }

    public static void filterEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Filter", new CommonMap<String, String>());
    }

    public static void effectEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Duang", new CommonMap<String, String>());
    }

    public static void MusicEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Music", new CommonMap<String, String>());
    }

    public static void cutEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Cut", new CommonMap<String, String>());
    }

    public static void fontEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Subtitle", new CommonMap<String, String>());
    }

    public static void rawAudioClick(boolean isCheck) {
        // The flag is inverted: a checked box sends "0" and an unchecked one sends "1".
        final String videoSwitch = isCheck ? "0" : "1";
        Map<String, String> map = new CommonMap<String, String>();
        map.put("videoswitch", videoSwitch);

        commit("VideoWatch", "Button", "VideoWatch_Voice", map);
    }

    public static void onVideoRecordingCountdown() {
        commit("VideoRecording", "VideoRecording_Countdown");
    }

    public static void onVideoRecordingPreviewDeleteSelectedClip() {
        commit("VideoRecording", "VideoRecording_Delete");
    }

    //切换模式
    public static void onSwitchMode(String mode) {
        Map<String, String> map = new CommonMap<String, String>();
        map.put("mode", mode);
        commit("VideoRecording", "Button", "Switch", map);
    }

    /**
     * Property key names shared by the template events above and below.
     */
    private static String TEMPLATE_ID = "templet_id";
    private static String USER_ID = "userId";

    //视频模板，打点接口
    public static void onVideoTemplateUpdateNextPageTemplateId(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return;
        }
        //准备一个参数Map
        HashMap<String, String> properties = new CommonMap<String, String>();

        //把模板ID，put到参数中来
        properties.put(TEMPLATE_ID, templateId);

        //更新下一个页面的参数
        try {
            // Any Throwable from the tracker is swallowed, so a tracker failure does not reach the
            // caller.
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Returns the logged-in user id from the adapter, or "" when no adapter is set.
     */
    static String getUserId() {
        ITPLoginAdapter adapter = TPAdapterInstance.mLoginAdapter;
        if (null != adapter) {
            return adapter.getUserId();
        } else {
            return "";
        }
    }

    private static void insertQuery(Map<String, String> params, String uri) throws Exception {
        Uri u = Uri.parse(uri);
        // getQueryParameterNames throws for a non-hierarchical uri. createPageArguments catches
        // that exception.
        Set<String> nameSet = u.getQueryParameterNames();

        for (String key : nameSet) {
            String value = u.getQueryParameter(key);
            params.put(key, value);
        }
    }

    /**
     * Turns a map into "key=value" strings. A null map returns null, and entries with a null key
     * or value are dropped, so {a=1, b=null} gives ["a=1"]. The output follows the map's iteration
     * order.
     */
    public static String[] map2UtParamString(Map<String, String> map) {
        if (null == map) {
            return null;
        }
        List<String> params = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (null == entry.getKey() || null == entry.getValue()) {
                continue;
            }
            // One builder is reused for every entry, so it is cleared before each pair is
            // appended.
            sb.setLength(0);
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            params.add(sb.toString());
        }
        return params.toArray(new String[params.size()]);
    }


    /**
     * Shortest form: no properties and the type "Button".
     */
    static void commit(String page, String arg) {
        commit(page, arg, EMPTY);
    }

    /**
     * Passes an empty type, so the control name is the bare name with no type prefix.
     */
    public static void commitForceName(String page, String name, @NonNull Map<String, String> par) {
        // forceName 模式
        commit(page, "", name, par);
    }

    public static void commit(String page, String arg, @NonNull Map<String, String> par) {
        commit(page, "Button", arg, par);
    }

    /**
     * Read each time a CommonMap is constructed. A change affects only maps built after it, and
     * maps already built keep the old value.
     */
    public static String biz_scene = "";

    /**
     * A null page, type or name drops the event silently. par itself is only read, because it is
     * copied into a fresh CommonMap whose seeded biz_scene is overwritten if par has its own.
     */
    public static void commit(String page, String type, String name, @NonNull Map<String, String> par) {
        if (page == null || type == null || name == null) {
            return;
        }
        Map<String, String> params = new CommonMap<String, String>();
        params.putAll(par);
        // 页面名统一加 "Page_" 前缀；type 为空时只用 name 作控件名
        final String newPage = page.startsWith("Page_") ? page : "Page_" + page;
        // With a non-empty type, the control name is CT.valueOf(type) followed by "-" and name. An
        // empty type, as used by commitForceName, gives the bare name.
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(newPage, TextUtils.isEmpty(type) ? name : CT.valueOf(type) + "-" + name);
        builder.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().
                send(builder.build());
        // Logs the page as the caller passed it, before the prefix was added.
        TPLogUtils.info("commit UT : " + page + " : " + type + " : " + name);
    }

    /**
     * Sends a custom event under the given key and page. Neither a "Page_" prefix nor biz_scene is
     * added unless args already contains it, and a null args sends no properties.
     */
    public static void customStat(String page, String key, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(key);
        builder.setEventPage(page);
        if (args != null) {
            builder.setProperties(args);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Thin wrappers over the default tracker. The activity parameter is typed as Object and passed
     * through without checks.
     */
    static void updatePageName(Object activity, String name) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, name);
    }

    static void updatePageProperties(Object activity, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
    }

    static void skipPage(Object activity) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }

    /**
     * Sends par as given, so a plain map carries no biz_scene. _field_event_id is set after
     * setProperties, so it replaces any value par has under that key.
     */
    public static void utExposure(String eventPage, String eventName, @NonNull Map<String, String> par) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(eventPage);
        builder.setProperties(par);
        builder.setProperty("_field_event_id", "2201");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    static void pageDisAppear(Object activity) {
    }

    /**
     * Every argument is put as given, including nulls, and the event is reported under the fixed
     * page "Page_Taopai".
     */
    public static void uploadSucceedExposure(String videoId, String fileId, String srcScene, String templateId, String itemId, String bizScene) {
        Map<String, String> map = new CommonMap<String, String>();
        map.put("videoId", videoId);
        map.put("fileId", fileId);
        map.put("srcScene", srcScene);
        map.put("templateId", templateId);
        map.put("itemId", itemId);
        map.put("bizScene", bizScene);
        TPUTUtil.utExposure("Page_Taopai", "Page_Taopai_upload-succeed", map);
    }

    public static void qnShopEntryClick() {
        // The page already starts with "Page_", so commit keeps it as it is and uses the type
        // "Button".
        commit("Page_Index", "ShopAlbum", new CommonMap<String, String>());
    }

    public static void qnShopEntryExposure() {
        // Same name and page as the click event above, but sent as an exposure through utExposure.
        utExposure("Page_Index", "ShopAlbum", new CommonMap<String, String>());
    }

    public static final String VIDEO_MUSIC_SPM_CNT = "a211fk.10471557";
    public static final String VIDEO_MUSIC_SEARCH_SPM_CNT = "a211fk.musicsearch";
    public static final String VIDEO_CLASS_MUSIC_SPM_CNT = "a211fk.12543974";
    public static final String IMPORT_VIDEO_SPM_CNT = "a211fk.12544057";

    /**
     * A HashMap that copies the current static biz_scene under the key "biz_scene" as soon as it
     * is constructed. The type parameters are not used, since it always extends HashMap<String,
     * String>.
     */
    public static class CommonMap<K, V> extends HashMap<String, String> {
        public CommonMap() {
            put("biz_scene", biz_scene);
        }
    }
}
