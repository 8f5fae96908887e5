/*
 * Adapts the platform camera2 StreamConfigurationMap to StreamConfigurationMapCompat. Size lists
 * are converted to int arrays through Camera2Support.toSizeArray, and format lists are passed
 * straight through.
 */
package com.taobao.tixel.android.camera.v2;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.taobao.taopai.camera.Camera2Support;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class StreamConfigurationMap2 extends StreamConfigurationMapCompat {

    private final StreamConfigurationMap impl;

    public StreamConfigurationMap2(StreamConfigurationMap map) {
        this.impl = map;
    }

    @Override
    public int[][] getHighResolutionOutputSize(int format) {
        // getHighResolutionOutputSizes exists only from API 23 (M). On older devices the result is
        // null, not an empty array.
        if(Build.VERSION_CODES.M<=Build.VERSION.SDK_INT) {
            return Camera2Support.toSizeArray(impl.getHighResolutionOutputSizes(format));
        }
        else {
            return null;
        }
    }

    @Override
    public int[] getOutputFormats() {
        return impl.getOutputFormats();
    }

    @Override
    public int[][] getOutputSizes(int format) {
        return Camera2Support.toSizeArray(impl.getOutputSizes(format));
    }

    @Override
    public int[][] getOutputSizes(Class<?> targetClass) {
        return Camera2Support.toSizeArray(impl.getOutputSizes(targetClass));
    }

}
