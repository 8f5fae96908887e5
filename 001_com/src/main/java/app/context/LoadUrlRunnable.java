/*
 * Runnable that loads the given URL in the fragment's Cordova web view, inside the view rather
 * than externally, and clears the back history.
 */
package app.context;

import com.dradator.shopcore.ui.CordovaFragment;

/**
 * 跳转指定页面
 */
public final class LoadUrlRunnable implements Runnable {

  private final CordovaFragment fragment;
  private final String url;

  public LoadUrlRunnable(CordovaFragment fragment, String url) {
    this.fragment = fragment;
    this.url = url;
  }

  @Override
  public void run() {
    fragment.webView.showWebPage(url, false, true, null);
  }
}
