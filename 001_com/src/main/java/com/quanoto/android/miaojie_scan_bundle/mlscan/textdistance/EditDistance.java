/*
 * Generic two-argument contract; each implementation chooses the result type R.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.textdistance;

/**
 * @detail 编辑距离（Edit Distance）接口，计算两个字符串之间的距离。
 */
public interface EditDistance<R> {
    R apply(CharSequence left, CharSequence right);
}
