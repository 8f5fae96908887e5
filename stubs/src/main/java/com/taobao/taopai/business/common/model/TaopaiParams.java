/* Stand-in for the video shooting SDK's parameters (com.taobao.taopai.business.common.model): read from the page URL's query. See README. */
package com.taobao.taopai.business.common.model;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What a shooting or editing page was opened with: the query parameters of its URL, read once into
 * fields (from). Values the URL does not give keep the defaults below.
 */
public class TaopaiParams implements Serializable, Cloneable {

    /** A guide shown while recording. */
    public static class RecordingGuide implements Serializable {
        public int index;
        /** How long the guided clip lasts, in seconds. */
        public int duration;
    }

    public String uri;
    public String bizScene;
    public String bizType;
    public String bizCode;
    public String bizLine;
    public String scene;
    public String srcScene;
    public String extensionScene;
    public String uniSence;
    public String missionId;
    public String umiMissionId;
    public String elements;
    public String mediaType;
    public String videoPath;
    public String outPutDir;
    public String coverImagePath;
    public String coverImageCdnUrl;
    public String videoPreset;
    public String onionFittingScene;
    public String topicId;
    public String topicTitle;
    /** The goods ids of the topic; joined with "," when published. */
    public String[] topicGoodsID;
    public String topicBizId;
    public String topicBizType;
    public int topicType;
    public String templateId;
    public String contentBizCode;
    public String activityId;
    public String materialId;
    public int mMaterialType;
    public String mMaterialName;
    public String mMaterialUrl;
    public String mUsingMusicName;
    /** The music to record with: its id, file URL and start (ms). */
    public String musicId;
    public String musicUrl;
    public long musicStartMs;
    public int theme;
    /** The page to go back to when the flow ends (a ReturnType); null when the flow just ends. */
    public Object returnPage;

    public Map<String, String> trackParams = new HashMap<>();
    /** What the user put into the content (sticker ids and urls, filter id), kept for the publish step (UgcExtraUtils). */
    public Map<String, String> ugcExtra = new HashMap<>();

    public int defaultAspectRatio;
    public int aspectRatioBitmask;
    public boolean isSetRatio;
    public int[] cameraPictureSize = new int[2];
    public int[] cameraVideoSize = new int[2];
    public int desiredVideoWidth;
    public int defaultSelfTimerDelay;
    public int photoMax = 9;
    public int photoMin = 1;
    public int minDuration;
    public int minRecordDuration;
    public int maxImportVideoDuration = 60;
    /** Whether the trimming bar of the clip page can be moved (and shows the kept length). */
    public boolean enableCutTouch = true;
    public int musicSelectPageChannelId;
    public int uploadProgressTimeoutMillis;

    public boolean isDegradeTaopai;
    public boolean syncUpload;
    public boolean syncUploadVideoCover;
    public boolean syncPublish;
    public boolean highResPhoto;
    public boolean autoRotate;
    public boolean includeSerializable;
    public boolean enableCutRatio;
    public boolean enableTimeLine;
    public boolean enableImageTag;
    public boolean enableImageFilter = true;
    public boolean enableImageSticker = true;
    public boolean enableImageEdit = true;
    public boolean enableImageCut = true;
    public boolean enableImageGoods;
    public boolean recordMusicOff;
    public boolean recordFilterOff;
    public boolean recordRatioOff;
    public boolean recordFlashOff;
    public boolean recordTimerOff;
    public boolean recordCamRotateOff;
    public boolean recordMaxLimited;
    public boolean pasterEntryOff;

    private final Map<String, String> parameters = new HashMap<>();

