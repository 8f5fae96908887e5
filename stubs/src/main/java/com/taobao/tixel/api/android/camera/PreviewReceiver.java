/* Stand-in for the video SDK's camera API (com.taobao.tixel.api.android.camera): the preview frame receiver contract. See README. */
package com.taobao.tixel.api.android.camera;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;

/**
 * Gets the camera's preview frames: first their description, then each frame, whose reference
 * passes to the receiver.
 */
public interface PreviewReceiver {

    void onPreviewConfigure(ImageDescription description);

    void onPreviewFrame(TimedImage<?> frame);
}
