package com.taobao.taopai.business.template.mlt;

/**
 * What a basic producer's resource is.
 */
public enum MLTMediaType {
    unknown,
    video,
    audio,
    image
}
