package com.quanoto.android.runtimepermission.util;

/**
 * Array helpers of the permission requests.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /** @return the array's length, 0 for null */
    public static int optArrayLen(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Copies first into the start of target, then second after it, as far as target holds them;
     * null sources copy nothing.
     */
    public static void safeMerge(String[] target, String[] first, String[] second) {
        if (target == null) {
            return;
        }
        int at = 0;
        for (String[] source : new String[][]{first, second}) {
            if (source == null) {
                continue;
            }
            int n = Math.min(source.length, target.length - at);
            if (n > 0) {
                System.arraycopy(source, 0, target, at, n);
                at += n;
            }
        }
    }

    /** Like {@link #safeMerge} for ints. */
    public static void safeMergeInt(int[] target, int[] first, int[] second) {
        if (target == null) {
            return;
        }
        int at = 0;
        for (int[] source : new int[][]{first, second}) {
            if (source == null) {
                continue;
            }
            int n = Math.min(source.length, target.length - at);
            if (n > 0) {
                System.arraycopy(source, 0, target, at, n);
                at += n;
            }
        }
    }
}
