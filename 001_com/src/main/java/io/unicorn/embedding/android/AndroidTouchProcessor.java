/*
 * Keeps no state; both constructors ignore their arguments and do nothing.
 */
package io.unicorn.embedding.android;

public class AndroidTouchProcessor {
    public AndroidTouchProcessor() {
    }
    public AndroidTouchProcessor(io.unicorn.embedding.engine.renderer.FlutterRenderer a0, boolean a1) {
    }
}
