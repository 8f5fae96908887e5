/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.provider;

import android.app.Activity;

/** The activity on top, given by the app. */
public interface ICurrentActivityProvider {
    Activity getCurrentActivity();
}
