/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

import android.graphics.drawable.Drawable;
import android.view.View;

/** The host app's look for the survey views, by the SDK's resource ids. */
public interface UIConfigResolver {
    int getColor(int id);

    Drawable getDrawable(int id);

    View getCustomInviteView(int id);

    int getTabBarHeight(int id);

    String getText(int id);
}
