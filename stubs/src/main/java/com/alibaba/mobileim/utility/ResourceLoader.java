/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.utility;

import android.content.Context;

public final class ResourceLoader {
    /** The id of an app resource by type and name; 0 when there is none. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
