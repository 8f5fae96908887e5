/*
 * Static helpers for 4x4 float matrices in column-major order, where indices 12 to 14 hold the
 * translation, matching android.opengl.Matrix. Products are built from a strided four-term dot
 * product. The remaining helpers fill a matrix in place at a given offset with a rect-to-rect
 * mapping, a vertical flip, a scale or a translation, or pre-apply a right-angle Z rotation about
 * a pivot.
 */
package com.taobao.taopai.opengl;

import android.opengl.Matrix;

import java.util.Arrays;

import androidx.annotation.NonNull;

public class Matrix4
{
    /**
     * Column-major identity of 16 floats.
     */
    public static final float IDENTITY[] = {
        /* 0 */ 1.0f,
        /* 1 */ 0.0f,
        /* 2 */ 0.0f,
        /* 3 */ 0.0f,

        /* 4 */ 0.0f,
        /* 5 */ 1.0f,
        /* 6 */ 0.0f,
        /* 7 */ 0.0f,

        /* 8 */ 0.0f,
        /* 9 */ 0.0f,
        /* 10 */ 1.0f,
        /* 11 */ 0.0f,

        /* 12 */ 0.0f,
        /* 13 */ 0.0f,
        /* 14 */ 0.0f,
        /* 15 */ 1.0f
    };

    /**
     * Each operand is read with its own stride. Stride 4 from offset r walks row r of a
     * column-major matrix, and stride 1 walks a column or a vector; e.g. aoff 1 with astride 4
     * reads a[1], a[5], a[9] and a[13].
     */
    public static float dot(float a[], int aoff, int astride, float b[], int boff, int bstride)
    {
        return a[aoff + astride * 0] * b[boff + bstride * 0] +
            a[aoff + astride * 1] * b[boff + bstride * 1] +
            a[aoff + astride * 2] * b[boff + bstride * 2] +
            a[aoff + astride * 3] * b[boff + bstride * 3]
            ;
    }

    public static void fromMatrix3T(float result[], int res_off, float v[], int v_off)
    {
        /* copy the matrix, from 3x3 to 4x4, also transposing along the way */
        result[res_off + 0] = v[v_off + 0];
        // Row r, column c of the 3x3 (read row-major from v) lands at row and column 0, 1 or 3 of
        // the result, with slot 2 left as identity z. For example, v[2] (row 0, column 2) becomes
        // result[12], the x-translation slot.
        result[res_off + 1] = v[v_off + 3];
        result[res_off + 2] = 0;
        result[res_off + 3] = v[v_off + 6];

        result[res_off + 4] = v[v_off + 1];
        result[res_off + 5] = v[v_off + 4];
        result[res_off + 6] = 0;
        result[res_off + 7] = v[v_off + 7];

        result[res_off + 8] = 0;
        result[res_off + 9] = 0;
        result[res_off + 10] = 1;
        result[res_off + 11] = 0;

        result[res_off + 12] = v[v_off + 2];
        result[res_off + 13] = v[v_off + 5];
        result[res_off + 14] = 0;
        result[res_off + 15] = v[v_off + 8];
    }

    /**
     * store the product lhs * rhs into res starting at res_off.
     */
    public static void multiplyMM(@NonNull float[] res_mat4, int res_off, @NonNull float[] lhs_mat4, int lhs_off, @NonNull float[] rhs_mat4, int rhs_off)
    {
        /* matrix alignment */
        final int K = 4;

        // first column
        res_mat4[res_off + K * 0 + 0] = dot(lhs_mat4, lhs_off + 0, K, rhs_mat4, rhs_off + K * 0, 1);
        res_mat4[res_off + K * 0 + 1] = dot(lhs_mat4, lhs_off + 1, K, rhs_mat4, rhs_off + K * 0, 1);
        res_mat4[res_off + K * 0 + 2] = dot(lhs_mat4, lhs_off + 2, K, rhs_mat4, rhs_off + K * 0, 1);
        res_mat4[res_off + K * 0 + 3] = dot(lhs_mat4, lhs_off + 3, K, rhs_mat4, rhs_off + K * 0, 1);

        // second column
        res_mat4[res_off + K * 1 + 0] = dot(lhs_mat4, lhs_off + 0, K, rhs_mat4, rhs_off + K * 1, 1);
        res_mat4[res_off + K * 1 + 1] = dot(lhs_mat4, lhs_off + 1, K, rhs_mat4, rhs_off + K * 1, 1);
        res_mat4[res_off + K * 1 + 2] = dot(lhs_mat4, lhs_off + 2, K, rhs_mat4, rhs_off + K * 1, 1);
        res_mat4[res_off + K * 1 + 3] = dot(lhs_mat4, lhs_off + 3, K, rhs_mat4, rhs_off + K * 1, 1);

        // third column
        res_mat4[res_off + K * 2 + 0] = dot(lhs_mat4, lhs_off + 0, K, rhs_mat4, rhs_off + K * 2, 1);
        res_mat4[res_off + K * 2 + 1] = dot(lhs_mat4, lhs_off + 1, K, rhs_mat4, rhs_off + K * 2, 1);
        res_mat4[res_off + K * 2 + 2] = dot(lhs_mat4, lhs_off + 2, K, rhs_mat4, rhs_off + K * 2, 1);
        res_mat4[res_off + K * 2 + 3] = dot(lhs_mat4, lhs_off + 3, K, rhs_mat4, rhs_off + K * 2, 1);

        // fourth column
        res_mat4[res_off + K * 3 + 0] = dot(lhs_mat4, lhs_off + 0, K, rhs_mat4, rhs_off + K * 3, 1);
        res_mat4[res_off + K * 3 + 1] = dot(lhs_mat4, lhs_off + 1, K, rhs_mat4, rhs_off + K * 3, 1);
        res_mat4[res_off + K * 3 + 2] = dot(lhs_mat4, lhs_off + 2, K, rhs_mat4, rhs_off + K * 3, 1);
        res_mat4[res_off + K * 3 + 3] = dot(lhs_mat4, lhs_off + 3, K, rhs_mat4, rhs_off + K * 3, 1);
    }

