/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine.systemchannels;

public interface IWeexVideoFactory {
    io.unicorn.embedding.engine.systemchannels.IWeexInternalVideo createInternalVideo();
}
