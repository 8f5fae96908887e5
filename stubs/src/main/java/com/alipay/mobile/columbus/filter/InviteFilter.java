/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.filter;

import android.app.Activity;

/** Lets the host app veto a survey invitation; true lets it through. */
public interface InviteFilter {
    boolean filter(Activity activity, String questionId, int inviteStyle);
}
