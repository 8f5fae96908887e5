/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick.media;

/** A video file, with its length in milliseconds. */
public class VideoMedia extends LocalMedia {
    public long duration;
}
