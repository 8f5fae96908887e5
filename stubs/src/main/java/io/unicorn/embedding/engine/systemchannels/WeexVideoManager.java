/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine.systemchannels;

/** Holds the factory that makes the players of Weex 2 video nodes (the engine's own names). */
public class WeexVideoManager {
    private static final WeexVideoManager INSTANCE = new WeexVideoManager();
    private IWeexVideoFactory factory;

    /** The one manager. */
    public static WeexVideoManager oO0OOOO0() {
        return INSTANCE;
    }

    /** Sets the player factory. */
    public void O000000o(IWeexVideoFactory factory) {
        this.factory = factory;
    }
}
