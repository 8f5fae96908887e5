/*
 * WebViewClient for a Cordova fragment that refreshes the fragment's second left view on every
 * resource load. When a page finishes, it clears history if a load was pending, hides the progress
 * bar, marks JavaScript as ready, and flushes queued scripts one second later.
 */
package app.context;

import android.view.View;
import android.webkit.WebView;

import com.dradator.shopcore.ui.CordovaFragment;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * CordovaFragment使用的WebViewClient
 */
public final class CordovaWebViewClient extends SystemWebViewClient {

  private final CordovaFragment fragment;

  public CordovaWebViewClient(CordovaFragment fragment, SystemWebViewEngine parentEngine) {
    super(parentEngine);
    this.fragment = fragment;
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    CordovaFragment.updateSecondLeftView(fragment);
    super.onLoadResource(view, url);
  }

  //监听网页加载完成
  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // The pending flag is cleared before history is wiped, so only the first page that finishes
    // after a pending load loses its back history.
    if (CordovaFragment.isLoadPending(fragment)) {
      CordovaFragment.clearLoadPending(fragment);
      view.clearHistory();
    }
    if (CordovaFragment.getProgressBar(fragment) != null
        && CordovaFragment.getProgressBar(fragment).getVisibility() != View.GONE) {
      CordovaFragment.getProgressBar(fragment).setVisibility(View.GONE);
    }

    CordovaFragment.setJsReady(fragment);
    //延迟1秒后执行
    view.postDelayed(new Runnable() {
      @Override
      public void run() {
        fragment.flushPendingJs();
      }
    }, 1000);

  }

}