    /** The parameters of a page URL; a null URL gives the defaults. */
    public static TaopaiParams from(Uri data) {
        TaopaiParams p = new TaopaiParams();
        if (data == null) {
            return p;
        }
        p.uri = data.toString();
        if (data.isHierarchical()) {
            for (String key : data.getQueryParameterNames()) {
                String value = data.getQueryParameter(key);
                if (value != null) {
                    p.parameters.put(key, value);
                }
            }
        }
        p.bizScene = p.get("biz_scene");
        p.bizType = p.get("biz_type");
        p.bizCode = p.get("biz_code");
        p.bizLine = p.get("biz_line");
        p.scene = p.get("scene");
        p.srcScene = p.get("src_scene");
        p.missionId = p.get("mission_id");
        p.elements = p.get("elements");
        p.mediaType = p.get("media_type");
        p.videoPath = p.get("video_path");
        p.outPutDir = p.get("output_dir");
        p.topicId = p.get("topic_id");
        p.topicTitle = p.get("topic_title");
        p.materialId = p.get("material_id");
        p.defaultAspectRatio = p.getInt("default_aspect_ratio", 0);
        p.aspectRatioBitmask = p.getInt("aspect_ratio_bitmask", 0);
        p.photoMax = p.getInt("photo_max", p.photoMax);
        p.photoMin = p.getInt("photo_min", p.photoMin);
        p.minDuration = p.getInt("min_duration", 0);
        p.syncUpload = "1".equals(p.get("sync_upload")) || "true".equals(p.get("sync_upload"));
        p.returnPage = null;
        return p;
    }

    /** The theme of the page the intent opens: the params it carries as extra, else its URL's. */
    public static int getTheme(android.content.Intent intent) {
        Object extra = intent.getSerializableExtra("taopai_enter_param");
        TaopaiParams p = extra instanceof TaopaiParams ? (TaopaiParams) extra : from(intent.getData());
        return p.theme;
    }

    private String get(String key) {
        return parameters.get(key);
    }

