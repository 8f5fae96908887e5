/*
 * Holds one clip slot found in a template, with its producer, playlist, animations and default
 * timing, plus fields for a chosen video with its own length and size. Getters use the chosen
 * video once video is set and fall back to template data otherwise.
 */
package com.taobao.taopai.business.template.mlt.impl;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.tixel.dom.v1.TrackGroup;

public class VideoClip implements ParameterizedVideo {

    public MLTBasicProducerElement targetProducer;
    public MLTPlaylistElement targetPlaylist;
    public AnimationTemplateModel[] animationList;
    @Nullable
    public TrackGroup animationParameterSetList;

    /**
     * Seconds, converted from frames by ParameterizedItemFinder.
     */
    public float defaultInPoint;
    public float defaultDuration;

    public String resourceVideo;
    public String thumbnailURL;
    public String tag;

    public String video;
    public float duration;
    public int videoHeight;
    public int videoWidth;

    @Override
    public AnimationTemplateModel[] getAnimationList() {
        return animationList;
    }

    @Override
    public TrackGroup getAnimationParameterSetList() {
        return animationParameterSetList;
    }

    /**
     * targetPlaylist is set by ParameterizedItemFinder only when the clip's parent producer is a
     * playlist.
     */
    @Override
    public String getDescription() {
        return targetPlaylist.getDescription();
    }

    @Override
    public float getDuration() {
        // Without a chosen video the template length is used: in 0 and out 75 give 75 / 25 = 3.0.
        return null != video ? duration : (targetProducer.out - targetProducer.in) / 25f;
    }

    @Override
    public String getGuideImage() {
        return targetPlaylist.getGuideImage();
    }

    @Override
    public int getHeight() {
        return videoHeight;
    }

    @Override
    public String getPath() {
        return video;
    }

    @Override
    public String getSamplePath() {
        return resourceVideo;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getThumbnailURL() {
        // Before a video is chosen, this returns the playlist's cover instead of thumbnailURL.
        return video != null ? thumbnailURL : targetPlaylist.getCover();
    }

    @Override
    public String getTitle() {
        return tag;
    }

    @Override
    public int getWidth() {
        return videoWidth;
    }
}
