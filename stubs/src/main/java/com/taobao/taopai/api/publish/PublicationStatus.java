/* Stand-in for the video SDK's publish API (com.taobao.taopai.api.publish): what a publication uploads and how far it got. See README. */
package com.taobao.taopai.api.publish;

import java.util.List;

/**
 * How a publication's upload goes: its state, each file's state, and why it failed.
 */
public interface PublicationStatus {

    String getId();

    @JobState
    int getState();

    List<? extends PublicationArtifactStatus> getArtifacts();

    PublicationException getException();

    void cancel();
}
