/*
 * Chooses the camera preview size and frame rate range. getPreviewSize scans a copy of the
 * supported sizes from widest to narrowest for the first one no wider than mDesiredWidth with an
 * exact 16:9 width/height float ratio. Failing that, it takes the size with the smallest width
 * gap. getPreviewFrameRateRange passes a 30 fps target to CameraUtil.findBestFrameRateRange.
 */
package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.VideoStrategy;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * VideoStrategy
 * Default already mounted Strategy
 */
@Deprecated
public class DefaultVideoStrategy implements VideoStrategy {

    private final int mDesiredWidth;
    private int targetFrameRate = 30;
    private final float targetRatio = 1.7777778F;


    public DefaultVideoStrategy(int desiredWidth) {
        this.mDesiredWidth = desiredWidth;
    }


    private int[] getClosestPreviewSize(int[][] previewSizeList) {

        int[][] cloneSizeList = previewSizeList.clone();
        compareByWidth(cloneSizeList);

        int diff = -1;
        for (int[] size : cloneSizeList) {
            int width = size[0];
            int height = size[1];
            if (width > mDesiredWidth) {
                continue;
            }

            // The ratio is tested only on an exact width match, on the first size no wider than
            // mDesiredWidth, or when the width gap grows past the last one. A later size with the
            // same nonzero gap is passed over.
            if ((mDesiredWidth - width == 0) || diff == -1) {
                diff = mDesiredWidth - width;

                if(Float.compare(targetRatio, width / (float) height) == 0){
                    return size;
                }
            } else if (mDesiredWidth - width > diff) {
                diff = mDesiredWidth - width;
                if(Float.compare(targetRatio, width / (float) height) == 0){
                    return size;
                }
            }
        }

        // For mDesiredWidth 1280 with sizes 1920x1080 and 640x480, the loop finds no 16:9 size.
        // Both widths then differ by 640, and the ascending height sort puts 640x480 first, so the
        // tie goes to 640x480. An empty list reaches Collections.min, which throws
        // NoSuchElementException.
        compareByHeight(cloneSizeList);
        return getClosestSupportedSize(cloneSizeList);
    }

    private static void compareByWidth(int[][] previewSizeList){
        //降序排列
        Arrays.sort(previewSizeList, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                return rhs[0] - lhs[0];
            }
        });

    }
    private static void compareByHeight(int[][] previewSizeList){
        //升序排列
        Arrays.sort(previewSizeList, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                return lhs[1] - rhs[1];
            }
        });

    }

    private int[] getClosestSupportedSize(int[][] supportedSizes) {
        return (int[]) Collections.min(Arrays.asList(supportedSizes), new Comparator<int[]>() {
            private int diff(int[] size) {
                return Math.abs(mDesiredWidth - size[0]);
            }

            public int compare(int[] lhs, int[] rhs) {
                return this.diff(lhs) - this.diff(rhs);
            }
        });
    }

    @Override
    public int[] getPreviewSize(final int[][] supportedPreviewSizes) {
            return getClosestPreviewSize(supportedPreviewSizes);
    }


    /**
     * get the best possible frame rate range that matches the most of the given desired max fps
     *
     * @param fpsRangeList a list of [min, max] frameRateRange in scale of 1000
     * @return the best matched frameRateRange for the given desired fps
     */
    @Override
    public int[] getPreviewFrameRateRange(final int[][] fpsRangeList) {
        // The target becomes 30000. For [15000,30000] versus [30000,30000], scoreFrameRateRange2
        // gives 26250 and 22500, so [15000,30000] is returned.
        return CameraUtil.findBestFrameRateRange(targetFrameRate,fpsRangeList);
    }
}
