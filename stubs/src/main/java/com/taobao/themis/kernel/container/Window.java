/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.container;

/** The window settings of a Themis page. */
public class Window {
    /** The orientation a page asks for. */
    public enum Orientation {
        PORTRAIT,
        LANDSCAPE,
        AUTO
    }
}
