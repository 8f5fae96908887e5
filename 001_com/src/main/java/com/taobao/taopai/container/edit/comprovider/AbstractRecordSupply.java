package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraClient;
import java.util.ArrayList;

/**
 * Base of a recording page's supply: the recorder's calls are left to the subclass; the player's
 * and image pages' calls (playback, cut, audio and text tracks, images) do not apply to a recorder
 * and do nothing (getters answer nothing: null, 0 or false).
 */
public abstract class AbstractRecordSupply implements CompositorSupply {

    @Override
    public void primaryAudioTrackChange() {
    }

    @Override
    public void audioTrackChange() {
    }

    @Override
    public void play(boolean loop) {
    }

    @Override
    public void videoCut() {
    }

    @Override
    public void textTrackChange() {
    }

    @Override
    public void dataOperationChange(Project project) {
    }

    @Override
    public int maskCompare(int mask) {
        return 0;
    }

    @Override
    public void getMergeBitmap(int current, ImageMergeCallback callback) {
    }

    @Override
    public void setImagePath(int position, String path) {
    }

    @Override
    public String getImagePath(int index) {
        return null;
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public int getImageSize() {
        return 0;
    }

    @Override
    public String getCurrentImageState() {
        return null;
    }

    @Override
    public int getCurrentImagePage() {
        return 0;
    }
}
