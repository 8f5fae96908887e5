package com.quanoto.android.miaojie_scan_bundle.mlscan.textdistance;

/**
 * The Jaro-Winkler distance: 1 minus {@link JaroWinklerSimilarity}, so 0.0 for equal strings and
 * 1.0 for strings with nothing in common.
 */
public class JaroWinklerDistance implements EditDistance<Double> {
    private final JaroWinklerSimilarity similarity = new JaroWinklerSimilarity();

    @Override
    public Double apply(CharSequence left, CharSequence right) {
        if (left == null || right == null) {
            throw new IllegalArgumentException("CharSequences must not be null");
        }
        return 1.0 - similarity.apply(left, right);
    }
}
