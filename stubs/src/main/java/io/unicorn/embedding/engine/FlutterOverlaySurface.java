/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine;

public class FlutterOverlaySurface {
    public FlutterOverlaySurface(int id, Object surface) {
    }
}
