/* Stand-in for the shop SDK's window styling (window.WindowStyleHelper): a page without a native title bar draws under a transparent status bar. See README. */
package window;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/** Window styling for pages that draw their own title. */
public final class WindowStyleHelper {
    /** Lets the page draw under a transparent status bar. */
    public static void applyCustomTitleStyle(Window window) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
