/*
 * A Handler.Callback that also reports a name identifying the plugin.
 */
package com.taobao.android.statistics.plugins;

import android.os.Handler;

public interface BasePlugin extends Handler.Callback {
    String getName();
}
