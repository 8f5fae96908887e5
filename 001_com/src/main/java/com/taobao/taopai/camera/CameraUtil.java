package com.taobao.taopai.camera;

import android.graphics.Matrix;

import com.taobao.taopai.business.session.SessionConfiguration;
import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.api.config.Keys;
import com.taobao.tixel.graphics.OrientationSupport;

import java.util.Arrays;
import java.util.Comparator;

public class CameraUtil {

    /**
     * Facing 0 is treated as the mirrored lens. Both branches keep the sum non-negative before the
     * modulo for rotations up to 360.
     */
    public static int getDisplayOrientation(int sensorOrientation, int lensFacing, int displayRotation) {
        // Camera is mounted relative to device.
        // this means when device is rotated, camera has to be rotated as well in the opposite direction.
        if (lensFacing != 0) {
            // Example: sensor 90, rotation 270 gives (90 + 360 - 270) % 360 = 180.
            return (sensorOrientation + 360 - displayRotation) % 360;
        }
        else {
            // Example: sensor 270, rotation 90 gives (720 - 270 - 90) % 360 = 0.
            return (720 - sensorOrientation - displayRotation) % 360;
        }
    }

    public static void postConcatPreviewDisplayMatrix(Matrix matrix, int width, int height, int sensorOrientation, int lensFacing, int displayRotation) {
        final float cx = width / 2.0f;
        final float cy = height / 2.0f;
        final int displayOrientation = CameraUtil.getDisplayOrientation(sensorOrientation, lensFacing, displayRotation);

        // get the orientation right first
        matrix.postTranslate(-cx, -cy);

        // The mirror is applied about the centre and before rotating, so it flips the sensor's
        // horizontal axis.
        if (lensFacing == 0) {
            matrix.postScale(-1, 1);
        }

        matrix.postRotate(displayOrientation);

        if (displayOrientation == 90 || displayOrientation == 270) {
            // width is becoming height and vice versa because of the perpendicular rotation above
            matrix.postTranslate(cy, cx);
        }
        else {
            matrix.postTranslate(cx, cy);
        }
    }

    /**
     * This is the exact inverse of postConcatPreviewDisplayMatrix: the same steps in reverse
     * order, each inverted. With equal arguments the two matrices cancel out.
     */
    public static void postConcatDisplayToPreviewDataMatrix(Matrix matrix, int width, int height, int sensorOrientation, int lensFacing, int displayRotation) {
        final float cx = width / 2.0f;
        final float cy = height / 2.0f;
        final int displayOrientation = CameraUtil.getDisplayOrientation(sensorOrientation, lensFacing, displayRotation);

        if (displayOrientation == 90 || displayOrientation == 270) {
            matrix.postTranslate(-cy, -cx);
        }
        else {
            matrix.postTranslate(-cx, -cy);
        }

        matrix.postRotate(-displayOrientation);

        if (lensFacing == 0) {
            matrix.postScale(-1, 1);
        }

        matrix.postTranslate(cx, cy);
    }

    public static int getPictureRotation(int sensorOrientation, int displayRotation) {
        // Example: sensor 90, rotation 0 gives 90. Mirroring is not applied here.
        return (sensorOrientation + 360 - displayRotation) % 360;
    }

    /**
     * get the orientation of pixels in the preview buffers, none zero rotation basically will cause swap width and height
     *
     * @param lensFacing   facing of camera
     * @param displayRotation display rotation
     * @return a valid EXIF orientation code
     */
    public static int getPreviewBufferOrientation(int lensFacing, int displayRotation) {
        int orientation;
        // EXIF code 1 is normal and 2 is horizontally mirrored, matching the mirrored preview of
        // facing 0.
        if (lensFacing != 0) {
            orientation = 1;
        }
        else {
            orientation = 2;
        }

        return OrientationSupport.rotate(orientation, displayRotation);
    }

