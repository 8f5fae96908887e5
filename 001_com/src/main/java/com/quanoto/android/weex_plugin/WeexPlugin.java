/*
 * Hands a new VideoPlayerFactoryImpl to the object returned by WeexVideoManager.oO0OOOO0, through
 * its O000000o method.
 */
package com.quanoto.android.weex_plugin;

import com.quanoto.android.weex_plugin.internal.VideoPlayerFactoryImpl;

import io.unicorn.embedding.engine.systemchannels.WeexVideoManager;

public class WeexPlugin {
    public static void setup() {
        WeexVideoManager.oO0OOOO0().O000000o(new VideoPlayerFactoryImpl());
    }
}
