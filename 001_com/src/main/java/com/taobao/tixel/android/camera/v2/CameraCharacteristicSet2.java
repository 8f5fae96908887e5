/*
 * Wraps a camera2 CameraCharacteristics and answers int-keyed queries by mapping each known key to
 * one platform key. Unknown keys give false, 0 or null.
 */
package com.taobao.tixel.android.camera.v2;

import android.hardware.camera2.CameraCharacteristics;

import com.taobao.tixel.android.camera.CameraCharacteristicSet;

/**
 * What a camera2 camera reports ({@link #chara}), read through the keys of
 * {@link CameraCharacteristicSet}: 1 flash available, 2 hardware level, 3 lens facing, 5 the
 * stream configuration map.
 */
public class CameraCharacteristicSet2 implements CameraCharacteristicSet {

    public final String id;

    /**
     * Every getter reads from this; get passes any platform key straight through.
     */
    public final CameraCharacteristics chara;

    /**
     * Built on the first getObject(5) and returned again on later calls.
     */
    private StreamConfigurationMap2 streamConfigurationMap;

    public CameraCharacteristicSet2(String id, CameraCharacteristics chara) {
        this.id = id;
        this.chara = chara;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return chara.get(key);
    }

    @Override
    public boolean getBoolean(int key) {
        if (key == 1) {
            Boolean available = chara.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // A missing flash entry (null) counts as no flash.
            return available != null && available;
        }
        return false;
    }

    @Override
    public int getInteger(int key) {
        Integer value = null;
        switch (key) {
            case 2:
                value = chara.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                break;
            case 3:
                value = chara.get(CameraCharacteristics.LENS_FACING);
                break;
            default:
                break;
        }
        // A missing entry or an unmapped key gives 0. 0 is also LENS_FACING_FRONT and the LIMITED
        // hardware level, so 0 alone does not show the value was reported.
        return value == null ? 0 : value;
    }

    @Override
    public <T> T getObject(int key) {
        if (key == 5) {
            if (streamConfigurationMap == null) {
                streamConfigurationMap = new StreamConfigurationMap2(
                        chara.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP));
            }
            // The cast through Object is unchecked. A caller asking for any T other than
            // StreamConfigurationMap2 or a supertype gets a ClassCastException at its own
            // assignment.
            return (T) (Object) streamConfigurationMap;
        }
        return null;
    }
}
