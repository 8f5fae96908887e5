/* Stand-in for the video SDK's host adapters (com.taobao.taopai.common): the contracts the app implements for images, navigation and sign-in. See README. */
package com.taobao.taopai.common;

/**
 * How an image is loaded into a view: a placeholder and, optionally, the size to decode at.
 */
public class Options {

    /** The size to decode at. */
    public static class Size {
        public int width;
        public int height;
    }

    /** A drawable shown until the image is there; 0 for none. */
    public int placeholderResId;

    /** Null: the view's own size. */
    public Size decodeImageSize;
}
