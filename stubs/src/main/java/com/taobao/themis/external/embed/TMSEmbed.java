/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.external.embed;

public class TMSEmbed {
    public TMSEmbed() {
    }
    public TMSEmbed(android.app.Activity a0, com.taobao.themis.external.embed.TMSEmbedSolutionType a1) {
    }
    public static class IRenderListener {

    public Object onRenderSuccess() { return null; }
    public Object onRenderFailed(String a0, String a1) { return null; }
    public Object onLaunchFinish() { return null; }
    public Object onRenderStart() { return null; }
}
    public void destroy() {}
    public void init(com.taobao.themis.external.embed.StartParams a0) {}
    public void render() {}
    public android.view.View getRootView() { return null; }
    public TMSEmbed(androidx.fragment.app.FragmentActivity a0, com.taobao.themis.external.embed.TMSEmbedSolutionType a1) {
    }
    public void onActivityPause() {}
    public void onActivityResume() {}
    public void onActivityResult(int a0, int a1, android.content.Intent a2) {}
    public void dispatchEvent(String a0, Object a1, String a2) {}
    public TMSEmbed(Object a0, com.taobao.themis.external.embed.TMSEmbedSolutionType a1) {
    }
    public void onActivityStart() {}
    public void onActivityStop() {}
    public void registerRenderListener(Object a0) {}
}
