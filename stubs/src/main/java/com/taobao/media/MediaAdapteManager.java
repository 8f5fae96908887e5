/* Stand-in for the media SDK (com.taobao.media.*): holds the adapters the app gives the player. See README. */
package com.taobao.media;

import com.taobao.adapter.ConfigAdapter;

public class MediaAdapteManager {
    public static ConfigAdapter mConfigAdapter;
}
