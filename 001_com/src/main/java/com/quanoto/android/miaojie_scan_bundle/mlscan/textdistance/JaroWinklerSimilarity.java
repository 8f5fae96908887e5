package com.quanoto.android.miaojie_scan_bundle.mlscan.textdistance;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * <p>
 * JaroWinklerSimilarity
 * 是一种字符串与字符串之间的相似度量算法，是 Jaro Distance 的一种变种，
 * Jaro Distance 本身度量的是两个字符串之间的相似度，
 * 而 Jaro-Winkler 在此基础上增加了一些规则：
 * 字符串开头内容越相似相似度越高。
 * 返回范围为 0.0 - 1.0，两个字符串越相似，则返回值越接近 1。
 * </p>
 */
public class JaroWinklerSimilarity implements SimilarityScore<Double> {

    /**
     * <p>
     * 计算两个字符串的匹配信息
     * </p>
     *
     * @param left  左字符串
     * @param right 右字符串
     * @return int[0] = 匹配的字符总数
     * int[1] = 匹配字符中顺序不一致的数量
     * int[2] = 相同的前缀长度 (最多为 4，用于后面计算 Jaro-Winkler 相似度)
     */
    protected static int[] matches(CharSequence left, CharSequence right) {

        CharSequence max;

        CharSequence min;

        if (left.length() > right.length()) {
            max = left;
            min = right;
        } else {
            max = right;
            min = left;
        }
        // Match window is half the longer length minus one, never below 0. Longer length 6 gives
        // 2, so min index 3 may match max indexes 1 to 5.
        int range = Math.max(max.length() / 2 - 1, 0);
        int[] matchIndexes = new int[min.length()];
        Arrays.fill(matchIndexes, -1);
        boolean[] matchFlags = new boolean[max.length()];
        int matches = 0;

        for (int mi = 0; mi < min.length(); mi++) {
            char c1 = min.charAt(mi);
            // matchFlags lets each character of the longer string match at most once; the first
            // free equal character in the window wins.
            for (int xi = Math.max(mi - range, 0), xn = Math.min(mi + range + 1, max.length()); xi < xn; xi++) {
                if (!matchFlags[xi] && c1 == max.charAt(xi)) {
                    matchIndexes[mi] = xi;
                    matchFlags[xi] = true;
                    matches++;
                    break;
                }
            }
        }

        // Both arrays have length matches, because each match sets one index and one flag.
        char[] ms1 = new char[matches];
        char[] ms2 = new char[matches];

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

        // Counts out-of-order positions; apply halves this. "MARTHA" and "MARHTA" give 2 here, so
        // t = 1.
        int transpositions = 0;
        for (int mi = 0; mi < ms1.length; mi++) {
            if (ms1[mi] != ms2[mi]) {
                transpositions++;
            }
        }

        int prefix = 0;
        // The prefix compares left and right directly, capped at 4 and at the shorter length.
        for (int mi = 0; mi < Math.min(4, min.length()); mi++) {
            if (left.charAt(mi) == right.charAt(mi)) {
                prefix++;
            } else break;
        }
        return new int[]{matches, transpositions, prefix};
    }


    /**
     * <p>
     * 原始的 Jaro Similarity 公式如下：
     * (m/|S1| + m/|S2| + (m-t)/m) / 3
     * m = 相似字符总数
     * S1 = 第一个字符串的长度
     * S2 = 第二个字符串的长度
     * t = 转置次数
     * </p>
     * <p>
     * 若 Jaro 相似度不小于 0.7 则 Jaro-Winkler 的相似度计算公式为：
     * JW = Jaro + (l * p * (1 - Jaro))
     * JW = JaroWinklerSimilarity
     * Jaro = Jaro 相似度 (见上面)
     * l = 公共前缀长度 (最多为 4)
     * p = scale (微调相似度分数，取 0.1)
     * </p>
     *
     * @param left  左字符串
     * @param right 右字符串
     * @return double
     * 0.0 - 1.0 的相似度得分 (1.0是完全匹配)
     * @throws IllegalArgumentException 字符串为 null 时
     */
    @Override
    public Double apply(CharSequence left, CharSequence right) {
        if (left == null || right == null) {
            throw new IllegalArgumentException("CharSequences must not be null");
        }
        // 总是相同字符串 = 1.0
        if (TextUtils.equals(left, right)) {
            return 1d;
        }

        int[] mtp = matches(left, right);
        double m = mtp[0];
        // No matches returns 0 early, which also keeps m out of a divisor.
        if (m == 0) {
            return 0d;
        }

        // For "MARTHA" and "MARHTA": m = 6, t = 1, so j = (1 + 1 + 5/6) / 3 ≈ 0.944.
        double j = ((m / left.length() + m / right.length() + (m - (mtp[1] / 2d)) / m) / 3);
        // The prefix boost applies only when j is at least 0.7; with prefix 3 the example gives
        // 0.944 + 0.3 × 0.056 ≈ 0.961.
        double jw = j < 0.7d ? j : j + mtp[2] * 0.1d * (1d - j);
        return jw;

    }
}
