/*
 * The base of a natively embedded view: it takes the page's messages and attributes, the host
 * view's attach and detach, and activity lifecycle calls; each does nothing here and getView gives
 * null.
 */
package io.unicorn.plugin.platform;

public class PlatformView {
    public void onReceivedMessage(String a0, org.json.JSONArray a1, Object a2) {}
    public void onUpdateAttrs(java.util.HashMap<String, String> a0) {}
    public android.view.View getView() { return null; }
    public void onFlutterViewAttached(io.unicorn.embedding.android.UnicornView a0) {}
    public void dispose() {}
    public void onFlutterViewDetached() {}
    public void onActivityStart() {}
    public void onActivityResume() {}
    public void onActivityPause() {}
    public void onActivityStop() {}
    public void onActivityDestroy() {}
}
