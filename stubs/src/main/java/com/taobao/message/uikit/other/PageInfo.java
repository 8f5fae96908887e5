/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.other;

import android.net.Uri;

public class PageInfo {

    public PageInfo() {
    }

    public PageInfo(Uri uri, Object o) {
    }
}
