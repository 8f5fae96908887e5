/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick.media;

/** A picture file, with its size in pixels (0 when unknown). */
public class ImageMedia extends LocalMedia {
    public int width;
    public int height;
}
