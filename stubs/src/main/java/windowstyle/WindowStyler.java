/* Stand-in for the shop SDK's window styler (windowstyle.WindowStyler): holds the page's window; the platform's default style stays. See README. */
package windowstyle;

import android.view.Window;

/** Styles a page's window when it is attached (the stand-in keeps the default style). */
public final class WindowStyler {
    public final Window window;

    public WindowStyler(Window window) {
        this.window = window;
    }
}
