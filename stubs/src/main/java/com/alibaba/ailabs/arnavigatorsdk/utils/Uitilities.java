/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.utils;

import android.renderscript.Matrix4f;

/** Debug printing of matrices. */
public final class Uitilities {
    /** Logs the 4x4 matrix row by row (Matrix4f keeps it column by column). */
    public static void printMatrix4X4f(String label, Matrix4f matrix) {
        float[] m = matrix.getArray();
        StringBuilder sb = new StringBuilder(label).append(':');
        for (int row = 0; row < 4; row++) {
            sb.append("\n[");
            for (int col = 0; col < 4; col++) {
                sb.append(m[col * 4 + row]).append(col < 3 ? ", " : "]");
            }
        }
        DebugLog.d("Matrix", sb.toString());
    }
}
