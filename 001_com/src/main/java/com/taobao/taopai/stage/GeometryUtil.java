package com.taobao.taopai.stage;

/**
 * Matrix helpers for the sticker layers (column-major 4x4 float matrices, as OpenGL takes them).
 */
public final class GeometryUtil {

    private GeometryUtil() {
    }

    /**
     * Sets m (from offset) to the rotation by yaw about y, then pitch about x, then roll about z:
     * R = Ry(yaw) * Rx(pitch) * Rz(roll). Angles are radians.
     */
    public static void setRotateEulerYXZ(float[] m, int offset, float pitch, float yaw, float roll) {
        final float cx = (float) Math.cos(pitch);
        final float sx = (float) Math.sin(pitch);
        final float cy = (float) Math.cos(yaw);
        final float sy = (float) Math.sin(yaw);
        final float cz = (float) Math.cos(roll);
        final float sz = (float) Math.sin(roll);

        // column 0
        m[offset] = cy * cz + sy * sx * sz;
        m[offset + 1] = cx * sz;
        m[offset + 2] = -sy * cz + cy * sx * sz;
        m[offset + 3] = 0;
        // column 1
        m[offset + 4] = -cy * sz + sy * sx * cz;
        m[offset + 5] = cx * cz;
        m[offset + 6] = sy * sz + cy * sx * cz;
        m[offset + 7] = 0;
        // column 2
        m[offset + 8] = sy * cx;
        m[offset + 9] = -sx;
        m[offset + 10] = cy * cx;
        m[offset + 11] = 0;
        // column 3
        m[offset + 12] = 0;
        m[offset + 13] = 0;
        m[offset + 14] = 0;
        m[offset + 15] = 1;
    }
}
