/*
 * Derives the system low-memory threshold for API 21 and later by interpolating between fixed
 * minimum and maximum tables. The interpolation factor is the larger of a total-memory score and a
 * screen-area score, clamped to 0..1. getSystemLowMemoryValue reads slot 0 scaled by 1024.
 */
package com.ali.watchmem.core.lowmem;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.ali.watchmem.global.Global;
import com.ali.watchmem.util.WatchmemMemoryUtils;

import java.lang.reflect.Method;

public class DefaultLowMemoryCalculator implements ILowMemoryCalculator {
    private final int[] levels = new int[]{0, 1, 2, 3, 9, 15};
    private final int[] minValues = new int[]{12288, 18432, 24576, 36864, 43008, 49152};
    private final int[] maxValues = new int[]{73728, 92160, 110592, 129024, 147456, 184320};
    private final int[] thresholds = new int[levels.length];

    public DefaultLowMemoryCalculator() {
        computeThresholds();
    }

    private void computeThresholds() {
        // Memory score: 525 MB gives (525-350)/350 = 0.5, and 700 MB or more saturates at 1 after
        // clamping.
        float alpha = (WatchmemMemoryUtils.getTotalMemoryMb() - 350) / 350f;
        float fixedSize = 384000f;
        float deltaSize = 640000f;
        WindowManager wm = (WindowManager) Global.getInstance().getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // Without a display the screen score is -0.6, which leaves the memory score in charge.
        float beta = (0f - fixedSize) / deltaSize;
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                // Screen score: 1080x1920 = 2073600 pixels gives (2073600-384000)/640000 ≈ 2.64,
                // clamped later to 1.
                beta = (display.getWidth() * display.getHeight() - fixedSize) / deltaSize;
            }
        }
        alpha = alpha > beta ? alpha : beta;
        alpha = Math.min(alpha, 1f);
        alpha = Math.max(alpha, 0f);
        boolean is64bit = false;
        // On API 21 and later any 64-bit ABI marks the device as 64-bit; older releases ask
        // VMRuntime reflectively and stay false on failure.
        if (Build.VERSION.SDK_INT >= 21) {
            is64bit = Build.SUPPORTED_64_BIT_ABIS.length > 0;
        } else {
            try {
                Method method = Class.forName("dalvik.system.VMRuntime").getDeclaredMethod("is64Bit");
                method.setAccessible(true);
                method.invoke(null);
                is64bit = ((Boolean) method.invoke(null)).booleanValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < 6; i++) {
            int minValue = this.minValues[i];
            int maxValue = this.maxValues[i];
            // On 64-bit devices the upper bound of slot 4 grows by half and that of slot 5 by
            // three quarters.
            if (is64bit) {
                if (i == 4) {
                    maxValue = (maxValue * 3) / 2;
                } else if (i == 5) {
                    maxValue = (maxValue * 7) / 4;
                }
            }
            // Linear interpolation: with alpha 0.5, slot 0 becomes 12288 + 0.5 × 61440 = 43008.
            this.thresholds[i] = (int) (((float) minValue) + (alpha * ((float) (maxValue - minValue))));
        }
    }

    public long getSystemLowMemoryValue() {
        // In that example 43008 × 1024 = 44040192 bytes.
        return (long) (this.thresholds[0] * 1024);
    }
}
