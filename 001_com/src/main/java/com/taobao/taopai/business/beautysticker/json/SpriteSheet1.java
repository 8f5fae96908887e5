package com.taobao.taopai.business.beautysticker.json;

import java.io.Serializable;

/**
 * A sprite sheet's JSON: the frames cut from the sheet's image, and the image's size.
 */
public class SpriteSheet1 implements Serializable {

    public FrameInfo1[] frames;

    public Meta meta;

    public static class Meta implements Serializable {

        /** The sheet image's size in pixels. */
        public SizeObject size;
    }
}
