package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts what {@link Camera.Parameters} gives (strings and lists) into int codes and arrays,
 * and back. Mode codes start at 1; 0 is a mode of no known name.
 * Flash: 1 off, 2 auto, 3 on, 4 red-eye, 5 torch. Focus: 1 auto, 2 infinity, 3 macro, 4 fixed,
 * 5 edof, 6 continuous video, 7 continuous picture. Antibanding: 1 off, 2 50 Hz, 3 60 Hz, 4 auto.
 * Scene, colour effect and white balance: 1 + the index of the name in the lists below.
 */
@SuppressWarnings("deprecation")
public final class CameraCompat1 {

    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final int[][] EMPTY_INTV_ARRAY = new int[0][];

    private static final String[] FLASH_MODES = {
            Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO,
            Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_RED_EYE,
            Camera.Parameters.FLASH_MODE_TORCH};

    private static final String[] FOCUS_MODES = {
            Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_INFINITY,
            Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_FIXED,
            Camera.Parameters.FOCUS_MODE_EDOF, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE};

    private static final String[] ANTIBANDING_MODES = {
            Camera.Parameters.ANTIBANDING_OFF, Camera.Parameters.ANTIBANDING_50HZ,
            Camera.Parameters.ANTIBANDING_60HZ, Camera.Parameters.ANTIBANDING_AUTO};

    private static final String[] SCENE_MODES = {
            Camera.Parameters.SCENE_MODE_AUTO, Camera.Parameters.SCENE_MODE_ACTION,
            Camera.Parameters.SCENE_MODE_PORTRAIT, Camera.Parameters.SCENE_MODE_LANDSCAPE,
            Camera.Parameters.SCENE_MODE_NIGHT, Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT,
            Camera.Parameters.SCENE_MODE_THEATRE, Camera.Parameters.SCENE_MODE_BEACH,
            Camera.Parameters.SCENE_MODE_SNOW, Camera.Parameters.SCENE_MODE_SUNSET,
            Camera.Parameters.SCENE_MODE_STEADYPHOTO, Camera.Parameters.SCENE_MODE_FIREWORKS,
            Camera.Parameters.SCENE_MODE_SPORTS, Camera.Parameters.SCENE_MODE_PARTY,
            Camera.Parameters.SCENE_MODE_CANDLELIGHT, Camera.Parameters.SCENE_MODE_BARCODE,
            Camera.Parameters.SCENE_MODE_HDR};

    private static final String[] COLOR_EFFECTS = {
            Camera.Parameters.EFFECT_NONE, Camera.Parameters.EFFECT_MONO,
            Camera.Parameters.EFFECT_NEGATIVE, Camera.Parameters.EFFECT_SOLARIZE,
            Camera.Parameters.EFFECT_SEPIA, Camera.Parameters.EFFECT_POSTERIZE,
            Camera.Parameters.EFFECT_WHITEBOARD, Camera.Parameters.EFFECT_BLACKBOARD,
            Camera.Parameters.EFFECT_AQUA};

    private static final String[] WHITE_BALANCES = {
            Camera.Parameters.WHITE_BALANCE_AUTO, Camera.Parameters.WHITE_BALANCE_INCANDESCENT,
            Camera.Parameters.WHITE_BALANCE_FLUORESCENT, Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT,
            Camera.Parameters.WHITE_BALANCE_DAYLIGHT, Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT,
            Camera.Parameters.WHITE_BALANCE_TWILIGHT, Camera.Parameters.WHITE_BALANCE_SHADE};

    private CameraCompat1() {
    }

    /** The camera2 lens facing of an old-API facing (back 0 gives LENS_FACING_BACK). */
    public static int getLensFacing(int facing) {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
    }

    public static int[] getSupportedPreviewFormats(Camera.Parameters parameters) {
        return toIntArray(parameters.getSupportedPreviewFormats());
    }

