/*
 * Makes platform views from a context and an int, with an optional string plus two string maps and
 * a string set; every overload here returns null, including the raw-typed create returning Object.
 */
package io.unicorn.plugin.platform;

public class PlatformViewFactory {
    public io.unicorn.plugin.platform.PlatformView create(android.content.Context a0, int a1) { return null; }
    public io.unicorn.plugin.platform.PlatformView createWithParams(android.content.Context a0, int a1, String a2, java.util.HashMap<String, String> a3, java.util.HashMap<String, String> a4, java.util.HashSet<String> a5) { return null; }
    public Object create(android.content.Context a0, int a1, String a2, java.util.HashMap a3, java.util.HashMap a4, java.util.HashSet a5) { return null; }
    public Object create(android.content.Context a0, int a1, String a2) { return null; }
}
