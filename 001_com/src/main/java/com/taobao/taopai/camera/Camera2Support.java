/*
 * Static helpers around the camera2 API that read request, result and characteristics values, with
 * a fallback when a key is absent. They turn lists of supported values into yes/no answers or
 * plain int arrays for the rest of the camera code.
 */
package com.taobao.taopai.camera;

import static android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_OFF;
import static android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_ON;
import static android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
import static android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH;
import static android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE;
import static android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH;
import static android.hardware.camera2.CameraMetadata.CONTROL_AF_MODE_AUTO;
import static android.hardware.camera2.CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
import static android.hardware.camera2.CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
import static android.hardware.camera2.CameraMetadata.CONTROL_AF_MODE_MACRO;
import static android.hardware.camera2.CameraMetadata.CONTROL_AF_MODE_OFF;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.taopai.camera.v1.CameraCompat1;
import com.taobao.tixel.android.camera.v2.CameraCharacteristicSet2;

@RequiresApi(21)
public class Camera2Support {

    /**
     * True only for the AF modes that can run a focus scan. An unset AF mode counts as OFF and
     * gives false.
     */
    public static boolean canTriggerAutoFocus(CaptureRequest.Builder builder) {
        int value = getInteger(builder, CaptureRequest.CONTROL_AF_MODE, CONTROL_AF_MODE_OFF);
        return CONTROL_AF_MODE_AUTO == value
                || CONTROL_AF_MODE_MACRO == value
                || CONTROL_AF_MODE_CONTINUOUS_PICTURE == value
                || CONTROL_AF_MODE_CONTINUOUS_VIDEO == value;
    }

    /**
     * Determines whether {@link CaptureRequest#CONTROL_AE_PRECAPTURE_TRIGGER_START} has sense.
     * <p>
     * It takes no effect when {@link CaptureRequest#CONTROL_AE_MODE} == {@link CameraMetadata#CONTROL_AE_MODE_OFF}.
     */
    public static boolean canTriggerPrecaptureAutoExposure(CaptureRequest.Builder builder) {
        // An unset AE mode is read as OFF, so the answer is then false.
        int value = getInteger(builder, CaptureRequest.CONTROL_AE_MODE, CONTROL_AE_MODE_OFF);
        return CONTROL_AE_MODE_ON == value
                || CONTROL_AE_MODE_ON_ALWAYS_FLASH == value
                || CONTROL_AE_MODE_ON_AUTO_FLASH == value
                || CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE == value
                || CONTROL_AE_MODE_ON_EXTERNAL_FLASH == value;
    }

    /**
     * Returns the choice made by CameraUtil.findFirst over the supported values. When the
     * characteristic is absent, the last requested value is returned as the fallback, so requested
     * must hold at least one value.
     */
    public static int findFirst(CameraCharacteristicSet2 characteristics, CameraCharacteristics.Key<int[]> key, int... requested) {
        int[] supported = characteristics.get(key);
        if (supported == null) {
            return requested[requested.length - 1];
        }
        return CameraUtil.findFirst(supported, requested);
    }

    public static boolean hasOpticalStabilization(CameraCharacteristics characteristics) {
        // True only when the lens lists stabilization mode ON. An absent list gives false.
        return findInteger(characteristics, CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON);
    }

    /**
     * Scans the supported list linearly for target; a missing list counts as not supported.
     */
    private static boolean findInteger(CameraCharacteristics characteristics, CameraCharacteristics.Key<int[]> key, int target) {
        int[] supported = characteristics.get(key);

        if (supported == null) {
            return false;
        }

        for (int value : supported) {
            if (value == target) {
                return true;
            }
        }

        return false;
    }

    /**
     * Converts each size into a {width, height} pair; for example, a 1920x1080 Size becomes {1920,
     * 1080}. Null or empty input returns the shared empty array from CameraCompat1 rather than a
     * new one. Elements must be non-null.
     */
    @NonNull
    public static int[][] toSizeArray(@Nullable Size[] array2) {
        if (array2 == null || array2.length == 0) {
            return CameraCompat1.EMPTY_INTV_ARRAY;
        }

        int[][] results = new int[array2.length][];
        for (int i = 0; i < array2.length; i += 1) {
            Size value = array2[i];
            results[i] = new int[]{value.getWidth(), value.getHeight()};
        }
        return results;
    }

    /**
     * Unboxes the request value and returns defaultValue when the builder has no value for the
     * key. The overload below does the same for a capture result.
     */
    public static int getInteger(CaptureRequest.Builder requestBuilder, CaptureRequest.Key<Integer> key, int defaultValue) {
        Integer ptr = requestBuilder.get(key);
        return null != ptr ? ptr : defaultValue;
    }

    public static int getInteger(CaptureResult result, CaptureResult.Key<Integer> key, int defaultValue) {
        Integer ptr = result.get(key);
        return null != ptr ? ptr : defaultValue;
    }
}
