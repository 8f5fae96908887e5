/*
 * Assembles one ShareVideoInfo for publishing a video by filling a single instance through chained
 * calls that each return this. Callers can copy launch parameters with initialize, frame geometry
 * and audio from a session with from(SessionClient), and edited text and linked goods with
 * from(PublishModel), then take the result with get. Since every method writes into the same
 * object, later calls overwrite fields set earlier; for example, from(PublishModel) replaces the
 * itemIds that initialize set whenever the model has linked goods.
 */
package com.taobao.taopai.business.share.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.util.MediaUtil;

import java.util.ArrayList;
import java.util.UUID;

public class PublishInfoBuilder {

    /**
     * Single target shared by every setter; get returns this same object, so changes made after
     * get are seen by whoever holds it.
     */
    private final ShareVideoInfo shareVideoInfo = new ShareVideoInfo();

    public PublishInfoBuilder() {
        shareVideoInfo.mTags = new ArrayList<>();
        // A random id keeps session non-null when no SessionClient is applied; from(SessionClient)
        // overwrites it with the session's own id.
        shareVideoInfo.session = UUID.randomUUID().toString();
    }

    public PublishInfoBuilder from(SessionClient session) {
        shareVideoInfo.audioTrack = ProjectCompat.getAudioTrack(session.getProject());
        shareVideoInfo.session = session.getId();
        Project project = session.getProject();
        shareVideoInfo.width = project.getWidth();
        shareVideoInfo.height = project.getHeight();
        // The pixel width and height just read from the project are replaced here whenever
        // setAspectRatio recognises the mode, leaving a small ratio such as 9 by 16 instead.
        shareVideoInfo.setAspectRatio(ProjectCompat.getAspectRatioMode(project));

        return this;
    }

    public ShareVideoInfo get() {
        return this.shareVideoInfo;
    }

    public PublishInfoBuilder initialize(TaopaiParams taopaiParams) {
        shareVideoInfo.srcScene = taopaiParams.srcScene;
        shareVideoInfo.bizScene = taopaiParams.bizScene;
        shareVideoInfo.templateId = taopaiParams.templateId;
        shareVideoInfo.mUploadVideoBizCode = taopaiParams.bizCode;
        shareVideoInfo.mBizType = taopaiParams.bizType;
        shareVideoInfo.contentBitCode = taopaiParams.contentBizCode;
        shareVideoInfo.mLocalVideoPath = taopaiParams.videoPath;
        shareVideoInfo.mLocalVideoCoverPath = taopaiParams.coverImagePath;
        // The duration value is divided by 1000 and truncated to an int, so 15999 becomes 15.
        shareVideoInfo.mDuration = (int) (MediaUtil.getVideoDuration(shareVideoInfo.mLocalVideoPath) * 1.0 / 1000);
        shareVideoInfo.topicBizId = taopaiParams.topicBizId;
        shareVideoInfo.topicBizType = taopaiParams.topicBizType;
        shareVideoInfo.topicId = taopaiParams.topicId;
        shareVideoInfo.activityId = taopaiParams.activityId;
        shareVideoInfo.urlParams = taopaiParams.getParameters();
        if (taopaiParams != null) {
            if (taopaiParams.topicGoodsID != null) {
                // Goods ids are joined into one comma-separated string, so ["11", "22"] becomes
                // "11,22".
                shareVideoInfo.itemIds = TextUtils.join(",", taopaiParams.topicGoodsID);
            }
        }
        return this;
    }


    public PublishInfoBuilder setDescription(@Nullable CharSequence description) {
        // A null description stays null instead of becoming a string.
        this.shareVideoInfo.mContent = description != null ? description.toString() : null;
        return this;
    }


    @Deprecated
    public PublishInfoBuilder setTitle(TaopaiParams taopaiParams, CharSequence title) {
        // When isQnaTopic is true, the topic's own title is used and the passed title is ignored.
        if (taopaiParams.isQnaTopic()) {
            shareVideoInfo.mTitle = taopaiParams.topicTitle;
        } else {
            shareVideoInfo.mTitle = title.toString();
        }
        return this;
    }

    public PublishInfoBuilder setVideoPosterPath(String coverImagePath) {
        shareVideoInfo.mLocalVideoCoverPath = coverImagePath;
        return this;
    }

    public PublishInfoBuilder setTitle(@Nullable String title) {
        shareVideoInfo.mTitle = title;
        return this;
    }

    public PublishInfoBuilder from(PublishModel publishModel) {
        this.setDescription(publishModel.getVideoDesc());
        this.setTitle(publishModel.getFinalVideoTitle());
        shareVideoInfo.publishWeitao = publishModel.willPublishWeitao();
        String[] cpcItemIds = publishModel.getLinkedGoodsIds();
        // Only a non-null array replaces itemIds, so ids set by initialize remain when the model
        // links no goods; an empty array yields an empty string.
        if (cpcItemIds != null) {
            shareVideoInfo.itemIds = TextUtils.join(",", cpcItemIds);
        }
        // Each call turns aiRecommend off, whatever it held before.
        shareVideoInfo.aiRecommend = false;
        return this;
    }
}
