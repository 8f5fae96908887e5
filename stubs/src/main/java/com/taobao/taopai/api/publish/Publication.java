/* Stand-in for the video SDK's publish API (com.taobao.taopai.api.publish): what a publication uploads and how far it got. See README. */
package com.taobao.taopai.api.publish;

import java.util.List;

/**
 * A publication: its id, scene and the files it uploads.
 */
public interface Publication {

    String getId();

    String getBizScene();

    List<? extends PublicationArtifact> getArtifacts();
}