    /**
     * store the result into the rhs vector.
     */
    public static void multiplyMV(@NonNull float[] rhs_vec4, int rhs_off,  @NonNull float[] lhs_mat4, int lhs_off)
    {
        // The four input components are copied first so that the result can overwrite the same
        // slots they came from.
        multiplyMV(rhs_vec4, rhs_off,  lhs_mat4, lhs_off, Arrays.copyOfRange(rhs_vec4, rhs_off, rhs_off + 4), 0);
    }

    public static void multiplyMV(@NonNull float[] res_vec4, int res_off, @NonNull float[] lhs_mat4, int lhs_off, @NonNull float[] rhs_vec4, int rhs_off)
    {
        // Each component is one row of the matrix dotted with the vector, so res must not overlap
        // rhs_vec4 or lhs_mat4.
        res_vec4[res_off + 0] = dot(lhs_mat4, lhs_off + 0, 4, rhs_vec4, rhs_off, 1);
        res_vec4[res_off + 1] = dot(lhs_mat4, lhs_off + 1, 4, rhs_vec4, rhs_off, 1);
        res_vec4[res_off + 2] = dot(lhs_mat4, lhs_off + 2, 4, rhs_vec4, rhs_off, 1);
        res_vec4[res_off + 3] = dot(lhs_mat4, lhs_off + 3, 4, rhs_vec4, rhs_off, 1);
    }

    public static void preRotateZFast(@NonNull float[] m, int m_off, float px, float py, int degress) {

        // Folds the angle into 0..359: -90 becomes 270, and 450 becomes 90.
        degress %= 360;
        if (degress < 0) {
            degress += 360;
        }
        // only right-angle rotations are applied
        if (90 != degress && 180 != degress && 270 != degress) {
            return;
        }

        // Each call post-multiplies m in place, giving m·T(p)·R·T(-p), so points rotate about (px,
        // py) before m applies.
        Matrix.translateM(m, m_off, px, py, 0);
        Matrix.rotateM(m, m_off, degress, 0,0,1);
        Matrix.translateM(m, m_off, -px, -py, 0);
    }

    public static void setRectToRect(float mat4f[], int m_offset, float sl, float st, float sr, float sb, float dl, float dt, float dr, float db) {

        // Maps x from [sl, sr] to [dl, dr]. For source 0..2 and destination 10..14, the scale is
        // 4/2 = 2 and the offset is (10·2 − 0·14)/2 = 10, so x = 2 maps to 14. A zero-width or
        // zero-height source divides by zero.
        final float sdx = sr - sl;
        mat4f[m_offset + 0] = (dr - dl) / sdx;
        mat4f[m_offset + 1] = 0.0f;
        mat4f[m_offset + 2] = 0.0f;
        mat4f[m_offset + 3] = 0.0f;

        mat4f[m_offset + 4] = 0.0f;
        final float sdy = sb - st;
        mat4f[m_offset + 5] = (db - dt) / sdy;
        mat4f[m_offset + 6] = 0.0f;
        mat4f[m_offset + 7] = 0.0f;

        mat4f[m_offset +  8] = 0.0f;
        mat4f[m_offset +  9] = 0.0f;
        mat4f[m_offset + 10] = 1.0f;
        mat4f[m_offset + 11] = 0.0f;

        mat4f[m_offset +  12] = (dl * sr - sl * dr) / sdx;
        mat4f[m_offset +  13] = (dt * sb - st * db) / sdy;
        mat4f[m_offset +  14] = 0.0f;
        mat4f[m_offset +  15] = 1.0f;
    }

    public static void setScale(float[] mat4f, int mat4f_offset, float x, float y, float z) {
        // The whole matrix is reset to identity first, so earlier contents are discarded.
        Matrix.setIdentityM(mat4f, mat4f_offset);
        Matrix.scaleM(mat4f, mat4f_offset, x, y, z);
    }

    public static void setTranslate(float[] mat4f, int mat4f_offset, float x, float y, float z) {
        Matrix.setIdentityM(mat4f, mat4f_offset);
        // The column-major translation slots are 12, 13 and 14.
        mat4f[mat4f_offset + 12] = x;
        mat4f[mat4f_offset + 13] = y;
        mat4f[mat4f_offset + 14] = z;
    }

    /**
     * produce the matrix to flip the output vertically (upside down)
     */
    public static void setVFlip(float mat4f[], int offset, float hint_stage_height)
    {
        // Computes y' = −y + 2h, a mirror about the line y = h. With h = 1, y = 0 maps to 2 and y
        // = 2 maps to 0.
        mat4f[offset +  0] = 1.0f;
        mat4f[offset +  1] = 0.0f;
        mat4f[offset +  2] = 0.0f;
        mat4f[offset +  3] = 0.0f;
        mat4f[offset +  4] = 0.0f;
        mat4f[offset +  5] = -1.0f;
        mat4f[offset +  6] = 0.0f;
        mat4f[offset +  7] = 0.0f;
        mat4f[offset +  8] = 0.0f;
        mat4f[offset +  9] = 0.0f;
        mat4f[offset + 10] = 1.0f;
        mat4f[offset + 11] = 0.0f;
        mat4f[offset + 12] = 0.0f;
        mat4f[offset + 13] = hint_stage_height * 2.0f;
        mat4f[offset + 14] = 0.0f;
        mat4f[offset + 15] = 1.0f;
    }
}
