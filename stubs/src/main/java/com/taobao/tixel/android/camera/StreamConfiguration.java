/* Stand-in for the video SDK's camera support (com.taobao.tixel.android.camera): what a camera offers and how a stream is set up. See README. */
package com.taobao.tixel.android.camera;

/**
 * The sizes and formats a camera session is set up with; {@link #commit()} applies them.
 */
public interface StreamConfiguration {

    int[] getPictureSize();

    void setPictureSize(int[] pictureSize);

    void setPictureFormat(int format);

    void setPreviewSize(int[] previewSize);

    void setPreviewFormat(int format);

    void setRecordingHint(boolean recordingHint);

    void commit();
}
