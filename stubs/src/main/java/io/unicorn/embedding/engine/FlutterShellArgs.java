/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine;

public class FlutterShellArgs {
    public FlutterShellArgs() {
    }
    public FlutterShellArgs(String[] a0) {
    }
    public static io.unicorn.embedding.engine.FlutterShellArgs fromIntent(android.content.Intent a0) { return null; }
    public String[] toArray() { return null; }
}
