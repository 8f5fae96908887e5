package com.ali.alihadeviceevaluator;

/**
 * The device score of the AI evaluation (0..100, higher is better). The evaluation model is not in
 * the app, so the score stays -1 (not evaluated) and the level falls back to the outlined one.
 */
public class AliAIHardware {
    /** Level answered for a device without a score: the caller falls back to the outline. */
    public static final int LEVEL_NO_SCORE = -2;
    /** Level answered for a score out of range: the caller falls back to the outline. */
    public static final int LEVEL_BAD_SCORE = -3;

    private volatile float deviceScore = -1f;
    private volatile int appStarts;

    /** The score; -1 while not evaluated. */
    public float getDeviceScore() {
        return deviceScore;
    }

    void setDeviceScore(float score) {
        deviceScore = score;
    }

    /** Called each time the app comes to the foreground from none started. */
    public void onAppStarted() {
        appStarts++;
    }

    public int getAppStarts() {
        return appStarts;
    }

    /** 0 high (80 and more), 1 medium (50 and more), 2 low; -2 without a score, -3 above 100. */
    public static int toDeviceLevel(float score) {
        if (score < 0) {
            return LEVEL_NO_SCORE;
        }
        if (score > 100) {
            return LEVEL_BAD_SCORE;
        }
        if (score >= 80) {
            return AliHAHardware.LEVEL_HIGH;
        }
        if (score >= 50) {
            return AliHAHardware.LEVEL_MEDIUM;
        }
        return AliHAHardware.LEVEL_LOW;
    }
}
