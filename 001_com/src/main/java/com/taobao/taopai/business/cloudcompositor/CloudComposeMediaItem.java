/*
 * Describes one media resource sent for cloud composition, plus tracking state that
 * CloudCompositor attaches while the item is processed. equals and hashCode cover only the media
 * type, biz code, resource path and algorithm parameters. Setting progress, task id or any other
 * tracking field therefore never changes an item's hash. This stability matters because
 * CloudCompositor names the cached result file after hashCode, so a repeat request with the same
 * four values finds the earlier download.
 */
package com.taobao.taopai.business.cloudcompositor;

import java.util.Objects;

public class CloudComposeMediaItem {

    @CloudComposeMediaType
    private int mediaType;
    private final String resourcePath;
    private final String bizCode;
    private final String algorithmParams;
    /**
     * The tracking fields from here on are filled in after construction; CloudCompositor.start
     * sets bizLine and taskId, and its callbacks set progress.
     */
    private String bizLine;
    private String taskId;
    private String requestId;
    private int progress;
    private int downloadId;

    public CloudComposeMediaItem(@CloudComposeMediaType int mediaType, String bizCode, String resourcePath, String algorithmParams) {
        this.mediaType = mediaType;
        this.bizCode = bizCode;
        this.resourcePath = resourcePath;
        this.algorithmParams = algorithmParams;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal to a base-class instance.
        if (o == null || CloudComposeMediaItem.class != o.getClass()) {
            return false;
        }
        CloudComposeMediaItem that = (CloudComposeMediaItem) o;
        return getMediaType() == that.getMediaType() &&
                Objects.equals(getBizCode(), that.getBizCode()) &&
                Objects.equals(getResourcePath(), that.getResourcePath()) &&
                Objects.equals(getAlgorithmParams(), that.getAlgorithmParams());
    }

    public String getAlgorithmParams() {
        return algorithmParams;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getBizLine() {
        return bizLine;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getProgress() {
        return progress;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same four values that equals compares, so equal items always hash
        // alike.
        return Objects.hash(getMediaType(), getBizCode(), getResourcePath(), getAlgorithmParams());
    }

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


}
