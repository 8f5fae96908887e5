/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.plugin.platform;

public class WeexPlatformView extends PlatformView {
    public WeexPlatformView() {
    }
    private android.content.Context context;

    public WeexPlatformView(android.content.Context a0, int a1) {
        context = a0;
    }
    public android.content.Context getContext() {
        return context;
    }
    public Object getMUSInstance() { return null; }
    public void setWhiteScreenInfo(String a0) {}
    public boolean hook() { return false; }
    public void fireEvent(String a0) {}
    public void onActivityDestroy() {}
    void onCreated() {}
    void onDispose() {}
    public void onFlutterViewDetached() {}
    public void onLoopCompletion() {}
    public void onMutedChange(boolean a0) {}
    public void onUpdateEvents(java.util.HashSet<String> a0) {}
    public void onVideoClose() {}
    public void onVideoComplete() {}
    public void onVideoError(Object a0, int a1, int a2) {}
    public void fireEvent(String a0, java.util.Map<String, Object> a1) {}
    public void onVideoFullScreen() {}
    public void onVideoInfo(Object a0, int a1, int a2) {}
    public void onVideoNormalScreen() {}
    public void onVideoPause(boolean a0) {}
    public void onVideoPlay() {}
    public void onVideoPlayTimeChanged(long a0) {}
    public void onVideoPrepared(Object a0) {}
    public void onVideoProgressChanged(int a0, int a1, int a2) {}
    public void onVideoSeekTo(int a0) {}
    public void onVideoStart() {}
    public void dispose() {}
    public boolean checkWhiteScreenInfo() { return false; }
    public void bindData(java.util.HashMap<String, String> a0, java.util.HashMap<String, String> a1, java.util.HashSet<String> a2) {}
    public String callComponentMethod(String a0, org.json.JSONArray a1) { return null; }
    public com.taobao.android.weex.WeexValue CallUINodeMethod(String a0, com.taobao.android.weex.WeexValue[] a1) { return null; }
    public void onUpdateStyles(java.util.HashMap<String, String> a0) {}
    public void onRemoveEvent(String a0) {}
    public void onAddEvent(String a0) {}
}
