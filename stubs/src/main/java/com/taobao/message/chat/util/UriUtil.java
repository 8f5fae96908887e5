/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.util;

import android.os.Bundle;

public class UriUtil {

    public static Bundle getQueryParameterFromUri(Uri uri) {
        return null;
    }
}
