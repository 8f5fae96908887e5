/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Runs a message action URL: opens it (as a VIEW intent) when it can be opened. */
public final class ActionUtils {
    public static boolean callSingleAction(Context context, String actionUrl, String selfId) {
        if (context == null || actionUrl == null || actionUrl.length() == 0) {
            return false;
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (i.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(i);
        return true;
    }
}
