/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.splash.loading;

/** The loading page of a starting app (a view): shows its name, logo and developer. */
public interface ILoadingPage {
    void setAppName(String name);

    void setLogo(String logoUrl);

    void setDeveloper(String developer);
}
