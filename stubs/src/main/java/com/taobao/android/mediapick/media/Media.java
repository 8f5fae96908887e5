/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick.media;

/** One item the picker lists. */
public class Media {
    public long id;
}
