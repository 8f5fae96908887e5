/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick.media;

/** A media file on the device. */
public class LocalMedia extends Media {
    public String path;
}
