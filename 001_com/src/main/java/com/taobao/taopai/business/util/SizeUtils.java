/*
 * Chooses a size from candidate {width, height} pairs: either the one closest in area to a target
 * or the largest, optionally limited to candidates whose width/height is within 0.5% of a given
 * ratio. The guarded public methods fall back to the unrestricted search when no candidate matches
 * the ratio.
 */
package com.taobao.taopai.business.util;

public class SizeUtils {

    /**
     * Scores each candidate as smaller area over larger area, so 1 means an exact match, and the
     * first best score wins. Example: for target 1280x720 (921600), 1920x1080 scores 0.444 and
     * 960x540 scores 0.5625, so 960x540 is picked. Empty input returns null, and a zero-area
     * candidate is never chosen.
     */
    private static int[] getClosestSize(int[][] sizes, int[] target) {
        int[] result = null;
        int targetArea = target[0] * target[1];
        float result_ratio = 0.0f;
        for (int[] size : sizes) {
            int area = size[0] * size[1];
            float ratio;
            if (area > targetArea) {
                ratio = (float) targetArea / area;
            } else {
                ratio = (float) area / targetArea;
            }

            if (ratio > result_ratio) {
                result = size;
                result_ratio = ratio;
            }
        }

        return result;
    }

    private static int[] getClosestSizeByRatio(int[][] sizes, int[] target, float specifiedRatio) {
        int[] result = null;
        int targetArea = target[0] * target[1];
        float ratio;
        float result_ratio = 0.0f;

        for (int[] size : sizes) {
            // A ratio of zero or less disables the filter, so every candidate is scored.
            if (specifiedRatio > 0.0f) {
                if(!isSameRatio(size, specifiedRatio)) {
                    continue;
                }
            }

            int area = size[0] * size[1];
            if (area > targetArea) {
                ratio = (float) targetArea / area;
            } else {
                ratio = (float) area / targetArea;
            }

            if (ratio > result_ratio) {
                result = size;
                result_ratio = ratio;
            }
        }

        return result;
    }

    public static boolean isSameRatio(int[] size, float specifiedRatio) {
        // Relative error against specifiedRatio; for example, for 16/9 (1.778), 1920x1080 matches
        // while 1280x960 (1.333) does not.
        float ratio = (float) size[0] / size[1];
        float ratioDiff = Math.abs(ratio - specifiedRatio);
        float errorPercent = ratioDiff /  specifiedRatio;
        if (errorPercent < 0.005f) {
            return true;
        }
        return false;
    }

    private static int[] getLargestSize(int[][] sizes) {
        int[] result = null;
        int resultArea = 0;
        for (int[] size : sizes) {
            int area = size[0] * size[1];
            // The null check picks the first candidate even if its area is 0; among equal areas
            // the earliest one stays.
            if (result == null || area > resultArea) {
                result = size;
                resultArea = area;
            }
        }

        return result;
    }

    private static int[] getLargestSizeByRatio(int[][] sizes, float specifiedRatio) {
        int[] result = null;
        int resultArea = 0;

        for (int[] size : sizes) {
            if (specifiedRatio > 0.0f) {
                if(!isSameRatio(size, specifiedRatio)) {
                    continue;
                }
            }

            int area = size[0] * size[1];
            if (result == null || area > resultArea) {
                result = size;
                resultArea = area;
            }
        }

        return result;
    }

    public static int[] guardedGetClosestSizeByRatio(int[][] sizes, int[] target, float specifiedRatio) {
        int[] size = getClosestSizeByRatio(sizes, target, specifiedRatio);
        // Null means no candidate matched the ratio or the list was empty, so the area search is
        // retried over all candidates.
        if (size == null) {
            size = getClosestSize(sizes, target);
        }
        return size;
    }

    public static int[] guardedGetLargestSizeByRatio(int[][] sizes, float specifiedRatio) {
        int[] size = getLargestSizeByRatio(sizes, specifiedRatio);
        if (size == null) {
            size = getLargestSize(sizes);
        }
        return size;
    }
}
