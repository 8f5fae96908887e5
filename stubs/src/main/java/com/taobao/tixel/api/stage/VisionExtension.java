/* Stand-in for the video SDK's stage API (com.taobao.tixel.api.stage): the compositor's vision extension contract. See README. */
package com.taobao.tixel.api.stage;

import com.taobao.tixel.api.android.camera.PreviewReceiver;

/**
 * The compositor part that runs vision models on camera frames.
 */
public interface VisionExtension extends Extension {

    /** The receiver to register with the camera for preview frames. */
    PreviewReceiver getBufferConsumer();

    /** The device's rotation in degrees. */
    void setDeviceOrientation(int orientation);

    /** Stops the vision work; frames are no longer taken. */
    void close();
}
