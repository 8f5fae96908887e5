/*
 * Defines codes for four video aspect ratios and maps each code to its width:height pair. It also
 * picks the code whose ratio is closest to a given width and height. getMatchScope walks the list
 * from getVideoRatioArray, asks getRatioNum for each pair and keeps the code with the smallest
 * absolute difference. getRealScope maps an index 0-3 to a code in that same list order.
 */
package com.taobao.taopai.business.bean.record;

public class VideoRatio {
    /**
     * The four ratio codes 1, 2, 4 and 8 are distinct single bits.
     */
    public final static int VIDEO_RATIO_NONE = 0;
    public final static int VIDEO_RATIO_9_16 = 1;
    public final static int VIDEO_RATIO_1_1 = 2;
    public final static int VIDEO_RATIO_16_9 = 4;
    public final static int VIDEO_RATIO_3_4 = 8;

    /**
     * getRatioNum returns these shared array instances rather than copies.
     */
    public static int[] VIDEO_RATIO_9_16_NUM = new int[]{9, 16};
    public static int[] VIDEO_RATIO_1_1_NUM = new int[]{1, 1};
    public static int[] VIDEO_RATIO_16_9_NUM = new int[]{16, 9};
    public static int[] VIDEO_RATIO_3_4_NUM = new int[]{3, 4};

    //对应宽高，获取对应的视频最合适的比例(1,2,4,8)
    public static int getMatchScope(int w, int h) {
        // A zero or negative size returns 0 before the division, so a zero height never reaches
        // it.
        if (w <= 0 || h <= 0)
            return 0;
        float rate = w * 1f / h;
        int[] array = getVideoRatioArray();

        float value = Float.MAX_VALUE;
        // The comparison is strict, so a tie keeps the earlier entry. For 720x1280 the rate is
        // 0.5625, which matches 9:16 exactly and returns 1. For 1080x1080 the rate is 1.0, which
        // picks 1:1 and returns 2.
        int ret = 1;

        for (int i = 0; i < array.length; i++) {
            int[] ratioNum = getRatioNum(array[i]);
            float newVal = ratioNum[0] * 1f / ratioNum[1] - rate;
            if (value > Math.abs(newVal)) {
                value = Math.abs(newVal);
                ret = array[i];
            }
        }
        return ret;
    }

    public static int[] getRatioNum(int ratio) {
        switch (ratio) {
            case VIDEO_RATIO_1_1:
                return VIDEO_RATIO_1_1_NUM;
            case VIDEO_RATIO_9_16:
                return VIDEO_RATIO_9_16_NUM;
            case VIDEO_RATIO_3_4:
                return VIDEO_RATIO_3_4_NUM;
            case VIDEO_RATIO_16_9:
                return VIDEO_RATIO_16_9_NUM;
        }
        return null;
    }

    public static int[] getVideoRatioArray() {
        return new int[]{VIDEO_RATIO_9_16, VIDEO_RATIO_1_1, VIDEO_RATIO_16_9, VIDEO_RATIO_3_4};
    }

    //将索引(0-3)映射为对应的视频比例，其他值默认9:16
    public static int getRealScope(int index) {
        switch (index) {
            case 0:
                return VIDEO_RATIO_9_16;
            case 1:
                return VIDEO_RATIO_1_1;
            case 2:
                return VIDEO_RATIO_16_9;
            case 3:
                return VIDEO_RATIO_3_4;
            // Any index outside 0-3, negative ones included, falls back to 9:16.
            default:
                return VIDEO_RATIO_9_16;
        }
    }
}
