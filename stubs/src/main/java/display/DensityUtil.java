/* Stand-in for the shop SDK's density helper (display.DensityUtil): dp to px with the display's density. See README. */
package display;

import android.content.Context;

/** Converts density-independent pixels to pixels. */
public final class DensityUtil {
    /** dp in pixels on this context's display (rounded). */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