    private int getInt(String key, int defaultValue) {
        try {
            String v = parameters.get(key);
            return TextUtils.isEmpty(v) ? defaultValue : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private boolean isOn(String key) {
        String v = parameters.get(key);
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    /** The ratios (1, 2, 4, 8 ...) set in the bitmask. */
    public static ArrayList<Integer> getRatioSupported(int bitmask) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int bit = 1; bit != 0 && bit <= bitmask; bit <<= 1) {
            if ((bitmask & bit) != 0) {
                list.add(bit);
            }
        }
        return list;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public boolean hasAspectRatio(int ratio) {
        return (aspectRatioBitmask & ratio) != 0;
    }

    public boolean hasAspectPicRatio(int ratio) {
        return (getInt("aspect_pic_ratio_bitmask", 0) & ratio) != 0;
    }

    public boolean hasFeatureBit(int bit) {
        return (getInt("feature_bits", 0) & bit) != 0;
    }

    public int getMaxDurationS() {
        return getInt("max_duration", 60);
    }

    public int getMaxImportDuration() {
        return getInt("max_import_duration", maxImportVideoDuration);
    }

    public int getVideoImportMinDurationS() {
        return getInt("import_min_duration", 0);
    }

    public int getForceUltraFastDuration() {
        return getInt("force_ultra_fast_duration", 0);
    }

    public int getPublishVideoQuality() {
        return getInt("publish_video_quality", 0);
    }

    public int getDefaultLensFacing() {
        return getInt("default_lens_facing", 0);
    }

    public int getContentChannelCode() {
        return getInt("content_channel_code", 0);
    }

    /** The product template the page works on; -1 when the URL names none. */
    public Long getProductTemplateId() {
        try {
            String v = get("product_template_id");
            return TextUtils.isEmpty(v) ? -1L : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public String getImageStickerTemplateId() {
        String v = get("image_sticker_template_id");
        return TextUtils.isEmpty(v) ? "0" : v;
    }

    public String getPostRecordingPageUrl() {
        return get("post_recording_page_url");
    }

    public String getPickerTopbarTips() {
        return get("picker_topbar_tips");
    }

    public RecordingGuide getRecordingGuide() {
        return null;
    }

    public boolean isOnionBizType() {
        return "onion".equals(bizType);
    }

    public boolean isOnionOrRate() {
        return isOnionBizType() || "rate".equals(bizType);
    }

    public boolean isOnionFittingRoomBizScene() {
        return !TextUtils.isEmpty(onionFittingScene);
    }

    public boolean isUniPublishBizType() {
        return "uni_publish".equals(bizType);
    }

    public boolean isQnaTopic() {
        return "qna".equals(get("topic_kind"));
    }

    /** The scene a page URL names ("scene"); "" when it names none. */
    public static String getScene(Uri data) {
        String scene = data != null && data.isHierarchical() ? data.getQueryParameter("scene") : null;
        return scene != null ? scene : "";
    }

    /** The topic's goods ids without empty ones; null when none remain. */
    public String[] getSanitizedGoodsList() {
        if (topicGoodsID == null) {
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (String id : topicGoodsID) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        return ids.isEmpty() ? null : ids.toArray(new String[0]);
    }

    public int getSanitizedGoodsCount() {
        String[] ids = getSanitizedGoodsList();
        return ids != null ? ids.length : 0;
    }

    public boolean hasGoodsList() {
        return getSanitizedGoodsCount() > 0;
    }

    /** A normal user unless the URL names another user type ("user_type"). */
    public boolean isUserTypeNormal() {
        String type = get("user_type");
        return TextUtils.isEmpty(type) || "normal".equals(type);
    }

    /** The seller workbench's scene of linking an item to the video (biz_scene "qianniu_link_item"). */
    public boolean isQianniuLinkItemScene() {
        return "qianniu_link_item".equals(bizScene);
    }

    /** The publishing identity the server gave ("seller" for a seller). */
    public static boolean isSeller(String identity) {
        return "seller".equals(identity);
    }

    /** An identity the server gave may publish to the feed: it can switch it, and it is on by default. */
    public boolean isPublishWeitaoMutable(String identity) {
        return !TextUtils.isEmpty(identity);
    }

    public boolean isDefaultPublishWeitao(String identity) {
        return !TextUtils.isEmpty(identity);
    }

    /** Recommendation and video tags belong to feed publishing, so they need an identity too. */
    public boolean hasSmartRecommendation(String identity) {
        return !TextUtils.isEmpty(identity);
    }

    public boolean hasPublishVideoTags(String identity) {
        return !TextUtils.isEmpty(identity);
    }

    public boolean isMusicMock() {
        return isOn("music_mock");
    }

    public boolean isTopicMock() {
        return isOn("topic_mock");
    }

    public boolean isOpenDraftAutoSave() {
        return isOn("draft_auto_save");
    }

    public boolean hasRecordFilterEntry() {
        return !recordFilterOff;
    }

    public boolean useSuppliedPosterImage() {
        return !TextUtils.isEmpty(coverImagePath);
    }

    public boolean toOtherBundle() {
        return isOn("to_other_bundle");
    }

    public boolean isReturnPage(Activity activity) {
        return returnPage != null;
    }

    /** Drops a return page the URL asked for without a flow to return from. */
    public void fixReturnPage() {
        if (returnPage != null && !isOn("return_page")) {
            returnPage = null;
        }
    }

    public boolean isPoseActive() {
        return isOn("pose_active");
    }

    public boolean shouldPostToContentPlatform() {
        return !isOn("no_content_platform");
    }

    public boolean isShareSave() {
        return isOn("share_save");
    }

    public boolean hasFaceDetector() {
        return !isOn("face_detector_off");
    }

    public boolean hasFaceBeautifier() {
        return !isOn("face_beautifier_off");
    }

    public boolean isDegradationCamera1() {
        return isOn("camera1");
    }

    public boolean isAsyncCamera2() {
        return isOn("async_camera2");
    }

    public boolean isSpeedEntryOff() {
        return isOn("speed_entry_off");
    }

    public boolean isEnableImport() {
        return !isOn("import_off");
    }

    public boolean isMusicOff() {
        return recordMusicOff || isOn("music_off");
    }

    public boolean isSubtitleOff() {
        return isOn("subtitle_off");
    }

    public boolean isVideoEffectOff() {
        return isOn("video_effect_off");
    }

    /** A shallow copy; both callers catch CloneNotSupportedException, as Object.clone declares it. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
