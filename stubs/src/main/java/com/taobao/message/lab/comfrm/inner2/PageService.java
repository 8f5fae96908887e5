/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

import android.app.Activity;

/** The page event handlers work on. */
public class PageService {
    private final Activity activity;

    public PageService(Activity activity) {
        this.activity = activity;
    }
}
