/*
 * Scores two character sequences; JaroWinklerSimilarity implements it with Double.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.textdistance;

/**
 * @detail 相似性分数接口，最后的值越高表示两个字符串之间的相似度越高，而不是距离。
 */
public interface SimilarityScore<R> {
    R apply(CharSequence left, CharSequence right);
}
