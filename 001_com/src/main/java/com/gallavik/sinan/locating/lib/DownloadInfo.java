package com.gallavik.sinan.locating.lib;

/**
 * One fingerprint-library download: the library's id and address, its priority and state, its
 * size, how much is cached, where the transfer stands and its version. The record kept in the
 * download database uses id, url, priorityType, state, fileSize, cachedSize and createTime; the
 * downloader works with poiFileId, priority and downloadPos. A new info sets both sides alike.
 */
public class DownloadInfo {

    /** DOWNLOAD_PRE: fetched ahead of need; DOWNLOAD_USE: needed now (goes first). */
    public enum DownloadPriorityType {
        DOWNLOAD_PRE,
        DOWNLOAD_USE
    }

    public enum DownloadState {
        DOWNLOAD_IDEA,
        DOWNLOAD_PREPARE,
        DOWNLOAD_RUNNING,
        DOWNLOAD_PAUSE,
        DOWNLOAD_COMPLETED,
        DOWNLOAD_DELETED
    }

    public String id;
    public String url;
    public String poiFileId;
    public DownloadPriorityType priorityType;
    public DownloadPriorityType priority;
    public DownloadState state = DownloadState.DOWNLOAD_IDEA;
    public int fileSize;
    public int cachedSize;
    public long createTime;
    public long downloadPos;
    private int version;

    public DownloadInfo(String poiFileId, String downloadUrl, DownloadPriorityType priority) {
        this(poiFileId, downloadUrl, priority, DownloadState.DOWNLOAD_IDEA, 0, 0, System.currentTimeMillis());
    }

    public DownloadInfo(String id, String url, DownloadPriorityType type, DownloadState state,
                        int fileSize, int cachedSize, long createTime) {
        this.id = id;
        this.poiFileId = id;
        this.url = url;
        this.priorityType = type;
        this.priority = type;
        this.state = state;
        this.fileSize = fileSize;
        this.cachedSize = cachedSize;
        this.createTime = createTime;
        this.downloadPos = cachedSize;
    }

    public String getPoiFileId() {
        return poiFileId;
    }

    public String getDownloadUrl() {
        return url;
    }

    public DownloadPriorityType getPriority() {
        return priority;
    }

    public DownloadState getState() {
        return state;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
