/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Lays a survey's invitation bar over a page's content, and takes it away. */
public class FloatLayerInflator {

    /** Makes the bar and says where it goes. */
    public interface ViewCreater {
        View createView();

        FrameLayout.LayoutParams getLayoutParams(Activity activity);
    }

    private static final String TAG_SURVEY = "rapidsurvey.floatlayer";

    /** Puts the bar over the page's content (one at a time); false when the page is gone. */
    public static boolean showSurvey(Activity activity, ViewCreater creater) {
        if (activity == null || activity.isFinishing() || creater == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        removeSurvey(activity);
        View view = creater.createView();
        if (view == null) {
            return false;
        }
        view.setTag(TAG_SURVEY);
        content.addView(view, creater.getLayoutParams(activity));
        return true;
    }

    /** True when the page shows a bar now. */
    public static boolean isShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null && content.findViewWithTag(TAG_SURVEY) != null;
    }

    public static void removeSurvey(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View view = content.findViewWithTag(TAG_SURVEY);
        if (view != null) {
            content.removeView(view);
        }
    }
}