    /**
     * find the first value that matches in the supported array list.
     *
     * @param supported a list of supported values
     * @param valuesInPriorityOrder provide the values in order of preference.
     *                              the last elements can be considered as the safe fallback.
     * @return the first match from first to last, or the last element if no value matches.
     */
    public static int findFirst(int[] supported, int... valuesInPriorityOrder) {
        for (int val : valuesInPriorityOrder) {
            if (ArrayUtil.contains(supported, val)) {
                return val;
            }
        }

        // The fallback is returned even if it is not in supported. An empty valuesInPriorityOrder
        // throws ArrayIndexOutOfBoundsException.
        return valuesInPriorityOrder[valuesInPriorityOrder.length - 1];
    }


    /**
     * score the given frameRateRange
     */
    public static int scoreFrameRateRange(final int targetFps, final int[] frameRateRange) {
        // Expects a [min, max] pair in the same scale as targetFps. Integer division truncates the
        // score.
        int minFps = frameRateRange[0];
        int maxFps = frameRateRange[1];

        if (maxFps >= targetFps) {
            return (minFps - 3 * maxFps + 6 * targetFps) / 4;
        }
        else {
            return (3 * minFps + maxFps - 4 * targetFps) / 4;
        }
    }

    /**
     * score the given frameRateRange
     */
    public static int scoreFrameRateRange2(final int targetFps, final int[] frameRateRange) {
        int minFps = frameRateRange[0];
        int maxFps = frameRateRange[1];

        if (maxFps >= targetFps) {
            // Prefers a low min and a max just reaching the target. Target 30000: [7000,30000]
            // scores 28250, [15000,30000] 26250, [30000,30000] 22500.
            return (-minFps - 2 * maxFps + 6 * targetFps) / 4;
        }
        else {
            // Here max < target, so 3*min + max < 4*target and the score is negative.
            return (3 * minFps + maxFps - 4 * targetFps) / 4;
        }
    }

    /**
     * tell if current values is different with the provided one
     *
     * @param values    the current values
     * @param newValues the new values to compare
     * @return true if there are a difference, otherwise false
     */
    public static boolean isSizeChanged(int[] values, int[] newValues) {
        return !Arrays.equals(values, newValues);
    }

    /**
     * find the best frame rate range for the specified camera
     *
     * @param maxFps     the max frame rate
     * @param fpsRangeList a list of [min, max] tuples in scale of 1000
     * @return the best from the fpsRangeList that satify the given desiredFps
     */
    public static int[] findBestFrameRateRange(final int maxFps, final int[][] fpsRangeList) {
        // maxFps is in whole frames and ranges are in thousandths, so 30 becomes 30000.
        final int targetFps = maxFps * 1000;

        // the best handling is sort by compare the range of the given fpsRangeList against the desiredFps
        // note: the provided range are always in scale 1000
        int[][] list = fpsRangeList.clone();
        Arrays.sort(list, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                // Sorts by descending score, so list[0] is the best range. An empty list throws at
                // list[0].
                return -(scoreFrameRateRange2(targetFps, lhs) - scoreFrameRateRange2(targetFps, rhs));
            }
        });

        return list[0];
    }

    /**
     * calculate the camera policy set based on the session configuration
     *
     * @param configuration
     *            the session configuration
     * @param policyNeedOn
     *            default for whether only the legacy camera is used
     * @param policyNeedOff
     *            true if flag 0x10 is to be added
     * @return current policy set
     */
    public static int getCameraPolicySet(
        SessionConfiguration configuration,
        boolean policyNeedOn,
        boolean policyNeedOff)
    {
        boolean useLegacyCamera;
        int defaultPolicySet = 0;
        useLegacyCamera = configuration.getBoolean(Keys.CAPTURE_LEGACY_CAMERA_ONLY, policyNeedOn);
        boolean recordingHintBroken = configuration.getBoolean(Keys.CAPTURE_RECORDING_HINT_BROKEN);


        int policySet;
        if (useLegacyCamera) {
            // Flag 1 means legacy only, 8 means recording hint broken, and 0x10 comes from
            // policyNeedOff. A configured value overrides the policyNeedOn default.
            policySet = defaultPolicySet | 1;
        }
        else {
            policySet = defaultPolicySet;
        }

        if (recordingHintBroken) {
            policySet |= 8;
        }

        if (policyNeedOff) {
            policySet |= 0x10;
        }

        return policySet;
    }
}
