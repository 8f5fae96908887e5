/* Stand-in for the video SDK's publish API (com.taobao.taopai.api.publish): what a publication uploads. See README. */
package com.taobao.taopai.api.publish;

import java.util.ArrayList;
import java.util.List;

/**
 * A publication being built: its scene and the files it uploads, in the order they were added.
 */
public class MutablePublication {

    private String bizScene;

    private final ArrayList<MutablePublicationArtifact> artifacts = new ArrayList<>();

    public String getBizScene() {
        return bizScene;
    }

    public MutablePublication setBizScene(String bizScene) {
        this.bizScene = bizScene;
        return this;
    }

    /** Adds a file and returns it to be filled in. */
    public MutablePublicationArtifact addFileArtifact() {
        MutablePublicationArtifact artifact = new MutablePublicationArtifact();
        artifacts.add(artifact);
        return artifact;
    }

    public List<MutablePublicationArtifact> getArtifacts() {
        return artifacts;
    }
}
