package com.taobao.taopai.camera.v1;

/**
 * What a camera of the old API ({@link android.hardware.Camera}) reports, with its string modes
 * as the int codes of {@link CameraCompat1}.
 */
public abstract class CameraMetadata1 {

    /** {@link CameraCharacteristics1#getBoolean(int)}: whether the camera has a flash. */
    public static final int KEY_FLASH_INFO_AVAILABLE = 1;
    /** {@link CameraCharacteristics1#getInteger(int)}: the hardware level (1: the old API). */
    public static final int KEY_HARDWARE_LEVEL = 2;
    /** {@link CameraCharacteristics1#getInteger(int)}: the lens facing. */
    public static final int KEY_LENS_FACING = 3;
    /** {@link CameraCharacteristics1#getObject(int)}: the stream configuration map. */
    public static final int KEY_STREAM_CONFIGURATION_MAP = 5;
}
