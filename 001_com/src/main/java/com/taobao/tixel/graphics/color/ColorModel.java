package com.taobao.tixel.graphics.color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the matrix coefficients (ISO/IEC 23001-8 MatrixCoefficients: 1 BT.709, 2 unspecified, 5 BT.470BG, 6 BT.601, 9 BT.2020).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ColorModel {
}
