/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

import android.app.Activity;
import android.view.View;

/** The back button of a page's title bar, when the page has one with the id "title_bar_back_button". */
public class WidgetResolver {
    public static View getTitlebarBackButton(Activity activity) {
        if (activity == null) {
            return null;
        }
        int id = activity.getResources().getIdentifier("title_bar_back_button", "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }
}
