/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine.systemchannels;

public class WeexVideoManager {
    public static Object oO0OOOO0() { return null; }
}
