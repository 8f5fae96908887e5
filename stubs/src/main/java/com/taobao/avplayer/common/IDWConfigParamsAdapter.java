/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): the interface as its callers use it. See README. */
package com.taobao.avplayer.common;

import android.content.Context;

/** The host's parameters for video requests. */
public interface IDWConfigParamsAdapter {
    /** The device id the host reports, or null. */
    String getUtdid(Context context);
}
