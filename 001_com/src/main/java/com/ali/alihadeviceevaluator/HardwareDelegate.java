/*
 * Reports a device level, preferring the level derived from the AI hardware score and logging
 * which source supplied the result.
 */
package com.ali.alihadeviceevaluator;

import android.util.Log;

class HardwareDelegate {
    private AliAIHardware aiHardware;

    HardwareDelegate(AliAIHardware aiHardware) {
        this.aiHardware = aiHardware;
    }

    public int getDeviceLevel() {
        int level = AliAIHardware.toDeviceLevel(this.aiHardware.getDeviceScore());

        // Levels -2 and -3 from toDeviceLevel are not returned; the outline info's level is
        // returned instead.
        if (level == -2 || level == -3) {
            // return outline level
            int result = AliHAHardware.getInstance().getOutlineInfo().getDeviceLevel();
            Log.d("DeviceEvaluator", "get device level using outline, level = " + result);
            return result;
        }
        Log.d("DeviceEvaluator", "get device level using ai, level = " + level);
        return level;
    }
}
