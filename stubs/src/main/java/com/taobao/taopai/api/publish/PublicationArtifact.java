/* Stand-in for the video SDK's publish API (com.taobao.taopai.api.publish): what a publication uploads. See README. */
package com.taobao.taopai.api.publish;

/**
 * One file of a publication: what it is for (biz type), where it is, its type, and the mission it
 * belongs to.
 */
public interface PublicationArtifact {

    String getBizType();

    String getFilePath();

    /** e.g. "mp4", "jpg", "m4a" */
    String getFileType();

    String getMissionId();
}
