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
        p.elements = p.get("elements");
        p.mediaType = p.get("media_type");
        p.videoPath = p.get("video_path");
        p.topicId = p.get("topic_id");
        p.photoMax = p.getInt("photo_max", p.photoMax);
        p.minDuration = p.getInt("minDuration", 0);
        p.musicId = p.get("music_id");
        p.musicUrl = p.get("music_url");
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
        return false;
    }

    public boolean hasFeatureBit(int bit) {
        return false;
    }

    public int getMaxDurationS() {
        return 60;
    }

    public int getMaxImportDuration() {
        return maxImportVideoDuration;
    }

    public int getVideoImportMinDurationS() {
        return 0;
    }

    public int getForceUltraFastDuration() {
        return 0;
    }

    public int getPublishVideoQuality() {
        return 0;
    }

    public int getDefaultLensFacing() {
        return 0;
    }

    public int getContentChannelCode() {
        return 0;
    }

    /** The product template the page works on: none (-1). */
    public Long getProductTemplateId() {
        return -1L;
    }

    public String getImageStickerTemplateId() {
        return "0";
    }

    public String getPostRecordingPageUrl() {
        return null;
    }

    public String getPickerTopbarTips() {
        return null;
    }

    public RecordingGuide getRecordingGuide() {
        return null;
    }

    public boolean isOnionBizType() {
        return false;
    }

    public boolean isOnionOrRate() {
        return false;
    }

    public boolean isOnionFittingRoomBizScene() {
        return !TextUtils.isEmpty(onionFittingScene);
    }

    public boolean isUniPublishBizType() {
        return false;
    }

    public boolean isQnaTopic() {
        return false;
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

    /** A normal user. */
    public boolean isUserTypeNormal() {
        return true;
    }

    /** The seller workbench's scene of linking an item to the video: not a scene of this app. */
    public boolean isQianniuLinkItemScene() {
        return false;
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
        return false;
    }

    public boolean isTopicMock() {
        return false;
    }

    public boolean isOpenDraftAutoSave() {
        return false;
    }

    public boolean hasRecordFilterEntry() {
        return !recordFilterOff;
    }

    public boolean useSuppliedPosterImage() {
        return !TextUtils.isEmpty(coverImagePath);
    }

    public boolean toOtherBundle() {
        return false;
    }

    public boolean isReturnPage(Activity activity) {
        return returnPage != null;
    }

    /** Drops a return page left from an earlier page: a page starts with none. */
    public void fixReturnPage() {
        returnPage = null;
    }

    public boolean isPoseActive() {
        return false;
    }

    public boolean shouldPostToContentPlatform() {
        return true;
    }

    public boolean isShareSave() {
        return false;
    }

    public boolean hasFaceDetector() {
        return true;
    }

    public boolean hasFaceBeautifier() {
        return !"false".equals(get("hasFaceBeautifier"));
    }

    public boolean isDegradationCamera1() {
        return false;
    }

    public boolean isAsyncCamera2() {
        return false;
    }

    public boolean isSpeedEntryOff() {
        return false;
    }

    public boolean isEnableImport() {
        return true;
    }

    public boolean isMusicOff() {
        return recordMusicOff;
    }

    public boolean isSubtitleOff() {
        return false;
    }

    public boolean isVideoEffectOff() {
        return false;
    }

    /** A shallow copy; both callers catch CloneNotSupportedException, as Object.clone declares it. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
