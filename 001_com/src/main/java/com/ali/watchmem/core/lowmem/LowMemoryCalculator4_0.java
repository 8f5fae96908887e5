/*
 * Computes the low-memory threshold used on API 14 to 17, with the same memory and screen blending
 * as the other calculators but smaller tables. The blend factor is clamped to 0..1 and each of the
 * six slots interpolates between its minimum and maximum. getSystemLowMemoryValue returns slot 0
 * times 1024.
 */
package com.ali.watchmem.core.lowmem;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.ali.watchmem.global.Global;
import com.ali.watchmem.util.WatchmemMemoryUtils;

public class LowMemoryCalculator4_0 implements ILowMemoryCalculator {
    /**
     * Static, so its current value is read each time an instance builds its levels array.
     */
    static int lowMemLevel = 9;
    private final int[] levels;
    private final long[] maxValues;
    private final long[] minValues;
    private final long[] thresholds;

    public LowMemoryCalculator4_0() {
        this.levels = new int[]{0, 1, 2, 4, lowMemLevel, 15};
        this.minValues = new long[]{8192, 12288, 16384, 24576, 28672, 32768};
        this.maxValues = new long[]{32768, 40960, 49152, 57344, 65536, 81920};
        this.thresholds = new long[this.levels.length];
        computeThresholds();
    }

    private void computeThresholds() {
        float alpha = (WatchmemMemoryUtils.getTotalMemoryMb() - 350) / 350f;
        float fixedSize = 384000f;
        float deltaSize = 640000f;
        WindowManager wm = (WindowManager) Global.getInstance().getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        float beta = (0f - fixedSize) / deltaSize;
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                beta = (display.getWidth() * display.getHeight() - fixedSize) / deltaSize;
            }
        }
        alpha = alpha > beta ? alpha : beta;
        alpha = Math.min(alpha, 1f);
        alpha = Math.max(alpha, 0f);
        // The loop count is fixed at six, matching the length of every table.
        for (int i = 0; i < 6; i++) {
            long minValue = this.minValues[i];
            long maxValue = this.maxValues[i];
            // With alpha 0.5, slot 0 is 8192 + 0.5 × 24576 = 20480.
            this.thresholds[i] = (long) (((float) minValue) + (alpha * ((float) (maxValue - minValue))));
        }
    }

    public long getSystemLowMemoryValue() {
        // That example yields 20971520; alpha 0 gives 8388608 and alpha 1 gives 33554432.
        return this.thresholds[0] * 1024;
    }
}
