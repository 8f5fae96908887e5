/* Stand-in for the video SDK's graphics helpers (com.taobao.tixel.graphics): EXIF orientation arithmetic. See README. */
package com.taobao.tixel.graphics;

/**
 * EXIF orientations (1..8) as elements of the square's symmetry group: each is a clockwise
 * rotation followed, for 2, 4, 5 and 7, by a horizontal flip. Unknown values count as 1.
 */
public final class OrientationSupport {

    /** Clockwise rotation before the flip, indexed by orientation. */
    private static final int[] ROTATION = {0, 0, 0, 180, 180, 270, 90, 90, 270};
    private static final boolean[] MIRRORED = {false, false, true, false, true, true, false, true, false};

    private static int norm(int orientation) {
        return orientation >= 1 && orientation <= 8 ? orientation : 1;
    }

    private static int normDegrees(int degrees) {
        return ((degrees % 360) + 360) % 360;
    }

    public static boolean isMirrored(int orientation) {
        return MIRRORED[norm(orientation)];
    }

    public static int getRotationBeforeHorizontalFlip(int orientation) {
        return ROTATION[norm(orientation)];
    }

    /** True when the orientation turns the picture by 90 or 270 degrees. */
    public static boolean shouldSwapWidthAndHeight(int orientation) {
        return ROTATION[norm(orientation)] % 180 != 0;
    }

    /** The orientation made of the rotation (any multiple of 90 degrees) and an optional flip. */
    public static int getOrientation(int degrees, boolean mirrored) {
        int d = normDegrees(degrees);
        for (int o = 1; o <= 8; o++) {
            if (ROTATION[o] == d && MIRRORED[o] == mirrored) {
                return o;
            }
        }
        throw new IllegalArgumentException("not a multiple of 90: " + degrees);
    }

    public static int getOrientationByRotation(int degrees) {
        return getOrientation(degrees, false);
    }

    /** The orientation, then a further clockwise rotation by degrees. */
    public static int rotate(int orientation, int degrees) {
        int o = norm(orientation);
        // R(d) * H * R(r) = H * R(r - d)
        int r = MIRRORED[o] ? ROTATION[o] - degrees : ROTATION[o] + degrees;
        return getOrientation(r, MIRRORED[o]);
    }

    /** The orientation t with t applied after base giving target. */
    public static int relativize(int target, int base) {
        int[] m = multiply(matrix(target), transpose(matrix(base)));
        for (int o = 1; o <= 8; o++) {
            if (java.util.Arrays.equals(matrix(o), m)) {
                return o;
            }
        }
        return 1;
    }

    /** Row-major 2x2 matrix of H^m * R(r). */
    private static int[] matrix(int orientation) {
        int o = norm(orientation);
        int[] r;
        switch (ROTATION[o]) {
            case 90:
                r = new int[]{0, -1, 1, 0};
                break;
            case 180:
                r = new int[]{-1, 0, 0, -1};
                break;
            case 270:
                r = new int[]{0, 1, -1, 0};
                break;
            default:
                r = new int[]{1, 0, 0, 1};
        }
        return MIRRORED[o] ? multiply(new int[]{-1, 0, 0, 1}, r) : r;
    }

    private static int[] multiply(int[] a, int[] b) {
        return new int[]{
                a[0] * b[0] + a[1] * b[2], a[0] * b[1] + a[1] * b[3],
                a[2] * b[0] + a[3] * b[2], a[2] * b[1] + a[3] * b[3]};
    }

    private static int[] transpose(int[] a) {
        return new int[]{a[0], a[2], a[1], a[3]};
    }
}
