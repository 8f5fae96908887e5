/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.plugin.image;

public class ExternalAdapterImage {
    public static Object b() { return null; }
}
