/*
 * Static helpers that build and compose 3x3 affine or perspective matrices stored row-major in
 * float arrays of at least nine elements. The set methods overwrite dst with an identity, a
 * translation or a rotation about a pivot. The post methods multiply a new translation or rotation
 * on the left of src, so it applies after src's transform, and write the product into dst. Nothing
 * is allocated, and the caller owns both arrays.
 */
package com.taobao.taopai.graphics;

public class Matrix3 {

    /**
     * Row-major slots: row 0 holds SX, KX, TX, row 1 holds KY, SY, TY, and row 2 holds the
     * perspective terms P0, P1, P2.
     */
    private static final int SX = 0; //!< horizontal scale factor
    private static final int KX = 1; //!< horizontal skew factor
    private static final int TX = 2; //!< horizontal translation
    private static final int KY = 3; //!< vertical skew factor
    private static final int SY = 4; //!< vertical scale factor
    private static final int TY = 5; //!< vertical translation
    private static final int P0 = 6; //!< input x perspective factor
    private static final int P1 = 7; //!< input y perspective factor
    private static final int P2 = 8; //!< perspective bias

    /**
     * Forms the rotation about pivot (px, py) and writes rotation times src. The translation
     * column keeps the pivot fixed: for angle pi/2 and pivot (1, 0), cos 0 and sin 1 give tx 1 and
     * ty -1, so (1, 0) maps to itself and (2, 0) maps to (1, 1).
     */
    public static void postRotateZ(float[] src, float px, float py, float angleInRadian, float[] dst) {
        double cos = Math.cos(angleInRadian);
        double sin = Math.sin(angleInRadian);
        double newxx = cos;
        double newyx = -sin;
        double newxy = sin;
        double newyy = cos;
        double newxz = px - cos * px + sin * py;
        double newyz = py - sin * px - cos * py;
        // All of src is read into locals before dst is written, so src and dst may be the same
        // array.
        float dstval0 = src[SX];
        float dstval1 = src[KX];
        float dstval2 = src[TX];
        float dstval3 = src[KY];
        float dstval4 = src[SY];
        float dstval5 = src[TY];
        float dstval6 = src[P0];
        float dstval7 = src[P1];
        float dstval8 = src[P2];
        dst[SX] = (float) dot(newxx, newyx, newxz, (double) dstval0, (double) dstval3, (double) dstval6);
        dst[KX] = (float) dot(newxx, newyx, newxz, (double) dstval1, (double) dstval4, dstval7);
        dst[TX] = (float) dot(newxx, newyx, newxz, (double) dstval2, dstval5, dstval8);
        dst[KY] = (float) dot(newxy, newyy, newyz, (double) dstval0, (double) dstval3, (double) dstval6);
        dst[SY] = (float) dot(newxy, newyy, newyz, (double) dstval1, dstval4, (double) dstval7);
        dst[TY] = (float) dot(newxy, newyy, newyz, dstval2, (double) dstval5, dstval8);
        // The rotation's bottom row is 0, 0, 1, so the product's bottom row is src's bottom row
        // unchanged.
        dst[P0] = dstval6;
        dst[P1] = dstval7;
        dst[P2] = dstval8;
    }

    public static void postTranslate(float[] src, float dx, float dy, float[] dst) {
        float dstval0 = src[SX];
        float dstval1 = src[KX];
        float dstval2 = src[TX];
        float dstval3 = src[KY];
        float dstval4 = src[SY];
        float dstval5 = src[TY];
        float dstval6 = src[P0];
        float dstval7 = src[P1];
        float dstval8 = src[P2];
        // Left-multiplying by a translation adds dx or dy times src's bottom row to rows 0 and 1;
        // with an affine src (bottom row 0, 0, 1), only TX and TY change.
        dst[SX] = dstval0 + (dstval6 * dx);
        dst[KX] = dstval1 + (dstval7 * dx);
        dst[TX] = dstval2 + (dstval8 * dx);
        dst[KY] = dstval3 + (dstval6 * dy);
        dst[SY] = dstval4 + (dstval7 * dy);
        dst[TY] = dstval5 + (dstval8 * dy);
        dst[P0] = dstval6;
        dst[P1] = dstval7;
        dst[P2] = dstval8;
    }

    public static void setIdentity(float[] dst) {
        dst[SX] = 1.0f;
        dst[KX] = 0.0f;
        dst[TX] = 0.0f;
        dst[KY] = 0.0f;
        dst[SY] = 1.0f;
        dst[TY] = 0.0f;
        dst[P0] = 0.0f;
        dst[P1] = 0.0f;
        dst[P2] = 1.0f;
    }

    public static void setRotateZ(float px, float py, float angleInRadian, float[] dst) {
        double cos = Math.cos(angleInRadian);
        double sin = Math.sin(angleInRadian);
        // Uses the same slots by raw index, and tx and ty are the same pivot terms as in
        // postRotateZ.
        float xx = (float) cos;
        float yx = (float) (-sin);
        float tx = (float) (px - cos * px + sin * py);
        float xy = (float) sin;
        float yy = xx;
        float ty = (float) (py - sin * px - cos * py);
        dst[0] = xx;
        dst[1] = yx;
        dst[2] = tx;
        dst[3] = xy;
        dst[4] = yy;
        dst[5] = ty;
        dst[6] = 0.0f;
        dst[7] = 0.0f;
        dst[8] = 1.0f;
    }

    public static void setTranslate(float x, float y, float[] dst) {
        dst[SX] = 1.0f;
        dst[KX] = 0.0f;
        dst[TX] = x;
        dst[KY] = 0.0f;
        dst[SY] = 1.0f;
        dst[TY] = y;
        dst[P0] = 0.0f;
        dst[P1] = 0.0f;
        dst[P2] = 1.0f;
    }

    public static void setTranslate(float[] dst, float x, float y) {
        dst[SX] = 1.0f;
        dst[KX] = 0.0f;
        dst[TX] = x;
        dst[KY] = 0.0f;
        dst[SY] = 1.0f;
        dst[TY] = y;
        dst[P0] = 0.0f;
        dst[P1] = 0.0f;
        dst[P2] = 1.0f;
    }

    private static double dot(double newxx, double newyx, double newxz, double dstval0, double dstval3, double dstval6) {
        return (newxx * dstval0) + (newyx * dstval3) + (newxz * dstval6);
    }

}
