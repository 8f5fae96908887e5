/* Stand-in for the shop SDK's status bar helper (statusbar.StatusBarUtil): sets light/dark status bar icons with the platform's flag. See README. */
package statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** The status bar's icon colour. */
public final class StatusBarUtil {
    /** Dark icons (for a light background) when dark is true, light icons otherwise. */
    public static void setDarkMode(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
