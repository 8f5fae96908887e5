/* Stand-in for the shop SDK's content view hook (app.view.ContentViewHelper): keeps the layout clear of the system bars once it is set. See README. */
package app.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Runs after an activity of the shop has set its content view. */
public final class ContentViewHelper {
    /** Makes the content view fit inside the system bars. */
    public static void afterSetContentView(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(true);
        }
    }
}
