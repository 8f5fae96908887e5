/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.android;

public class AndroidTouchProcessor {
    public AndroidTouchProcessor() {
    }
    public AndroidTouchProcessor(io.unicorn.embedding.engine.renderer.FlutterRenderer a0, boolean a1) {
    }
}
