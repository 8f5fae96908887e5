/*
 * Describes one file for the uploader SDK: business type, local path, file type and mission id,
 * all fixed at construction. Tasks come either from the Builder, whose newImage and newVideo
 * presets fill the file type (and for images the business type), or from a
 * MutablePublicationArtifact whose values are copied.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.api.publish.MutablePublicationArtifact;
import com.taobao.taopai.api.publish.PublicationArtifact;
import com.uploader.export.IUploaderTask;

import java.util.Map;

public class UploaderTask implements IUploaderTask, PublicationArtifact {
    public static final String FILE_TYPE_VIDEO_MP4 = "mp4";

    public static final String FILE_TYPE_IMAGE_JPG = "jpg";

    /**
     * Negative markers sent through the progress stream on pause and resume, which keeps them
     * apart from non-negative progress values; UploadCallbackImpl passes them on unweighted.
     */
    public static final int UPLOADER_PAUSE = -1;
    public static final int UPLOADER_RESUME = -2;

    private final String bizType;

    private final String filePath;

    private final String fileType;

    private final String missionId;

    /**
     * Tasks made by the Builder always have a null mission id.
     */
    UploaderTask(Builder builder) {
        bizType = builder.bizType;
        filePath = builder.filePath;
        fileType = builder.fileType;
        missionId = null;
    }

    /**
     * 上传文件的业务tag
     */
    @Override
    public String getBizType() {
        return bizType;
    }

    /**
     * 上传文件的文件path
     */
    @Override
    public String getFilePath() {
        return filePath;
    }

    /**
     * 上传文件的文件类型
     */
    @Override
    public String getFileType() {
        return fileType;
    }

    /**
     * 上传任务唯一ID
     */
    @Override
    public String getMissionId() {
        return missionId;
    }

    @Override
    public Map<String, String> getMetaInfo() {
        // No extra metadata is supplied.
        return null;
    }

    public static Builder newImage() {
        return new Builder()
            .setBizType("m_tb_svideo_preimg")
            .setFileType("jpg");
    }

    /**
     * Only the file type is preset; business type and path are left for the caller to set before
     * get().
     */
    public static Builder newVideo() {
        return new Builder()
            .setFileType("mp4");
    }

    public UploaderTask(MutablePublicationArtifact artifact) {
        bizType = artifact.getBizType();
        filePath = artifact.getFilePath();
        fileType = artifact.getFileType();
        missionId = artifact.getMissionId();
    }

    /**
     * Mutable holder; each get() copies the current values into a new task, so one Builder can
     * produce several tasks.
     */
    public static class Builder {
        String bizType;
        String filePath;
        String fileType;

        public UploaderTask get() {
            return new UploaderTask(this);
        }

        /**
         * 上传文件的业务tag
         */
        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        /**
         * 上传文件的文件path
         */
        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * 上传文件的文件类型
         *
         * @param fileType 如 jpg、mp4
         */
        public Builder setFileType(String fileType) {
            this.fileType = fileType;
            return this;
        }
    }
}
