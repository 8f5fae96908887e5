/*
 * Weex video factory that gives each internal video node a new WeexTBVideoImpl instance, so no
 * player state is shared between nodes.
 */
package com.quanoto.android.weex_plugin.internal;

import io.unicorn.embedding.engine.systemchannels.IWeexInternalVideo;
import io.unicorn.embedding.engine.systemchannels.IWeexVideoFactory;

public class VideoPlayerFactoryImpl implements IWeexVideoFactory {
    @Override
    public IWeexInternalVideo createInternalVideo() {
        return new WeexTBVideoImpl();
    }
}
