/* Stand-in for the video SDK's publish API (com.taobao.taopai.api.publish): what a publication uploads. See README. */
package com.taobao.taopai.api.publish;

/**
 * A file of a publication being built.
 */
public class MutablePublicationArtifact implements PublicationArtifact {

    private String bizType;
    private String filePath;
    private String fileType;
    private String missionId;

    @Override
    public String getBizType() {
        return bizType;
    }

    public MutablePublicationArtifact setBizType(String bizType) {
        this.bizType = bizType;
        return this;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public MutablePublicationArtifact setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public MutablePublicationArtifact setFilePath(java.io.File file) {
        this.filePath = file == null ? null : file.getPath();
        return this;
    }

    @Override
    public String getFileType() {
        return fileType;
    }

    public MutablePublicationArtifact setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    @Override
    public String getMissionId() {
        return missionId;
    }
}
