/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.app.page;

/** The default page fragment of the Themis container. */
public class TMSFragment extends TMSBaseFragment {
}
