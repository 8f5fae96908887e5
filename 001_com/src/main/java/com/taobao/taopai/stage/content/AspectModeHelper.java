package com.taobao.taopai.stage.content;

/**
 * Names the aspect of a view as the sticker offsets do: 1 for 1:1, 2 for 3:4, 3 for 9:16 and 0
 * for any other aspect.
 */
public final class AspectModeHelper {

    private static final float TOLERANCE = 0.05f;

    private AspectModeHelper() {
    }

    /** For example 1080x1920 gives 3 and 720x720 gives 1. */
    public static int resolveMode(int width, int height) {
        if (width <= 0 || height <= 0) {
            return 0;
        }
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(ratio - 1f) < TOLERANCE) {
            return 1;
        }
        if (Math.abs(ratio - 4f / 3f) < TOLERANCE) {
            return 2;
        }
        if (Math.abs(ratio - 16f / 9f) < TOLERANCE) {
            return 3;
        }
        return 0;
    }
}
