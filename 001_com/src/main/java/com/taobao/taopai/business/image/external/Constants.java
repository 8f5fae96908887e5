package com.taobao.taopai.business.image.external;

/**
 * Shared state of the image editor.
 */
public class Constants {

    /** Which tools the current editing used, for the statistics sent when it ends. */
    public static class Statictis {

        private static boolean isUsageGraffiti;

        private static boolean isUsageSticker;

        public static void setIsUsageGraffiti(boolean used) {
            isUsageGraffiti = used;
        }

        public static void setIsUsageSticker(boolean used) {
            isUsageSticker = used;
        }
    }
}
