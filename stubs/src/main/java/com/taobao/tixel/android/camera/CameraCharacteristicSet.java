/* Stand-in for the video SDK's camera support (com.taobao.tixel.android.camera): what a camera offers and how a stream is set up. See README. */
package com.taobao.tixel.android.camera;

/**
 * What a camera offers, by key (as the camera implementations number them; 5 is the stream
 * configuration map, a {@link StreamConfigurationMapCompat}).
 */
public interface CameraCharacteristicSet {

    boolean getBoolean(int key);

    int getInteger(int key);

    <T> T getObject(int key);
}
