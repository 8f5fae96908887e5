/*
 * Plugs in page navigation: opens a URL from a Context with request code, extras and type.
 */
package com.alibaba.android.halo.base.plugin.routeAdapter;

import android.content.Context;
import android.os.Bundle;

public interface HaloNavAdapter {
    void navTo(Context context, String url, int requestCode, Bundle extras, String standardUrl, int type);
}
