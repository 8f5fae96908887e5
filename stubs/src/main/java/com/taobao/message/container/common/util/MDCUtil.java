/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.util;

import android.view.View;

public class MDCUtil {

    public static void resize(View view, int i, int i2, int i3) {
    }
}