    public static int[] getSupportedPictureFormats(Camera.Parameters parameters) {
        return toIntArray(parameters.getSupportedPictureFormats());
    }

    /** A null list gives an empty array. */
    public static int[] toIntArray(@Nullable List<Integer> list) {
        if (list == null) {
            return EMPTY_INT_ARRAY;
        }
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /** Copies each {min, max} range; a null list gives an empty array. */
    public static int[][] toRangeArray(@Nullable List<int[]> list) {
        if (list == null) {
            return EMPTY_INTV_ARRAY;
        }
        int[][] array = new int[list.size()][];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i).clone();
        }
        return array;
    }

    /** {width, height} of each size, each size once, in the list's order. */
    public static int[][] toUniqueArray(@Nullable List<Camera.Size> list) {
        if (list == null) {
            return EMPTY_INTV_ARRAY;
        }
        ArrayList<int[]> unique = new ArrayList<>();
        for (Camera.Size size : list) {
            int[] value = {size.width, size.height};
            if (null == find(unique.toArray(new int[0][]), value)) {
                unique.add(value);
            }
        }
        return unique.toArray(new int[0][]);
    }

    /** The element of the list equal to the value, or null. */
    @Nullable
    public static int[] find(int[][] list, int[] value) {
        for (int[] item : list) {
            if (Arrays.equals(item, value)) {
                return item;
            }
        }
        return null;
    }

    /** The list's element for the size, or null when the size is null or not in the list. */
    @Nullable
    public static int[] toValue(@Nullable Camera.Size size, int[][] list) {
        if (size == null) {
            return null;
        }
        return find(list, new int[]{size.width, size.height});
    }

    public static int[] getAntibanding(@Nullable List<String> list) {
        return toCodes(ANTIBANDING_MODES, list);
    }

    public static int getAntibanding(@Nullable String value) {
        return toCode(ANTIBANDING_MODES, value);
    }

    public static int[] getFocusMode(@Nullable List<String> list) {
        return toCodes(FOCUS_MODES, list);
    }

    public static int getFocusMode(@Nullable String value) {
        return toCode(FOCUS_MODES, value);
    }

    /** The name of a focus code, or null for a code of no name. */
    @Nullable
    public static String getFocusMode(int code) {
        return toName(FOCUS_MODES, code);
    }

    public static int[] getFlashMode(@Nullable List<String> list) {
        return toCodes(FLASH_MODES, list);
    }

    /**
     * The name of a flash code if the camera supports it, or null (the current mode is kept).
     */
    @Nullable
    public static String getFlashMode(int code, Camera.Parameters parameters) {
        String name = toName(FLASH_MODES, code);
        List<String> supported = parameters.getSupportedFlashModes();
        if (name == null || supported == null || !supported.contains(name)) {
            return null;
        }
        return name;
    }

    public static int[] getSceneMode(@Nullable List<String> list) {
        return toCodes(SCENE_MODES, list);
    }

    public static int[] getColorEffect(@Nullable List<String> list) {
        return toCodes(COLOR_EFFECTS, list);
    }

    public static int[] getWhiteBalance(@Nullable List<String> list) {
        return toCodes(WHITE_BALANCES, list);
    }

    private static int toCode(String[] names, @Nullable String value) {
        if (value == null) {
            return 0;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(value)) {
                return i + 1;
            }
        }
        return 0;
    }

    @Nullable
    private static String toName(String[] names, int code) {
        return code >= 1 && code <= names.length ? names[code - 1] : null;
    }

    /** Names of no known code are left out. */
    private static int[] toCodes(String[] names, @Nullable List<String> list) {
        if (list == null) {
            return EMPTY_INT_ARRAY;
        }
        int[] codes = new int[list.size()];
        int n = 0;
        for (String value : list) {
            int code = toCode(names, value);
            if (code != 0) {
                codes[n++] = code;
            }
        }
        return Arrays.copyOf(codes, n);
    }
}
