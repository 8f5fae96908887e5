/* Stand-in for the video SDK's publish API (com.taobao.taopai.api.publish): what a publication uploads and how far it got. See README. */
package com.taobao.taopai.api.publish;

/**
 * How the upload of one file of a publication goes.
 */
public interface PublicationArtifactStatus {

    /** The file's index in the publication. */
    int getIndex();

    @JobState
    int getState();

    /** 0 to 100. */
    int getProgress();

    /** The uploaded file's id and URL; null until it is uploaded. */
    String getFileId();

    String getFileUrl();

    /** Why it failed; null unless it did. */
    PublicationException getException();
}
