/*
 * Fixed snapshot of a MutablePublication under a given id. Each artifact is wrapped in an
 * UploaderTask and bizScene is copied at construction, so later changes to the mutable object's
 * artifact list do not show here.
 */
package com.taobao.taopai.publish;

import androidx.annotation.NonNull;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.MutablePublicationArtifact;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.business.module.upload.UploaderTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class UploaderPublication implements Publication {

    final private String id;
    private final List<UploaderTask> artifacts;
    private final String bizScene;

    UploaderPublication(@NonNull String id, @NonNull MutablePublication mutablePublication) {

        this.id = id;

        ArrayList<UploaderTask> artifacts = new ArrayList<>();
        for (MutablePublicationArtifact artifact : mutablePublication.getArtifacts()) {
            artifacts.add(new UploaderTask(artifact));
        }
        // Arrays.asList over a fresh array gives a fixed-size list: add and remove throw
        // UnsupportedOperationException, and it shares nothing with the source list.
        this.artifacts = Arrays.asList(artifacts.toArray(new UploaderTask[0]));

        this.bizScene = mutablePublication.getBizScene();
    }

    @Override
    public List<UploaderTask> getArtifacts() {
        return artifacts;
    }

    @Override
    public String getBizScene()
    {
        return bizScene;
    }

    @Override
    public String getId() {
        return id;
    }
}
