/*
 * Computes the Jaro-Winkler similarity of two character sequences, from 0.0 when no characters
 * match to 1.0 for equal ones. matches() does the counting pass and returns matched characters,
 * mismatched matched positions and common prefix length, and apply() turns those three numbers
 * into the Jaro score, then adds the Winkler prefix boost.
 */
package com.taobao.quatavio.mlscan.textdistance;

import android.text.TextUtils;

import com.quanoto.android.miaojie_scan_bundle.mlscan.textdistance.SimilarityScore;

import java.util.Arrays;

public class JaroWinklerSimilarity implements SimilarityScore<Double> {
    /**
     * Returns {matches, transpositions, prefix}; transpositions counts mismatched positions rather
     * than pairs, so apply halves it.
     */
    protected static int[] matches(final CharSequence first, final CharSequence second) {
        CharSequence max, min;
        if (first.length() > second.length()) {
            max = first;
            min = second;
        } else {
            max = second;
            min = first;
        }
        // A character of the shorter sequence at index i may pair only within i plus or minus
        // range in the longer one, e.g. length 6 gives range 2.
        final int range = Math.max(max.length() / 2 - 1, 0);
        final int[] matchIndexes = new int[min.length()];
        Arrays.fill(matchIndexes, -1);
        final boolean[] matchFlags = new boolean[max.length()];
        int matches = 0;
        for (int mi = 0; mi < min.length(); mi++) {
            final char c1 = min.charAt(mi);
            for (int xi = Math.max(mi - range, 0), xn = Math.min(mi + range + 1, max.length()); xi < xn;
                 xi++) {
                // The first unused equal character wins; the flag stops one character pairing
                // twice.
                if (!matchFlags[xi] && c1 == max.charAt(xi)) {
                    matchIndexes[mi] = xi;
                    matchFlags[xi] = true;
                    matches++;
                    break;
                }
            }
        }
        final char[] ms1 = new char[matches];
        final char[] ms2 = new char[matches];
        for (int i = 0, si = 0; i < min.length(); i++) {
            if (matchIndexes[i] != -1) {
                ms1[si] = min.charAt(i);
                si++;
            }
        }
        for (int i = 0, si = 0; i < max.length(); i++) {
            if (matchFlags[i]) {
                ms2[si] = max.charAt(i);
                si++;
            }
        }
        int transpositions = 0;
        for (int mi = 0; mi < ms1.length; mi++) {
            if (ms1[mi] != ms2[mi]) {
                transpositions++;
            }
        }
        int prefix = 0;
        // Common prefix is capped at 4 and at the shorter length, compared in the caller's
        // original order.
        for (int mi = 0; mi < Math.min(4, min.length()); mi++) {
            if (first.charAt(mi) != second.charAt(mi)) {
                break;
            }
            prefix++;
        }
        return new int[]{matches, transpositions, prefix};
    }

    @Override
    public Double apply(CharSequence left, CharSequence right) {
        if (left == null || right == null) {
            throw new IllegalArgumentException("CharSequences must not be null");
        }
        // Equal sequences, including two empty ones, return 1.0 before any division by length.
        if (TextUtils.equals(left,right)) {
            return 1.0;
        }
        final int[] mtp = matches(left, right);
        final double m = mtp[0];
        if (m == 0) {
            return 0d;
        }
        // E.g. MARTHA vs MARHTA: m = 6, transpositions 2, j = (1 + 1 + 5/6) / 3 = 0.944; prefix 3
        // then gives jw = 0.944 + 0.3 * 0.056 = 0.961.
        final double j = (m/left.length() + m / right.length() + (m - mtp[1] / 2.0) / m) / 3;
        // The boost applies only from 0.7; with prefix 0 it adds nothing, since min caps the
        // infinite 1.0/0 at 0.1 and that is multiplied by 0.
        final double jw = j < 0.7 ? j : j + Math.min(0.1, 1.0 / mtp[2]) * mtp[2] * (1 - j);
        return jw;
    }
}
