/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.app;

public class TMSBaseActivity {
    public Object onCreate(android.os.Bundle a0) { return null; }
    public Object getIntent() { return null; }
    public Object onPause() { return null; }
    public Object onRestart() { return null; }
    public Object onResume() { return null; }
    public Object onStart() { return null; }
    public Object onStop() { return null; }
    public Object getPageURL() { return null; }
}
