/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.extension.page.rum;

/** A page's user-monitoring record (spans of what the user saw). */
public interface IRUMPageExtension {
    /** Whether a pause may finish the page's open span. */
    void allowFinishSpanInPause(boolean allow);

    void commitPageRUM();

    void onViewAppear();

    /** The page's span (opened when there is none). */
    Object getPageSpan();

    void commitPopFinish();
}
