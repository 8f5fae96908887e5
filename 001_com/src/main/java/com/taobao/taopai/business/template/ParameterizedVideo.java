package com.taobao.taopai.business.template;

import com.taobao.tixel.dom.v1.TrackGroup;

/**
 * A video of a template with the drawing templates laid over it and the values their parameters
 * take.
 */
public interface ParameterizedVideo {

    String getTitle();

    String getDescription();

    String getTag();

    /** The video file or URL. */
    String getPath();

    String getSamplePath();

    String getThumbnailURL();

    String getGuideImage();

    int getWidth();

    int getHeight();

    /** Seconds. */
    float getDuration();

    AnimationTemplateModel[] getAnimationList();

    /** One parameter set (an animation track) per drawing template. */
    TrackGroup getAnimationParameterSetList();
}
