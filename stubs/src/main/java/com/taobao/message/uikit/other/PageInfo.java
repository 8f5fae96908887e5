/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.other;

import android.net.Uri;
import android.os.Bundle;

/** A page to open: its URI and extras. */
public class PageInfo {
    public final Uri uri;
    public final Bundle extras;

    public PageInfo(Uri uri, Bundle extras) {
        this.uri = uri;
        this.extras = extras;
    }
}
