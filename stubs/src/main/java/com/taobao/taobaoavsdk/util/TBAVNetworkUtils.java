/* Stand-in for the video SDK (com.taobao.taobaoavsdk.*): asks the host's network adapter. See README. */
package com.taobao.taobaoavsdk.util;

import android.content.Context;

import com.taobao.adapter.INetworkUtilsAdapter;

/** The network the video is played over. */
public class TBAVNetworkUtils {
    /** The network type the host's adapter reports ("WIFI", "4G"...), or null with no adapter. */
    public static String getNetworkType(INetworkUtilsAdapter adapter, Context context) {
        return adapter == null ? null : adapter.getNetworkStutas();
    }
}
